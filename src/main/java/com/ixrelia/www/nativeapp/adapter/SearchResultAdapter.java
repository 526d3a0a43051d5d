/*
 * Feeds search results into a list with a classic BaseAdapter. getView inflates item_search only
 * when no view is offered for reuse, caches the child views in a ViewHolder stored as the view's
 * plain tag, and fills them from the result at that position. The adapter itself is the click
 * listener for every row. getView stores the row's position under the R.id.position key, so
 * onClick can find the result and open it through ToNextUtil.startH5Activity with its url, title,
 * surl, cover image, type and vurl.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.SearchResultBean;
import com.ixrelia.www.nativeapp.utils.AdapterController;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

import java.util.List;

/**
 * 搜索结果界面的适配器
 */


public class SearchResultAdapter extends BaseAdapter implements View.OnClickListener {

    private List<SearchResultBean.ResponseBean.DataBean> data;
    private Context mContext;

    public SearchResultAdapter(List<SearchResultBean.ResponseBean.DataBean> data, Context context) {

        this.data = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions, so an id follows the slot rather than the result when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder = null;
        // A reused view brings back its ViewHolder through getTag, which skips the findViewById
        // lookups.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_search, null);
            mViewHolder.mIVItemImage = (ImageView) convertView.findViewById(R.id.iv_item_search);
            mViewHolder.mIVPlayIcon = (ImageView) convertView.findViewById(R.id.iv_search_play);
            mViewHolder.mTVImgCount = (TextView) convertView.findViewById(R.id.tv_search_imagecount);
            mViewHolder.mTVTilte = (TextView) convertView.findViewById(R.id.tv_item_search_title);
            mViewHolder.mTVLookCount = (TextView) convertView.findViewById(R.id.tv_search_look);
            mViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_search_time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        SearchResultBean.ResponseBean.DataBean dataBean = data.get(position);
        GlideUtils.getInstance().setImageWithUrl(mContext, dataBean.getCoverimg(), mViewHolder.mIVItemImage, false);

        mViewHolder.mTVTilte.setText(dataBean.getTitle());
        mViewHolder.mTVLookCount.setText(MyTextUtils.Count2Text(dataBean.getHit()));
        AdapterController.getInstance().settime(mViewHolder.mTvTime, dataBean.getPtime(), true);

        // The type picks the badge: "mui" shows the picture count (picnum 5 reads "5图"), "vio"
        // shows the play icon, and any other type hides both. Every branch sets both views because
        // the row may be reused from another type.
        switch (dataBean.getType()) {
            default:
                mViewHolder.mIVPlayIcon.setVisibility(View.GONE);
                mViewHolder.mTVImgCount.setVisibility(View.GONE);
                break;
            case "mui":
                mViewHolder.mIVPlayIcon.setVisibility(View.GONE);
                mViewHolder.mTVImgCount.setVisibility(View.VISIBLE);
                mViewHolder.mTVImgCount.setText(dataBean.getPicnum() + "图");
                break;
            case "vio":
                mViewHolder.mTVImgCount.setVisibility(View.GONE);
                mViewHolder.mIVPlayIcon.setVisibility(View.VISIBLE);
                break;
        }

        // The position is re-tagged on every bind, since a reused view may have held a different
        // position.
        convertView.setTag(R.id.position, position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    class ViewHolder {
        ImageView mIVItemImage;
        ImageView mIVPlayIcon;
        TextView mTVImgCount;
        TextView mTVTilte;
        TextView mTVLookCount;
        TextView mTvTime;
    }

    @Override
    public void onClick(View view) {
        // Reads the position written in getView, and the int cast unboxes the stored Integer.
        int position = (int) view.getTag(R.id.position);
        SearchResultBean.ResponseBean.DataBean mResponseBean = data.get(position);
        ToNextUtil.startH5Activity(mContext, mResponseBean.getUrl(), mResponseBean.getTitle(), mResponseBean.getSurl(), mResponseBean.getCoverimg(), mResponseBean.getType(), mResponseBean.getVurl());

    }
}
