/*
 * Focusable popup listing chat, set-as-speaker and kick-out actions for one user. Each item
 * dismisses the popup and then calls the matching listener method, and setItemVisible hides the
 * items the caller disallows.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cydelix.tangmeeting.R;

/**
 * 点用户列表某人时弹出的菜单：聊天、设为主讲、请出会议。各项是否显示由 setItemVisible 决定。
 */
public class UserActionMenu extends PopupWindow {

    public interface UserMenuItemClickListener {
        void onChatItemClick();

        void onSpeakerItemClick();

        void onKickoutItemClick();
    }

    private final View mChatItem;
    private final View mSpeakerItem;
    private final View mKickoutItem;

    /**
     * The listener must be non-null, since each item click calls it directly.
     */
    public UserActionMenu(Context context, View anchor, int offsetY, final UserMenuItemClickListener listener) {
        // Wrap-content size, and focusable true, so the popup takes key and touch focus while
        // shown.
        super(LayoutInflater.from(context).inflate(R.layout.gnet_layout_user_action_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View content = getContentView();
        mChatItem = content.findViewById(R.id.user_action_chat);
        mSpeakerItem = content.findViewById(R.id.user_action_speaker);
        mKickoutItem = content.findViewById(R.id.user_action_kickout);
        mChatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback closes the menu even when the callback opens
                // another screen or dialog.
                dismiss();
                listener.onChatItemClick();
            }
        });
        mSpeakerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSpeakerItemClick();
            }
        });
        mKickoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onKickoutItemClick();
            }
        });
    }

    /**
     * @param visible [0] 聊天，[1] 设为主讲，[2] 请出会议
     */
    public void setItemVisible(boolean[] visible) {
        // The array must have at least three entries; GONE rather than INVISIBLE, so hidden items
        // take no space.
        mChatItem.setVisibility(visible[0] ? View.VISIBLE : View.GONE);
        mSpeakerItem.setVisibility(visible[1] ? View.VISIBLE : View.GONE);
        mKickoutItem.setVisibility(visible[2] ? View.VISIBLE : View.GONE);
    }
}
