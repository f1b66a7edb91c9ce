/*
 * Immutable message to a video window's control button: the state to show, the user it acts on,
 * and which button.
 */
package com.cydelix.tangmeeting.rxbus.event;

/**
 * 视频窗口控制按钮的状态：tag 1 左侧、2 右侧按钮
 */
public class VideoBtnCtrlEvent {
    private final int btnState;
    private final long userId;
    /**
     * VideoView posts 1 for its top window and 2 for its bottom one, with user id -1 when the
     * button is hidden.
     */
    private final int tag;

    public VideoBtnCtrlEvent(int btnState, long userId, int tag) {
        this.btnState = btnState;
        this.userId = userId;
        this.tag = tag;
    }

    public int getBtnState() {
        return btnState;
    }

    public long getUserId() {
        return userId;
    }

    public int getTag() {
        return tag;
    }
}
