/*
 * Shows a popup of five NumberPickers for year, month, day, hour and minute, starting from a
 * yyyyMMddHHmmss string. The year and month pickers keep the day picker's maximum equal to the
 * chosen month's length, and getTime clamps the day again when it builds the result. Confirm
 * passes the formatted time to OnTimeChange and leaves the window open; cancel only dismisses it.
 */
package com.welvoza.smarteducation.widget.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.welvoza.smarteducation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的时间选择：年、月、日、时、分五个滚轮。
 * 点确定把选中的时间（yyyy-MM-dd HH:mm）交给 OnTimeChange，窗口由调用方关闭；点取消关闭窗口。
 */
public class DatePickerPopWindow extends PopupWindow {

    /** 选择的精度 */
    public enum TimeType {
        /** 精确到分钟 */
        MIN
    }

    private NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;
    private OnTimeChange onTimeChange;

    /**
     * @param date 初始时间，格式 yyyyMMddHHmmss
     */
    public DatePickerPopWindow(Context context, String date, TimeType type) {
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_datepicker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the Calendar keeps the current time that getInstance gave it.
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            // 格式不对时从当前时间开始
        }
        int year = calendar.get(Calendar.YEAR);
        // The year picker spans ten years on either side of the starting year.
        mYear = picker(view, R.id.np_year, year - 10, year + 10, year);
        // The picker shows months 1 to 12 while Calendar counts from 0, hence the +1 here and the
        // -1 in daysOfMonth.
        mMonth = picker(view, R.id.np_month, 1, 12, calendar.get(Calendar.MONTH) + 1);
        mDay = picker(view, R.id.np_day, 1, 31, calendar.get(Calendar.DAY_OF_MONTH));
        mHour = picker(view, R.id.np_hour, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        mMinute = picker(view, R.id.np_minute, 0, 59, calendar.get(Calendar.MINUTE));
        // Shared by the year and month pickers, because a leap year changes the length of February
        // too.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Lowering the maximum makes NumberPicker pull a larger current day down to it:
                // day 31 becomes 30 when the month changes to 4.
                mDay.setMaxValue(daysOfMonth());
            }
        };
        mYear.setOnValueChangedListener(monthChange);
        mMonth.setOnValueChangedListener(monthChange);
        // Set once here because the day range was built as 1 to 31 and the starting month may be
        // shorter.
        mDay.setMaxValue(daysOfMonth());

        view.findViewById(R.id.tv_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeChange != null) {
                    onTimeChange.OnTimeChange(getTime());
                }
            }
        });
        // Focusable so the popup receives key input such as back. The background drawable paints
        // it opaque white.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setOnTimeChangeListener(OnTimeChange onTimeChange) {
        this.onTimeChange = onTimeChange;
    }

    private static NumberPicker picker(View view, int id, int min, int max, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Shows small values with two digits, for example 5 as 05; four-digit years show
                // in full.
                return String.format(Locale.CHINA, "%02d", value);
            }
        });
        return picker;
    }

    private int daysOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // clear() followed by setting day 1 means only the year and month decide the result.
        // getActualMaximum then gives 28, 29, 30 or 31, for example 29 for month 2 of a leap year.
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String getTime() {
        // Clamped again in case the day picker still holds a value past the month's end: day 31
        // with month 4 gives 30.
        int day = Math.min(mDay.getValue(), daysOfMonth());
        // Zero-padded to a fixed 16 characters: a four-digit year, then two digits each for month,
        // day, hour and minute.
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", mYear.getValue(),
                mMonth.getValue(), day, mHour.getValue(), mMinute.getValue());
    }
}
