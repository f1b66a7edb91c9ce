package com.cydelix.core.base;

/**
 * MVP presenter：界面就绪时 start，界面销毁时 stop
 */
public interface IPresenter {

    /**
     * Called when the screen is ready. It may run again before stop.
     */
    void start();

    void stop();
}
