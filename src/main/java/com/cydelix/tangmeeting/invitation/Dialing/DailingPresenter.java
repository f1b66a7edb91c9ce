/*
 * Presenter that only registers itself with the given view on construction and keeps no reference
 * or state of its own.
 */
package com.cydelix.tangmeeting.invitation.Dialing;

import com.cydelix.core.base.BasePresenter;

/**
 * 拨号邀请的 presenter：号码在界面上输入并直接返回，这里没有数据要取
 */
public class DailingPresenter extends BasePresenter implements DailingContract.Presenter {

    public DailingPresenter(DailingContract.View view) {
        view.setPresenter(this);
    }
}
