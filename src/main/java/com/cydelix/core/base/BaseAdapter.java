/*
 * Generic list adapter base that keeps its own ArrayList copy of the items, so later changes to
 * the caller's list do not appear. addAll appends (a null list adds nothing) and always calls
 * notifyDataSetChanged, and getItemId is simply the position. Subclasses supply getView and use
 * inflate, which never attaches the view to the parent.
 */
package com.cydelix.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类：持有一份数据（构造时复制传入的列表），addAll 追加并刷新。
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected final Context mContext;
    private final List<T> mList = new ArrayList<T>();
    private final LayoutInflater mInflater;

    public BaseAdapter(Context context, List<T> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Returns the live internal list; edits made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<T> getList() {
        return mList;
    }

    public void addAll(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected View inflate(int layoutId, ViewGroup parent) {
        return mInflater.inflate(layoutId, parent, false);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
