/*
 * Lays out the emoji panel vertically and shows or hides it. It keeps the input box that emoji are
 * meant to be inserted into.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 聊天的表情面板（在输入栏下方），表情插入到所绑定的输入框
 */
public class SmileyPanel extends LinearLayout {

    /**
     * The input box emoji go into; null until setChatMsgTV is called.
     */
    private EditText mChatMsgTV;

    public SmileyPanel(Context context) {
        this(context, null);
    }

    public SmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setChatMsgTV(EditText chatMsgTV) {
        mChatMsgTV = chatMsgTV;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
     */
    public void hidden() {
        setVisibility(GONE);
    }
}
