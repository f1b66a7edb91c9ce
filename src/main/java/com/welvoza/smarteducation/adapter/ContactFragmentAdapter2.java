/*
 * Renders contact entries with alphabetical section headers, optional selection checkboxes and, on
 * the first row, shortcuts to organization structure, groups and custom groups. Most user actions
 * become Message objects with numeric what codes and go straight to the supplied Handler's
 * handleMessage. The owning screen therefore reacts synchronously inside the click. The adapter
 * only mirrors the checked state back into each entry's selecter flag. Header letters come from
 * comparing each entry's pinyin initial with the previous row's, so a letter appears once only if
 * the list is already sorted by pinyin.
 */
package com.welvoza.smarteducation.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.GroupListActivity;
import com.welvoza.smarteducation.bean.ContactsSqlBean;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.jpush.statistics.JCustomUtils;
import com.welvoza.smarteducation.util.DialogUtil;
import com.welvoza.smarteducation.util.ToastUtils;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.SmoothCheckBox;

import java.util.HashMap;
import java.util.List;

/**
 * Contact list adapter; mailType 1 and 2 add a selection checkbox, rowClickable == 1 makes the whole row
 * clickable, and row 0 carries the group shortcuts.
 */
public class ContactFragmentAdapter2 extends BaseAdapter {
    private List<ContactsSqlBean.ContactsSqlEntity> list;
    private Context mContext;
    /**
     * Only the value 1 attaches a whole-row click listener; any other value leaves layout_content
     * without one from this adapter.
     */
    private int rowClickable;
    /**
     * Receives every message built here; handleMessage is called directly instead of sendMessage,
     * so nothing is queued and the handler runs on the clicking thread before the click returns.
     */
    private Handler mHandler;
    /**
     * Values 1 and 2 both show checkboxes but report with different what codes and different
     * timing of arg1; any other value hides the checkbox.
     */
    private int mailType;
    UserInfo info;
    Dialog dialog;
    private BitmapUtils mBitmapUtils;
    public ContactFragmentAdapter2(List<ContactsSqlBean.ContactsSqlEntity> list, Context mContext, int rowClickable, Handler handler, int mailType) {
        this.list = list;
        this.mContext = mContext;
        this.rowClickable = rowClickable;
        this.mHandler = handler;
        this.mailType = mailType;
        info = AppLoader.getInstance().getmUserInfo();
        // The context is cast to Activity here, so the adapter must be created with an Activity or
        // the constructor throws ClassCastException.
        dialog = DialogUtil.getprocessDialog((Activity) mContext, "请稍后...");
        mBitmapUtils = Util.getBitmapUtils(mContext, R.drawable.talk_portrait);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // New rows look up every child view once and keep them in a Holder; recycled rows reuse
        // that Holder from the tag.
        if (convertView == null)
        {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact2, null);

            holder.keySortLayout = (LinearLayout) convertView.findViewById(R.id.layout_sortKeyLayout);
            holder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            holder.mSortKey = (TextView) convertView.findViewById(R.id.tv_sortKey);
            holder.mCheckBox = (SmoothCheckBox) convertView.findViewById(R.id.chk_contactSelector);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_header);
            holder.mNameView = (TextView) convertView.findViewById(R.id.tv_contactName);
            holder.mDepartment = (TextView) convertView.findViewById(R.id.tv_department);
            holder.phone = (ImageView) convertView.findViewById(R.id.phone_dial);
            holder.message = (ImageView) convertView.findViewById(R.id.message);

            holder.llKong = (LinearLayout)convertView.findViewById(R.id.ll_kong);//阻挡头像
            holder.llOrganizationFramework = (LinearLayout)convertView.findViewById(R.id.ll_organizationFramework);//组织架构
            holder.llGroup = (LinearLayout)convertView.findViewById(R.id.ll_mailListGroup);//群组管理
            holder.llCustomGroup = (LinearLayout)convertView.findViewById(R.id.ll_mailListCustomGroup);//自定义群组
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //判断编在第几排
        String key = null;

        // Row 0 shows a header letter whenever its pinyin is non-empty.
        if (position == 0) {
            // Row 0's letter is upper-cased, while later headers keep the first character of the
            // pinyin as it is stored.
            if (!TextUtils.isEmpty(list.get(position).getPinyin())) {
                key = list.get(position).getPinyin().substring(0, 1).toUpperCase();
            }
        } else {
            // A null entry or empty pinyin gives an empty initial, so consecutive rows like that
            // share a section and never get a header.
            String py = "";
            if (list.get(position) != null && !TextUtils.isEmpty(list.get(position).getPinyin())) {
                py = list.get(position).getPinyin().substring(0, 1);
            }
            String spy = "";
            if (list.get(position - 1) != null && !TextUtils.isEmpty(list.get(position - 1).getPinyin())) {
                spy = list.get(position - 1).getPinyin().substring(0, 1);
            }
            // A header appears only when the initial changes: after "liu", "li" gets none and
            // "wang" gets "w"; the test is case-sensitive, so "l" followed by "L" starts a new
            // section.
            if (!py.equals(spy)) {
                if (list.get(position) != null && !TextUtils.isEmpty(list.get(position).getPinyin())) {
                    key = list.get(position).getPinyin().substring(0, 1);
                }
            }
        }
        //隐藏显示明字母
        if (key == null)
        {
            holder.keySortLayout.setVisibility(View.GONE);
        }
        else if (position == 0)
        {
            holder.keySortLayout.setVisibility(View.VISIBLE);
            holder.mSortKey.setText(key);
        }
        else
        {
            holder.keySortLayout.setVisibility(View.VISIBLE);
            holder.mSortKey.setText(key);
        }

        holder.mNameView.setText(list.get(position).getName());
        // Department text is hidden on every row in this adapter.
        holder.mDepartment.setVisibility(View.GONE);
        mBitmapUtils.display(holder.imageView, list.get(position).getAvatar());
        if (mailType == 1) {
            holder.llGroup.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // The box is redrawn from the entry's selecter flag, which the click handlers keep in
            // step, so recycled rows show each entry's own state.
            holder.mCheckBox.setChecked(list.get(position).isSelecter());
            // The position is stored on the box so the click handler reads the row index of the
            // current binding rather than a stale one.
            holder.mCheckBox.setTag(position);
            holder.mCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox,
                                             boolean isChecked) {

                }
            });

            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SmoothCheckBox sb = (SmoothCheckBox) v;
                    // isbo is taken before the toggle: clicking an unchecked box sends arg1 0 even
                    // though the box ends up checked.
                    int isbo = 0;
                    if (sb.isChecked()) {
                        isbo = 1;
                    }
                    int pos = Integer.parseInt(v.getTag().toString());
                    String id = list.get(pos).getId();
                    // The signed-in user can't be selected; the box is forced unchecked and, in
                    // this mode, the entry's selecter flag is left unchanged.
                    if (id.equals(AppLoader.getInstance().getmUserInfo().getUser_id()))
                    {
                        ToastUtils.show(mContext, "不能选择自己");
                        sb.setChecked(false, false);
                    }
                    else {
                        sb.toggle();
                        // Unchecking sends code 6005 with the position in obj; checking sends code
                        // 2003 with the entry itself in obj and the position in arg2.
                        if (!sb.isChecked()) {
                            Message message = new Message();
                            message.what = 6005;
                            message.obj = pos;
                            message.arg1 = isbo;
                            mHandler.handleMessage(message);
                        } else {
                            Message mag = new Message();
                            mag.what = 2003;
                            mag.obj = list.get(pos);
                            mag.arg1 = isbo;
                            mag.arg2 = pos;
                            mHandler.handleMessage(mag);
                        }
                        // Copying the box state into the entry makes later rebinds, which call
                        // setChecked from selecter, show the same choice.
                        list.get(pos).setSelecter(sb.isChecked());
                    }
                }

            });
        } else if (mailType == 2) {
            holder.llGroup.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mCheckBox.setChecked(list.get(position).isSelecter());
            holder.mCheckBox.setTag(position);
            holder.mCheckBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(SmoothCheckBox checkBox,
                                             boolean isChecked) {

                }

            });
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SmoothCheckBox sb = (SmoothCheckBox) v;
                    int pos = Integer.parseInt(v.getTag().toString());
                    String id = list.get(pos).getId();
                    if (id.equals(AppLoader.getInstance().getmUserInfo().getUser_id()))
                    {
                        ToastUtils.show(mContext, "不能选择自己");
                        sb.setChecked(false, false);
                    }
                    else
                    {
                        sb.toggle();
                        // Here isbo is read after the toggle, so arg1 carries the new state:
                        // clicking an unchecked box sends 102 with arg1 1.
                        int isbo = 0;
                        if (sb.isChecked()) {
                            isbo = 1;
                        }
                        Message message = new Message();
                        message.what = 102;
                        message.obj = pos;
                        message.arg1 = isbo;
                        mHandler.handleMessage(message);
                    }
                    // Runs in the self case too, storing the forced false in the entry.
                    list.get(pos).setSelecter(sb.isChecked());

                }
            });
        } else {
            // Without a selection mode the checkbox is hidden; its listeners from an earlier bind
            // stay attached but can't be clicked.
            holder.mCheckBox.setVisibility(View.GONE);
        }

        // Dial and message icons are hidden on every row.
        holder.phone.setVisibility(View.GONE);
        holder.message.setVisibility(View.GONE);

        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        if (rowClickable == 1) {
            holder.layout_content.setTag(position);
            holder.layout_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mailType == 1) {
                        RelativeLayout item = (RelativeLayout) v;
                        // Assumes the checkbox is the first child of layout_content; a layout
                        // change that moves it breaks this cast at click time.
                        SmoothCheckBox scb = (SmoothCheckBox) item
                                .getChildAt(0);
                        // As with the box click, isbo is the state before the toggle; the 2003
                        // message sent from a row click carries only the entry, without arg1 or
                        // arg2.
                        int isbo = 1;
                        if (!scb.isChecked()) {
                            isbo = 0;
                        }
                        int pos = Integer.parseInt(v.getTag().toString());

                        String id =  list.get(pos).getId();
                        if (id.equals(AppLoader.getInstance().getmUserInfo().getUser_id()))
                        {
                            ToastUtils.show(mContext, "不能选择自己");
                            scb.setChecked(false, false);
                        }
                        else {
                            scb.toggle();
                            if (!scb.isChecked()) {
                                Message message = new Message();
                                message.what = 6005;
                                message.obj = pos;
                                message.arg1 = isbo;
                                mHandler.handleMessage(message);
                            } else {
                                Message mag = new Message();
                                mag.what = 2003;
                                mag.obj = list.get(pos);
                                mHandler.handleMessage(mag);
                            }
                            list.get(pos).setSelecter(scb.isChecked());
                        }
                    } else {

                        // Outside mode 1, including mode 2, a row click does not toggle anything;
                        // it reports the row index as arg1 under code 2001.
                        int vTag = Integer.parseInt(v.getTag().toString());
                        Message message = new Message();
                        message.what = 2001;
                        message.arg1 = vTag;
                        mHandler.handleMessage(message);
                    }
                }
            });
        }

        // Shortcut listeners are bound only while row 0 is rendered, and llKong is shown only
        // there.
        if (position == 0) {
            holder.llKong.setVisibility(View.VISIBLE);
            holder.llOrganizationFramework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 6003;
                    mHandler.handleMessage(message);
                }
            });
            holder.llGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count event is recorded before the group list activity is opened.
                    JCustomUtils.setCountEvent(mContext, "通讯录-群组", new HashMap<String, String>());
                    Intent messiintent = new Intent(mContext, GroupListActivity.class);
                    mContext.startActivity(messiintent);
                }
            });
            holder.llCustomGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message mesg = new Message();
                    mesg.what = 6006;
                    mHandler.handleMessage(mesg);
                }
            });
        }
        else {
            // Every other row hides llKong, so a recycled former row 0 loses the shortcut area.
            holder.llKong.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Child views of one contact row, including the shortcut area used only on row 0.
     */
    class Holder {
        LinearLayout keySortLayout;
        RelativeLayout layout_content;
        TextView mSortKey;
        SmoothCheckBox mCheckBox;
        ImageView imageView;
        TextView mNameView;
        TextView mDepartment;
        ImageView phone;
        ImageView message;

        LinearLayout llKong;//灰色
        LinearLayout llOrganizationFramework;//组织架构
        LinearLayout llGroup;//群组
        LinearLayout llCustomGroup;//自定义群组
    }

}
