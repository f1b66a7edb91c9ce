/*
 * Lays out a chat input bar (text box, send, smiley and keyboard-switch buttons) and switches
 * which of them, the smiley panel and an outside bottom layout are visible, moving between typing
 * and smiley modes. The two-argument constructor inflates the layout and finds the views. The host
 * then supplies the activity, smiley panel, bottom layout and send listener through setActivity,
 * setSmileyPanel, setBottomLayout and initListener, because the touch and click handlers use
 * mActivity, smileyPanel and bottomLayout without null checks. Sending hands trimmed,
 * length-capped text to the OnMessageSendListener, and the showSmiley flag decides whether the
 * smiley button may reappear after each visibility reset.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydelix.core.base.BaseActivity;
import com.cydelix.tangmeeting.R;

/**
 * 聊天输入与表情工具条
 */

public class ChatActionBar extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ChatActionBar";
    private Context context;
    private BaseActivity mActivity;//管理系统输入法
    private InputMethodManager imm;

    Button smileyBtn;
    Button sendMsgBtn;
    Button textSwitchBtn;
    Button textSwitchLeftBtn;
    Button textSwitchLeftLeftBtn;
    Button voipSwitchBtn;

    ///聊天文本编辑区域
    View chatTextArea;
    private EditText chatMsgTV;

    ///表情键盘布局
    SmileyPanel smileyPanel;
    ///底部布局
    View bottomLayout;

    /**
     * showSmiley is re-read every time the buttons are reset, so turning it off through
     * showSmileyBtn keeps the smiley button hidden across later mode switches.
     */
    private boolean showSmiley = true;///普通聊天界面表情按钮显示
    private boolean showVoice = true;///音视频聊天界面语音图标按钮
    private boolean showSwitchInput = true;///视频聊天界面视频文本切换按钮

    public ChatActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Inflates gnet_chat_footer attached to this bar, so init can then find the child views by id.
     */
    public ChatActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gnet_chat_footer, this, true);
        init();
    }

    public ChatActionBar(Context context) {
        this(context, null);
    }

    /**
     * Only views from the inflated layout are found here; smileyPanel and bottomLayout are not
     * part of it and arrive through their setters.
     */
    private void init() {
        textSwitchBtn = (Button) findViewById(R.id.chat_keyboard_btn);
        textSwitchLeftBtn = (Button) findViewById(R.id.chat_keyboard_btn_left);
        textSwitchLeftLeftBtn = (Button) findViewById(R.id.chat_keyboard_btn_left_left);
        sendMsgBtn = (Button) findViewById(R.id.common_send_btn);
        smileyBtn = (Button) findViewById(R.id.chat_smiley_btn);

        chatTextArea = findViewById(R.id.chat_text_area);
        chatMsgTV = (EditText) findViewById(R.id.chat_text_tv);
    }

    /**
     * msgSender is stored before the listeners are registered, so a send click always sees it. The
     * five buttons share this class as click listener and onClick dispatches by view id.
     */
    public void initListener(OnMessageSendListener msgSender) {
        this.msgSender = msgSender;

        sendMsgBtn.setOnClickListener(this);
        textSwitchBtn.setOnClickListener(this);
        textSwitchLeftBtn.setOnClickListener(this);
        textSwitchLeftLeftBtn.setOnClickListener(this);
        smileyBtn.setOnClickListener(this);

        chatMsgTV.addTextChangedListener(msgWatcher);

        // Touching the box closes the smiley panel and bottom layout and resets the buttons, then
        // hides both keyboard-switch buttons. Returning false lets the EditText still handle the
        // touch, so cursor placement and the keyboard keep working.
        chatMsgTV.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideBottomLayout();
                resetBtn();//先全部隐藏再根据状态看情况显示按钮
                v.requestFocusFromTouch();
                updateVoipSwitchView();
                textSwitchBtn.setVisibility(View.GONE);
                textSwitchLeftBtn.setVisibility(View.GONE);
                if (showSmiley) {
                    smileyBtn.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    public SmileyPanel getSmileyPanel() {
        return smileyPanel;
    }

    public void setActivity(BaseActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Also gives the panel this bar's EditText through setChatMsgTV.
     */
    public void setSmileyPanel(SmileyPanel smileyPanel) {
        this.smileyPanel = smileyPanel;
        this.smileyPanel.setChatMsgTV(chatMsgTV);
    }

    public View getBottomLayout() {
        return bottomLayout;
    }

    public void setBottomLayout(View bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only non-blank text is sent. Text over 1000 characters is cut to the first 1000 before
        // trimming and replaceSpecialLetter, so 1200 characters become at most 1000. The box is
        // not cleared here.
        if (id == R.id.common_send_btn) {
            String msgContent = chatMsgTV.getText().toString();

            if (!TextUtils.isEmpty(msgContent.trim())) {
                if (msgContent.length() > 1000) {
                    msgContent = msgContent.substring(0, 1000);
                }
                msgContent = ExpressionUtil.replaceSpecialLetter(msgContent.trim());
                if (msgSender != null) {
                    msgSender.onMessageSend(msgContent);
                }
            }
        } else if (id == R.id.chat_text_tv) {// 输入框文本编辑框
            hideBottomLayout();
            if (showSmiley) {
                smileyBtn.setVisibility(VISIBLE);
            }
            textSwitchBtn.setVisibility(GONE);
            textSwitchLeftBtn.setVisibility(GONE);
        } else if (id == R.id.chat_keyboard_btn) {
            showChatTextArea();
            showInputMethodPanel();
            updateVoipSwitchView();
        } else if (id == R.id.chat_keyboard_btn_left) {
            showChatTextArea();
            showInputMethodPanel();
            if (showSmiley) {
                smileyBtn.setVisibility(VISIBLE);
            }
        } else if (id == R.id.chat_keyboard_btn_left_left) {
            showChatTextArea();
            showInputMethodPanel();
        } else if (id == R.id.chat_smiley_btn) {// 表情按钮
            showSmileyPanel();
        }
    }

    public void hideInputMethodPanel() {
        mActivity.hideInputMethodPanel();
    }

    /**
     * The InputMethodManager is fetched only once. On that first call the window is also set to
     * resize for and show the soft keyboard, and the box is made focusable in touch mode. Every
     * call then focuses the box and asks for the keyboard with SHOW_IMPLICIT.
     */
    private void showInputMethodPanel() {
        if (imm == null) {
            imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            chatMsgTV.setFocusableInTouchMode(true);
        }
        chatMsgTV.requestFocus();
        imm.showSoftInput(chatMsgTV, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The background update runs after hidden() because it reads the panel's visibility to pick
     * the button image.
     */
    private void hideBottomLayout() {
        bottomLayout.setVisibility(GONE);
        smileyPanel.hidden();
        updateSmileyBtnBg();
    }

    /**
     * Also stores the choice, which resetBtn, showChatTextArea and the touch handler read before
     * showing the button again.
     */
    public void showSmileyBtn(boolean isShow) {
        smileyBtn.setVisibility(isShow ? VISIBLE : GONE);
        showSmiley = isShow;
    }

    public void showVoiceBtn(boolean isShow) {
        showVoice = isShow;
    }

    public void showSwitchInputBtn(boolean isShow) {
        textSwitchBtn.setVisibility(isShow ? VISIBLE : GONE);
        showSwitchInput = isShow;
    }

    public void showSwitchLeftBtn(boolean isShow) {
        textSwitchLeftBtn.setVisibility(isShow ? VISIBLE : GONE);
        textSwitchLeftLeftBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Typing mode: all three keyboard-switch buttons, the panel and the bottom layout are hidden,
     * and the smiley button returns only if showSmiley allows it.
     */
    public void showChatTextArea() {
        chatTextArea.setVisibility(VISIBLE);

        textSwitchBtn.setVisibility(GONE);
        textSwitchLeftBtn.setVisibility(GONE);
        textSwitchLeftLeftBtn.setVisibility(View.GONE);
        if (showSmiley) {
            smileyBtn.setVisibility(VISIBLE);
        }
        smileyPanel.hidden();
        bottomLayout.setVisibility(GONE);
    }

    public void resetBtn() {
        textSwitchBtn.setVisibility(GONE);
        textSwitchLeftBtn.setVisibility(GONE);
        textSwitchLeftLeftBtn.setVisibility(View.GONE);
        if (showSmiley) {
            smileyBtn.setVisibility(VISIBLE);
        }
        updateVoipSwitchView();
    }

    /**
     * Smiley mode: the keyboard is hidden through the activity, the bottom layout and panel are
     * shown, and only the left keyboard button stays visible to return to typing. The smiley
     * button is hidden, and its background is updated after show() so it reflects the panel's new
     * visibility.
     */
    private void showSmileyPanel() {
        hideInputMethodPanel();
        bottomLayout.setVisibility(VISIBLE);
        smileyPanel.show();

        chatTextArea.setVisibility(VISIBLE);

        updateVoipSwitchView();
        textSwitchBtn.setVisibility(GONE);
        textSwitchLeftBtn.setVisibility(VISIBLE);
        textSwitchLeftLeftBtn.setVisibility(View.GONE);
        smileyBtn.setVisibility(GONE);
        updateSmileyBtnBg();
    }

    /**
     * Pressed image while the panel is VISIBLE, the normal one for any other visibility.
     */
    private void updateSmileyBtnBg() {
        if (smileyPanel.getVisibility() == View.VISIBLE) {
            smileyBtn.setBackgroundResource(R.drawable.gnet_chatting_setmode_smiley_btn_pressed);
        } else {
            smileyBtn.setBackgroundResource(R.drawable.gnet_chatting_setmode_smiley_btn_normal);
        }
    }

    /**
     * Only hides textSwitchBtn when the box holds non-blank text and never shows it, so for blank
     * text such as "   " the button keeps whatever visibility callers last set.
     */
    private void updateVoipSwitchView() {
        String text = chatMsgTV.getEditableText().toString();
        if (!TextUtils.isEmpty(text.trim())) {//输入文本
            textSwitchBtn.setVisibility(GONE);
        }
    }

    private OnMessageSendListener msgSender;

    /**
     * Only afterTextChanged acts: after every edit it rechecks the switch button, so typing the
     * first non-blank character hides it.
     */
    private TextWatcher msgWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateVoipSwitchView();
        }
    };

    public EditText getChatMsgTV() {
        return chatMsgTV;
    }
}
