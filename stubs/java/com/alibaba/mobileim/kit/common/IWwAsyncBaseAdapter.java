/*
 * Stand-in for the IM SDK's asynchronous-load adapter contract (the IM SDK is not served;
 * README, "Stand-ins"), implemented by screens that list contacts with heads.
 */
package com.alibaba.mobileim.kit.common;

public interface IWwAsyncBaseAdapter {
    void loadAsyncTask();

    void notifyDataSetChangedWithAsyncLoad();

    void notifyDataSetChanged();
}
