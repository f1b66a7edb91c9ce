/*
 * Wraps one conference from the Tang SDK behind a lazily created singleton, giving callers join,
 * leave, role, audio, video, desktop-share, chat and custom-data calls, each of which forwards to
 * the `Conference` held in `mConference`. `init` must run before any other call, because it builds
 * that `Conference` and binds the cache to it. Four `BroadcastManager`s fan SDK events out to
 * registered listeners by method name. The user and conference-property broadcasters first check
 * the thread and, when off the main thread, post the work to the manager's handler. Session-based
 * calls return -10 when there is no audio session and -20 when there is no video, desktop or chat
 * session.
 */
package com.cydelix.client.tangsdkwapper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.net.broadcast.BroadcastManager;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.util.Constant;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.IGNetTangUser;
import com.tang.gnettangsdk.PhoneCallNum;
import com.tang.gnettangsdk.intArray;
import com.tang.gnettangsdk.phoneCallNumArray;

import java.util.ArrayList;
import java.util.List;

public class MainBusiness {
	public static final String tag = "MainBusiness";
	/**
	 * Created once by `getInstance`; the private constructor keeps it the only instance.
	 */
	private static MainBusiness instance = null;

	/**
	 * Stays null until `init`, so every method that dereferences it, apart from the two meeting
	 * getters that check for null, depends on `init` having run first.
	 */
	private Conference mConference = null;
	/**
	 * Holds the conference property that `getConfProperty` builds lazily and that
	 * `cacheAndBroadcastConfPropChanged` mutates; `enterConf` clears it after each successful
	 * join.
	 */
	private MainBusinessCache m_cache = new MainBusinessCache();

	// 初始化、释放、各个模块用到的广播
	private BroadcastManager<ISdkMediaListener> m_broadMgrMedia;
	private BroadcastManager<ISdkAudioListener> m_broadMgrAudio;
	private BroadcastManager<ISdkConfListener> m_broadMgrConf;
	private BroadcastManager<ISdkUserListener> m_broadMgrUser;


	/**
	 * Builds all four broadcasters up front, so adding a sink works even before `init`.
	 */
	private MainBusiness() {
		m_broadMgrMedia = new BroadcastManager<ISdkMediaListener>();
		m_broadMgrAudio = new BroadcastManager<ISdkAudioListener>();
		m_broadMgrConf = new BroadcastManager<ISdkConfListener>();
		m_broadMgrUser = new BroadcastManager<ISdkUserListener>();
	}

	/**
	 * Lazy double-checked creation: the outer null test skips locking once the instance exists,
	 * and the inner test stops two racing threads from each building one.
	 */
	public static MainBusiness getInstance() {
		if (instance == null) {
			synchronized (MainBusiness.class) {
				if (instance == null) {
					instance = new MainBusiness();
				}
			}
		}

		return instance;
	}

	/*
	 * addSink/removeSink/broadcast
	 */
	public void addSinkMedia(ISdkMediaListener sink) {
		m_broadMgrMedia.addSink(sink);
	}

	public void addSinkAudio(ISdkAudioListener sink) {
		m_broadMgrAudio.addSink(sink);
	}

	public void addSinkConf(ISdkConfListener sink) {
		m_broadMgrConf.addSink(sink);
	}

	public void addSinkUser(ISdkUserListener sink) {
		m_broadMgrUser.addSink(sink);
	}

	/**
	 * Registers the conference listener through the manager's separate pre-sink slot instead of
	 * its normal sink list.
	 */
	public void addPreSinkConf(ISdkConfListener sink) {
		m_broadMgrConf.addPreSink(sink);
	}

	public void removeSinkMedia(ISdkMediaListener sink) {
		m_broadMgrMedia.removeSink(sink);
	}

	public void removeSinkAudio(ISdkAudioListener sink) {
		m_broadMgrAudio.removeSink(sink);
	}

	public void removeSinkConf(ISdkConfListener sink) {
		m_broadMgrConf.removeSink(sink);
	}

	public void removeSinkUser(ISdkUserListener sink) {
		m_broadMgrUser.removeSink(sink);
	}

	/**
	 * Takes no argument, so it removes whatever pre-sink the manager holds rather than a named
	 * one.
	 */
	public void removePreSinkConf() {
		m_broadMgrConf.removePreSink();
	}

	public void broadcastMedia(String methodName, Object param) {
		m_broadMgrMedia.broadcast(methodName, param);
	}

	public void broadcastAudio(String methodName, Object param) {
		m_broadMgrAudio.broadcast(methodName, param);
	}

	public void broadcastConf(String methodName, Object param) {
		m_broadMgrConf.broadcast(methodName, param);
	}

	/**
	 * Packs the key and data into one `CbCustomizedData` because a broadcast carries a single
	 * parameter.
	 */
	public void broadcastCustomizedData(long key, String data) {
		m_broadMgrConf.broadcast("onCbCustomizedDataReceived", new CbCustomizedData(key, data));
	}

	public void broadcastCustomizedMessage(String msg) {
		m_broadMgrConf.broadcast("onCbCustomizedMessageReceived", msg);
	}

	/**
	 * Gives the local user the speaker role only if all three checks pass: the user exists, holds
	 * the master role, and is not already main speaker, while no one else in the conference is
	 * main speaker either. `getConfMainSpeaker` scans the whole user list for that last check.
	 */
	public void initMainSpeaker() {
		CbTangUser loginUser = getconfMyUser();
		if (loginUser != null && loginUser.isRoleMaster() && getConfMainSpeaker() == null && !loginUser.isRoleMainSpeaker()) {
			addUserRole(loginUser.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
		}
	}

	/**
	 * Calls with a null method name or user are dropped silently. makeUser is given -1 as the
	 * index.
	 */
	public void broadcastUpdateUser(final String methodName, final IGNetTangUser user) {
		if (null == methodName || null == user)
			return;

		// 如果广播本身就处在主线程中，则直接广播；如果是非主线程，需要抛到主线程中去。
		if (m_broadMgrUser.isInMainThread()) {
			CbTangUser clUserInfo = CbTangUser.makeUser(user, -1);
			// A null result from `makeUser` suppresses the broadcast instead of sending null to
			// listeners.
			if (clUserInfo != null) {
				m_broadMgrUser.broadcast(methodName, clUserInfo);
			}
		} else {
			m_broadMgrUser.getHandler().post(new Runnable() {

				@Override
				public void run() {
					CbTangUser clUserInfo = CbTangUser.makeUser(user, -1);
					if (clUserInfo != null) {
						m_broadMgrUser.broadcast(methodName, clUserInfo);
					}
				}

			});
		}
	}


	/**
	 * The cached `CbConfProperty` object is updated in place and that same instance is broadcast,
	 * so listeners receive the shared cache object rather than a copy.
	 */
	public void cacheAndBroadcastConfPropChanged(
			final CGNetTangVariant oldPropValue, 
			final CGNetTangVariant newPropValue,
			final CbConfProperty.ConfPropertyChangeType chgType) {
		// 更新缓存的会议属性并广播
		if (m_broadMgrConf.isInMainThread()) {
			// `getConfProperty` builds the cache from the live conference if it is empty, so the
			// first change after a join is applied to a freshly read property.
			CbConfProperty prop = getConfProperty();
			prop.updateByPropChanged(oldPropValue, newPropValue, chgType);
			m_broadMgrConf.broadcast("onCbConfPropertyChanged", prop);
		} else {
			m_broadMgrConf.getHandler().post(new Runnable() {

				@Override
				public void run() {
					CbConfProperty prop = getConfProperty();
					prop.updateByPropChanged(oldPropValue, newPropValue, chgType);
					m_broadMgrConf.broadcast("onCbConfPropertyChanged", prop);
				}

			});
		}
	}

	public CbConfProperty getConfProperty() {
		if (m_cache.m_confProperty == null) {
			m_cache.m_confProperty = CbConfProperty.init(mConference.getConf(), CbConfProperty.ConfPropertyChangeType.none);
		}

		return m_cache.m_confProperty;
	}

	/**
	 * Tags the built user with the changed property so listeners can tell which field changed.
	 */
	public void cacheAndBroadcastUpdateUser(final String methodName, final IGNetTangUser user, final CbTangUser.PropertyChangeType propName) {
		if (m_broadMgrUser.isInMainThread()) {
			CbTangUser cuser = CbTangUser.makeUser(user, -1);
			cuser.setPropertyChangeType(propName);
			m_broadMgrUser.broadcast(methodName, cuser);
		} else {
			m_broadMgrUser.getHandler().post(new Runnable() {

				@Override
				public void run() {
					CbTangUser cuser = CbTangUser.makeUser(user, -1);
					cuser.setPropertyChangeType(propName);
					m_broadMgrUser.broadcast(methodName, cuser);
				}

			});
		}
	}

	/**
	 * A null user returns before any thread check or posting.
	 */
	public void cacheAndBroadcastRemoveUser(final String methodName, final IGNetTangUser user) {
		if (null == user) {
			return;
		}

		user.getUserID();

		if (m_broadMgrUser.isInMainThread()) {
			m_broadMgrUser.broadcast(methodName, CbTangUser.makeUser(user, -1));
		} else {
			m_broadMgrUser.getHandler().post(new Runnable() {

				@Override
				public void run() {
					m_broadMgrUser.broadcast(methodName, CbTangUser.makeUser(user, -1));
				}

			});
		}

	}

	/**
	 * Order matters: the static `Conference.init` runs before the instance is created, and the
	 * cache is bound to that instance last.
	 */
	public void init(Context context, String strLogPath, boolean isDebugMode) {
		LogUtil.i("TAG", "LogPath-->" + strLogPath);
		Conference.init(context, strLogPath);
		mConference = new Conference();
		mConference.createNewLogFile();
		m_cache.init(mConference);
	}

	/*
	 * 进入会议
	 * @return: 0  : 成功
	 * @return: -20: 没有入会数据
	 * @return: -30: 进入会议失败
	 */
	public int enterConf() {
		// Result codes: 0 on join, -20 when `ConferenceContext` holds no call data, and -30 when
		// `joinConferenceWithJoinKey` returns false.
		int retCode = 0;

		if (null == ConferenceContext.getInstance().getConfCallStringData()) {
			retCode = -20;
		} else {
			boolean bJoin = mConference.joinConferenceWithJoinKey(ConferenceContext.getInstance().getConfCallStringData());
			retCode = (bJoin ? 0 : -30);

			// 清除缓存
			if (0 == retCode) {
				// The cache is cleared only after a successful join, so a failed attempt leaves
				// data from the previous conference in place.
				m_cache.clear();
			}
		}
		return retCode;
	}

	/*
	 * 结束会议
	 */
	public int endConf() {
		return mConference.endConf();
	}

	/*
	 * 离开会议
	 */
	public int leaveConf() {
		// A phone-audio user is hung up before leaving; the hang-up goes through the conference's
		// audio session, which `leaveConf` follows.
		CbTangUser mySelf = getconfMyUser();
		if (mySelf != null) {
			if (mySelf.isAudioPstn()) {
				pstnHangUp(mySelf.getUserId());
				LogUtil.i("tangphone", "user left conf, hang up");
			}
		}

		int retCode = mConference.leaveConf();
		return retCode;
	}

	/*
	 * 重连
	 */
	public int reconnectConf() {
		return mConference.reconnectConf();
	}

	/*
	 * 是否在有效会议中
	 */
	public boolean isInConf() {
		return mConference.isValid();
	}

	/*
	 * 会议是否断线
	 */
	public boolean isDisconnect() {
		return mConference.isDisconnected();
	}

	/*
	 * 踢人
	 */
	public int kickOutUser(long userid) {
		// Returns the SDK result unchanged.
		return mConference.getConf().kickOutUserByID(userid);
	}

	/*
	 * 增加角色
	 */
	public int addUserRole(long userid, long roleid) {
		return mConference.getConf().addRole(userid, roleid);
	}

	/*
	 * 角色移交
	 */
	public int switchUserRole(long lSrcUserID , long lDstUserID, long lRoleID) {
		return mConference.getConf().switchUserRole(lSrcUserID, lDstUserID, lRoleID);
	}

	/*
	 * 禁言
	 */
	public int muteUser(long userId) {
		// Returns 0 even when the session rejects the request, because `muteUser`'s result is not
		// read; only a missing session yields -10.
		int ret = 0;
		LogUtil.i("tangphone", "---> sdk mute user:" + userId);

		AudioSession as = mConference.getAudioSession();
		if (null == as) {
			ret = -10;
			return ret;
		}

		// The SDK takes an array plus a count, so a single user is wrapped in a one-element
		// `intArray` and passed with a count of 1.
		intArray userIDArray = new intArray(1);
		userIDArray.setitem(0, userId);
		as.muteUser(userIDArray, 1);

		return ret;
	}

	/*
	 * 禁言所有
	 */
	public int muteAllUser() {
		int ret = 0;

		AudioSession clAudioSession = mConference.getAudioSession();
		if (clAudioSession == null) {
			ret = -10;
		} else {
			// Unlike `muteUser`, this returns the session's own result.
			ret = clAudioSession.muteAll();
		}

		return ret;
	}

	/*
	 * 取消禁言
	 */
	public int unMuteUser(long userId) {
		int ret = 0;

		LogUtil.i("tangphone", "---> sdk unmute user:" + userId);

		AudioSession as = mConference.getAudioSession();
		if (null == as) {
			ret = -10;
			return ret;
		}

		intArray userIDArray = new intArray(1);
		userIDArray.setitem(0, userId);
		as.unMuteUser(userIDArray, 1);
		return ret;
	}

	/*
	 * 取消全体禁言
	 */
	public int unMuteAllUser() {
		int ret = 0;

		AudioSession clAudioSession = mConference.getAudioSession();
		if (clAudioSession == null) {
			ret = -10;
		} else {
			ret = clAudioSession.unMuteAll();
		}

		return ret;
	}


	/*
	 * 获取输入音量
	 * @return: 需要注意接口可能返回-10， 标识AudioSessionNotCreated
	 */
	public int getInputVolume() {
		// Callers cannot tell a missing session from a reading of -10, because both come back
		// through the same return value.
		int ret = 0;

		AudioSession clAudioSession = mConference.getAudioSession();
		if (clAudioSession == null) {
			ret = -10;
		} else {
			ret = clAudioSession.getInputVolume();
		}

		return ret;
	}

	/*
	 * 获取输出音量
	 * @return: 需要注意接口可能返回-10， 标识AudioSessionNotCreated
	 */
	public int getOutputVolume() {
		int ret = 0;

		AudioSession clAudioSession = mConference.getAudioSession();
		if (clAudioSession == null) {
			ret = -10;
		} else {
			ret =  clAudioSession.getOutputVolume();
		}

		return ret;
	}

	/*
	 * 根据userID获取用户，这里的user是新new出来的对象，使用时注意自己缓存，尽量少调用。
	 */
	public CbTangUser getUserByID(long userID) {
		// `getUserByID` passes index 0 to `makeUser`, while `getUserByName` passes -1.
		IGNetTangUser tuser = mConference.getUserByID(userID);
		if (tuser != null) {
			CbTangUser cuser = CbTangUser.makeUser(tuser, 0);
			return cuser;
		} else {
			return null;
		}
	}

	/*
	 * 根据userName获取用户，这里的user是新new出来的对象，使用时注意自己缓存，尽量少调用。
	 */
	public CbTangUser getUserByName(String userName) {
		IGNetTangUser tUser = mConference.getUserByName(userName);
		return tUser == null ? null : CbTangUser.makeUser(tUser, -1);
	}

	/*
	 * 开启Voip
	 * @return 	0成功
	 * 			AudioSessionNotCreated = -10
	 */
	public int startVoip() {
		AudioSession as = mConference.getAudioSession();
		if (as == null) {
			return -10;
		}

		as.startVoip();
		return 0;
	}

	/*
	 * 停止Voip
	 */
	public void stopVoip() {
		// Without an audio session this does nothing, and the speaking list is left unchanged.
		AudioSession as = mConference.getAudioSession();
		if (as != null) {
			as.stopVoip();
			LogUtil.d(tag, "stopVoip() userId=" + getconfMyUserId());
			// If the local user cannot be found, `getconfMyUserId` yields 0, and 0 is the id
			// removed.
			mConference.removeSpeakingUser( getconfMyUserId() );
		}
	}


	/*
	 * 开启扬声器
	 */
	public int enableLoudSpeaker() {
		AudioSession as = mConference.getAudioSession();
		if (as == null) {
			return -10;
		}

		as.enableLoudSpeaker();
		return 0;
	}

	/*
	 * 关闭扬声器
	 */
	public int disableLoudSpeaker() {
		AudioSession as = mConference.getAudioSession();
		if (as == null) {
			return -10;
		}

		as.disableLoudSpeaker();
		return 0;
	}

	/*
	PSTN呼叫
	* @param USERID:系统分配的帐号ID； number:电话号码；
	* @return AudioSessionNotCreated = -10
	* */
	public int pstnCall(long userID, String strPhoneNumber) {
		// The phone entry is built before the session check, so it is discarded when the method
		// returns -10.
		int ret = 0;
		LogUtil.i(tag, "pstnCall, number=" + strPhoneNumber);

		phoneCallNumArray arrayPhone = new phoneCallNumArray(1);
		PhoneCallNum pPhoneCallNumItem = new PhoneCallNum();
		pPhoneCallNumItem.setNUserID(userID);
		pPhoneCallNumItem.setSPhoneNum(strPhoneNumber);
		arrayPhone.setitem(0, pPhoneCallNumItem);

		AudioSession as = mConference.getAudioSession();
		if (as == null) {
			ret = -10;
			return ret;
		}

		as.call(arrayPhone, 1);
		return ret;
	}

	/*
PSTN呼叫
* @param List<String> 电话号码列表；
* @return AudioSessionNotCreated = -10
* */
	public int pstnCall(List<String> phoneNumbers) {
		int ret = 0;

		// Each number is sent with user id 0. For example, ["a","b"] builds a two-element array
		// and calls `call(arrayPhone, 2)`. An empty list still reaches `call` with a count of 0
		// when a session exists.
		int size = phoneNumbers.size();
		phoneCallNumArray arrayPhone = new phoneCallNumArray(phoneNumbers.size());
		for (int i = 0; i < size; i++) {
			PhoneCallNum pPhoneCallNumItem = new PhoneCallNum();
			pPhoneCallNumItem.setNUserID(0);
			pPhoneCallNumItem.setSPhoneNum(phoneNumbers.get(i));
			arrayPhone.setitem(i, pPhoneCallNumItem);
		}

		AudioSession as = mConference.getAudioSession();
		if (as == null) {
			ret = -10;

		} else {
			as.call(arrayPhone, size);
		}

		return ret;
	}
	/*
	* PSTN挂断
	* @param USERID:系统分配的帐号ID；
	* @return AudioSessionNotCreated = -10
	* */
	public int pstnHangUp(long userId) {
		// The id is also removed from the speaking users, but only when a session exists, so -10
		// leaves the speaking list untouched.
		int ret = 0;
		intArray userIDArray = new intArray(1);
		userIDArray.setitem(0, userId);

		AudioSession as = mConference.getAudioSession();
		if (as == null) {
			ret = -10;
		} else {
			as.hangUp(userIDArray, 1);

			LogUtil.d(tag, "pstnHangUp() userId=" + userId);
			mConference.removeSpeakingUser( userId );
		}

		return ret;
	}


	/*
	 * 启动视频预览
	 * @params: nDevicIndex: 设备索引,即在设备列表中的索引
	 * @params: pWindow: 渲染窗口
	 * @params: scaledMode: 缩放方式
	 * @return: VideoSessionNotCreated = -20
	 */
	public int startVideoPreview(int nDevicIndex, Object pWindow, int scaledMode) {
		// Returns the session's own result when a session exists, and -20 otherwise.
		VideoSession vs = mConference.getVideoSession();
		if (vs == null) {
			return -20;
		}
		LogUtil.i(tag, "startPreview");
		return vs.startPreview(nDevicIndex, pWindow, scaledMode);
	}

	/*
	 * 停止预览
	 * @return 	0成功
	 * 			VideoSessionNotCreated = -20
	 */
	public int stopVideoPreview() {
		VideoSession vs = mConference.getVideoSession();
		if (vs == null) {
			return -20;
		}
		LogUtil.i(tag, "stopVideoPreview");
		vs.stopPreview();
		return 0;
	}

	/*
	 * 请求共享视频
	 * @param nUserID: 用户ID
	 * @return 	0成功
	 * 			VideoSessionNotCreated = -20
	 */
	public int startVideoShare(long nUserID, int nDevicIndex, long nWidth, long nHeight) {
		VideoSession vs = mConference.getVideoSession();
		if (vs == null) {
			return -20;
		}
		LogUtil.i(tag, "startVideoShare:" + nUserID);
		return vs.startShare(nUserID, nDevicIndex, nWidth, nHeight);
	}

	/*
	 * 请求关闭自己/别人共享视频
	 * @param nUserID: 用户ID
	 * @return 	0成功
	 * 			VideoSessionNotCreated = -20
	 */
	public int stopVideoShare(long nUserID) {
		VideoSession vs = mConference.getVideoSession();
		if (vs == null) {
			return -20;
		}
		LogUtil.i(tag, "stopVideoShare:" + nUserID);
		vs.stopShare(nUserID);
		return 0;
	}

	/*
	 * 请求浏览别人的共享视频
	 * @param nUserID: 用户ID
	 * @return 	0成功
	 * 			VideoSessionNotCreated = -20
	 */
	public int startVideoView(long nUserID, Object pWindow, int scaledMode) {
		VideoSession vs = mConference.getVideoSession();
		if (vs == null) {
			return -20;
		}
		LogUtil.i(tag, "startVideoView:" + nUserID);
		return vs.startView(nUserID, pWindow, scaledMode);
	}

	/*
	 * 请求取消浏览别人的共享视频
	 * @param nUserID: 用户ID
	 * @return 	0成功
	 * 			VideoSessionNotCreated = -20
	 */
	public int stopVideoView(long nUserID) {
		VideoSession vs = mConference.getVideoSession();
		if (vs == null) {
			return -20;
		}
		LogUtil.i(tag, "stopVideoView:" + nUserID);
		vs.stopView(nUserID);
		return 0;
	}

	/*
	 * 切换共享摄像头
	 * @param nUserID: 用户ID
	 * @return 	0成功
	 * 			VideoSessionNotCreated = -20
	 */
	public int changeShareCamera(long nUserID, int nDevicIndex) {
		VideoSession vs = mConference.getVideoSession();
		if (vs == null) {
			return -20;
		}
		vs.changeShareCamera(nUserID, nDevicIndex);
		return 0;
	}

	/*
	 * 请求指定用户视频分辨率
	 * @param nUserID: 用户ID
	 * @param nWidth：指定视频宽
	 * @param nHeight：指定视频高
	 * @return VideoSessionNotCreated = -20，否则为会话的返回值
	 */
	public int requestResolution(long nUserID, long nWidth, long nHeight) {
		VideoSession vs = mConference.getVideoSession();
		// -20 means no session; any other value comes straight from the session.
		return vs == null ? -20 : vs.requestResolution(nUserID, nWidth, nHeight);
	}

	/*
	 * 视频编码摄像头方向
	 * @param orientation 摄像头方向
	 */
	public void changeCameraOrientation(int orientation) {
		// With no video session the orientation change is silently dropped and nothing is
		// reported.
		VideoSession vs = mConference.getVideoSession();
		if (vs != null) {
			vs.changeCameraOrientation(orientation);
		}
	}

	/*
	 * 设置共享分辨率
	 * @param lUserID: 用户ID
	 * @param lWidth：指定视频宽
	 * @param lHeight：指定视频高
	 * @return VideoSessionNotCreated = -20，否则为会话的返回值
	 */
	public int setShareResolution(long lUserId, int nDeviceIndex, long lWidth, long lHeight) {
		VideoSession vs = mConference.getVideoSession();
		return vs == null ? -20 :
				vs.setShareResolution(lUserId, nDeviceIndex, lWidth, lHeight);
	}

	/*
	 * 视频通道数量
	 */
	public long getVideoInstanceCount() {
		VideoSession vs = mConference.getVideoSession();
		// A missing session reads as 0 channels, which is indistinguishable from a session that
		// has none.
		return vs == null ? 0 : vs.getVideoInstanceCount();
	}

	/*
	 * 本机摄像头数量
	 */
	public long getCameraCount() {
		VideoSession vs = mConference.getVideoSession();
		return vs == null ? 0 : vs.getCameraCount();
	}

	/*
	 * 获取参会用户列表
	 */
	public List<CbTangUser> getConfUserList() {
		// Each user is built with its list index, so the list order and indices follow the SDK's
		// order at the moment of the call. A user added or removed mid-loop is not reflected.
		long count = mConference.getUserCount();
		List<CbTangUser> users = new ArrayList<>();
		for (long i = 0; i < count; i++) {
			IGNetTangUser tangUser = mConference.getUserByIndex((int)i);
			CbTangUser user = CbTangUser.makeUser(tangUser, (int)i);
			users.add(user);
		}
		return users;
	}

	/*
	 * 判断自己是否是管理员。
	 */
	public boolean isSelfRoleMaster() {
		CbTangUser user = getconfMyUser();
		return user != null ? user.isRoleMaster() : false;
	}

	/*
	 * 自己是否是主讲人
	 */
	public boolean isSelfRoleMainSpeaker() {
		CbTangUser clUserInfo = getconfMyUser();
		return clUserInfo != null ? clUserInfo.isRoleMainSpeaker() : false;
	}

	/*
	 * 获取主讲人，若无主讲人返回null
	 */
	public CbTangUser getConfMainSpeaker() {
		long count = mConference.getUserCount();
		for (long i = 0; i < count; i++) {
			// Returns the first main speaker in index order. Every user checked is built as a new
			// object with index -1.
			CbTangUser user = CbTangUser.makeUser(mConference.getUserByIndex(i), -1);
			if (user.isRoleMainSpeaker()) {
				return user;
			}
		}

		return null;
	}

	/*
	 * 获取主持人，若无主持人返回null
	 */
	public CbTangUser getConfHost() {
		long count = mConference.getUserCount();
		for (long i = 0; i < count; i++) {
			CbTangUser user = CbTangUser.makeUser(mConference.getUserByIndex(i), -1);
			if (user.isRoleMaster()) {
				return user;
			}
		}

		return null;
	}

	/*
	 * 获取会议ID
	 */
	public long getConfId() {
		return mConference.getConfID();
	}

	/*
	 * 获取自己的userID（获取不到自己时返回0）
	 */
	public long getconfMyUserId() {
		IGNetTangUser usrObj = mConference.getMyself();
		// 0 doubles as "no local user", so callers cannot tell it apart from a real id of 0.
		return ( usrObj != null ? usrObj.getUserID() : 0 );
	}

	/*
	 * 获取自己
	 */
	public CbTangUser getconfMyUser() {
		IGNetTangUser usrObj = mConference.getMyself();
		return ( usrObj == null ? null : CbTangUser.makeUser(usrObj, 0) );
	}

	/*
	 * 启动桌面视频播放器
	 */
	public int startDesktopView(ImageView objViewArea) {
		DesktopShareSession sess = mConference.getDesktopSession();
		return (sess == null ? -20 : sess.startView(objViewArea));
	}

	/*
	 * 停止桌面视频播放器
	 */
	public int stopDesktopView() {
		DesktopShareSession sess = mConference.getDesktopSession();
		return (sess == null ? -20 : sess.stopView());
	}

	/*
	 * 获取桌面分享信息：宽度像素。
	 */
	public long getShareDesktopWidth() {
		DesktopShareSession sess = mConference.getDesktopSession();
		// -20 is returned as a width when there is no desktop session, so callers must check for
		// it before using the value as a size.
		return (sess == null ? -20L : sess.getShareDesktopWidth());
	}

	/**
	 *
	 * @return 分享桌面的高
	 */
	public long getShareDesktopHeight() {
		DesktopShareSession sess = mConference.getDesktopSession();
		return (sess == null ? -20L : sess.getShareDesktopHeight());
	}

	/**
	 * 辅流缩放
	 * @param scale
	 * 缩放比例
	 * @param nZoomCenterX
	 * 中心点x坐标
	 * @param nZoomCenterY
	 * 中心点y坐标
	 */
	public int zoomView(double scale, int nZoomCenterX, int nZoomCenterY) {
		// The scale and centre are forwarded unchanged; the session's own result is not returned,
		// so 0 only means a session existed.
		DesktopShareSession sess = mConference.getDesktopSession();
		if (sess == null) {
			return -20;
		}

		sess.zoomView(scale, nZoomCenterX, nZoomCenterY);
		return 0;
	}

	/*
	 * 辅流滑动
	 */
	public int scroll(int x, int y) {
		DesktopShareSession sess = mConference.getDesktopSession();
		if (sess == null) {
			return -20;
		}

		sess.scroll(x, y);
		return 0;
	}

	public int sendChatMessage(long userId, String msg) {
		// The numeric id is sent as its decimal text; for example, 42 becomes "42".
		return sendChatMessage(Long.toString(userId), msg);
	}

	public int sendChatMessage(String userId, String msg) {
		LogUtil.i(tag, "sendChatMessage, userId=" + userId + ", msg=" + msg + ", confValid=" + mConference.isValid() + ", confDisconnect=" + mConference.isDisconnected());
		// Checked before the session lookup. An invalid or disconnected conference returns -30, a
		// missing chat session returns -20, and otherwise the session's result is returned.
		if (!mConference.isValid() || mConference.isDisconnected()) {
			return -30;
		}

		ChatSession cs = mConference.getChatSession();
		return (cs == null) ? -20 : cs.SendMessage(userId, msg);
	}

	public void lockConference() {
		// Lock and unlock are skipped silently, with no error code, when the conference is invalid
		// or disconnected.
		if (!mConference.isValid() || mConference.isDisconnected()) {
			return;
		}

		mConference.getConf().lock();
	}

	public void unLockConference() {
		if (!mConference.isValid() || mConference.isDisconnected()) {
			return;
		}

		mConference.getConf().unlock();
	}

	/*
	 * 语音会话是否已初始化
	 */
	public boolean isAudioSessionCreared() {
		// A session id of 0 means the audio session has not been created.
		return !(mConference.getAudioSessionID() == 0);
	}

	/*
	 * 视频会话是否已初始化
	 */
	public boolean isVideoSessionCreated() {
		return !(mConference.getVideoSessionID() == 0);
	}

	/*
	 * 打印日志
	 */
	public void logDebug(String msg) {
		GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().debug(msg);
	}

	public void logInfo(String msg) {
		GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().info(msg);
	}

	public void logWarning(String msg) {
		GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().warning(msg);
	}

	public void logError(String msg) {
		GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().error(msg);
	}

	/*
	 * 初始化会议相关数据
	 */
	public void initConfData() {
		// Asks the cache to check and load conference data from the SDK; this only reaches the
		// cache, which `init` bound to the conference.
		m_cache.checkForSdk();
	}

	/*
	 * 会议是否被锁
	 */
	public boolean isConfLocked() {
		CGNetTangVariant value = new CGNetTangVariant();
		mConference.getPropertyValue("confLocked", value);
		// Only a value of exactly 1 reads as locked; 0 or any other value reads as unlocked.
		return (value.getUintVal() == 0x01) ? true : false;
	}

	/*
	 * 全员禁言
	 */
	public void muteAll() {
		// Unlike `muteAllUser`, this drops both the missing-session case and the session result.
		AudioSession audioSession = mConference.getAudioSession();
		if(audioSession != null) {
			audioSession.muteAll();
		}
	}

	/*
	 * 取消全员禁言
	 */
	public void unMuteAll() {
		AudioSession audioSession = mConference.getAudioSession();
		if(audioSession != null) {
			audioSession.unMuteAll();
		}
	}

	/*
	 * 是否全员禁言状态
	 */
	public boolean isConferMute() {
		// Defaults to false, so a missing audio session reports "not muted".
		boolean isConferMute = false;
		AudioSession audioSession = mConference.getAudioSession();
		if(audioSession != null) {
			CGNetTangVariant value = new CGNetTangVariant();
			audioSession.getPropertyValue("conferMuteStatus", value);
			isConferMute = (value.getUintVal() == 0x01) ? true : false;
		}
		return isConferMute;
	}

	public void resetRenderWindow(long userId, Object window, int scaleMode) {
		VideoSession videoSession = mConference.getVideoSession();
		if (videoSession != null) {
			videoSession.resetRenderWindow(userId, window, scaleMode);
		}
	}

	/**
	 * 释放conference对象
	 */
	public void releaseConf() {
		LogUtil.w(tag, "releaseConf() ");
		mConference.releaseConference();
	}

	public void createNewLogFile() {
		mConference.createNewLogFile();
	}

	public void setCustomizeData(long item, String value) {
		mConference.getConf().setCustomizedData(item, value);
	}

	public void addUserCustomizedRole(long userId, String role) {
		mConference.getConf().addUserCustomizedRoles(userId, role);
	}

	public void removeUserCustomizedRole(long userId, String role) {
		mConference.getConf().removeUserCustomizedRoles(userId, role);
	}

	public boolean isHandupEnabled() {
		// Only the exact string "1" enables raised hands. `TextUtils.equals` treats a null value
		// as unequal, so missing data reads as disabled.
		return TextUtils.equals("1", mConference.getConf().getCustomizedData(Constant.RAISE_HAND_RIGHT));
	}

	public String getCustomizedData(long key) {
		return mConference.getConf().getCustomizedData(key);
	}

	public String getMeetingModel() {
		// Returns "0" before `init` has created the conference; otherwise it returns the stored
		// value for the key, which may be null.
		return mConference == null ? "0" : mConference.getConf().getCustomizedData(66);
	}

	public String getMeetingGroup() {
		return mConference == null ? "0" : mConference.getConf().getCustomizedData(Constant.KEY_MEETING_GROUP);
	}

	public void sendCustomerMessage(long userId, String message) {
		// Sends through the conference directly, with no validity or disconnection check, unlike
		// `sendChatMessage`.
		mConference.getConf().sendCustomizedBroadcastMessage(userId, message);
	}
}
