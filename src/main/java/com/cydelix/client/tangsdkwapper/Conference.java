/*
 * Wraps one GNetTang SDK conference and also acts as its event sink. init sets up the SDK once per
 * context with a log path and a transport config file, and joinConferenceWithJoinKey creates and
 * joins the conference. The SDK then calls the on... methods, which mostly turn status codes into
 * enums and rebroadcast them through MainBusiness. Audio, video, desktop and chat sessions are
 * requested only after a createSessionReady bitmask arrives; onSessionCreated fills their
 * wrappers, and close, leave, end or release clears them. Most public methods check m_conf through
 * isValid first. A timeout manager is armed when join, leave or end starts and is cleared by the
 * matching callback.
 */
package com.cydelix.client.tangsdkwapper;

import android.content.Context;
import android.util.Log;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.GNetTangSessionType;
import com.tang.gnettangsdk.IGNetTangAudioSession;
import com.tang.gnettangsdk.IGNetTangBaseSession;
import com.tang.gnettangsdk.IGNetTangChatSession;
import com.tang.gnettangsdk.IGNetTangConference;
import com.tang.gnettangsdk.IGNetTangConferenceSink;
import com.tang.gnettangsdk.IGNetTangDesktopSession;
import com.tang.gnettangsdk.IGNetTangDocShareSession;
import com.tang.gnettangsdk.IGNetTangUser;
import com.tang.gnettangsdk.IGNetTangVideoSession;
import com.tang.gnettangsdk.IGNetTangWhiteboardSession;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;
import com.tang.gnettangsdk.TANG_VARENUM;
import com.tang.gnettangsdk.gnettangsdkConstants;
import com.tang.gnettangsdk.intArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Conference extends IGNetTangConferenceSink
{
	public static final String tag = "Conference";
	
	/**
	 * Log directory shared by all instances. init sets it and createNewLogFile reuses it. It stays
	 * empty until init receives a path or a context.
	 */
	private static String s_strLogPath = "";
	/**
	 * Context handed to the SDK. init re-initialises the SDK only when a different context
	 * arrives, so a repeat call with the same context skips GNetTangSDKWrapper.init.
	 */
	private static Context s_context = null;
	
	/**
	 * SDK conference handle. It is non-null from createGNetTangConference until releaseConference
	 * deletes it from the SDK service and nulls it.
	 */
	private IGNetTangConference m_conf = null;
	
	/**
	 * Wrappers built in onSessionCreated from the SDK session of the matching type. The getters
	 * return them only while the SDK still resolves the stored ID to a session.
	 */
	private AudioSession m_AudioSession = null;;
	private VideoSession m_VideoSession = null;;
	private DesktopShareSession m_DesktopSession = null;;
	private ChatSession m_ChatSession = null;;
	/**
	 * These services are created on the createSessionReady signal, before any document or
	 * whiteboard session arrives, because onSessionCreated adds those sessions into them.
	 */
	private DocShareService m_docService = null;
	private WhiteboardService m_wbService = null;
	
	/**
	 * SDK session IDs, where zero means no request has been made. The getters use zero to decide
	 * whether to ask for a session, createSessionReady overwrites them with fresh requests, and
	 * onSessionClosed matches incoming IDs against them.
	 */
	private int nAudioSessionID = 0;
	private int nVideoSessionID = 0;
	private int nDesktopSessionID = 0;
	private int nChatSessionID = 0;
	private int nDocSessionID = 0;
	private int nWbSessionID = 0;
	
	/**
	 * Set when createSessionReady sends a create request. A repeated createSessionReady change
	 * then does not request the same type again while its wrapper is still null. releaseConference
	 * clears them.
	 */
	private boolean m_bAudioSessCreating = false;
	private boolean m_bVideoSessCreating = false;
	private boolean m_bDesktopShareSessCreating = false;
	private boolean m_bChatSessCreating = false;
	
	/**
	 * Set once the SDK reports UserAvStatusInitReady. Until then onUserAdded, onUserRemoved and
	 * onUserPropertyChanged drop their events. releaseConference clears it.
	 */
	private boolean m_isUserAVStatusInitReady = false;
	
	/**
	 * Starts true. onConfJoined sets it false after a successful join or reconnect, onConfLeft and
	 * onConfEnded set it true, and onConfReconnected sets it from the reconnect outcome.
	 */
	private boolean m_bIsDisconnected = true;

	/**
	 * Speaking state, cleared on each join. It is updated by isSpeaking changes, audio mutes and
	 * user removal.
	 */
	private SpeakingStateMgr mSpeakStateMgr = new SpeakingStateMgr();
	/**
	 * Holds named callback timeouts that are armed when an SDK request starts and cleared when the
	 * matching callback arrives.
	 */
	private SdkTimeoutMgr m_timeoutMgr = new SdkTimeoutMgr();

	public Conference()
	{
		m_conf = null;
	}

	/**
	 * Must run before joining. Example: a first call with a context and an empty path initialises
	 * the SDK, then falls back to the app's external tangSdkLogs directory, hands that path to the
	 * SDK and copies the transport config.
	 */
	public static void init(Context context,String strLogPath)
	{
		LogUtil.d(tag, "init strLogPath:"+strLogPath);
		// The identity check avoids re-initialising the SDK when init is called again with the
		// same context.
		if (context != null && s_context != context) 
		{
			s_context = context;
			GNetTangSDKWrapper.init(s_context);
		}
		
		// A non-empty argument always wins. Otherwise an earlier path is kept, and the external
		// files directory is used only when no path exists yet and a context is known.
		if (strLogPath != null && strLogPath.length() != 0)
		{
			s_strLogPath = strLogPath;
		}else if ((s_strLogPath == null || s_strLogPath.length() == 0) && s_context != null)
		{
			s_strLogPath = s_context.getExternalFilesDir("tangSdkLogs").getAbsolutePath();
		}
		
		// Only a non-empty path is passed to the SDK. If neither a path nor a context was ever
		// supplied, no log path is set.
		if (s_strLogPath != null && s_strLogPath.length() > 0)
		{
			GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangConfig_SetAppLogPath", new CGNetTangVariant(s_strLogPath));
		}
		
		// The config copy goes to internal storage and dereferences s_context directly, so the
		// first init call needs a non-null context.
		String cfgTmpPath = s_context.getFilesDir().getAbsolutePath(); 
		initCfgFile(s_context,cfgTmpPath);
		LogUtil.i(tag, "################## init()  GNetTangSDK version = "+GNetTangSDKWrapper.getGNetTangService().getGNetTangVersion());
	}

	
	/**
	 * Points the SDK's transport config path at an asset URL string instead of copying the file. A
	 * null or empty name returns early. The File check only logs a length when something exists at
	 * that literal path; the config is set either way, and any exception is logged rather than
	 * thrown.
	 */
	private static void initCfgFile2(String assetFileName)
	{
		LogUtil.d(tag, "initCfgFile2 assetFileName:"+assetFileName);
		if (assetFileName == null || assetFileName.length() == 0)
		{
			return;
		}
		String fullName = "file:////android_asset/"+assetFileName;
		try {
	        File f=new File(fullName); 
	        if(f.exists()){
	            long length = f.length();
	            LogUtil.e(tag,"length="+length);
	        } 
			GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangPrivateConfig_TransportConfigFilePath",new CGNetTangVariant(fullName));
		}catch (Exception e) {
			LogUtil.e(tag,"initCfgFile() Exception: fullName="+fullName+","+e.getMessage());
		}
	}
	
	/**
	 * Copies the bundled Tang_Config_Data.json asset to savePath in 1024-byte chunks, then tells
	 * the SDK to read its transport config from the copy. The config is set only after the copy
	 * finishes. An IOException while opening, reading or writing is logged and leaves the SDK
	 * setting untouched, and an empty savePath does nothing.
	 */
	private static void initCfgFile(Context context, String savePath) {
        LogUtil.d(tag, "initCfgFile assetFileName:"+savePath);
		if (savePath == null || savePath.length() == 0) {
			return;
		}
        String cfgName = "Tang_Config_Data.json";
        String fullname = savePath+"/"+cfgName;
        try {
            InputStream is = context.getAssets().open(cfgName);
            FileOutputStream fos = new FileOutputStream(new File(fullname));

            byte[] buffer=new byte[1024];
            int count=0;
            while(true){
                count++;
                int len ;
                // read returns -1 at end of stream. Any other result is the number of bytes
                // filled, which can be under 1024 on the last chunk, so only len bytes are
                // written.
                len=is.read(buffer);
                if(len == -1){break;}
                fos.write(buffer,0,len);
            }
            is.close();
            fos.close();
            GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangPrivateConfig_TransportConfigFilePath",new CGNetTangVariant(fullname));
        } catch (IOException e) {
            LogUtil.e(tag, "initCfgFile() IOException:"+e.getMessage());
        }
    }
	
	public IGNetTangConference getConf() 
	{
		return m_conf;
	}
	
	public boolean isValid()
	{
		return (m_conf != null);
	}
	
	/**
	 * Creates the SDK conference with this object as its sink, starts the join and arms a 10000
	 * timeout for onCbConfJoined. It returns true once the request is issued, whatever joinConf
	 * returned; the real outcome arrives in onConfJoined. A second call while m_conf is non-null
	 * only logs and returns false.
	 */
	public boolean joinConferenceWithJoinKey(String strJoinKey) 
	{
		LogUtil.i(tag, "joinConferenceWithJoinKey begin");

		boolean bRtn = false;
		if (isValid()) 
		{
			LogUtil.i(tag, "joinConferenceWithJoinKey() WARNING! you already in conference");
		}else{
			
			m_conf = GNetTangSDKWrapper.getGNetTangService().createGNetTangConference(strJoinKey, this);
			if (m_conf == null) 
			{
				LogUtil.i(tag, "joinConferenceWithJoinKey() ERROR! createGNetTangConference() failed!");
			}else{
				int nRet = m_conf.joinConf();
				m_timeoutMgr.beginCbTimeout("onCbConfJoined", 10000);
				LogUtil.i(tag, "joinConferenceWithJoinKey() IGNetTangConference::joinConf return: "+nRet);
				// Discards speaking state left over from any earlier conference.
				mSpeakStateMgr.clear();
				bRtn = true;
			}
		}
		return bRtn;
	}

	/**
	 * Asks the SDK to start a new log file in the stored log directory, then prints version info
	 * through TangSdkApp.
	 */
	public void createNewLogFile()
	{
		GNetTangSDKWrapper.getGNetTangService().setGNetTangConfig("GNetTangPrivateConfig_CreateNewLogFile", new CGNetTangVariant(s_strLogPath));
		TangSdkApp.printVersionInfo(TangSdkApp.getAppContext());
	}

	
/*=====================================
获取对象
=====================================*/	
	public AudioSession getAudioSession()
	{
		// Requests the audio session through createSession on first use. It returns the wrapper
		// only if the SDK still holds a session under the stored ID. The wrapper is filled by
		// onSessionCreated, so this returns null until that callback has run.
		LogUtil.d(tag, "getAudioSession ");
		AudioSession session = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getAudioSession() conf not valid");
		}else {
			IGNetTangBaseSession pSession = null;
			// A non-zero ID, including one set earlier by createSessionReady, is reused instead of
			// being requested again.
			if (nAudioSessionID == 0)
			{
				nAudioSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO);
			}
			
			if (nAudioSessionID != 0) 
			{
				pSession = m_conf.getSession(nAudioSessionID);
			}
			
			if (pSession == null) 
			{
				LogUtil.w(tag, "WARNING! getAudioSession() session == null");
			}else{
				session = m_AudioSession ;
			}		
		}
		return session;
	}
	
	
	public VideoSession getVideoSession()
	{
		// Follows the same pattern as getAudioSession but calls m_conf.createSession directly; the
		// isValid branch already guarantees m_conf is non-null.
		LogUtil.d(tag, "getVideoSession ");
		VideoSession session = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getVideoSession() conf not valid");
		}else{
			IGNetTangBaseSession pSession = null;
			if (nVideoSessionID == 0)
			{
				nVideoSessionID = m_conf.createSession(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
			}
			
			if (nVideoSessionID != 0) 
			{
				pSession = m_conf.getSession(nVideoSessionID);
				
			}
			if (pSession == null) 
			{
				LogUtil.w(tag, "WARNING! getVideoSession() session == null");
			}else{
				session = m_VideoSession ;
			}	
		}
		return session;
	}

	public DesktopShareSession getDesktopSession()
	{
		// Lazily requests the desktop session and returns the wrapper only while the SDK resolves
		// the stored ID. The result stays null until onSessionCreated has built the wrapper.
		LogUtil.d(tag, "getDesktopSession ");
		DesktopShareSession session = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getDesktopSession() conf not valid");
		}else{
			IGNetTangBaseSession pSession = null;
			if (nDesktopSessionID == 0)
			{
				nDesktopSessionID = m_conf.createSession(GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
			}
			
			if (nDesktopSessionID != 0) 
			{
				pSession = m_conf.getSession(nDesktopSessionID);
			}
			
			if (pSession == null) 
			{
				LogUtil.w(tag, "WARNING! getDesktopSession() session == null");
			}else{
				session = m_DesktopSession;
			}
		}
		return session;
	}

	public ChatSession getChatSession()
	{
		// Same lazy request and lookup for chat. A null return can mean no conference, no SDK
		// session yet, or no wrapper yet.
		LogUtil.d(tag, "getChatSession ");
		ChatSession session = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getChatSession() conf not valid");
		}else{
			IGNetTangBaseSession pSession = null;
			if (nChatSessionID == 0)
			{
			    nChatSessionID = m_conf.createSession(GNetTangSessionType.TMC_SESSIONTYPE_CHAT);
			}
			
			if (nChatSessionID != 0) 
			{
			    pSession = m_conf.getSession(nChatSessionID);
			}
			
			if (pSession == null) 
			{
				LogUtil.w(tag, "WARNING! getChatSession() session == null");
			}else{
				session = m_ChatSession;
			}
		}
		return session;
	}
	
/*====================================================*/

	
	public int leaveConf()
	{
		// Asks the SDK to leave and arms a 1000 timeout for onCbConfLeft. On success, teardown
		// happens later in onConfLeft. On a non-zero result, listeners get a self-left notice at
		// once and the conference is released here without waiting for the callback. Returns -1
		// without a conference.
		LogUtil.d(tag, "leaveConf ");
		int nRet = -1;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! leaveConf() conf not valid");
		}else{
			nRet = m_conf.leaveConf();
			m_timeoutMgr.beginCbTimeout("onCbConfLeft", 1000);

			if (nRet != 0) 
			{
				LogUtil.e(tag, "Conference.leaveConf failed nRet = " + nRet + ", force delete the conference instance.");
				MainBusiness.getInstance().broadcastConf("onCbConfLeft", TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT);
				releaseConference();
			}else{
				LogUtil.i(tag, "leaveConf() success!");
			}
		}
		return nRet;
	}
	
	public int endConf()
	{
		// Unlike leaveConf, the onCbConfEnded timeout is armed only when endConf succeeds, through
		// the one-argument beginCbTimeout. A failure broadcasts onCbConfEnded with the self-left
		// reason and releases immediately. Returns -1 without a conference.
		LogUtil.d(tag, "endConf ");
		int nRet = -1;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! endConf() conf not valid");
		}else{
			nRet = m_conf.endConf();
			if (nRet != 0) 
			{
				LogUtil.e(tag, "Conference.endConf failed nRet = " + nRet + ", force delete the conference instance.");
				MainBusiness.getInstance().broadcastConf("onCbConfEnded", TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT);
				releaseConference();
			}else{
				LogUtil.i(tag, "endConf() success!");
				m_timeoutMgr.beginCbTimeout("onCbConfEnded");
			}
		}
		return nRet;
	}
	
	public void releaseConference()
	{
		// Deletes the SDK conference and drops every session wrapper, the doc and whiteboard
		// services and the creating flags, so joinConferenceWithJoinKey can create a new
		// conference. The AV-ready flag is cleared even when no conference exists. Session IDs and
		// the disconnected flag are left as they are.
		LogUtil.d(tag, "releaseConference ");
		m_isUserAVStatusInitReady = false;
		if (isValid())
		{
			int rtn = GNetTangSDKWrapper.getGNetTangService().deleteGNetTangConference(m_conf);
			m_conf = null;
			
			m_bDesktopShareSessCreating = false;
			m_bAudioSessCreating = false;
			m_bVideoSessCreating = false;
			m_bChatSessCreating = false;

			m_AudioSession = null;
			m_VideoSession = null;
			m_DesktopSession = null;
			m_ChatSession = null;
			m_docService = null;
			m_wbService = null;

			LogUtil.i(tag, "releaseConference() GNetTangSDKWrapper.getGNetTangService().deleteGNetTangConference(m_conf)="+rtn);
		}else{
			LogUtil.w(tag, "WARNING! releaseConference() conf not valid");
		}
	}
	
	public int reconnectConf()
	{
		// Starts a reconnect. The outcome arrives in onConfReconnected, which updates the
		// disconnected flag. Returns -1 without a conference.
		LogUtil.d(tag, "reconnectConf ");
		int rtn = -1;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! reconnectConf() conf not valid");
		}else{
			rtn = m_conf.reconnectConf();
			LogUtil.i(tag, "reconnectConf()="+rtn);
		}
		return rtn;
	}
	
	public long getConfID()
	{
		// Returns -1 when there is no conference.
		LogUtil.d(tag, "getConfID ");
		long rtn = -1;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getConfID() conf not valid");
		}else{
			rtn = m_conf.getConfID();
		}
		return rtn;
	}
	
	public int createSession(GNetTangSessionType sessionType)
	{
		// Returns the SDK's new session ID, or -1 without a conference. The session object itself
		// arrives later through onSessionCreated.
		LogUtil.d(tag, "createSession sessionType:"+sessionType);
		int rtn = -1;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! createSession("+sessionType+") conf not valid");
		}else{
			rtn = m_conf.createSession(sessionType);
		}
		return rtn;
	}

	public int closeSession(int sessionID)
	{
		// Returns -1 without a conference; otherwise returns the SDK's result for closing the
		// session.
		LogUtil.d(tag, "closeSession sessionID:"+sessionID);
		int rtn = -1;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! closeSession() conf not valid");
		}else{
			rtn = m_conf.closeSession(sessionID);
		}
		return rtn;
	}
	
	public IGNetTangBaseSession getSession(int sessionID)
	{
		// Returns null without a conference or when the SDK has no session under that ID.
		LogUtil.d(tag, "getSession sessionID:"+sessionID);
		IGNetTangBaseSession rtn = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getSession() conf not valid");
		}else{
			rtn = m_conf.getSession(sessionID);
		}
		return rtn;
	}

	public int getPropertyValue(String propName,CGNetTangVariant value)
	{
		// The SDK fills the caller-supplied variant. The return is -1 without a conference,
		// otherwise the SDK's status.
		LogUtil.d(tag, "getPropertyValue propName:"+propName+",CGNetTangVariant:");
		int rtn = -1;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getPropertyValue("+propName+") conf not valid");
		}else{
			rtn = m_conf.getPropertyValue(propName, value);
		}
		return rtn;
	}
	
	
	public long getUserCount()
	{
		LogUtil.d(tag, "getUserCount ");
		// Returns 0 rather than -1 without a conference, so loops bounded by this count run zero
		// times.
		long rtn = 0;
		if (!isValid()) {
			LogUtil.w(tag, "WARNING! getUserCount() conf not valid");
		}else{
			rtn = m_conf.getUserCount();
		}
		return rtn;
	}
	
	public IGNetTangUser getUserByIndex(int index)
	{ 
		// The int and long overloads pass the index straight to the SDK and return null without a
		// conference.
		LogUtil.d(tag, "getUserByIndex "+index);
		IGNetTangUser rtn = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getUserByIndex() conf not valid");
		}else{
			rtn = m_conf.getUserByIndex(index);
		}
		return rtn;
	}
	
	public IGNetTangUser getUserByIndex(long index)
	{ 
		LogUtil.d(tag, "getUserByIndex "+index);
		IGNetTangUser rtn = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getUserByIndex() conf not valid");
		}else{
			rtn = m_conf.getUserByIndex(index);
		}
		return rtn;
	}

	//获取全部UserId
	public intArray getAllUserId() {
		// Copies each user's ID into an SDK intArray sized to the current user count. It has no
		// isValid check, so it must only be called during a conference. It also assumes
		// getUserByIndex returns a user for every index below the count.
		LogUtil.d(tag, "getAllUserId ");
		long nUserCounts = m_conf.getUserCount();
		intArray userIDArray = new intArray((int) nUserCounts);
		for (int i = 0; i < nUserCounts; i++) {
			IGNetTangUser pUser = m_conf.getUserByIndex(i);
			userIDArray.setitem(i, pUser.getUserID());
		}
		return userIDArray;
	}

	public IGNetTangUser getUserByID(long userID)
	{ 
		LogUtil.d(tag, "getUserByID userID:"+userID);
		IGNetTangUser rtn = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getUserByID() conf not valid");
		}else{
			rtn = m_conf.getUserByID(userID);
		}
		return rtn;
	}

	public IGNetTangUser getUserByName(String userName)
	{
		// Scans the users in order with an exact, case-sensitive name match. The first match wins,
		// so with duplicate names the lowest index is returned. Null entries are skipped, and the
		// result is null without a conference or a match.
		LogUtil.d(tag, "getUserByName userName:"+userName);
		IGNetTangUser rtn = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getUserByName() conf not valid");
		}else {
			long nConfUserCount = m_conf.getUserCount();
			for (int i = 0; i < nConfUserCount; i++) {
				IGNetTangUser tangUser = m_conf.getUserByIndex(i);
				if (tangUser != null && tangUser.getUserName().compareTo(userName)==0) {
					rtn = tangUser;
					break;
				}
			}
		}
		return rtn;
	}
	
	
	public IGNetTangUser getMyself() 
	{
		// Returns the local user from the SDK, or null without a conference.
		IGNetTangUser rtn = null;
		if (!isValid()) 
		{
			LogUtil.w(tag, "WARNING! getMyself() conf not valid");
		}else{
			rtn = m_conf.getMyself();
		}
		return rtn;
	}

	private void setDisconnected(boolean isDisconnected)
	{
		m_bIsDisconnected = isDisconnected;
	}
	public boolean isDisconnected()
	{
		return m_bIsDisconnected;
	}
	public boolean isInConfButDisconnect()
	{
		// True after a network drop while the handle still exists. onConfLeft and onConfEnded keep
		// the handle only for the network-disconnect reason, so that is how this state arises.
		if (isDisconnected() && isValid()) 
		{
			return true;
		}
		return false;
	}
	
	
 //////////////////////////////////////////// IGNetTangConferenceSink callbacks ///////////////////////////
	
	@Override
	public void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo)
	{
		// A null error is only logged; any other error is forwarded to listeners unchanged.
		if (pErrorInfo == null) {
			LogUtil.w(tag, "onSessionErrorHandle() null==pErrorInfo");
		}else {
			LogUtil.w(tag, "onSessionErrorHandle() StatusCode=" + pErrorInfo.getStatusCode() + ",Description=" + pErrorInfo.getDescription());
			MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle",pErrorInfo);
		}
	}
	
	@Override
	public void onConfJoined(int statusCode)
	{
		// Clears the join timeout for every status before interpreting the code.
		LogUtil.i(tag, "onConfJoined() statusCode:" + statusCode);

		//处理入会超时
		m_timeoutMgr.clearCbTimeout("onCbConfJoined");

		// Network connect or auth failure releases the conference at once. Failure to fetch
		// conference or user info calls leaveConf on the SDK instead, so teardown runs through
		// onConfLeft. Listeners get onCbConfJoined in every case, after any release, so they can
		// already see isValid false.
		TANG_JOINCONF_STATUS es = TANG_JOINCONF_STATUS.swigToEnum(statusCode);
		
		// Both a first join and a reconnect clear the disconnected flag.
		if (es == TANG_JOINCONF_STATUS.JOINCONFSTATUS_SUCCEEDED || es == TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED) 
		{
			setDisconnected(false);
		}
		
		if (es == TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKCONNECTFAILED || es == TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKAUTHFAILED) 
		{
			LogUtil.e(tag, "onConfJoined() failed,exit! statusCode=" + statusCode);
			releaseConference();
		}else if (es == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETCONFINFOFAILED || es == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETUSERINFOFAILED) 
		{
			LogUtil.e(tag, "onConfJoined() failed,leave! statusCode=" + statusCode);
			m_conf.leaveConf();
		}
		MainBusiness.getInstance().broadcastConf("onCbConfJoined", es);
	}
	
	@Override
	public void onConfLeft(int statusCode)
	{
		// The reason is broadcast before any cleanup, so listeners still see the live conference.
		// A network-disconnect reason keeps the conference for a later reconnect. Every other
		// reason drops the wrappers and releases it.
		LogUtil.d(tag, "onConfLeft() statusCode:" + statusCode);
		m_timeoutMgr.clearCbTimeout("onCbConfLeft");
		// Marked disconnected for every reason, including a self leave.
		setDisconnected(true);
		
		TANG_LEFTCONF_REASON es = TANG_LEFTCONF_REASON.swigToEnum(statusCode);
		
		MainBusiness.getInstance().broadcastConf("onCbConfLeft", es);
		if (es == TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT) 
		{
			LogUtil.w(tag, "onConfLeft() net disconnect, statusCode=" + statusCode);
		}else {
			LogUtil.w(tag, "onConfLeft() releaseConference, statusCode=" + statusCode);
			m_AudioSession = null;
			m_VideoSession = null;
			m_DesktopSession = null;
			m_ChatSession = null;
			m_docService = null;
			m_wbService = null;
			releaseConference();
		}
	}
	
	@Override
	public void onConfEnded(int statusCode)
	{
		// Mirrors onConfLeft for an ended conference. It clears the end timeout, broadcasts first
		// and keeps the conference only on a network-disconnect reason.
		LogUtil.d(tag, "onConfEnded() statusCode:" + statusCode);
		m_timeoutMgr.clearCbTimeout("onCbConfEnded");
		setDisconnected(true);
		TANG_LEFTCONF_REASON es = TANG_LEFTCONF_REASON.swigToEnum(statusCode);
		MainBusiness.getInstance().broadcastConf("onCbConfEnded", es);
		
		if (es == TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT) 
		{
			LogUtil.w(tag, "onConfEnded() net disconnect, statusCode=" + statusCode);
		}else {
			LogUtil.w(tag, "onConfEnded() releaseConference, statusCode=" + statusCode);
			m_AudioSession = null;
			m_VideoSession = null;
			m_DesktopSession = null;
			m_ChatSession = null;
			m_docService = null;
			m_wbService = null;
			releaseConference();
		}
	}
	
	@Override
	public void onConfReconnected(int statusCode)
	{
		LogUtil.i(tag, "onConfReconnected() statusCode=" + statusCode);
		// Any status other than reconnect-succeeded leaves the object marked disconnected. The
		// same mapped status is then broadcast.
		setDisconnected(TANG_JOINCONF_STATUS.swigToEnum(statusCode) != TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED);
		MainBusiness.getInstance().broadcastConf("onCbConfReconnected", TANG_JOINCONF_STATUS.swigToEnum(statusCode));
	}

	@Override
	public void onSessionCreated(GNetTangSessionType sessionType, IGNetTangBaseSession pTangSession,int statusCode)
	{
		// Wraps the new SDK session according to its type. A null session is logged and not
		// broadcast. Every other case broadcasts onCbSessionCreated with the type and status,
		// including types not matched below.
		if (pTangSession == null) 
		{
			LogUtil.e(tag, "onServiceStarted - pTangSession instance is null. sessionType="+sessionType.toString()+",statusCode="+statusCode);
		}else {
			LogUtil.i(tag, "onServiceStarted: " + sessionType + " pTangSession.getSessionID(): " + pTangSession.getSessionID() + " statusCode: " + statusCode);
			if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO) 
			{
				m_AudioSession = new AudioSession((IGNetTangAudioSession)pTangSession);
			}else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO) 
			{
				m_VideoSession = new VideoSession((IGNetTangVideoSession)pTangSession);
			}else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP) 
			{
				m_DesktopSession = new DesktopShareSession((IGNetTangDesktopSession)pTangSession);
			}else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_CHAT) 
			{
				m_ChatSession = new ChatSession((IGNetTangChatSession)pTangSession);
			}else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT) 
			{
				// m_docService must already exist. createSessionReady creates it when the document
				// bit is set.
				m_docService.addDocShareSession((IGNetTangDocShareSession) pTangSession);
			}else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD) 
			{
				m_wbService.addWhiteboardSession(pTangSession.getSessionID(), (IGNetTangWhiteboardSession) pTangSession);
				// The first whiteboard session to arrive becomes the current one; later sessions
				// are only added.
				if (m_wbService.getCurrentSession() == null)
				{
					m_wbService.setCurrentSession(pTangSession.getSessionID());
				}
			}
			MainBusiness.getInstance().broadcastConf("onCbSessionCreated", new CbSessionCreated(sessionType, statusCode));
		}
	}
	
	@Override
	public void onSessionClosed(GNetTangSessionType sessionType,int sessionID)
	{
		LogUtil.i(tag, "onSessionClosed() sessionType=" + sessionType + " sessionID=" + sessionID);
		// Clears the wrapper whose stored ID matches, checking audio, video, desktop and chat in
		// that order. Document and whiteboard sessions have no stored ID here, so closing one only
		// broadcasts.
		if (sessionID == nAudioSessionID){
			m_AudioSession = null;
		}else if (sessionID == nVideoSessionID){
			m_VideoSession = null;
		}else if (sessionID == nDesktopSessionID){
			m_DesktopSession = null;
		}else if (sessionID == nChatSessionID){
			m_ChatSession = null;
		}
		MainBusiness.getInstance().broadcastConf("onCbSessionClosed", new CbSessionClosed(sessionType, sessionID));
	}
	
	@Override
	public void onConfPropertyChanged(String propName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue)
	{
		// Routes conference property changes by case-insensitive name to MainBusiness, which
		// caches and rebroadcasts them. The log line reads both values as booleans whatever their
		// type.
		LogUtil.i(tag, "onConfPropertyChanged propName: " + propName + ", old:" + oldPropValue.getBoolVal()+", new:"+newPropValue.getBoolVal());
		
		if (propName.compareToIgnoreCase("ConfStatus") == 0) 
		{
			MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldPropValue, newPropValue, CbConfProperty.ConfPropertyChangeType.chgConfStatus);
		}else if (propName.compareToIgnoreCase("isConfDataReady") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldPropValue, newPropValue, CbConfProperty.ConfPropertyChangeType.chgConfDataReady);
		}else if (propName.compareToIgnoreCase("confTitle") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldPropValue, newPropValue, CbConfProperty.ConfPropertyChangeType.chgConfTitle);
		}else if (propName.compareToIgnoreCase("isUserDataReady") == 0)
		{
			// ignored; user data readiness is reported via UserAvStatusInitReady
		}else if (propName.compareToIgnoreCase("UserAvStatusInitReady") == 0)
		{
			// Raising this flag opens the gate for user events. The main speaker is then set up
			// before the user-data-ready change is broadcast.
			m_isUserAVStatusInitReady = true;
			MainBusiness.getInstance().initMainSpeaker();
			MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldPropValue, newPropValue, CbConfProperty.ConfPropertyChangeType.chgUserDataReady);
		}else if (propName.compareToIgnoreCase("networkQuality") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldPropValue, newPropValue, CbConfProperty.ConfPropertyChangeType.chgNetworkQuality);
		}else if (propName.compareToIgnoreCase("confLocked") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldPropValue, newPropValue, CbConfProperty.ConfPropertyChangeType.chgConfLocked);
		}else if (propName.compareToIgnoreCase("conferMuteStatus") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastConfPropChanged(oldPropValue, newPropValue, CbConfProperty.ConfPropertyChangeType.chgConferMuteStatus);
		}else if (propName.contains("createSessionReady"))
		{
			long lNewVal = newPropValue.getUintVal();
			LogUtil.i(tag, "createSessionReady, value=" + lNewVal);
			long lVideoSess = 1 << GNetTangSessionType.TMC_SESSIONTYPE_VIDEO.swigValue();
			long lAudioSess = 1 << GNetTangSessionType.TMC_SESSIONTYPE_AUDIO.swigValue();
			long lDeskSess = 1 << GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP.swigValue();
			long lChatSess = 1 << GNetTangSessionType.TMC_SESSIONTYPE_CHAT.swigValue();
			long lDocSess = 1 << GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT.swigValue();
			long lWbSess = 1 << GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD.swigValue();

			// Desktop, video, audio and chat are each requested only if the bit is set, no request
			// is pending and no wrapper exists. Repeated readiness updates therefore create no
			// duplicates. The returned ID is stored for the getters and onSessionClosed.
			if((lNewVal & lDeskSess) == lDeskSess && !m_bDesktopShareSessCreating && m_DesktopSession == null)
			{
				LogUtil.i(tag, "--------createSessionReady : Desktopshare");
				nDesktopSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP);
				m_bDesktopShareSessCreating = true;
			}
			if((lNewVal & lVideoSess) == lVideoSess && !m_bVideoSessCreating && m_VideoSession == null)
			{
				LogUtil.i(tag, "--------createSessionReady : Video");
				nVideoSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_VIDEO);
				m_bVideoSessCreating = true;
			}
			if((lNewVal & lAudioSess) == lAudioSess && !m_bAudioSessCreating && m_AudioSession == null)
			{
				LogUtil.i(tag, "--------createSessionReady : Audio");
				nAudioSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_AUDIO);
				m_bAudioSessCreating = true;
			}

			if((lNewVal & lChatSess) == lChatSess && !m_bChatSessCreating && m_ChatSession == null)
			{
                nChatSessionID = createSession(GNetTangSessionType.TMC_SESSIONTYPE_CHAT);
                m_bChatSessCreating = true;
			}

			// Document and whiteboard only get their service containers here. Their sessions are
			// added when onSessionCreated reports them.
			if((lNewVal & lDocSess) == lDocSess && m_docService == null)
			{
                LogUtil.i(tag, "--------createSessionReady : Document");
                m_docService = new DocShareService();
			}
			if((lNewVal & lWbSess) == lWbSess && m_wbService == null)
			{
                LogUtil.i(tag, "----------------createSessionReady : Whiteboard");
                m_wbService = new WhiteboardService();
			}
		}
	}

	@Override
	public void onUserAdded(IGNetTangUser pUser) 
	{
		LogUtil.i(tag, "onUserAdded()");

		// Events that arrive before UserAvStatusInitReady are dropped, not queued. A null user is
		// ignored.
		if (!m_isUserAVStatusInitReady) {
			return;
		}
		
		if (pUser != null) 
		{
			long userId = pUser.getUserID();
			String userName = pUser.getUserName();

			LogUtil.i(tag, "onUserAdded() userId="+userId+",userName="+userName);
			
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserAdded", pUser, null);
		}
	}
	
	@Override
	public void onUserRemoved(IGNetTangUser pUser) 
	{
		LogUtil.i(tag, "onUserRemoved()");

		// Same readiness gate as onUserAdded. After the cache removal, the user is also taken off
		// the speaking list.
		if (!m_isUserAVStatusInitReady) {
			return;
		}
		
		if (pUser != null) 
		{
			long userId = pUser.getUserID();
			String userName = pUser.getUserName();

			MainBusiness.getInstance().cacheAndBroadcastRemoveUser("onCbUserRemoved", pUser);
			
			removeSpeakingUser(userId);
		}
	}
	
	@Override
	public void onUserPropertyChanged(String propName, CGNetTangVariant oldPropValue, CGNetTangVariant newPropValue, IGNetTangUser pUser) 
	{
		LogUtil.i(tag, "onUserPropertyChanged() propName:" + propName);
		
		// Dropped until AV status is ready or when the user is null.
		if (!m_isUserAVStatusInitReady){
			return;
		}
				
		if (pUser == null){
			return;
		}
			
		long userId = pUser.getUserID();
		String userName = pUser.getUserName();
		LogUtil.i(tag, "onUserPropertyChanged() propName=" + propName+",userId="+userId+",userName="+userName);

		// If the SDK no longer knows the user, the change is treated as a removal. Speaking state
		// is cleared, and listeners get onCbUserRemoved only while MainBusiness still caches the
		// user, which avoids a second removal notice.
		if (null == getUserByID(userId)) {
			LogUtil.i(tag, "onUserPropertyChanged() not in sdk, so clear CACHE");
			removeSpeakingUser(userId);
			if (MainBusiness.getInstance().getUserByID(userId) != null) {
				MainBusiness.getInstance().cacheAndBroadcastRemoveUser("onCbUserRemoved", pUser);
			}
			return;
		}

		// Known names match case-insensitively, and each maps to a cache update with its change
		// type. userId changes are not broadcast; unknown names are only printed.
		if (propName.compareToIgnoreCase("userType") == 0) 
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserType);
		}else if (propName.compareToIgnoreCase("userId") == 0)
		{
			// user id changes are not broadcast
		}else if (propName.compareToIgnoreCase("userName") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserName);
		}else if (propName.compareToIgnoreCase("email") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgEmail);
		}else if (propName.compareToIgnoreCase("mobile") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgEmail);
			
		}else if (propName.compareToIgnoreCase("userRoles") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserRoles);
		}else if (propName.compareToIgnoreCase("audioStatus") == 0)
		{
			// Besides the generic update, a change to open or a failed open, judged from the old
			// and new unsigned status, also sends onCbUserAudioSelected. A muted new status
			// removes the user from the speaking list.
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgAudioStatus);
			
			long lOldStatus = oldPropValue.getUintVal();
			long lNewStatus = newPropValue.getUintVal();
			
			if (CbTangUser.AudioStatus.isAudioOpenFailed(lOldStatus, lNewStatus)
					|| CbTangUser.AudioStatus.isAudioChangeToOpen(lOldStatus, lNewStatus)){
				
				MainBusiness.getInstance().broadcastUpdateUser("onCbUserAudioSelected", pUser);
			}	
			if (CbTangUser.AudioStatus.isAudioMute(lNewStatus)) {
				mSpeakStateMgr.removeSpeakingUser(userId);
			} 
		}else if (propName.compareToIgnoreCase("isSpeaking") == 0)
		{ 
			// isSpeaking changes go only to the speaking-state manager, not to the user cache.
			updateSpeakingUserList(pUser);
			
		}else if (propName.compareToIgnoreCase("phoneNum") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgPhoneNum);
		}else if (propName.compareToIgnoreCase("videoShareStatus") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgVideoShareStatus);
		}else if (propName.compareToIgnoreCase("userCustomizedRoles") == 0)
		{
			MainBusiness.getInstance().cacheAndBroadcastUpdateUser("onCbUserPropertyChanged", pUser, CbTangUser.PropertyChangeType.chgUserCustomizedRoles);
		}else {
			System.out.println("onUserPropertyChanged() WARNNING! unknown propName="+propName+", userID="+pUser.getUserID()+" username="+pUser.getUserName());
		}
	}
	
	
	@Override
	public void onCustomizedDataReceived(long key, String data)
	{
		// Passes keyed custom data to MainBusiness unchanged.
		Log.d("tangphone", "onCustomizedDataReceived, key="+key + ", data="+data);
		MainBusiness.getInstance().broadcastCustomizedData(key, data);
	}
	
	@Override
	public void onCustomizedBroadcastMessageReceived(String s)
	{
		// Passes the custom broadcast string to MainBusiness unchanged.
		Log.d("tangphone", "onCustomizedBroadcastMessageReceived, s=" + s);
		MainBusiness.getInstance().broadcastCustomizedMessage(s);
	}
	
	public void updateSpeakingUserList(IGNetTangUser user) 
	{
		// Delegates to the speaking-state manager, which holds the list for the current
		// conference.
		mSpeakStateMgr.updateSpeakingUserList(user);
	}
	
	public boolean IsConferenceCreated()
	{
		// Asks the SDK service, not m_conf, how many conferences are running, so the result can be
		// true while this object holds none. The count is read only when the variant is typed
		// unsigned int; any other type counts as zero and yields false.
		long conferenceNum = 0;
		boolean isCreated = false;
		CGNetTangVariant value = new CGNetTangVariant();
		GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig(gnettangsdkConstants.GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM, value);
		if (TANG_VARENUM.swigToEnum(value.getVt()) == TANG_VARENUM.TANG_VT_UINT)
		{
		    conferenceNum = value.getUintVal();
		}
		if(conferenceNum > 0)
		{
			isCreated = true;
		}
		
		return isCreated;
	}
	
	public void removeSpeakingUser(long userId) {
		// Delegates removal to the speaking-state manager.
		mSpeakStateMgr.removeSpeakingUser(userId);
	}
	
	public int getAudioSessionID()
	{
		// Zero until a session of this type has been requested.
		return nAudioSessionID;
	}
	
	public int getVideoSessionID()
	{
		return nVideoSessionID;
	}

}
