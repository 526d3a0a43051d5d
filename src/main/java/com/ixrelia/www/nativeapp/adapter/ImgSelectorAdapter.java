/*
 * Backs a grid of chosen image paths with one extra "add" cell at the end until mMaxSize images
 * are chosen. Each image cell has a delete button, and the add cell opens the multi-image picker
 * with the current paths preselected. Deleting edits the caller's own list in place, then redraws
 * and tells the caller through OnImageDelete. The picker's result goes to a PostListFragment when
 * one is given, and otherwise to the Context, which must then be an Activity.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.PostActivity;
import com.ixrelia.www.nativeapp.fragment.PostListFragment;
import com.ixrelia.www.nativeapp.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ImgSelectorAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The caller's list, not a copy; removals here change it, and goImgSeletor casts it, so it
     * must be an ArrayList.
     */
    private List<String> pathList;
    private Context mContext;
    private OnImageDelete listener;
    private int mMaxSize;
    /**
     * Host object that decides which layouts are used and where the picker result is delivered.
     */
    private Object mFrom;
    private int mRequestCode;

    public ImgSelectorAdapter(Context mContext, List<String> pathList, OnImageDelete listener, int maxSize, Object from, int requestCode){
        this.mContext = mContext;
        this.pathList = pathList;
        this.listener = listener;
        this.mMaxSize = maxSize;


        this.mFrom = from;
        this.mRequestCode = requestCode;
    }


    @Override
    public int getCount() {
        // With a max of 9, 3 paths give 4 cells with the add cell at position 3, and 9 paths give
        // exactly 9 cells with no add cell.
        if (pathList.size() == mMaxSize){
            return pathList.size();
        }else {
            return pathList.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Valid only for image positions; the add cell's position equals pathList.size() and has
        // no path.
        return pathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add cell at the position just past the last path; every earlier position
        // is an image cell (type 1).
        return position == pathList.size() ? 0 :1;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the list reuse views only within the same type, so each
        // getView branch can trust the convertView it gets.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch ( getItemViewType(position) ) {
            case 0:
                convertView = getDefaultView(convertView);
                break;
            case 1:
                convertView = getSelectView(position, convertView);
                break;
        }
        return convertView;
    }

    private View getSelectView(int position, View convertView) {
        if (convertView == null) {
            convertView = getSelectConvertView();
        }
        initConvertView(position, convertView);
        return convertView;
    }

    private View getDefaultView(View convertView) {
        if (convertView == null) {
            convertView = initDefaultView();
        }
        return convertView;
    }

    private View initDefaultView() {
        View view;
        // A PostActivity host gets the small layouts for both the add cell and the image cells.
        if (mFrom instanceof PostActivity){
            view = View.inflate(mContext, R.layout.img_selector_addimg_small, null);
        }else{
            view = View.inflate(mContext, R.layout.img_selector_addimg, null);
        }
        view.setOnClickListener(this);
        return view;
    }

    private View getSelectConvertView() {
        ViewHolder holder = new ViewHolder();
        View view;
        if (mFrom instanceof  PostActivity){
            view = View.inflate(mContext, R.layout.img_selector_item_small, null);
        }else{
            view = View.inflate(mContext, R.layout.img_selector_item, null);
        }
        holder.mIvSelect = (ImageView) view.findViewById(R.id.iv_item_select);
        holder.mSelectDelete = (ImageView) view.findViewById(R.id.iv_select_delete);
        view.setTag(holder);
        return view;
    }

    private void initConvertView(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        GlideUtils.getInstance().loadImgFromFIle(mContext, pathList.get(position), holder.mIvSelect, R.dimen.x210, R.dimen.x210);

        // The tag is rewritten on every bind because recycled views may now show a different
        // position; onClick reads it back to know which path to remove.
        holder.mSelectDelete.setTag(position);
        holder.mSelectDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Matches only if the add layout's root view has this id, since the listener is set on
            // the inflated root.
            case R.id.img_selector_addimg:
                goImgSeletor();
                break;

            case R.id.iv_select_delete:
               // The tag is an Integer, and the (int) cast makes this call remove(int index)
               // rather than remove(Object).
               removeImg( (int) v.getTag() );
                break;
        }

    }

    private void removeImg(int position) {
        pathList.remove(position);
        notifyDataSetChanged();
        listener.onDelete();
    }


    private void goImgSeletor() {
        // count caps the picker at mMaxSize, multi() comes after single(), and origin passes the
        // current paths so they start out selected.
        MultiImageSelector selector = MultiImageSelector.create(mContext)
                .showCamera(true)
                .count(mMaxSize)
                .single()
                .multi()
                .origin((ArrayList<String>) pathList);

        // Starting from the fragment sends the result to that fragment; any other host needs
        // mContext to be an Activity, or the cast fails.
        if (mFrom instanceof PostListFragment) {
            selector.start( (PostListFragment) mFrom, mRequestCode);
        }else {
            selector.start( (Activity) mContext, mRequestCode);
        }

    }

    class ViewHolder {
        ImageView mIvSelect;
        ImageView mSelectDelete;
    }

    /**
     * Called after an image is removed and the grid redrawn, so the host can update anything that
     * depends on the list.
     */
    public interface OnImageDelete{
        void onDelete();
    }
}
