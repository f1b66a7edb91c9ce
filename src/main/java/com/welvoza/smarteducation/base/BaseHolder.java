/*
 * Keeps the one view a subclass builds in init during construction, and hands that same view back
 * from getRootView.
 */
package com.welvoza.smarteducation.base;

import android.content.Context;
import android.view.View;

/**
 * 一块界面的持有者：构造时由子类的 init(index) 生成根视图。
 */
public abstract class BaseHolder {
    protected Context mContext;
    private View rootView;

    public BaseHolder(Context context, int index) {
        mContext = context;
        // init runs inside the super constructor, before the subclass's field initializers and
        // constructor body, so subclass fields are still at their defaults there.
        rootView = init(index);
    }

    protected abstract View init(int index);

    public View getRootView() {
        return rootView;
    }
}
