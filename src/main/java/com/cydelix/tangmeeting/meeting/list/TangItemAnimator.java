/*
 * Item animator for the user list that keeps add, remove and move animations but turns off change
 * animations.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 用户列表的动画：增删行照常动画，行内刷新（如说话状态、静音图标）不做闪烁动画
 */
public class TangItemAnimator extends DefaultItemAnimator {

    public TangItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
