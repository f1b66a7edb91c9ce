package com.cydelix.core.base;

/**
 * MVP view：presenter 创建时通过 setPresenter 交给 view
 */
public interface IView<P> {

    /**
     * The presenter passes itself here when it is created.
     */
    void setPresenter(P presenter);
}
