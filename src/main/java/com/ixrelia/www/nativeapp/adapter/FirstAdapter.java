/*
 * Adapter base whose subclasses supply only the row view: the count and item lookups read the held
 * list, and getView passes straight through to createView.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the shown list and the context, and leaves the row view to
 * createView.
 */
public abstract class FirstAdapter<T> extends BaseAdapter {
    protected List<T> datas;
    protected Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so changes to that list show in the
     * view after notifyDataSetChanged.
     */
    public FirstAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        // There is no null guard here; valid positions come from getCount, which is 0 for a null
        // list.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }

    public abstract View createView(int position, View convertView, ViewGroup parent);
}
