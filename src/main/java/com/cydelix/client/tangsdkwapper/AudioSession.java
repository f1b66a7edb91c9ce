/*
 * Wraps the SDK audio session by registering itself as the session's callback sink and forwarding
 * call, mute, loudspeaker and VoIP commands straight to the SDK. Property-change callbacks become
 * audio broadcasts through MainBusiness, and errors are relayed as conference broadcasts. Volume
 * helpers map between a 0–10 level and the SDK's 0–500 scale through a fixed table.
 */
package com.cydelix.client.tangsdkwapper;

import android.util.SparseArray;

import com.cydelix.client.bean.CbAudioProperty;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangAudioSession;
import com.tang.gnettangsdk.IGNetTangAudioSessionSink;
import com.tang.gnettangsdk.intArray;
import com.tang.gnettangsdk.phoneCallNumArray;

public class AudioSession extends IGNetTangAudioSessionSink{
	//音量等级到SDK音量刻度的映射表
    private static SparseArray<Long> SDK_VOLUME_MAP = new SparseArray<>();
    static {
        SDK_VOLUME_MAP.put(0,  new Long(0));
        SDK_VOLUME_MAP.put(1,  new Long(20));
        SDK_VOLUME_MAP.put(2,  new Long(40));
        SDK_VOLUME_MAP.put(3,  new Long(60));
        SDK_VOLUME_MAP.put(4,  new Long(80));
        SDK_VOLUME_MAP.put(5,  new Long(100));
        SDK_VOLUME_MAP.put(6,  new Long(150));
        SDK_VOLUME_MAP.put(7,  new Long(200));
        SDK_VOLUME_MAP.put(8,  new Long(300));
        SDK_VOLUME_MAP.put(9,  new Long(400));
        SDK_VOLUME_MAP.put(10, new Long(500));
    }

	private int m_iCurInputVolume = 0;
	private int m_iCurOutputVolume = 0;
	private IGNetTangAudioSession m_audioSession = null;

	/**
	 * The sink is registered only for a non-null session, and every command method below calls the
	 * stored session directly.
	 */
	public AudioSession(IGNetTangAudioSession audioService){
		m_audioSession = audioService;
		if(m_audioSession != null)
			m_audioSession.setSessionCallback(this);
	}

	/**
	 * Inverse of the table, picking the highest level whose scale is at or below the input: 175
	 * lies in [150, 200) and gives 6, anything at or above 500 gives 10, and negatives give 0.
	 */
	private static int convertScaleToVolume(long lScale){
        return lScale <  20 ? 0  :
               lScale <  40 ? 1  :
               lScale <  60 ? 2  :
               lScale <  80 ? 3  : 
               lScale < 100 ? 4  :
               lScale < 150 ? 5  : 
               lScale < 200 ? 6  :               
               lScale < 300 ? 7  :
               lScale < 400 ? 8  :
               lScale < 500 ? 9  : 10;            
	}

	/**
	 * Levels outside 0..10 are not keys in the table, so the default of 0 is returned for them.
	 */
	private long convertVolumeToScale(int iVolume){
        return SDK_VOLUME_MAP != null ? SDK_VOLUME_MAP.get(iVolume, new Long(0)) : 0;
	}

	public void enableLoudSpeaker(){
		m_audioSession.enableLoudSpeaker();
	}
	
	public void disableLoudSpeaker(){
		m_audioSession.disableLoudSpeaker();
	}
	
	public void startVoip(){
		m_audioSession.startVoip();
	}
	
	public void stopVoip(){
		m_audioSession.stopVoip();
	}
	
	/**
	 * The intArray is cast to the SDK's array argument type, and nNum tells the SDK how many ids
	 * to read from it.
	 */
	public void muteUser(intArray nUserID, int nNum){
		m_audioSession.muteUser(nUserID.cast(), nNum);
	}
	
	public void unMuteUser(intArray nUserID, int nNum){
		m_audioSession.unMuteUser(nUserID.cast(), nNum);
	}
	
	public int muteAll(){
		return m_audioSession.muteAll();
	}
	
	public int unMuteAll(){
		return m_audioSession.unMuteAll();
	}

	public void call(phoneCallNumArray PhoneCallNum, int nNum){
		m_audioSession.call(PhoneCallNum.cast(), nNum);
	}
	
	public void hangUp(intArray nUserID, int nNum){
		m_audioSession.hangUp(nUserID.cast(), nNum);
	}

	public int getInputVolume(){
		return m_iCurInputVolume;
	}
	
	public int getOutputVolume(){
		return m_iCurOutputVolume;
	}
	
	public int getPropertyValue(String propName, CGNetTangVariant value){
		return m_audioSession.getPropertyValue(propName, value);
	}

	@Override
	public void onSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
		MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", pErrorInfo);
	}

	@Override
	public void onAudioSessionPropertyChanged(String propName, CGNetTangVariant oldPropValue,
			CGNetTangVariant newPropValue) {
		System.out.println("MyAudioService::onAudioSessionPropertyChanged()");
		// Names are compared ignoring case. Each of the four known names becomes an
		// onCbAudioPropertyChanged broadcast carrying only the new value and its change type, and
		// any other name is ignored.
		if(propName.compareToIgnoreCase("loudSpeakerStatus") == 0)
			MainBusiness.getInstance()
			.broadcastAudio(ISdkAudioListener.onCbAudioPropertyChanged,
					CbAudioProperty.init(this, newPropValue, CbAudioProperty.AudioPropertyChangeType.loudSpeakerStatus));
		else if(propName.compareToIgnoreCase("isServiceReady") == 0)
			MainBusiness.getInstance()
			.broadcastAudio(ISdkAudioListener.onCbAudioPropertyChanged,
					CbAudioProperty.init(this, newPropValue, CbAudioProperty.AudioPropertyChangeType.isServiceReady));
		else if(propName.compareToIgnoreCase("conferMuteStatus") == 0)
			MainBusiness.getInstance()
			.broadcastAudio(ISdkAudioListener.onCbAudioPropertyChanged,
					CbAudioProperty.init(this, newPropValue, CbAudioProperty.AudioPropertyChangeType.conferMuteStatus));	
		else if(propName.compareToIgnoreCase("devicePermission") == 0)
			MainBusiness.getInstance()
			.broadcastAudio(ISdkAudioListener.onCbAudioPropertyChanged,
					CbAudioProperty.init(this, newPropValue, CbAudioProperty.AudioPropertyChangeType.devicePermission));
	}
}
