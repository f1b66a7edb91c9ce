package com.cydelix.tangmeeting.meeting;

/**
 * 音频方式的弹出菜单（会议界面只声明了它，切换电话号码用的是 components.PopupMenu）
 */
public class AudioPopupMenu {
}
