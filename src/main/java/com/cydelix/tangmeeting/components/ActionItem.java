/*
 * A settings-style row that shows a left label and a right label, plus either a trailing arrow or
 * a SwitchView, configured from the GnetActionItem XML attributes. The constructor reads the
 * attributes into fields, and init() inflates the row layout and applies those fields to the child
 * views. init() then wires the inner container in one of two modes. With a switch shown, any tap
 * on the row is routed into the SwitchView and reported through OnActionItemTouchListener.
 * Otherwise a tap is reported through OnActionItemClickListener. Both listener fields are read
 * only when an event fires, so they can be set at any time after construction.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * {@link ActionItem}其实就是一个包含一个leftLabel和一个RightLabel的线性布局，
 * 也可显示switch开关或箭头
 */

public class ActionItem extends LinearLayout {
    /**
     * Receives the switch's new state after a row tap has toggled it; used only when the row was
     * built with the switch shown.
     */
    public interface OnActionItemTouchListener {
        void onSwitchOn();

        void onSwitchOff();
    }

    /**
     * Receives taps on the row; called only when the row was built without the switch, and passes
     * the ActionItem itself rather than the inner container.
     */
    public interface OnActionItemClickListener {
        void onItemClicked(View v);
    }

    /**
     * Values accepted by setSwitchState; only SWITCH_ON is tested, so any other int, not just
     * SWITCH_OFF, turns the switch off.
     */
    public static final int SWITCH_OFF = 1;
    public static final int SWITCH_ON = 0;
    private String leftLabelText = "";

    /**
     * Changes only the text; the right margin that init() adds when no arrow is shown is not
     * recomputed here.
     */
    public void setRightLabelText(String rightLabelText) {
        this.rightLabelText = rightLabelText;
        mRightLabel.setText(rightLabelText);
    }

    private String rightLabelText = "";
    private int rightLabelColor;

    /**
     * Applies the color to the view directly without updating the rightLabelColor field.
     */
    public void setRightLabelColor(int color) {
        mRightLabel.setTextColor(color);
    }

    private TextView mLeftLabel;
    private TextView mRightLabel;
    private ImageView mArrow;
    private OnActionItemTouchListener actionItemTouchListener;
    private OnActionItemClickListener actionItemClickListener;
    private SwitchView mSwitchView;
    private boolean showArrow = false;
    private boolean showSwitch = false;
    private boolean showBottomLine = true;
    private boolean showTopLineMargin = false;
    private View mBottomLine;
    private LinearLayout container;
    private View mTopLine;

    public ActionItem(Context context) {
        this(context, null);
    }

    /**
     * Attributes that are absent fall back to these defaults: both labels null, arrow and switch
     * hidden, bottom line shown, no top-line margin, and the gray font color for the right label.
     * init() must run after these reads because it copies the fields into the inflated views.
     */
    public ActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GnetActionItem);
        leftLabelText = ta.getString(R.styleable.GnetActionItem_gnet_leftLabel);
        rightLabelText = ta.getString(R.styleable.GnetActionItem_gnet_rightLabel);
        showArrow = ta.getBoolean(R.styleable.GnetActionItem_gnet_showArrow, false);
        showSwitch = ta.getBoolean(R.styleable.GnetActionItem_gnet_showSwitch, false);
        showBottomLine = ta.getBoolean(R.styleable.GnetActionItem_gnet_showBottomLine, true);
        showTopLineMargin = ta.getBoolean(R.styleable.GnetActionItem_gnet_showTopLineMargin, false);
        rightLabelColor = ta.getColor(R.styleable.GnetActionItem_gnet_rightLabelColor, ContextCompat.getColor(context,R.color.gnet_fontGray));
        ta.recycle();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_action_item, this);
        mLeftLabel = (TextView) findViewById(R.id.action_item_left_label);
        mRightLabel = (TextView) findViewById(R.id.action_item_right_label);
        mArrow = (ImageView) findViewById(R.id.action_item_arrow);
        mSwitchView = (SwitchView) findViewById(R.id.action_item_switch);
        mTopLine = findViewById(R.id.action_item_top_line);
        mBottomLine = findViewById(R.id.action_item_bottom_line);
        container = (LinearLayout) findViewById(R.id.action_item_ctn);

        mLeftLabel.setText(leftLabelText);
        mRightLabel.setText(rightLabelText);
        mRightLabel.setTextColor(rightLabelColor);
        // GONE rather than INVISIBLE, so a hidden arrow or switch takes no space in the row.
        mArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        mSwitchView.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        mBottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        // With no arrow, a right label that had text at construction gets a right margin of
        // gnet_app_margin. A label that started as null keeps its layout margins, even if text is
        // set later.
        if (!showArrow) {
            if (rightLabelText != null) {
                LayoutParams lp = (LayoutParams) mRightLabel.getLayoutParams();
                lp.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.gnet_app_margin), 0);
                mRightLabel.setLayoutParams(lp);
            }
        }
        // Indents only the left end of the top divider by gnet_app_margin.
        if (showTopLineMargin) {
            int margin = (int) context.getResources().getDimension(R.dimen.gnet_app_margin);
            ((LayoutParams) mTopLine.getLayoutParams()).setMargins(margin, 0, 0, 0);
        }

        // The interaction mode is fixed here, at construction. With showSwitch true, no click
        // listener is installed, so setActionItemClickListener has no effect for that row.
        if (showSwitch) {
            container.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true for DOWN and MOVE makes the container keep the gesture, so
                    // the UP event reaches this listener. Only the UP event is forwarded into the
                    // SwitchView, which makes a tap anywhere on the row act on the switch.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        return mSwitchView.onTouchEvent(event);
                    } else {
                        return true;
                    }
                }
            });
            // The switch is moved to the new state first, and the client listener is told
            // afterwards. If no touch listener is set, the switch still toggles visually.
            mSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(View view) {
                    mSwitchView.toggleSwitch(true);
                    if (actionItemTouchListener != null)
                        actionItemTouchListener.onSwitchOn();
                }

                @Override
                public void toggleToOff(View view) {
                    mSwitchView.toggleSwitch(false);
                    if (actionItemTouchListener != null)
                        actionItemTouchListener.onSwitchOff();
                }
            });
        } else {
            // Rows without a switch report taps through actionItemClickListener; a tap with no
            // listener set is ignored.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionItemClickListener != null) {
                        actionItemClickListener.onItemClicked(ActionItem.this);
                    }
                }
            });
        }

    }

    public void setLeftLabelText(String leftLabelText) {
        this.leftLabelText = leftLabelText;
        mLeftLabel.setText(leftLabelText);
    }


    public void setActionItemClickListener(OnActionItemClickListener actionItemClickListener) {
        this.actionItemClickListener = actionItemClickListener;
    }

    public void setActionItemTouchListener(OnActionItemTouchListener actionItemTouchListener) {
        this.actionItemTouchListener = actionItemTouchListener;
    }

    /**
     * Sets the switch through setOpened without going through the state-changed path, so the touch
     * listener is not called.
     */
    public void setSwitchState(int state) {
        if (state == SWITCH_ON) {
            mSwitchView.setOpened(true);
        } else {
            mSwitchView.setOpened(false);
        }
    }
}
