/*
 * Bridges the SDK chat session to the app: it registers itself as the session sink and sends
 * outgoing messages through the SDK. For each incoming message it copies the SDK properties into a
 * CbChatMessage, saves it to the local chat table, broadcasts it through MainBusiness and posts an
 * unread event on EventBus. Property changes are only logged, and session errors are forwarded as
 * conference broadcasts.
 */
package com.cydelix.client.tangsdkwapper;

import android.text.TextUtils;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.util.Util;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.dao.DaoChatMessage;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangChatMessage;
import com.tang.gnettangsdk.IGNetTangChatSession;
import com.tang.gnettangsdk.IGNetTangChatSessionSink;
import com.tang.gnettangsdk.TANG_VARENUM;
import com.tang.gnettangsdk.gnettangsdkConstants;

import org.greenrobot.eventbus.EventBus;

public class ChatSession extends IGNetTangChatSessionSink {
	public static final String tag = "ChatSession";

	private IGNetTangChatSession m_chatService = null;

	/**
	 * The session must be non-null, since it is dereferenced here to register this sink.
	 */
	public ChatSession(IGNetTangChatSession chatService){
		this.m_chatService = chatService;
		this.m_chatService.setSessionCallback(this);
	}

	public int SendMessage(String strDestUsers, String strMessage){
		LogUtil.d(tag, "SendMessage() toUserName=" + strDestUsers + ",msg=" + strMessage);
		// Returns the SDK's result code unchanged, and strDestUsers is passed through as given.
		return this.m_chatService.SendMessage(strDestUsers, strMessage);
	}


	@Override
	public void onChatPropertyChanged(String strPropName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue) {
		// The new value's variant type selects the accessor, and the old value is read with that
		// same accessor. Types other than uint, int, long and string are not logged.
		if(TANG_VARENUM.TANG_VT_UINT == TANG_VARENUM.swigToEnum(newPropValue.getVt()))
    	{
			System.out.println("ChatService::onChatPropertyChanged, name: " + strPropName + " old: " + oldPropValue.getUintVal() + " new: " + newPropValue.getUintVal());
    	}
    	else if(TANG_VARENUM.TANG_VT_I4 == TANG_VARENUM.swigToEnum(newPropValue.getVt()))
    	{
			System.out.println("ChatService::onChatPropertyChanged, name: " + strPropName + " old: " + oldPropValue.getIntVal() + " new: " + newPropValue.getIntVal());
    	}
    	else if(TANG_VARENUM.TANG_VT_I8 == TANG_VARENUM.swigToEnum(newPropValue.getVt()))
    	{
			System.out.println("ChatService::onChatPropertyChanged, name: " + strPropName + " old: " + oldPropValue.getLVal() + " new: " + newPropValue.getLVal());
    	}
    	else if(TANG_VARENUM.TANG_VT_BSTR == TANG_VARENUM.swigToEnum(newPropValue.getVt()))
    	{
			System.out.println("ChatService::onChatPropertyChanged, name: " + strPropName + " old: " + oldPropValue.getPUtf8Val() + " new: " + newPropValue.getPUtf8Val());
    	}
	}


	@Override
	public void onChatMessageReceived(IGNetTangChatMessage pMessage) {
		System.out.println("ChatService::onChatMessageReceived, got new chat message.");
		if (pMessage != null) {

			// Each received message gets a fresh id from Util.getUniqueId rather than an id from
			// the SDK.
			CbChatMessage data = new CbChatMessage(Util.getUniqueId());

			CGNetTangVariant msgValue = pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_CONTENT);
			String strMsgContent = msgValue.getPUtf8Val();
			data.setMsgContent(strMsgContent);

			String strMsgSender = pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_SENDER_NAME).getPUtf8Val();
			data.setSenderName(strMsgSender);

			String strMsgReceiver = pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_RECEIVER_NAME).getPUtf8Val();
			data.setReceiverName(strMsgReceiver);

			String strMsgTime = pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_TIMESTAMP).getPUtf8Val();
			data.setMsgTime(strMsgTime);

			long lSenderID = pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_SENDER_ID).getUintVal();
			data.setSenderId(lSenderID);

			long lReceiverID = pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_RECEIVER_ID).getUintVal();
			data.setReceiverId(lReceiverID);

			long lChatType = pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_TYPE).getUintVal();
			data.setChatType(lChatType);
			LogUtil.d(tag,"onChatMessageReceived() " +
					"content="+data.getMsgContent()+",senderName="+data.getSenderName()+",recvName="+data.getReceiverName()+",time="+data.getMsgTime());
			// The stored row also records the current user's id, and saving happens before the
			// broadcast and the event posts.
			DaoChatMessage.getInstance().insert(new BeanChatMessage(data, MainBusiness.getInstance().getconfMyUserId()));
			MainBusiness.getInstance().broadcastConf("onCbChatMessageReceived", data);

			// A receiver named "All" marks a public message. Otherwise an unread event is posted
			// for the sender only when someone else sent it, so the user's own private messages
			// post no event. TextUtils.equals returns false for a null name.
			if(TextUtils.equals("All",data.getReceiverName())){
				EventBus.getDefault().post(new NewAllMessageEvent(true));
			}else if (data.getSenderId() != MainBusiness.getInstance().getconfMyUserId()){
				EventBus.getDefault().post(new NewMessageEvent(data.getSenderId(),true));
			}
		} else {
			LogUtil.e(tag,"onChatMessageReceived() null==pMessage");
		}
	}

	@Override
	public void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
		MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", pErrorInfo);
	}



	/**
	 * Overrides the sink's delete so that it deletes the wrapped chat session whenever one is
	 * held.
	 */
	@Override
	public void delete() {
		if (m_chatService != null) {
			m_chatService.delete();
		}
	}

}
