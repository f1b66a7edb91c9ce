package com.welvoza.smarteducation.frament;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.SystemContent;

/**
 * “通知”标签页（主页的默认标签）。显示时告诉宿主重新统计未读标记。
 */
public class MsgFragment extends BaseFragment {

    /** 宿主（IndexFragment）实现：收到后重新统计未读标记 */
    public interface FragmentInteraction {
        void process(String str);
    }

    private FragmentInteraction listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is whichever Context implements FragmentInteraction. Otherwise listener stays
        // null and onResume sends nothing.
        if (context instanceof FragmentInteraction) {
            listener = (FragmentInteraction) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            // Sent on every resume, so the host recounts the unread marks each time this fragment
            // comes back.
            listener.process(String.valueOf(SystemContent.UNREAD_MSG));
        }
    }
}
