/*
 * Defines the view-presenter contract for the chat screen, plus the intent action and extra keys
 * used to start it. ChatActivity reads EXTRA_USER_ID and hands it to the presenter's setUserId.
 * The presenter then drives the View through the title, message, dialog, list-loading and edit-box
 * callbacks.
 */
package com.cydelix.tangmeeting.chat;

import android.widget.ImageView;

import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.db.bean.BeanChatMessage;

import java.util.List;

public interface ChatContract {


    /// 启动聊天会话数据消息
    public final static String ACTION_START_CHAT = "com.gnet.uc.action.chat";
    public final static String EXTRA_USER_ID = "userId";///被聊对象id
    public final static String EXTAR_ALLOW_CHAT = "allowChat"; ///是否需要允许对方聊天

    /**
     * The list callbacks differ by where data goes: initial load, append at the end, or older
     * history added on pull-down; appendChatListView is overloaded for a list or a single new
     * message.
     */
    interface View extends IView<ChatContract.Presenter> {

        void setTitle(String target);

        void showMessage(String messageInfo);

        void showQsDialog();

        void cancelQsDialog();

        void clearSendEditBox();

        /// 聊天界面初始化，加载聊天记录
        void initChatListView(List<BeanChatMessage> logs);

        /// 直接聊天界面向list后面追加数据
        void appendChatListView(List<BeanChatMessage> logs);

        /// 直接聊天界面下拉加载以前聊天数据
        void loadMoreChat(List<BeanChatMessage> logs);

        /// 直接聊天界面新来消息
        void appendChatListView(BeanChatMessage log);

    }

    /**
     * initPage and loadMore both take a page number and page size chosen by the caller.
     */
    interface Presenter extends IPresenter {
        ///发送聊天信息
        void sendChatMessage(String msgContent);

        ///设置头像
        void setAvatar(ImageView view, long chatId, String avatarCode);

        ///翻页加载会话记录
        void loadMore(int pageNum, int pageSize);

        ///第一次进入初始化
        void initPage(int pageNum, int pageSize);

        void setReadFlag();

        //替换userId
        boolean setUserId(long userId);
    }

}
