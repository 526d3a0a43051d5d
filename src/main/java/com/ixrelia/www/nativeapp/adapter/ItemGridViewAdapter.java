/*
 * Shows a grid of square image cells whose views the caller supplies ready-made, while the string
 * list drives the item count and getItem. getView returns views.get(position) and resizes it
 * rather than inflating a view or reusing convertView, so views must hold at least as many entries
 * as list.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrelia.www.nativeapp.utils.WindowUtils;

import java.util.List;

public class ItemGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private List<ImageView> views;

    public ItemGridViewAdapter(Context context, List<String> list, List<ImageView> views) {
        this.context = context;
        this.list = list;
        this.views = views;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = views.get(position);
        ImageView imageView = (ImageView) view;

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each cell is a square one third of the screen width after 6dp is subtracted; if 6dp came
        // to 18px, a 1080px screen would give (1080 − 18) / 3 = 354px. The cast requires the
        // context to be an Activity.
        view.setLayoutParams(new AbsListView.LayoutParams((WindowUtils.getMetrics((Activity) context).widthPixels
                - WindowUtils.dip2px(context, 6)) / 3, (WindowUtils.getMetrics((Activity) context).widthPixels
                - WindowUtils.dip2px(context, 6)) / 3));
        imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        return view;
    }

    class ViewHolder {
        public ImageView imageView;
    }

    public List<String> getList() {
        return list;
    }

    public List<ImageView> getViews() {
        return views;
    }
}
