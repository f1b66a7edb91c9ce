/*
 * Extends ListView with pull-to-refresh at the top and load-more at the bottom, started either by
 * pulling up or by tapping the footer. onTouchEvent turns downward drags at the top into header
 * height and upward drags at the end into an mPullUp total. On release, it starts a refresh or a
 * load when either value passes mTriggerHeight. mRefreshing and mLoading stop each action from
 * starting twice until the caller ends it with stopRefresh or stopLoadMore, and both actions
 * report through one IXListViewListener.
 */
package com.welvoza.smarteducation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvoza.smarteducation.util.DensityUtils;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 位置 0 是下拉刷新的头部（平时高度为 0），所以数据的下标是 position - 1；
 * “加载更多”的尾部在 setAdapter 时加入，setPullLoadEnable(true) 时才显示，点它或在底部上拉即加载。
 * 刷新、加载结束后由调用方 stopRefresh()、stopLoadMore()。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 拖动阻尼：手指移动的距离除以它 */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;

    private TextView mHeaderView;
    private LinearLayout mFooterView;
    private TextView mFooterHint;
    /**
     * Set on the first setAdapter so the footer is added only once, even if the adapter is
     * replaced later.
     */
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;

    /** 松手即刷新、即加载的距离 */
    private int mTriggerHeight;
    /**
     * Raw Y of the previous touch event. -1 means no drag is being tracked; every action other
     * than DOWN or MOVE resets it.
     */
    private float mLastY = -1;
    /**
     * Damped upward distance dragged while the last row is visible. It is compared with
     * mTriggerHeight on release and then cleared.
     */
    private float mPullUp;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 60dp in pixels. It is the release distance for both refresh and load-more, and a quarter
        // of it pads the footer hint above and below.
        mTriggerHeight = DensityUtils.dp2px(context, 60);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it stays invisible until a pull grows it through
        // setHeaderHeight.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // With isSelectable false the header is not a clickable item, so item click listeners
        // never get position 0.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(0, mTriggerHeight / 4, 0, mTriggerHeight / 4);
        mFooterHint.setText("查看更多");
        // The hint stays hidden until setPullLoadEnable(true). The footer row is still in the
        // list, but it is empty.
        mFooterHint.setVisibility(View.GONE);
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Taps go through startLoadMore, which ignores them while loading is disabled or a load is
        // already running.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 尾部只加一次，放在数据之后
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Added before super.setAdapter so the adapter handed to ListView is wrapped with this
            // footer as well as the header.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Turning refresh off collapses the header at once.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            // Disabling clears the loading flag, so after re-enabling, a load can start without a
            // stopLoadMore call.
            mLoading = false;
        }
        // Resets the hint in case it still shows the loading text.
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        // Acts only while a refresh is running, so a repeated call does nothing.
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            mPullUp = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // If no DOWN has been recorded since the last release, this move seeds mLastY, so
            // deltaY starts at 0.
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // The header follows the finger at the top of the list when it is already open or the
            // finger moves down. An open header also shrinks when the finger moves up. Example: a
            // 90px downward move adds 90 / 1.8 = 50px of header.
            if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                    && (mHeaderView.getLayoutParams().height > 0 || deltaY > 0)) {
                // 在顶部下拉：头部随手指拉开
                setHeaderHeight((int) (mHeaderView.getLayoutParams().height + deltaY / OFFSET_RADIO));
                mHeaderView.setText(mHeaderView.getLayoutParams().height > mTriggerHeight ? "松开刷新" : "下拉刷新");
                // Returning true without calling super keeps the list from scrolling while the
                // header is being pulled.
                return true;
            }
            // getCount includes the header and the footer, so this is true when the footer row is
            // on screen. Each upward move adds to mPullUp: a 216px drag gives 120px.
            if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                mPullUp -= deltaY / OFFSET_RADIO;
            }
            break;
        default:
            // Any action other than DOWN or MOVE, including UP and CANCEL, ends the gesture.
            mLastY = -1;
            // If released past the trigger, the header is held at the trigger height while the
            // listener refreshes. Otherwise it collapses, unless a refresh is already running and
            // needs to stay open.
            if (mEnablePullRefresh && !mRefreshing && mHeaderView.getLayoutParams().height > mTriggerHeight) {
                mRefreshing = true;
                setHeaderHeight(mTriggerHeight);
                mHeaderView.setText("正在刷新...");
                if (mListener != null) {
                    mListener.onRefresh();
                }
            } else if (!mRefreshing) {
                setHeaderHeight(0);
            }
            // Pull-up is judged separately from the header, then cleared for the next gesture.
            if (mPullUp > mTriggerHeight) {
                startLoadMore();
            }
            mPullUp = 0;
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Loading needs to be enabled with no load running. mLoading stays true until stopLoadMore
        // or setPullLoadEnable(false).
        if (mEnablePullLoad && !mLoading) {
            mLoading = true;
            mFooterHint.setText("正在加载...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Clamped at 0 so an upward drag cannot push the header to a negative height.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
    }
}
