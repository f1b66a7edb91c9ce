/*
 * Shows one meeting chat conversation and lets the user scroll back through its history, send text
 * and lose the input controls when the host forbids chatting. The fragment forwards every user
 * action to a ChatContract.Presenter, which must be set through setPresenter before the view is
 * created. The presenter calls back into initChatListView, loadMoreChat and appendChatListView,
 * and each of these feeds the ChatListAdapter and then re-reads the first visible row to update
 * the floating date bar. Whether chatting is allowed comes first from the activity intent and
 * later from UserRoleEvent posts on EventBus.
 */
package com.cydelix.tangmeeting.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.cydelix.core.base.BaseActivity;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.chat.widget.CommonDateLineText;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.rxbus.event.UserRoleEvent;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment implements ChatContract.View, OnMessageSendListener {
    private View mView = null;
    /**
     * Page size used for the first load and for every pull-to-refresh page of older messages.
     */
    public static final int LIMIT = 10;
    private AppBar mAppBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView chat_room_list_view;
    private ChatListAdapter mAdapter;
    private ChatContract.Presenter mPresenter;
    private CommonDateLineText dateLineBar;
    private LinearLayoutManager mListViewLayoutManager;
    /**
     * Last date written into the date bar, kept so the bar's text is only reset when the top row's
     * date differs.
     */
    private String mTopDateString;
    private ChatActionBar chat_action_bar;

    SmileyPanel smileyPanel;
    FrameLayout bottomLayout;
    View chatBottomArea;
    private EditText chatEt;
    private Button chatSmileyBtn;
    private Button commonSendBtn;
    /**
     * Starting chat permission from the intent; later changes arrive as UserRoleEvent.
     */
    private boolean allowChat;

    public static ChatFragment newInstance() {
        Bundle arguments = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so lookups, listeners and the EventBus registration happen
        // only on the first call, while the page reload below runs every time the view is
        // recreated.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.gnet_fragment_chat, container, false);
            getViews();
            setListeners();
            setViewsValue();
            // Registered once here and unregistered in onDestroy, so the subscription spans the
            // whole fragment lifetime and not just the view's.
            EventBus.getDefault().register(this);
        }
        // Always reloads the newest LIMIT messages from offset 0, so a recreated view starts again
        // at the latest page.
        mPresenter.initPage(0, LIMIT);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Runs from onCreate, which comes before onCreateView, so the inflater used there is
        // already set.
        mInflater = getActivity().getLayoutInflater();
        // With no "allowChat" extra, chatting starts out enabled.
        allowChat = getActivity().getIntent().getBooleanExtra("allowChat", true);
    }

    @Override
    protected void getViews() {
        mAppBar = (AppBar) mView.findViewById(R.id.id_chat_appbar);
        dateLineBar = (CommonDateLineText) mView.findViewById(R.id.common_time_line_view);
        chat_action_bar = (ChatActionBar) mView.findViewById(R.id.chat_action_bar);
        // The action bar needs the hosting activity, so the host must be a BaseActivity or this
        // cast throws.
        chat_action_bar.setActivity((BaseActivity) getActivity());
        chat_room_list_view = (RecyclerView) mView.findViewById(R.id.chat_room_list_view);
        chatBottomArea = mView.findViewById(R.id.gnet_common_bottom_bar);
        bottomLayout = (FrameLayout) mView.findViewById(R.id.chat_bottom_panel);
        smileyPanel = (SmileyPanel) mView.findViewById(R.id.chat_smiley_panel);

        // The smiley/extra panel starts hidden; the action bar receives it below and controls it
        // from then on.
        bottomLayout.setVisibility(View.GONE);
        chat_action_bar.setSmileyPanel(smileyPanel);
        chat_action_bar.setBottomLayout(bottomLayout);

        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.id_chat_srl);

        chatEt = (EditText) mView.findViewById(R.id.chat_text_tv);
        chatSmileyBtn = (Button) mView.findViewById(R.id.chat_smiley_btn);
        commonSendBtn = (Button) mView.findViewById(R.id.common_send_btn);
    }

    @Override
    protected void setViewsValue() {
        chat_room_list_view.setHasFixedSize(true);
        mListViewLayoutManager = new LinearLayoutManager(getActivity());
        mListViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_room_list_view.setLayoutManager(mListViewLayoutManager);

        mAdapter = new ChatListAdapter(getActivity(), this);
        chat_room_list_view.setAdapter(mAdapter);
        // The fragment passes itself as the send listener, so text sent from the action bar
        // reaches onMessageSend and then the presenter.
        chat_action_bar.initListener(this);

        // Runs only after all input views are found, because it touches the send button, smiley
        // button, edit box and bottom panel.
        setAllowChatStatus(allowChat);
    }

    @Override
    protected void setListeners() {
        // The layout manager is created in setViewsValue, after this listener is added, but it is
        // read only when a scroll happens, by which point it exists.
        chat_room_list_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int position = mListViewLayoutManager.findFirstVisibleItemPosition();
                updateFirstItemTime(position);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The current item count becomes the offset of the next page: with 25 messages
                // shown this asks for offset 25, limit 10, to fetch older rows.
                mPresenter.loadMore(mAdapter.getItemCount(), LIMIT);
            }
        });
    }
    @Override
    protected int getMode() {
        return 3;
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(@NonNull ChatContract.Presenter presenter) {
        // Fails fast on null so later presenter calls cannot find it missing.
        mPresenter = CommonUtil.checkNotNull(presenter);
    }

    @Override
    public void setTitle(String title) {
        mAppBar.setTitle(title);
    }

    @Override
    public void clearSendEditBox() {
        chat_action_bar.getChatMsgTV().setText("");
    }

    @Override
    public void initChatListView(List<BeanChatMessage> chatList) {
        mAdapter.initData(chatList);

        // The date bar is refreshed from the first visible row after the adapter is filled; a
        // position of -1 (no rows) hides it.
        int position = mListViewLayoutManager.findFirstVisibleItemPosition();
        updateFirstItemTime(position);

        // Showing the conversation counts as reading it, so the session's messages are marked
        // read.
        mPresenter.setReadFlag();

        // Jumps to the newest message, which is the last element of the list.
        chat_room_list_view.scrollToPosition(chatList.size() - 1);
    }

    @Override
    public void loadMoreChat(List<BeanChatMessage> chatList) {
        // Stops the pull-to-refresh spinner before the older page is added.
        swipeRefreshLayout.setRefreshing(false);
        mAdapter.loadMore(chatList);

        int position = mListViewLayoutManager.findFirstVisibleItemPosition();
        updateFirstItemTime(position);
        mPresenter.setReadFlag();

        // The older page was put at the top, so index size-1 is its newest row, the one just above
        // what was shown before: for 10 loaded rows this scrolls to position 9.
        chat_room_list_view.scrollToPosition(chatList.size() - 1);
    }

    @Override
    public void appendChatListView(List<BeanChatMessage> chatList) {
        mAdapter.appendData(chatList);
        // Uses position 0 instead of the first visible row, so the bar shows the date of the
        // oldest loaded message.
        updateFirstItemTime(0);
    }




    @Override
    public void appendChatListView(BeanChatMessage bean) {
        mAdapter.appendData(bean);

        // A single incoming or sent message scrolls the list to the bottom and is marked read at
        // once.
        mListViewLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);

        mPresenter.setReadFlag();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showQsDialog() {
        showDialog();
    }

    @Override
    public void cancelQsDialog() {
        cancelDialog();
    }

    @Override
    public void onMessageSend(String msg) {
        mPresenter.sendChatMessage(msg);
    }

    private void updateFirstItemTime(int firstVisiblePosition) {

        // findFirstVisibleItemPosition returns a negative value when nothing is shown, and then
        // the date bar is hidden.
        if (firstVisiblePosition < 0) {
            dateLineBar.setVisibility(View.GONE);
        } else {

            if (dateLineBar.getVisibility() == View.GONE) {
                dateLineBar.setVisibility(View.VISIBLE);
            }

            // getItemAtPosition checks bounds and returns null for a position it does not hold, so
            // the text update is skipped in that case.
            BeanChatMessage item = (BeanChatMessage) mAdapter.getItemAtPosition(firstVisiblePosition);

            if (item != null) {
                String newDateStr = item.getMsgDate();

                // Text is set only when the date changes, so scrolling within one day does not
                // rewrite the bar for each scroll event.
                if (mTopDateString == null ||
                        !mTopDateString.equals(newDateStr)) {
                    mTopDateString = newDateStr;
                    dateLineBar.setText(mTopDateString);
                }
            }
        }
    }

    public void setAvatar(ImageView view, long userId, String name) {
        // Only hands the avatar request to the presenter; the fragment itself loads nothing.
        mPresenter.setAvatar(view, userId, name);
    }

    private void setChatAreaVisible(boolean visible){
        if(chatBottomArea!=null){
            int visibility = visible?View.VISIBLE:View.GONE;
            chatBottomArea.setVisibility(visibility);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allowChat(UserRoleEvent event){
        // Delivered on the main thread, so the views can be changed here directly.
        if(event!=null){
            setAllowChatStatus(event.isAllowChat());
        }
    }

    /**
     * Enabling clears the hint, and disabling also wipes any draft text and hides the bottom panel
     * so nothing can be typed or picked while the host forbids chat.
     */
    private void setAllowChatStatus(boolean allowChat){
        if(allowChat){
            commonSendBtn.setEnabled(true);
            commonSendBtn.setTextColor(getResources().getColor(R.color.gnet_black));
            chatSmileyBtn.setEnabled(true);
            chatEt.setEnabled(true);
            chatEt.setHint("");
        }else {
            commonSendBtn.setEnabled(false);
            commonSendBtn.setTextColor(Color.parseColor("#ff888888"));
            chatSmileyBtn.setEnabled(false);
            chatEt.setText("");
            bottomLayout.setVisibility(View.GONE);
            chatEt.setEnabled(false);
            chatEt.setHint(getString(R.string.gnet_chat_forbidden_by_host));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
