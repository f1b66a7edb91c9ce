/*
 * Overlay control for a video view. It shows at most one of two buttons, toggle camera or close
 * video, or hides itself, depending on the int code passed to setState. Clicks on either button
 * are forwarded to an optional ClickListener, and a user id can be stored alongside for the caller
 * to read back. currentState caches the last code, so repeated calls with the same value do
 * nothing.
 */
package com.cydelix.tangmeeting.meeting.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cydelix.tangmeeting.R;

public class VideoControlButton extends LinearLayout {

    /**
     * These are bit-style values used as plain codes: setState compares them exactly and never
     * combines them.
     */
    public static final int STATE_CAMERA = 0x1;
    public static final int STATE_CLOSE = 0x2;
    public static final int STATE_GONE = 0x4;

    /**
     * -1 means setState has never run, and isShowing treats it as hidden.
     */
    private int currentState = -1;

    private View btnToggleCamer;
    private View btnCloseVideo;

    private ClickListener clickListener;
    private long userId;

    public VideoControlButton(Context context) {
        this(context, null);
    }

    public VideoControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.gnet_layout_video_control_btns, this);
        btnToggleCamer = rootView.findViewById(R.id.vc_toggle_camera);
        btnCloseVideo = rootView.findViewById(R.id.vc_close_video);
        // Both buttons start hidden; the container's own visibility is left as inflated until
        // setState picks a code.
        btnToggleCamer.setVisibility(GONE);
        btnCloseVideo.setVisibility(GONE);
        btnToggleCamer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onToggleCameraClicked();
                }
            }
        });
        btnCloseVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCloseVideoClicked();
                }
            }
        });
    }


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * The equality check skips redundant visibility updates, so STATE_CAMERA after STATE_CAMERA
     * returns at once.
     */
    public void setState(int state) {
        if (currentState != state) {
            switch (state) {
                case STATE_CAMERA:
                    btnToggleCamer.setVisibility(VISIBLE);
                    btnCloseVideo.setVisibility(GONE);
                    show();
                    break;

                case STATE_CLOSE:
                    btnToggleCamer.setVisibility(GONE);
                    btnCloseVideo.setVisibility(VISIBLE);
                    show();
                    break;

                case STATE_GONE:
                    btnToggleCamer.setVisibility(GONE);
                    btnCloseVideo.setVisibility(GONE);
                    hide();
                    break;
                default:

                    break;
            }

            currentState = state;
        }
    }

    public boolean isShowing() {
        // Among the defined codes, this is true after STATE_CAMERA or STATE_CLOSE, and false
        // before any call and after STATE_GONE.
        return currentState > -1 && currentState != STATE_GONE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public interface ClickListener {
        void onToggleCameraClicked();

        void onCloseVideoClicked();
    }
}
