/*
 * Presenter base with empty start and stop, for screens that need no lifecycle work.
 */
package com.cydelix.core.base;

/**
 * 普通界面的 presenter 基类：数据都在各自的请求方法里取，start/stop 无需额外工作
 */
public abstract class BasePresenter implements IPresenter {

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
