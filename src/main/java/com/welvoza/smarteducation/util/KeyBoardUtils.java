/*
 * Hides the soft keyboard either for whatever view has focus or for one given input field.
 */
package com.welvoza.smarteducation.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 收起软键盘
 */
public class KeyBoardUtils {

    /** 收起界面上（有焦点的输入框）的软键盘；context 是界面 */
    public static void closeAllKeybord(Context context) {
        // The context must be an Activity, else the cast throws.
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            // With no focused view there is no window token to use, so nothing happens.
            imm(context).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void closeKeybord(EditText editText, Context context) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
