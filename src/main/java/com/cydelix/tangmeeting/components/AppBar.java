/*
 * A toolbar header built on AppBarLayout that shows a back icon, a back label, a centered title
 * and an optional right-hand label, configured from the GnetAppBar XML attributes. init() inflates
 * the layout, looks up the child views, applies the attributes, blanks the Toolbar's own title and
 * insets, and wires the up button. Tapping the up button calls AppBarActionListener if one is set.
 * Otherwise the hosting Activity is finished.
 */
package com.cydelix.tangmeeting.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

public class AppBar extends AppBarLayout {
    /**
     * Replaces the default up-button behavior of finishing the Activity.
     */
    public interface AppBarActionListener {
        void onUpButtonClicked();
    }
    private AppBarActionListener appBarActionListener;
    private Context mContext;

    /**
     * Can be set at any time, because the click handler reads the field only when a tap happens.
     */
    public void setAppBarActionListener(AppBarActionListener appBarActionListener) {
        this.appBarActionListener = appBarActionListener;
    }

    public AppBar(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private ImageView backIv;
    private TextView backTv;
    private TextView titleTv;
    private TextView rightTv;
    private Toolbar mToolbar;

    private void init(AttributeSet attrs) {
        LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_appbar, this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        backIv = (ImageView) findViewById(R.id.id_layout_appbar_iv);
        backTv = (TextView) findViewById(R.id.appbar_up_btn);
        titleTv = (TextView) findViewById(R.id.appbar_title);
        rightTv = (TextView) findViewById(R.id.id_title_bar_right_tv);

        // With the one-argument constructor, attrs is null, so every lookup below returns its
        // default: null texts and both back views visible.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.GnetAppBar);
        String mTitleText = ta.getString(R.styleable.GnetAppBar_gnet_appBarTitleText);
        titleTv.setText(mTitleText);

        boolean mNeedBackIv = ta.getBoolean(R.styleable.GnetAppBar_gnet_needBackIv, true);
        backIv.setVisibility(mNeedBackIv ? View.VISIBLE : View.GONE);

        String mBackText = ta.getString(R.styleable.GnetAppBar_gnet_appBarBackText);
        // A null or empty back text falls back to the gnet_back string resource.
        backTv.setText(TextUtils.isEmpty(mBackText) ? mContext.getString(R.string.gnet_back) : mBackText);

        boolean mNeedBackTv = ta.getBoolean(R.styleable.GnetAppBar_gnet_needBackTv, true);
        backTv.setVisibility(mNeedBackTv ? View.VISIBLE : View.GONE);

        String mRightText = ta.getString(R.styleable.GnetAppBar_gnet_rightText);
        // The right label is shown only when text was supplied in XML. Calling setText with null
        // after GONE leaves the view empty.
        rightTv.setVisibility(TextUtils.isEmpty(mRightText) ? View.GONE : View.VISIBLE);
        rightTv.setText(mRightText);

        ta.recycle();

        // The empty Toolbar title keeps the Toolbar from drawing its own title beside titleTv.
        // Zeroing the content insets lets the inflated content start at the left edge.
        mToolbar.setTitle("");
        mToolbar.setContentInsetsAbsolute(0, 0);
        // setElevation exists only from Lollipop on; there it removes the AppBarLayout shadow.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        setElevation(0);
        // The listener is attached to toolbar_up_btn, a view separate from the backIv and backTv
        // fields found above.
        findViewById(R.id.toolbar_up_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the Context passed to the constructor must be an Activity,
                // because it is cast to Activity and finished.
                if (appBarActionListener != null) {
                    appBarActionListener.onUpButtonClicked();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });

    }

    public Toolbar getToolbar() {
        return  mToolbar;
    }

    public void setTitle(String text) {
        titleTv.setText(text);
    }

    public void setLeftIv(int res) {
        backIv.setImageResource(res);
    }
}
