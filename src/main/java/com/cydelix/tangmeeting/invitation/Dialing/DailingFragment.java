/*
 * Shows a dial pad for inviting someone to a meeting by phone number. Key presses append
 * characters to the number field, the delete key trims or clears it, and a text watcher mirrors
 * the number into a second text view while it is non-empty. Pressing the dial button turns the
 * number into a single contact and resets the shared ContactCollection to hold only that contact.
 * It then returns that list to the calling activity as its result and finishes. initData runs in
 * onCreate; getViews, setListeners and setViewsValue run once, when the view is first built.
 */
package com.cydelix.tangmeeting.invitation.Dialing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.AppBar;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.util.Util;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class DailingFragment extends BaseFragment implements DailingContract.View, View.OnClickListener {

    /**
     * Set only through setPresenter and handed to the base class through getPresenter.
     */
    private DailingContract.Presenter mPresenter = null;
    // view
    private View mView = null;
    private AppBar mAppbar;
    // 拨号键盘
    private TextView tv_dailing = null , tv_dailing_text;
    private ImageView image_dailing = null;
    private LinearLayout image_del = null;
    private TextView tv_num1 = null;
    private TextView tv_num2 = null;
    private TextView tv_num3 = null;
    private TextView tv_num4 = null;
    private TextView tv_num5 = null;
    private TextView tv_num6 = null;
    private TextView tv_num7 = null;
    private TextView tv_num8 = null;
    private TextView tv_num9 = null;
    private TextView tv_num_p1 = null;
    private TextView tv_num0 = null;

    public static DailingFragment newInstance() {
        return new DailingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            // The view is inflated once and cached in mView, so a later call reuses the same views
            // and keeps the typed number. Inflation relies on mInflater, which initData set in
            // onCreate from the host activity.
            mView = mInflater.inflate(R.layout.gnet_activity_phone_call, container, false);
            getViews();
            setListeners();
            setViewsValue();
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData() {
        mInflater = getActivity().getLayoutInflater(); // 布局加载器
    }

    @Override
    protected void getViews() {
        mAppbar = (AppBar) mView.findViewById(R.id.id_phone_call_appbar);

        // dailing
        tv_dailing_text = (TextView) mView.findViewById(R.id.tv_dailing_text);
        tv_dailing = (TextView) mView.findViewById(R.id.tv_dailing);
        image_dailing = (ImageView) mView.findViewById(R.id.image_dailing);
        image_del = (LinearLayout) mView.findViewById(R.id.image_del);
        tv_num1 = (TextView) mView.findViewById(R.id.tv_num1);
        tv_num2 = (TextView) mView.findViewById(R.id.tv_num2);
        tv_num3 = (TextView) mView.findViewById(R.id.tv_num3);
        tv_num4 = (TextView) mView.findViewById(R.id.tv_num4);
        tv_num5 = (TextView) mView.findViewById(R.id.tv_num5);
        tv_num6 = (TextView) mView.findViewById(R.id.tv_num6);
        tv_num7 = (TextView) mView.findViewById(R.id.tv_num7);
        tv_num8 = (TextView) mView.findViewById(R.id.tv_num8);
        tv_num9 = (TextView) mView.findViewById(R.id.tv_num9);
        tv_num_p1 = (TextView) mView.findViewById(R.id.tv_num_p1);
        tv_num0 = (TextView) mView.findViewById(R.id.tv_num0);
    }

    @Override
    protected void setViewsValue() {
        mAppbar.setTitle(getString( R.string.gnet_meeting_invitation_by_mobile));
    }

    @Override
    protected void setListeners() {
        // dailing
        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);
        tv_num9.setOnClickListener(this);
        tv_num_p1.setOnClickListener(this);
        tv_num0.setOnClickListener(this);

        image_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the last character; on an empty number nothing changes.
                String dailingText = tv_dailing.getText().toString();
                int length = dailingText.length();
                if (length > 0) {
                    tv_dailing.setText(dailingText.substring(0, length - 1));
                }
            }
        });

        image_del.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clears the whole number. Returning false leaves the long press unconsumed, so a
                // click may still follow on release; that click finds an empty number and does
                // nothing.
                tv_dailing.setText("");
                return false;
            }
        });

        image_dailing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank number is ignored, so the dial button does nothing until something is
                // typed.
                if (!StringUtils.isBlank(tv_dailing.getText().toString())) {
                    String phoneNumber = Util.removeLongNumberPrefix(tv_dailing.getText().toString());
                    // The prefix-stripped number is passed as both the second and third arguments
                    // and also seeds the avatar.
                    BeanCollection collection = new BeanCollection("0", phoneNumber, phoneNumber, "", ThemeUtil.getRandomAvator(phoneNumber));
                    // clearContracts drops the singleton, so each getInstance() call after it
                    // reaches a new, empty collection that ends up holding only this number. Any
                    // earlier picks are lost.
                    ContactCollection.getInstance().clearContracts();
                    // addContact marks the entry as a single contact (type 2), which
                    // getInvitationContractSet relies on.
                    ContactCollection.getInstance().addContact(collection);
                    Intent tempIntent = new Intent();
                    // The caller receives the list under "contracts" with the action "dialing".
                    // The list is a LinkedList, which is Serializable, so it travels in the intent
                    // as one extra.
                    tempIntent.putExtra("contracts", (Serializable) ContactCollection.getInstance().getContacts());
                    tempIntent.putExtra("action", "dialing");
                    getActivity().setResult(Activity.RESULT_OK, tempIntent);
                    getActivity().finish();
                }
            }
        });

        tv_dailing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While a number is present, the typed view is hidden and the plain text view
                // shows the same text; when the number empties, the two views switch back.
                if (!TextUtils.isEmpty(tv_dailing.getText().toString())) {
                    tv_dailing.setVisibility(View.GONE);
                    tv_dailing_text.setVisibility(View.VISIBLE);
                    tv_dailing_text.setText(tv_dailing.getText().toString());
                } else {
                    tv_dailing.setVisibility(View.VISIBLE);
                    tv_dailing_text.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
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
    public void setPresenter(@NonNull DailingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Each key appends one character to the current number, and the key with id tv_num_p1
        // appends "#". For example, pressing 1, then 2, then that key turns "" into "12#".
        int id = v.getId();
        if (id == R.id.tv_num0) {
            tv_dailing.setText(tv_dailing.getText().toString() + "0");
        } else if (id == R.id.tv_num1) {
            tv_dailing.setText(tv_dailing.getText().toString() + "1");
        } else if (id == R.id.tv_num2) {
            tv_dailing.setText(tv_dailing.getText().toString() + "2");
        } else if (id == R.id.tv_num3) {
            tv_dailing.setText(tv_dailing.getText().toString() + "3");
        } else if (id == R.id.tv_num4) {
            tv_dailing.setText(tv_dailing.getText().toString() + "4");
        } else if (id == R.id.tv_num5) {
            tv_dailing.setText(tv_dailing.getText().toString() + "5");
        } else if (id == R.id.tv_num6) {
            tv_dailing.setText(tv_dailing.getText().toString() + "6");
        } else if (id == R.id.tv_num7) {
            tv_dailing.setText(tv_dailing.getText().toString() + "7");
        } else if (id == R.id.tv_num8) {
            tv_dailing.setText(tv_dailing.getText().toString() + "8");
        } else if (id == R.id.tv_num9) {
            tv_dailing.setText(tv_dailing.getText().toString() + "9");
        } else if (id == R.id.tv_num_p1) {
            tv_dailing.setText(tv_dailing.getText().toString() + "#");
        }
    }
}
