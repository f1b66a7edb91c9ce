/*
 * Fills the meeting details layout from the MeetingInfoResp passed in the "conference" argument:
 * title, host, start and end time, and the attendee password. It shows the host password only when
 * the command line reports the conference as the user's own, and hides it together with its
 * divider otherwise. All work happens in onCreateView; the BaseFragment hooks are left empty and
 * no presenter is supplied.
 */
package com.cydelix.tangmeeting.meeting.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.Util;

public class ConferenceInfoFragment extends BaseFragment {


    private TextView mTitle, mConfHost, mConfTime, mHostPwd, mAttendeePwd;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MeetingInfoResp meetingInfoData = (MeetingInfoResp) getArguments().get("conference");
        View view = inflater.inflate(R.layout.gnet_fragment_conference_info, container, false);
        mTitle = (TextView) view.findViewById(R.id.conference_info_title);
        mConfHost = (TextView) view.findViewById(R.id.conference_info_host_name);
        mConfTime = (TextView) view.findViewById(R.id.conference_info_time);
        mHostPwd = (TextView) view.findViewById(R.id.conference_info_host_pwd);
        mAttendeePwd = (TextView) view.findViewById(R.id.conference_info_attendee_pwd);
        // With no data every text view keeps the text from the layout.
        if (meetingInfoData != null) {
            mTitle.setText(meetingInfoData.getConferenceTitle());
            mConfHost.setText(getString(R.string.gnet_meeting_conf_info_host, meetingInfoData.getConfHostName()));
            // The host password and its divider appear only when isMyConf is true.
            if (TangSdkApp.getmCmdLine().isMyConf()) {
                mHostPwd.setText(getString(R.string.gnet_meeting_conf_info_host_pwd, meetingInfoData.getPcode1()));
            } else {
                mHostPwd.setVisibility(View.GONE);
                view.findViewById(R.id.id_conference_info_line).setVisibility(View.GONE);
            }
            mAttendeePwd.setText(getString(R.string.gnet_meeting_conf_info_attendee, meetingInfoData.getPcode2()));
            // The start and end times are joined into one string, which is reformatted with
            // Util.getEnTime unless the system language is Chinese.
            String time = Util.getMeetingTimeString(meetingInfoData.getStartTime(), meetingInfoData.getEndTime());
            if (SystemUtils.isZh(getActivity())) {
                mConfTime.setText(getString(R.string.gnet_meeting_conf_info_time, time));
            } else {
                mConfTime.setText(getString(R.string.gnet_meeting_conf_info_time, Util.getEnTime(time)));
            }
        }
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void setViewsValue() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected int getMode() {
        return 0;
    }

    /**
     * Returns null, so this fragment runs without a presenter.
     */
    @Override
    protected IPresenter getPresenter() {
        return null;
    }
}
