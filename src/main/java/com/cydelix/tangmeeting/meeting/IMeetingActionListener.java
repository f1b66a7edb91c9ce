package com.cydelix.tangmeeting.meeting;

/**
 * 会议界面（MeetingActivity）为 presenter 提供的操作：用户列表抽屉和入会动画
 */
public interface IMeetingActionListener {

    void showUserList();

    void openUserList();

    /**
     * @param delay 是否稍后再关（如等桌面共享画面出来）
     */
    void closeUserList(boolean delay);

    /**
     * Stops the audio animation shown while joining the meeting.
     */
    void closeAudioAnim();
}
