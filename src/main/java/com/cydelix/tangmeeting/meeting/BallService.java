package com.cydelix.tangmeeting.meeting;

/**
 * 会议悬浮球（会议界面只声明了它，悬浮球由 sdk.BallUtil 显示和隐藏）
 */
public class BallService {
}
