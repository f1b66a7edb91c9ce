/*
 * Callback from InvitationRecordAdapter rows: open a record's member list, or toggle the whole
 * record.
 */
package com.cydelix.tangmeeting.invitation.adapter;

/**
 * 邀请记录一行上的操作：进入这组人的名单，或整组勾选/取消
 */
public interface InvitationListener {

    void gotoNext(int position);

    /**
     * @param isChose 点之前是否已选中
     */
    void chooseItem(int position, boolean isChose);
}
