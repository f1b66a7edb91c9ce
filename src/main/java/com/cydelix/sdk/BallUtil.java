/*
 * Keeps one draggable floating view, the ball, inflated from a layout and added through the
 * WindowManager of the current context. setContext must run before showBall, because showBall
 * reads the context and its window service. hideBall removes the ball only when called with that
 * same context. The touch listener, updateViewPosition and the show and hide methods share state
 * through instance fields: the touch offset inside the view, the down and current screen
 * positions, and the layout params. On release, a short movement counts as a tap that opens the
 * meeting screen and removes the ball; a longer one snaps the ball to the nearer side edge.
 */
package com.cydelix.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;

import org.apache.commons.lang.ObjectUtils;

public class BallUtil {

    /**
     * Created lazily by getInstance and kept in a static field for the life of the process.
     */
    private static BallUtil instance;

    View ballLayout;

    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;

    private int statusBarHeight = 0;
    int screenWidth;
    int screenHeight;
    private Context context;

    /**
     * Offset of the finger inside the ball at touch-down, subtracted in updateViewPosition so the
     * ball keeps the same spot under the finger while dragged.
     */
    private float xInView;
    private float yInView;

    /**
     * Screen position at ACTION_DOWN, compared with the last position at ACTION_UP to tell a tap
     * from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;

    /**
     * Latest finger position, updated on every move; y is reduced by the status bar height like
     * the down position.
     */
    private float xInScreen;
    private float yInScreen;

    public static BallUtil getInstance() {
        if (instance == null) {
            instance = new BallUtil();
        }
        return instance;
    }

    private BallUtil() {
    }

    /**
     * Changing the context removes any ball added through the old WindowManager, because a view
     * must be removed by the manager that added it. ballLayout is cleared so showBall builds it again.
     */
    public void setContext(Context context) {
        if (!ObjectUtils.equals(context, this.context)) {
            if (ballLayout != null) {
                windowManager.removeView(ballLayout);
                ballLayout = null;
            }
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        this.context = context;
    }

    public void showBall() {
        // A new ball is built and added only when none exists or the current one is not visible;
        // otherwise the call just logs.
        if (ballLayout == null || ballLayout.getVisibility() != View.VISIBLE) {
            layoutParams = new WindowManager.LayoutParams();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            statusBarHeight = getStatusBarHeight(context);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Initial position puts x at the full screen width and y at half the height, for
            // example 1080 and 960 on a 1080x1920 display.
            layoutParams.x = screenWidth;
            layoutParams.y = screenHeight / 2;

            LayoutInflater inflater = LayoutInflater.from(context);
            ballLayout = inflater.inflate(R.layout.gnet_layout_ball, null);
            windowManager.addView(ballLayout, layoutParams);
            // Measures the view at its natural size, with no constraint on either axis.
            ballLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ballLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            xInView = event.getX();
                            yInView = event.getY();
                            xDownInScreen = event.getRawX();
                            // Raw y values are reduced by the status bar height so the down and
                            // current positions share one origin.
                            yDownInScreen = event.getRawY() - statusBarHeight;
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY() - statusBarHeight;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY() - statusBarHeight;
                            updateViewPosition();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Movement under 20 pixels on both axes counts as a tap: a press at
                            // (500,800) released at (510,812) is a tap, while a release at
                            // (530,812) is a drag because x moved by 30.
                            if (Math.abs(xDownInScreen - xInScreen) < 20
                                    && Math.abs(yDownInScreen - yInScreen) < 20) {
                                Intent intent = new Intent(BallUtil.this.context, MeetingActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                BallUtil.this.context.startActivity(intent);
                                // The ball is removed after a tap, so showBall must be called
                                // again to bring it back.
                                windowManager.removeView(ballLayout);
                                ballLayout = null;
                            } else {
                                // Snaps to the nearer side: on a 1080-pixel-wide screen, a release
                                // at x 400 (less than 540) moves to 0, and a release at 700 moves
                                // to 1080.
                                if (xInScreen < screenWidth / 2) {
                                    xInScreen = 0;
                                } else {
                                    xInScreen = screenWidth;
                                }
                                updateViewPosition();
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own handlers
                    // still receive it.
                    return false;
                }
            });
        } else {
            LogUtil.i("BallService", "ball is showing, return");
        }

    }

    public void hideBall(Context context) {
        // If removeView throws, the error is printed and ballLayout is kept, not cleared.
        if (ObjectUtils.equals(context, this.context) && ballLayout != null && ballLayout.getVisibility() == View.VISIBLE) {
            try {
                windowManager.removeView(ballLayout);
                ballLayout = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateViewPosition() {
        // Window position is the finger position minus the touch offset: a finger at (600,900)
        // that grabbed the ball 30 and 20 pixels from its corner gives x 570 and y 880.
        layoutParams.x = (int) (xInScreen - xInView);
        layoutParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(ballLayout, layoutParams);
    }

    public static int getStatusBarHeight(Context context) {
        // Returned unchanged if the reflective lookup below throws.
        int statusBarHeight = 38;

        try {
            // Looks up the platform's internal status_bar_height resource id by reflection, then
            // converts that dimension to pixels with this context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return statusBarHeight;
    }

}
