/*
 * Draws the chosen people and organizations as avatar tiles with a name, optionally led by an add
 * tile, and with per-entry delete buttons. Flags on each PersonSelected decide how its row is
 * drawn, and a delete click calls back into the hosting BaseActivity with the row position and
 * this adapter's EXECUTER_TYPE. The activity then changes the list and refreshes. The adapter
 * itself never changes the list it is given.
 */
package com.welvoza.smarteducation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.welvoza.smarteducation.AppLoader;
import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.activity.BaseActivity;
import com.welvoza.smarteducation.bean.PersonSelected;
import com.welvoza.smarteducation.bean.UserInfo;
import com.welvoza.smarteducation.util.Util;
import com.welvoza.smarteducation.widget.CircleImage;

import java.util.ArrayList;
import java.util.List;

public class ChooseExecuterAdapter extends BaseAdapter {
    private List<PersonSelected> list = new ArrayList<PersonSelected>();
    private Context context;
    private BitmapUtils mBitmapUtils;
    /**
     * Passed unchanged to deleteExecuter, so one activity can run several of these adapters and
     * tell which one a delete came from.
     */
    private EXECUTER_TYPE type;
    private UserInfo info;

    /**
     * Kinds of selection an adapter instance can represent; the adapter only forwards the value
     * and never branches on it.
     */
    public enum EXECUTER_TYPE {
        EXECUTER, SENDER,CHARGE
    }

    public ChooseExecuterAdapter(List<PersonSelected> list, Context context,
                                 EXECUTER_TYPE type) {
        this.list = list;
        this.context = context;
        mBitmapUtils = Util.getBitmapUtils(context, R.drawable.talk_portrait);
        this.type = type;
        AppLoader.getInstance();
        info = AppLoader.mUserInfo;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder = null;
        // A recycled row keeps its holder in its tag; each branch below resets the image, name
        // colour and delete visibility, so no state from the row's previous entry survives.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_task_executer_adapter, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.head_image = (CircleImage) view
                    .findViewById(R.id.head_image);
            holder.delete = (ImageView) view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Only row 0 can become the add tile, and only when its entry sets show_add_image; the
        // flag is ignored at any other position.
        if (position == 0 && list.get(0).isShow_add_image() == true) {
            holder.head_image.setImageResource(R.drawable.task_member_add);
            holder.name.setText("添加");
            // The colour resource is read as a string and parsed by Color.parseColor, so it must
            // resolve to a "#RRGGBB" or "#AARRGGBB" literal.
            holder.name.setTextColor(Color.parseColor(context.getResources()
                    .getString(R.color.text_execuer_add)));
            holder.delete.setVisibility(View.GONE);
        } else if (list.get(position).isShowall()) {
            holder.head_image.setImageResource(R.drawable.task_member_all);
            holder.name.setText(list.get(position).getName());
            holder.name.setTextColor(Color.parseColor(context.getResources()
                    .getString(R.color.text_execuer_add)));
            holder.delete.setVisibility(View.GONE);
        } else {
            // Organization entries get a fixed icon, while people have their avatar address loaded
            // through mBitmapUtils.
            if (PersonSelected.CHOOSETYPE.ORGINZATION == list.get(position).getType()) {
                holder.head_image
                        .setImageResource(R.drawable.contact_icon_organization);
            } else {
                mBitmapUtils.display(holder.head_image, list.get(position)
                        .getAvatar());
            }
            holder.name.setText(list.get(position).getName());
            holder.name.setTextColor(Color.parseColor(context.getResources()
                    .getString(R.color.title_text_color)));
            // Only entries flagged show_delete get the button; all others hide it so a recycled
            // row can't keep a visible button.
            if (list.get(position).isShow_delete()) {
                holder.delete.setVisibility(View.VISIBLE);
                // A new listener is set on every bind and captures the current position, so a
                // recycled button always deletes the entry it now shows; the context must be a
                // BaseActivity or the cast throws ClassCastException on click.
                holder.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 刪除
                        ((BaseActivity) context).deleteExecuter(position,
                                type);
                    }
                });

            } else {
                holder.delete.setVisibility(View.GONE);
            }

        }
        return view;
    }

    /**
     * View references kept in the row's tag between binds.
     */
    class Holder {
        private TextView name;
        private CircleImage head_image;
        // 可删除？
        private ImageView delete;
    }
}
