/*
 * Abstract base for the app's fragments that adds four hooks with empty bodies (back press,
 * refresh notice, dismiss and head image URL) for subclasses to override when they need them.
 */
package com.welvoza.smarteducation.frament;

import android.support.v4.app.Fragment;

/**
 * 基本的fragment,在框架中不能直接使用，需要根据需求创建新的fragment
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {

    }


    /**
     * 在不同的fragment需要做处理才处理该方法.
     * 该方法只是提供接口空实现
     */
    public void onPressBack() {

    }

    /**
     * 需要刷新通知时由子类实现
     */
    public void onNoticeRefresh() {

    }

    /**
     * 空实现，由子类按需重写
     */
    public void ondissmiss() {
    }
    /**
     * 处理头像地址，空实现，由子类按需重写
     */
    public void dealHeadImageUrl(String url) {
    }
}
