/*
 * Builds a full-width dialog anchored to the bottom whose only content is a white ListView of the
 * given strings. Clicks go to the listener, and the dialog stays open unless the listener
 * dismisses it.
 */
package com.welvoza.smarteducation.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 从底部弹出的菜单：每项一行，点击某项时回调 setOnItemClikListener 设置的监听（position 为项的序号）。
 */
public class ButtomMenuDialog extends Dialog {
    private final ListView listView;

    /**
     * @param items                  菜单项
     * @param canceledOnTouchOutside 点击菜单外是否关闭
     */
    public ButtomMenuDialog(Context context, String[] items, boolean canceledOnTouchOutside) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        setContentView(listView);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background leaves only the white list visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full screen width, with the height wrapped to the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClikListener(AdapterView.OnItemClickListener listener) {
        // position is the index into the items array passed to the constructor.
        listView.setOnItemClickListener(listener);
    }
}
