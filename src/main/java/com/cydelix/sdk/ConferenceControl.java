/*
 * Drives the SDK's join-meeting flow from a ConferenceReq to a launched MeetingActivity, reporting
 * results through the TangCallback given at construction. joinMeeting first reopens an already
 * running meeting, rejects x86 devices and validates the preferred voice type, then may ask for a
 * name before doJoinMeeting posts the join request. A successful reply is parsed into a cmdline
 * map, checked against the server's voice settings and followed by a meeting-info request. It then
 * goes to VoIP, PSTN, no audio or an audio chooser dialog, while known error codes open retry
 * dialogs instead. The shared TangInterface entering flag is set when a request goes out and must
 * be cleared on each exit path, because doJoinMeeting refuses to start while it is set.
 */
package com.cydelix.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.req.JoinConferenceReq;
import com.cydelix.http.biz.req.MeetingInfoReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.subscriber.JoinConferSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsEditDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.audio.AudioChooseDialog;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.AndroidVersion;
import com.cydelix.tangmeeting.util.PermState;
import com.cydelix.tangmeeting.util.PermissionsChecker;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * @PackageName com.cydelix.sdk
 */

public class ConferenceControl<T> {
    /**
     * 最小点击间隔
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted join reply; starting at 0 means the first reply always passes the
     * 1000 ms check in onSuccess.
     */
    private long lastClickTime = 0;
    /**
     * Subscriber of the most recent join request, kept so cancelEnterMeeting can unsubscribe it;
     * replaced on every doJoinMeeting call.
     */
    private JoinConferSubscriber subscriber;
    /**
     * Becomes true once the user has submitted a name, so a later 50712 or 50713 reply is reported
     * as an error instead of prompting again.
     */
    private boolean inputName = false;
    private Context mContext;
    private AudioChooseDialog mAudioChooseDialog;
    /**
     * Result sink for the whole flow; BaseResp objects are passed to it from setErrorCallback,
     * gotoMeeting and the AudioPermActivity and TempActivity callbacks.
     */
    private TangCallback<String> mCallback;
    /**
     * Request of the latest joinMeeting call; null until joinMeeting has run.
     */
    private ConferenceReq conferenceReq;

    public ConferenceControl(Context context, TangCallback<String> mCallback) {
	    this.mCallback = mCallback;
	    this.mContext = context;
    }

    public void cancelEnterMeeting(){
        // Only unsubscribes the pending HTTP call; the entering flag is left as it is and no
        // callback is sent.
        if (subscriber != null) HttpMethods.getInstance().unSubscribe(subscriber);
    }

    /**
     * When checkMeetingExist is true and a conference is already created with stored meeting info,
     * this only reopens MeetingActivity and returns without calling the callback; otherwise it
     * builds an SDKJoinConferenceReq and either asks for a name or joins directly.
     */
    public void joinMeeting(final ConferenceReq conferenceReq_, boolean checkMeetingExist){
        this.conferenceReq = conferenceReq_;
	    //入会前，先判断是否已有会议存在
	    if(checkMeetingExist && TangInterface.isConferenceCreated()) {
		    MeetingInfoResp meetingInfoResp = SpfUtil.getInstance(mContext).getMeetingInfoData();
		    if (meetingInfoResp != null) {
			    // The stored meeting matches when the requested pcode equals either pcode1 or
			    // pcode2; any other pcode sends exitMeeting=true. If the stored info is null the
			    // code falls through to a normal join.
			    Intent intent = new Intent(mContext, MeetingActivity.class);
			    //判断是否是入当前已存在会议
			    if(!TextUtils.equals(meetingInfoResp.getPcode1(), conferenceReq_.getPcode()) && !TextUtils.equals(meetingInfoResp.getPcode2(), conferenceReq_.getPcode())) {
				    //点击的入会邀请不是当前会议邀请，提示是否退出当前会议
				    intent.putExtra("exitMeeting", true);
			    } else {
				    intent.putExtra("exitMeeting", false);
			    }
			    // Starting an activity from a non-Activity context requires
			    // FLAG_ACTIVITY_NEW_TASK.
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    mContext.startActivity(intent);
			    return;
		    }
	    }

        if (SystemUtils.isX86()) {
        	//如果是x86架构的系统，提示无法进会
        	setErrorCallback(40020, mContext.getString(R.string.e50707));
        } else {
            final SDKJoinConferenceReq req = new SDKJoinConferenceReq(conferenceReq_.getUserId(), conferenceReq_.getName(), conferenceReq_.getPcode(), conferenceReq_.getIconUrl());
	        // The user id saved from the previous successful join reply is sent back as
	        // tempUserId; the default is an empty string when none was saved.
	        req.setTempUserId((String) SharedUtils.get(mContext, "tempUserId", ""));
	        LogUtil.i("TAG", "tempUserId--->" + req.getTempUserId());

	        req.setFrom(conferenceReq_.getFrom());
	        req.setConferenceId(conferenceReq_.getConferenceId());
	        req.setUcDomain(conferenceReq_.getUcDomain());
	        req.setEmail(conferenceReq_.getEmail());


            // Join type starts at 0; the 50732, 50731 and 50734 retry dialogs change it to 1 or 2
            // on this same req object before rejoining.
            req.setJoinConfType(0);
            req.setAppId(6);
            req.setReqFrom("phoneSDK");
            // The preferred voice type is checked against the caller's allowed types before any
            // network call; a mismatch ends with code 17000.
            if(!inRangWithJoinVoiceType(conferenceReq_.getPreferredVoiceType(),conferenceReq_.getAllowUserChooseVoiceType())){
                settingInvalid();
            }else {
	            // The name prompt appears only when no name was given and the caller enabled it;
	            // resetEntering is false here because the entering flag has not been set yet.
	            if(TextUtils.isEmpty(conferenceReq_.getName()) && conferenceReq.isShowInputName()) {
		            showInputName(req, conferenceReq_, false);
	            }else {
		            doJoinMeeting(req, conferenceReq_);
	            }
            }
        }
    }

	/**
	 * 入会操作
	 * @param req
	 * @param conferenceReq_
	 */
	private void doJoinMeeting(final SDKJoinConferenceReq req, final ConferenceReq conferenceReq_) {
		// Guards against parallel joins: while the flag is set, a second call is answered with
		// 17001 and, unlike setErrorCallback, leaves the flag untouched so the running join keeps
		// it.
		if (TangInterface.isEntering()) {
			QsToast.show(mContext, TangSdkApp.getAppContext().getString(R.string.gnet_enter_entering_meeting));
			BaseResp<String> temp = new BaseResp<>();
			temp.setReturn(false, 17001, TangSdkApp.getAppContext().getString(R.string.gnet_enter_entering_meeting));
			mCallback.onCallback(temp);
		} else {
			// Set before the request goes out; every retry path below clears it first so its own
			// doJoinMeeting call is not rejected by the check above.
			TangInterface.setEntering(true);

			JoinConferenceReq joinReq = new JoinConferenceReq(req);
			// The new subscriber is stored in the field in the same expression, so
			// cancelEnterMeeting targets the latest request.
			HttpMethods.getInstance().joinConference(joinReq, subscriber = new JoinConferSubscriber() {

				@Override
				public void onSuccess(String str) {
					if (TextUtils.isEmpty(str)) {
						setErrorCallback(40010, mContext.getString(R.string.gnet_main_conf_call_string_failed));
						return;
					}
					ConferenceContext.getInstance().setConfCallStringData(str);
					Map<String, String> maps = new HashMap<>();

					// Quotes are stripped, then each /key:value segment is collected, a value
					// running lazily up to the next /word: or the end. For example
					// /confId:12/userId:34 gives confId=12 and userId=34, and a repeated key
					// overwrites the earlier value.
					String cmdline = str.replaceAll("\"", "");
					String regex = "/([_\\w]+):(.*?)(?=(/([_\\w]+):)|$)";
					Pattern p = Pattern.compile(regex);
					Matcher m = p.matcher(cmdline);
					while (m.find()) {
						String key = m.group(1);
						String value = m.group(2);
						if (StringUtils.isNotBlank(key)) {
							LogUtil.i("", key + "/" + value);
							maps.put(key, value);
						}
					}

					// Builds the CmdlineBean from the parsed map and the caller's request; a null
					// result ends with 40010 like an empty reply.
					final CmdlineBean cmdlineBean = CmdlineBean.updateCmdLine(maps, conferenceReq_);
					long currentTime = Calendar.getInstance().getTimeInMillis();
					// Results arriving within MIN_CLICK_DELAY_TIME (1000 ms) of the previous
					// accepted one are answered with 17001, which also resets the entering flag.
					if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {

						lastClickTime = currentTime;

						//业务判断
						if (cmdlineBean != null) {
							// Two checks against server settings: the preferred voice type must
							// fit the server's allowed types, and the caller's allowed types must
							// be a bitwise subset of them. Only then does the caller's value, if
							// not Nil, replace the server's.
							if (inRangWithJoinVoiceType(conferenceReq_.getPreferredVoiceType(),
									TangSdkApp.getmCmdLine().getAllowUserChooseVoiceType())
									&& checkAllowUserChooseVoiceType(conferenceReq_.getAllowUserChooseVoiceType())) {
								//只有配置下发了，并且符合会议设置才设置具体的预置入会方式，否则按照服务端控制
								if (conferenceReq_.getAllowUserChooseVoiceType() != AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil) {
									TangSdkApp.getmCmdLine().setAllowUserChooseVoiceType(conferenceReq_.getAllowUserChooseVoiceType());
								}
								// Saving the returned user id lets the next joinMeeting send it as
								// tempUserId.
								SharedUtils.put(mContext, "tempUserId", cmdlineBean.getUserId());
								MeetingInfoReq infoReq = new MeetingInfoReq("6", cmdlineBean.getConfId(), cmdlineBean.getUserId(), "false");
								HttpMethods.getInstance().getMeetingInfo(infoReq, new BaseSubscriber<MeetingInfoResp>() {
									@Override
									public void onSuccess(MeetingInfoResp meetingInfoResp) {
										if (meetingInfoResp != null) {
											// Meeting info is persisted before routing so a later
											// joinMeeting can compare pcodes against it.
											SpfUtil.getInstance(TangSdkApp.getAppContext()).setMeetingInfoData(meetingInfoResp);
											onGetMeetingInfoComplete();
										} else {
											setErrorCallback(40011, mContext.getString(R.string.gnet_join_failed_conference_info_failed));
										}
									}

									@Override
									public void onFailed(int errorId, String errorMsg) {
										setErrorCallback(errorId, errorMsg);
									}
								});
							} else {
								settingInvalid();
							}
						} else {
							setErrorCallback(40010, mContext.getString(R.string.gnet_main_conf_call_string_failed));
						}
					} else {
						setErrorCallback(17001, TangSdkApp.getAppContext().getString(R.string.gnet_enter_entering_meeting));
					}
				}

				@Override
				public void onFailed(int errorId, String errorMsg) {
					handleError(errorId, errorMsg);
				}

				// Maps server error codes to UI: 50712 and 50713 prompt for a name once, 50732,
				// 50731 and 50734 offer a retry with another join type, and every other code goes
				// straight to setErrorCallback.
				private void handleError(int errorId, String errorMsg) {
					switch (errorId) {
						case 50712:
							//未输入过姓名时，弹输入姓名框
							if (conferenceReq_.isShowInputName() && !inputName) {
								showInputName(req, conferenceReq_, true);
							}else{
								setErrorCallback(50712, errorMsg);
							}
							break;
						case 50713:
							if (conferenceReq_.isShowInputName() && !inputName) {
								showInputName(req, conferenceReq_, true);
							}else{
								setErrorCallback(50713, errorMsg);
							}
							break;
						case 50732:
							if (!TextUtils.isEmpty(errorMsg)) {
								// A non-empty detail is wrapped in parentheses before going into
								// the message template, so abc becomes (abc); an empty one is
								// inserted as is.
								errorMsg = String.format("(%s)", errorMsg);
							}
							showAlertDialog(String.format(TangSdkApp.getAppContext().getString(R.string.gnet_enter_50732_msg), errorMsg),
									TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it),
									TangSdkApp.getAppContext().getString(R.string.gnet_enter_50732_positive), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											setErrorCallback(15007, "");
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Retries with join type 1 on the same req; the flag
											// must be cleared first or doJoinMeeting would answer
											// 17001.
											req.setJoinConfType(1);
											TangInterface.setEntering(false);
											doJoinMeeting(req, conferenceReq_);
										}
									});
							break;

						case 50731:
							showAlertDialog(TangSdkApp.getAppContext().getString(R.string.gnet_enter_50731_msg),
									TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it),
									TangSdkApp.getAppContext().getString(R.string.gnet_enter_50731_positive), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											setErrorCallback(15007, "");
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											// Same retry as for 50732 but with join type 2; the
											// 50734 case below does the same.
											req.setJoinConfType(2);
											TangInterface.setEntering(false);
											doJoinMeeting(req, conferenceReq_);
										}
									});
							break;
						case 50734:
							showAlertDialog(TangSdkApp.getAppContext().getString(R.string.gnet_enter_50734_msg),
									TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it),
									TangSdkApp.getAppContext().getString(R.string.gnet_enter_50734_positive), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											setErrorCallback(15007, "");
										}
									}, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											req.setJoinConfType(2);
											TangInterface.setEntering(false);
											doJoinMeeting(req, conferenceReq_);
										}
									});
							break;
						default:
							setErrorCallback(errorId, errorMsg);
							break;
					}
				}

				private void showAlertDialog(String msg, String negativeText, String positiveText,
				                             DialogInterface.OnClickListener negativeClick, DialogInterface.OnClickListener positiveClick) {
					QsAlertDialog alertDialog = new QsAlertDialog.Builder(mContext).setTitle("").setMessage(msg)
							.setPositiveButton(positiveText, positiveClick)
							.setNegativeButton(negativeText, negativeClick).create();
					// Not cancelable, so the dialog closes only through its buttons, each of which
					// ends in a callback or a retry.
					alertDialog.setCancelable(false);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}

				private boolean checkAllowUserChooseVoiceType(AllowUserChooseVoiceType appIdType) {
					AllowUserChooseVoiceType webType = TangSdkApp.getmCmdLine().getAllowUserChooseVoiceType();
					// True when every bit of the caller's type is also set in the server's type:
					// caller 1 with server 3 gives 1|3 = 3 and passes; caller 4 with server 3
					// gives 4|3 = 7 and fails.
					return (appIdType.getValue() | webType.getValue()) == webType.getValue();
				}

				private void onGetMeetingInfoComplete() {
					// Any preferred type other than VOIP, PSTN or NO_VOICE, such as NONE, lets the
					// user choose in the audio dialog.
					if (conferenceReq_.getPreferredVoiceType()
							== PreferredVoiceType.VOIP) {
						enterMeetingWithVoip();
					} else if (conferenceReq_.getPreferredVoiceType()
							== PreferredVoiceType.PSTN) {
						enterMeetingWithPstn();
					} else if (conferenceReq_.getPreferredVoiceType()
							== PreferredVoiceType.NO_VOICE) {
						enterMeetingWithoutAudio();
					} else {
						showAudioChoose();
					}
				}

				private void showAudioChoose() {
					// The dialog is created once and reused; its show listener re-evaluates the
					// VoIP and PSTN buttons from the current cmdline and permission state on each
					// show.
					if (mAudioChooseDialog == null) {
						mAudioChooseDialog = new AudioChooseDialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
						mAudioChooseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialog) {
								if (TangSdkApp.getmCmdLine().isShowVoip()) {
									mAudioChooseDialog.showVoipBtn();
								} else {
									mAudioChooseDialog.hideVoipBtn();
								}

								if (TangSdkApp.getmCmdLine().isShowPstn()) {
									mAudioChooseDialog.showPstnBtn();

									if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
										//如果显示apply操作，禁用PSTN按钮
										mAudioChooseDialog.setPstnBtnDisabled();
									} else {
										mAudioChooseDialog.setPstnBtnEnabled();
									}
								} else {
									mAudioChooseDialog.hidePstnBtn();
								}

								//如果没有RECORD_AUDIO权限且已提示过，禁用Voip按钮
								if (!PermissionsChecker.hasRecordAudioPerm(mContext)) {
									boolean hasShowPermAlert = (boolean) SharedUtils.get(mContext, "lackAudioPerm", false);
									if (hasShowPermAlert) {
										mAudioChooseDialog.setVoipBtnDisabled();
									}
								} else {
									mAudioChooseDialog.setVoipBtnEnabled();
								}
							}
						});
					}
					mAudioChooseDialog.show();

					// The action listener is set anew on every call, replacing the previous one.
					mAudioChooseDialog.setActionListener(new AudioChooseDialog.AudioChooseActionListener() {
						@Override
						public void onMaskViewClicked() {
							hideAudioChoose();
							setErrorCallback(15007, "");
						}

						@Override
						public void onVoipClicked() {
							// DENIED shows the missing-permission alert, GRANTED closes the
							// chooser and joins over VoIP, and DEFAULT joins over VoIP without
							// closing it; enterMeetingWithVoip then decides whether to ask for
							// permission.
							PermState permState = PermissionsChecker.checkRecordAudioRecPerm(mContext, false);
							if (PermState.DENIED == permState) {
								//如果检测到AudioRecorder权限被拒，弹出缺少权限提示
								showLackAudioPermDialog();
							} else if (PermState.GRANTED == permState) {
								hideAudioChoose();
								enterMeetingWithVoip();
							} else if (PermState.DEFAULT == permState) {
								enterMeetingWithVoip();
							}
						}

						@Override
						public void onPstnClicked() {
							enterMeetingWithPstn();
							hideAudioChoose();
						}

						@Override
						public void onNoneClicked() {
							enterMeetingWithoutAudio();
							hideAudioChoose();
						}
					});

					mAudioChooseDialog.showContentView();
				}

				private void hideAudioChoose() {
					// Guarded so calls before the dialog exists, or while it is hidden, do
					// nothing.
					if (null != mAudioChooseDialog && mAudioChooseDialog.isShowing()) {
						mAudioChooseDialog.dismiss();
						mAudioChooseDialog.hideContentView();
					}
				}

				// Without the record-audio permission, the first attempt launches
				// AudioPermActivity on Android 6.0 and later, or joins directly on older versions,
				// and records audioPermAsked; later attempts without permission fail with 40001.
				// With permission it joins with room type 1.
				private void enterMeetingWithVoip() {
					if (!PermissionsChecker.hasRecordAudioPerm(mContext)
							) {
						boolean hasAsked = (boolean) SharedUtils.get(mContext, "audioPermAsked", false);
						if (!hasAsked
								) {
							if (AndroidVersion.hasMarshmallow()) {
								Intent intent = new Intent(mContext, AudioPermActivity.class);
								// The callback is handed over through a static field; a failed
								// result shows the missing-permission alert, a successful one is
								// forwarded to mCallback and clears the entering flag.
								AudioPermActivity.permCallbak = new TangCallback<String>() {
									@Override
									public void onCallback(BaseResp<String> baseResp) {
										hideAudioChoose();
										if (!baseResp.getResult()) {
											showLackAudioPermDialog();
										} else {
											mCallback.onCallback(baseResp);
											TangInterface.setEntering(false);
										}
									}
								};
								mContext.startActivity(intent);
							} else {
								gotoMeeting(1);
							}
							SharedUtils.put(mContext, "audioPermAsked", true);
						} else {
							setErrorCallback(40001, mContext.getString(R.string.gnet_lack_audio_perm_msg2));

						}
					} else {
						gotoMeeting(1);
					}
				}

				private void enterMeetingWithPstn() {
					// Trial users with apply enabled only see the apply or applied dialog; no
					// callback is sent on this path.
					if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
						//如果是体验用户，显示Apply窗口
						if (LoginContext.getInstance().getApplyed()) {
							new ApplyedDialog(mContext).show();
						} else {
							new ApplyDialog(mContext).show();
						}
					} else {
						//如果是callIn的情况下，直接进会
						if (TangSdkApp.getmCmdLine().isCallIn()) {
							gotoMeeting(3);
						} else {
							// When the caller gave no number, the second temporary phone wins over
							// the first; if both are empty the number stays empty and gotoMeeting
							// hands over to TempActivity.
							if (TextUtils.isEmpty(conferenceReq_.getPstnCallNumber())) {
								//优先使用第二号码
								String intendCall = ConferenceContext.getInstance().getTempPhone();
								String intendCall2 = ConferenceContext.getInstance().getTempSecondPhone();
								if (!TextUtils.isEmpty(intendCall2)) {
									intendCall = intendCall2;
								}

								String phoneNum = "";
								if (!TextUtils.isEmpty(intendCall)) {
									phoneNum = intendCall;
								}
								conferenceReq_.setPstnCallNumber(phoneNum);
							}
							gotoMeeting(2);
						}
					}
				}

				private void enterMeetingWithoutAudio() {
					gotoMeeting(0);
				}

				// roomType as passed by the callers here: 0 no audio, 1 VoIP, 2 PSTN, 3 call-in.
				private void gotoMeeting(int roomType) {
					Intent intent = new Intent(mContext, MeetingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("audioType", roomType);
					// Pending contacts are copied into an ArrayList for the Serializable extra and
					// then cleared, so they go to one meeting only.
					List<BeanCollection> beanCollections = ContactCollection.getInstance().getContacts();
					if (beanCollections != null && beanCollections.size() > 0) {
						List<BeanCollection> beans = new ArrayList<>();
						beans.addAll(beanCollections);
						intent.putExtra("contracts", (Serializable) beans);
						ContactCollection.getInstance().clearContracts();
					}
					// PSTN with no number launches TempActivity instead of the meeting; its
					// callback reports the result and clears the flag, and the success report
					// below is skipped.
					if (roomType == 2) {
						if (TextUtils.isEmpty(conferenceReq_.getPstnCallNumber())) {
							Intent intent1 = new Intent(mContext, TempActivity.class);
							TempActivity.permCallbak = new TangCallback<String>() {
								@Override
								public void onCallback(BaseResp<String> stringBaseResp) {
									mCallback.onCallback(stringBaseResp);
									TangInterface.setEntering(false);
								}
							};
							mContext.startActivity(intent1);
							return;
						} else {
							intent.putExtra("phoneNum", conferenceReq_.getPstnCallNumber());
						}
					}
					mContext.startActivity(intent);
					// Success is reported as soon as the activity is started, then the entering
					// flag is released.
					BaseResp<String> temp = new BaseResp<>();
					temp.setReturn(true);
					mCallback.onCallback(temp);
					TangInterface.setEntering(false);
				}

				private void showLackAudioPermDialog() {
					// The alert is shown only the first time (lackAudioPerm); later calls show a
					// toast and send no callback.
					boolean hasShowPermAlert = (boolean) SharedUtils.get(mContext, "lackAudioPerm", false);
					if (!hasShowPermAlert) {
						QsAlertDialog.Builder builder = new QsAlertDialog.Builder(mContext)
								.setTitle("").setMessage(mContext.getString(R.string.gnet_lack_audio_perm_msg))
								.setNegativeButton(mContext.getString(R.string.gnet_lack_audio_perm_negative), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, int which) {
										// Opens the system permission page and ends the join with
										// 15007, the same code the other cancel paths use.
										SystemUtils.gotoPermissionEditPage(mContext);
										dialog.dismiss();
										setErrorCallback(15007, "");
										TangInterface.setEntering(false);
									}
								});
						// The alternative button is offered only when checkAudioSelectType() is
						// not 1 or the user is a trial user.
						if (TangSdkApp.getmCmdLine().checkAudioSelectType() != 1
								|| LoginContext.getInstance().isTrailUser()) {
							builder.setPositiveButton(mContext.getString(R.string.gnet_lack_audio_perm_positive), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											//如果显示apply操作，弹Apply或是Applyed窗口
											if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
												if (LoginContext.getInstance().getApplyed()) {
													new ApplyedDialog(mContext).show();
												} else {
													new ApplyDialog(mContext).show();
												}
												TangInterface.setEntering(false);
											} else {
												//否则以PSTN方式进会
												enterMeetingWithPstn();
											}
											dialog.dismiss();
										}
									});
						}
						QsAlertDialog qsAlertDialog = builder.create();
						qsAlertDialog.setCancelable(false);
						qsAlertDialog.setCanceledOnTouchOutside(false);
						qsAlertDialog.show();

						hideAudioChoose();

						// Recorded after showing, which also makes the chooser disable its VoIP
						// button from now on.
						SharedUtils.put(mContext, "lackAudioPerm", true);
					} else {
						QsToast.show(mContext, mContext.getString(R.string.gnet_lack_audio_perm_msg2));
					}
				}
			});
		}
	}

	/**
     * 判断用户预置的入会方式是否可行
     * @return false 无法预置  true 可预置
     */
    private boolean inRangWithJoinVoiceType(PreferredVoiceType preferredType,AllowUserChooseVoiceType allowedType){
        // NONE and NO_VOICE fit any setting, and a Nil allowed type means no restriction.
        if(preferredType == PreferredVoiceType.NONE  || preferredType == PreferredVoiceType.NO_VOICE) return true;
        if(allowedType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil) return true;
        if(preferredType == PreferredVoiceType.PSTN){
            // PSTN is rejected only when the allowed type is exactly the VOIP value.
            return allowedType.getValue() != PreferredVoiceType.VOIP.getValue();
        }
        // Any other preferred type passes only if its bits ANDed with the allowed type give
        // exactly the VOIP value.
        return (preferredType.getValue() & allowedType.getValue()) == PreferredVoiceType.VOIP.getValue();
    }
    /**
     * 返回不可入会的异常
     */
    private void settingInvalid(){
	    setErrorCallback(17000, mContext.getString(R.string.gnet_set_user_voice_choose_type_failed));
    }
    
    
    /**
     * resetEntering tells the confirm button whether the entering flag left by a failed request
     * must be cleared before rejoining.
     */
    private void showInputName(final SDKJoinConferenceReq joinConferenceReq, final ConferenceReq conferenceReq_, final boolean resetEntering) {
	    //显示输入姓名的窗口
	    QsEditDialog dialog = new QsEditDialog(mContext);
	    // The pattern limits input to letters, digits, dot, underscore and @; cancel ends the join
	    // with 15007.
	    dialog.setTitle(TangSdkApp.getAppContext().getString(R.string.gnet_enter_input_name_title))
			    .setEditTextHint(TangSdkApp.getAppContext().getString(R.string.gnet_enter_input_name_hint))
			    .setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_enter_input_name_positive))
			    .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_cancel))
			    .setPattern(Pattern.compile("^[a-zA-Z0-9._@]+$"))
			    .show();
		    dialog.setOnClickListener(new QsEditDialog.OnClickListener() {
		    @Override
		    public void onPositiveClick(QsEditDialog dialog, String inputText) {
			    dialog.dismiss();
			    joinConferenceReq.setInputName(inputText);
			    if(resetEntering) {
				    TangInterface.setEntering(false);
			    }
			    doJoinMeeting(joinConferenceReq, conferenceReq_);
			    // Set after the rejoin is issued; from then on name errors are reported instead of
			    // prompting again.
			    inputName = true;
		    }

		    @Override
		    public void onNegativeClick(QsEditDialog dialog, String content) {
			    dialog.dismiss();
			    setErrorCallback(15007, "");
		    }
	    });
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
    }

    /**
     * 返回异常
     */
    private void setErrorCallback(final int code, final String msg) {
        // Common failure exit: reports a failed BaseResp with the code and message, then clears
        // the entering flag so a new join can start.
        BaseResp<String> temp = new BaseResp<>();
        temp.setReturn(false, code, msg);
	    mCallback.onCallback(temp);
        TangInterface.setEntering(false);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Null until joinMeeting has been called.
     */
    public ConferenceReq getConferenceReq() {
        return conferenceReq;
    }
}
