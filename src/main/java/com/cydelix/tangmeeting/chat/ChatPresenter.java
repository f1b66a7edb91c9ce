/*
 * Loads, receives and sends chat messages for one conversation and passes the results to a
 * ChatContract.View. The conversation is picked by mSessionID, where "0" means the chat with
 * everyone and any other value is a user id set through setUserId. Database reads for the first
 * page and for older pages run on new threads and hand their lists to mHandler, whose message code
 * tells which view method to call. Incoming conference messages are shown only when their session
 * matches the current one and the stored row can be found by its cid.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.ConfBasePresenter;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.dao.DaoChatMessage;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;

import java.util.List;

public class ChatPresenter extends ConfBasePresenter implements ChatContract.Presenter{
	private final ChatContract.View mView;

	private Context mContext;
    public static final String tag = "ChatPresenter";

    DaoChatMessage mDaoChatMessage = null;

    /**
     * -1 until setUserId is called; read to build the title of a one-to-one chat.
     */
    private long mUserId = -1;

    /**
     * "0" selects the chat with everyone, the default; setUserId replaces it with the other user's
     * id as text.
     */
    private String mSessionID = "0";

    public ChatPresenter(@NonNull ChatContract.View view,Context pContext) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);

        mDaoChatMessage = DaoChatMessage.getInstance();

        mContext = pContext;
    }


    /**
     * Built while the presenter is constructed, so it posts to the looper of that thread; the view
     * callbacks below run there.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Code 1 is the first page from initPage and code 2 is an older page from loadMore.
            if(msg.what==1){
                List<BeanChatMessage> list = (List<BeanChatMessage>) msg.obj;
                Log.i("TAG","ChatPresenter-mSessionID--->"+mSessionID);
                mView.initChatListView(list);
            }
            if (msg.what == 2) {
                List<BeanChatMessage> list = (List<BeanChatMessage>) msg.obj;
                mView.loadMoreChat(list);
            }
        }
    };

    @Override
    public void onStart() {

    }

    @Override
    public void onCbUserAudioSelected(CbTangUser clUserInfo) {

    }

    @Override
    public void onCbChatMessageReceived(CbChatMessage param) {
        BeanChatMessage   nd;
        // The session id is computed relative to this user's own conference id, so a private
        // message can match the current chat whichever side sent it.
        String sessionId = param.getSessionId(MainBusiness.getInstance().getconfMyUserId());

        if (mSessionID.equals(sessionId)) {   //获取到的消息是发给指定用户的，包括互相

            // The message is read back from the database by cid; when no row is found it is logged
            // and not shown.
            nd = mDaoChatMessage.selectByCid(param.getCid());

            if (nd == null) {
                LogUtil.e(tag, "onCbChatMessageReceived() not select from db,cid=" +
                        param.getCid() + ",content=" + param.getMsgContent());
                return;
            }

            mView.appendChatListView(nd);
        }
    }

    @Override
    public void onCbSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {

    }

    @Override
    public void onCbCustomizedDataReceived(CbCustomizedData customizedData) {

    }

    @Override
    public void onCbCustomizedMessageReceived(String msg) {

    }

    @Override
    public void initPage(final int offset,final int limit) {
        String title = "";
        if (mSessionID.equals("0")) { //如果是所有人类型
            title = mContext.getString(R.string.gnet_chat_all);
        }
        else {
            // For a one-to-one chat the title is the user's name, or stays empty if that user is
            // no longer in the conference.
            CbTangUser user = MainBusiness.getInstance().getUserByID(mUserId);
            if (user != null) {
                title = user.getUserName();
            }
        }
        mView.setTitle(title);
        // The query runs off the calling thread, and the list returns through mHandler with code
        // 1.
        new Thread(){
            @Override
            public void run() {
                List<BeanChatMessage> list = mDaoChatMessage.selectAllBySession(mSessionID,offset,limit);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj =list;
                mHandler.sendMessage(msg);
            }
        }.start();
    }



    @Override
    public void setAvatar(ImageView ivUsrIcon, long userID, String pName) {

    }

    @Override
    public void loadMore(final int offset, final int limit) {
        // Same query as initPage, but the result is sent with code 2 so the view puts it at the
        // top instead of replacing the list.
        new Thread(){
            @Override
            public void run() {
                List<BeanChatMessage> list = mDaoChatMessage.selectAllBySession(mSessionID, offset, limit);
                Message msg = Message.obtain();
                msg.what =2;
                msg.obj = list;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public  void  setReadFlag() {
        // Marks the whole current session as read.
        mDaoChatMessage.updateReadFlag(mSessionID, true);
    }


    @Override public void sendChatMessage(final String msg) {
        // Sending needs an active conference and a live connection; either failure shows a message
        // and leaves the input untouched.
        if (!MainBusiness.getInstance().isInConf()){
			mView.showMessage(mContext.getString(R.string.gnet_chat_exit_meeting));
            return;
        } else if (MainBusiness.getInstance().isDisconnect()) {
            mView.showMessage(mContext.getString(R.string.gnet_chat_resend_message));
            return;
        }

        int vRet = MainBusiness.getInstance().sendChatMessage(mSessionID, msg);

        // A non-zero result is formatted into the retry text; only a zero result clears the input
        // box.
        if (vRet != 0) {
            mView.showMessage(String.format(mContext.getString(R.string.gnet_chat_retry),vRet));
        }
        else {
            mView.clearSendEditBox();
        }
    }

    @Override
    public boolean setUserId(long userId) {
        boolean                vRet = true;

        // The user's own id is refused: the method returns false and the session stays as it was.
        if (MainBusiness.getInstance().getconfMyUserId() == userId) {
            vRet = false;
        }
        else {
            mUserId = userId;

            // Ids of zero or below choose the chat with everyone: setUserId(-1) gives "0", while
            // setUserId(42) gives "42".
            if (mUserId <= 0) {
                mSessionID = "0";
            }
            else {
                mSessionID = Long.toString(mUserId);
            }
        }

        return vRet;
    }
}
