/*
 * Builds one drop-down for ExpandTabView: a translucent dark backdrop with a white ListView of the
 * item texts placed inside it by gravity. Tapping a row stores it as selected, refreshes the rows
 * so the mark moves, and hands the listener the value and text at that same position. items and
 * itemsValue are read with the same index, so itemsValue needs at least as many entries as items.
 */
package com.welvoza.smarteducation.widget.cascadingmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvoza.smarteducation.R;
import com.welvoza.smarteducation.util.DensityUtils;

/**
 * ExpandTabView 的一个下拉选项列表：items 为显示的文字，itemsValue 为对应的值，selected 为当前选中的下标。
 * 列表宽为屏宽的 1/parts，按 gravity 靠左、居中或靠右（对着它的标签）；showSelected 时选中项用标题色标出。
 * 点一项即回调 getValue(值, 文字)。
 */
public class ViewLeft extends LinearLayout {

    public interface OnSelectListener {
        void getValue(long value, String showText);
    }

    private final String[] items;
    private final long[] itemsValue;
    /**
     * Index of the marked row. It starts from the constructor argument and is replaced on every
     * tap.
     */
    private int selected;
    private final boolean showSelected;
    private OnSelectListener mOnSelectListener;

    public ViewLeft(Context context, String[] items, long[] itemsValue, int selected, int gravity,
                    boolean showSelected, int parts) {
        super(context);
        this.items = items;
        this.itemsValue = itemsValue;
        this.selected = selected;
        this.showSelected = showSelected;
        setGravity(gravity);
        // Semi-transparent black, drawn wherever this layout extends beyond the list.
        setBackgroundColor(Color.argb(0x66, 0, 0, 0));

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Recycled rows are recoloured every time, so an old highlight never stays on a
                // reused view.
                boolean mark = ViewLeft.this.showSelected && position == ViewLeft.this.selected;
                view.setTextColor(getContext().getResources().getColor(mark ? R.color.title_bg : R.color.title_text_color));
                return view;
            }
        };
        ListView listView = new ListView(context);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before notifyDataSetChanged so that getView sees the new selection when
                // rows are redrawn.
                ViewLeft.this.selected = position;
                adapter.notifyDataSetChanged();
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(ViewLeft.this.itemsValue[position], ViewLeft.this.items[position]);
                }
            }
        });
        // A parts value below 1 counts as 1 (full screen width), which avoids division by zero,
        // and the width never drops below 120dp. Example: a 1080px-wide screen with 3 parts gives
        // 360px.
        int width = getResources().getDisplayMetrics().widthPixels / Math.max(parts, 1);
        addView(listView, new LayoutParams(Math.max(width, DensityUtils.dp2px(context, 120)), LayoutParams.WRAP_CONTENT));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
