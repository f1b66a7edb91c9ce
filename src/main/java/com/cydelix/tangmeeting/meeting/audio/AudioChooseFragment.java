/*
 * Presents the audio choice as a MaskFragment panel that animates in from the bottom, offering
 * network voice or phone. Button and mask taps are forwarded to an AudioChooseActionListener.
 * Callers can configure the panel before its view exists: title, warning color, button visibility
 * and enabled state are kept in fields and applied in onCreateView. The visibility and
 * enabled-state setters only change fields, so they act at the next view creation. The title
 * setters and the setXxxBtnEnabled/Disabled methods change live views once the view exists.
 */
package com.cydelix.tangmeeting.meeting.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.CircleIcon;
import com.cydelix.tangmeeting.components.MaskFragment;

/**
 * 音频选择界面
 */
public class AudioChooseFragment extends MaskFragment{

  private View mAudioVoipBtn;
  private View mAudioPstnBtn;
  private View voipWarnIcon;

  private TextView mTitle;
  private int colorWarning;
  private int colorNormal;

  /**
   * Gates the stored titleText and isWarning in onCreateView. When it is false, values saved
   * before the view existed are ignored.
   */
  private boolean needUpdateTitle = false;
  private String titleText;
  private boolean isWarning;

  /**
   * Pending button state, read only in onCreateView; by default both buttons are shown and
   * enabled.
   */
  private boolean showVoipBtn = true;
  private boolean showPstnBtn = true;
  private boolean pstnEnabled = true;
  private boolean voipEnabled = true;

  private AudioChooseActionListener actionListener;

  public static AudioChooseFragment newInstance(){
    return new AudioChooseFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.gnet_fragment_audio_choose,container,false);

    View maskView = view.findViewById(R.id.mask_view);
    View contentView = view.findViewById(R.id.content_view);
    mAudioVoipBtn = view.findViewById(R.id.audio_choose_voip_btn);
    mAudioPstnBtn = view.findViewById(R.id.audio_choose_pstn_btn);
    mTitle = (TextView) view.findViewById(R.id.audio_choose_title);
    voipWarnIcon = view.findViewById(R.id.audio_choose_voip_disabled);

    mAudioVoipBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (actionListener != null) {
          actionListener.onVoipClicked();
        }
      }
    });
    mAudioPstnBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (actionListener != null) {
          actionListener.onPstnClicked();
        }
      }
    });


    // Hands the mask and content views to MaskFragment and selects its bottom animate mode.
    setMaskView(maskView);
    setContentView(contentView);
    setContentAnimateMode(MaskFragment.ANIMATE_FROM_BOTTOM);

    // Needs an attached activity. setTitleTextColorWarning reads these colors once the view
    // exists.
    colorWarning = ContextCompat.getColor(getActivity(),R.color.gnet_colorRedLight);
    colorNormal = ContextCompat.getColor(getActivity(),R.color.gnet_fontGray);

    // Applies state stored before creation. For visibility, only the hidden case acts; otherwise
    // the inflated visibility stays. Enabled state is applied either way, so setPstnEnabled(false)
    // before creation gives a grey phone button.
    if (needUpdateTitle){
      mTitle.setText(titleText);
      mTitle.setTextColor(isWarning?colorWarning:colorNormal);
    }
    if (!showPstnBtn){
      mAudioPstnBtn.setVisibility(View.GONE);
    }
    if (!showVoipBtn){
      mAudioVoipBtn.setVisibility(View.GONE);
    }
    if (pstnEnabled){
      setPstnBtnEnabled();
    }else {
      setPstnBtnDisabled();
    }
    if (voipEnabled){
      setVoipBtnEnabled();
    } else {
      setVoipBtnDisabled();
    }

    return view;
  }


  public void setActionListener(AudioChooseActionListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * MaskFragment hook for mask taps, passed on only if a listener is set.
   */
  @Override
  public void onMaskViewClicked() {
    if (actionListener !=null){
      actionListener.onMaskViewClicked();
    }

  }

  /**
   * Before onCreateView the title is only stored, and it appears only if setNeedUpdateTitle(true)
   * was also called. After that, the title is set at once.
   */
  public void setTitleText(String title){
    if (mTitle == null){
      titleText = title;
    } else {
      mTitle.setText(title);
    }
  }

  /**
   * Follows the same pattern as setTitleText. After creation it picks colorWarning or colorNormal,
   * both resolved in onCreateView.
   */
  public void setTitleTextColorWarning(boolean isWarning){
    if (mTitle == null){
      this.isWarning = isWarning;
    } else {
      mTitle.setTextColor(isWarning?colorWarning:colorNormal);
    }
  }

  public void setNeedUpdateTitle(boolean needUpdateTitle) {
    this.needUpdateTitle = needUpdateTitle;
  }

  /**
   * Acts on the live view, so it needs onCreateView to have run; child 0 must be a CircleIcon and
   * child 1 a TextView. It greys the border, icon and label but keeps the click listener.
   */
  public void setPstnBtnDisabled() {
    RelativeLayout pstn_btn = (RelativeLayout) mAudioPstnBtn;
    CircleIcon iv = (CircleIcon) pstn_btn.getChildAt(0);
    iv.setBorderColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
    iv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_select_audio_phone_disable));
    TextView tv = (TextView) pstn_btn.getChildAt(1);
    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
  }

  public void setPstnBtnEnabled() {
    RelativeLayout pstn_btn = (RelativeLayout) mAudioPstnBtn;
    CircleIcon iv = (CircleIcon) pstn_btn.getChildAt(0);
    iv.setBorderColor(ContextCompat.getColor(getActivity(), R.color.gnet_audio_type_pstn));
    iv.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_select_audio_phone));
    TextView tv = (TextView) pstn_btn.getChildAt(1);
    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_text_title));

  }

  /**
   * Shows voipWarnIcon and replaces the label (child 2) with the disabled string in grey;
   * setVoipBtnEnabled reverses this.
   */
  public void setVoipBtnDisabled() {
    voipWarnIcon.setVisibility(View.VISIBLE);
    RelativeLayout voip_btn = (RelativeLayout) mAudioVoipBtn;
    TextView tv = (TextView) voip_btn.getChildAt(2);
    tv.setText(TangSdkApp.getAppContext().getString(R.string.gnet_audio_voip_disabled));
    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_base_text_color_grey));
  }

  public void setVoipBtnEnabled() {
    voipWarnIcon.setVisibility(View.GONE);
    RelativeLayout voip_btn = (RelativeLayout) mAudioVoipBtn;
    TextView tv = (TextView) voip_btn.getChildAt(2);
    tv.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_net_voice));
    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.gnet_text_title));
  }

  /**
   * Only stored, so it takes effect in the next onCreateView, unlike setPstnBtnEnabled/Disabled.
   */
  public void setPstnEnabled(boolean pstnEnabled) {
    this.pstnEnabled = pstnEnabled;
  }

  public void setVoipEnabled(boolean voipEnabled) {
    this.voipEnabled = voipEnabled;
  }

  /**
   * Changes the flag only; a button that already exists keeps its current visibility.
   */
  public void hideVoipBtn() {
    showVoipBtn = false;
  }

  public void showVoipBtn() {
    showVoipBtn = true;
  }

  public void hidePstnBtn() {
    showPstnBtn = false;
  }

  public void showPstnBtn() {
    showPstnBtn= true;
  }

  /**
   * Unlike the dialog's listener, this one has no callback for choosing no audio.
   */
  public interface AudioChooseActionListener {

      void onVoipClicked();

      void onPstnClicked();

      void onMaskViewClicked();

  }

}
