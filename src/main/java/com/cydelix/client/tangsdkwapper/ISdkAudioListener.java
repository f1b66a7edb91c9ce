/*
 * Listener for audio broadcasts; each constant holds the name of the method after it, which
 * AudioSession passes to broadcastAudio as the event name.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbAudioProperty;

public interface ISdkAudioListener {
	String onCbAudioPropertyChanged="onCbAudioPropertyChanged";
	void onCbAudioPropertyChanged(CbAudioProperty cbAudioProperty);

	String onCbSpeakingNamesChanged="onCbSpeakingNamesChanged";
	void onCbSpeakingNamesChanged(String speakingNames);

}
