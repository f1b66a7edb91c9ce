/*
 * DatePickerPopWindow calls this single method with the formatted time when confirm is tapped.
 */
package com.welvoza.smarteducation.widget.wheelview;

/**
 * DatePickerPopWindow 点确定时回调选中的时间（yyyy-MM-dd HH:mm）。
 */
public interface OnTimeChange {
    void OnTimeChange(String time);
}
