/*
 * Supplies an AdapterView with rows for saved articles, each showing a cover image, title, time
 * text and like, comment and share icons. getView recycles rows through a tagged ViewHolder, then
 * setData fills the views and wires the clicks. Tapping the row opens the article, while the three
 * icons share one onClick that reads the article back from the icon's tag. The adapter holds the
 * caller's own list and edits it in place when an article is unliked, so the caller sees the
 * removal too.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.utils.AdapterController;
import com.ixrelia.www.nativeapp.utils.LikeUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectArticlesAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<Articles> mList;

    public CollectArticlesAdapter(Context context, List<Articles> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder;
        // A new row is inflated only when there is nothing to recycle. Its holder is stored as the
        // row's tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_collect_articles, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final Articles articles = mList.get(position);
        setData(articles, mViewHolder);
        // The click listener is replaced on every bind, because a recycled row may have shown a
        // different article before.
        setConvertClick(convertView, articles);
        return convertView;
    }

    private void setConvertClick(View v, final Articles articles) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens the article through its val field, while the comment icon in
                // onClick uses rel and a fixed comment type instead.
                ToNextUtil.startH5Activity(mContext, articles.getVal(), articles.getTt(), articles.getShu(), articles.getThumb(),
                        articles.getType(), articles.getVil());
            }
        });
    }

    private void setData(Articles articles, ViewHolder mViewHolder) {
        Glide.with(mContext)
                .load(articles.getIu())
                .crossFade(500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//图片的原始资源文件
                .placeholder(R.color.img_placeholder)
                .into(mViewHolder.ivItemCollectArt);
        mViewHolder.tvItemCollectArtTitle.setText(articles.getTt());
        AdapterController.getInstance().setCommunityTime(mViewHolder.mtvCollectArtMore, articles.getPt() + "");
        // Every row here is a saved item, so the like icon is always drawn selected.
        mViewHolder.mivCollectArtLike.setSelected(true);
        setArticleType(articles, mViewHolder);
        setClicks(articles, mViewHolder);
    }

    private void setClicks(Articles articles, ViewHolder mViewHolder) {
        mViewHolder.mivCollectArtLike.setOnClickListener(this);
        // Tags are reset on each bind so that onClick, which only receives the clicked view, finds
        // the article currently shown in this recycled row.
        mViewHolder.mivCollectArtLike.setTag(articles);
        mViewHolder.mivCollectArtShare.setOnClickListener(this);
        mViewHolder.mivCollectArtShare.setTag(articles);
        mViewHolder.mivCollectArtComment.setOnClickListener(this);
        mViewHolder.mivCollectArtComment.setTag(articles);
    }

    private void setArticleType(Articles articles, ViewHolder mViewHolder) {
        // getType must not return null, because a string switch on null throws
        // NullPointerException. For mui the count is the number of comma-separated parts: a,b,c
        // gives 3, an empty string gives 1, and a,b, gives 2 because split drops trailing empty
        // parts.
        switch (articles.getType()) {
            case "vio":
                mViewHolder.ivCollectArtPlay.setVisibility(View.VISIBLE);
                mViewHolder.tvCollectArtImagecount.setVisibility(View.GONE);
                break;
            case "mui":
                mViewHolder.ivCollectArtPlay.setVisibility(View.GONE);
                mViewHolder.tvCollectArtImagecount.setVisibility(View.VISIBLE);
                mViewHolder.tvCollectArtImagecount.setText(articles.getIarr().split(",").length + "图");
                break;
            default:
                mViewHolder.ivCollectArtPlay.setVisibility(View.GONE);
                mViewHolder.tvCollectArtImagecount.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in setClicks holds the row's article. The view id picks the action, and any
        // id not listed here does nothing.
        Articles articles = (Articles) v.getTag();
        switch (v.getId()) {
            case R.id.miv_collect_art_like://取消收藏
                doUnLike(articles);
                break;
            case R.id.miv_collect_art_comment://评论
                ToNextUtil.startH5Activity(mContext, articles.getRel(), articles.getTt(), articles.getShu(),
                        articles.getThumb(), "comment", articles.getVil());
                break;
            case R.id.miv_collect_art_share://分享
                showShareDialog(articles);
                break;
        }

    }

    private void doUnLike(final Articles articles) {
        // The row disappears before the server answers. error() puts it back at its old place.
        final int index = mList.indexOf(articles);
        mList.remove(articles);
        notifyDataSetChanged();
        LikeUtils.unlike(mContext, articles.getVal(), new LikeUtils.LikeListener() {
            @Override
            public void success() {
                // Once the server confirms, an event with code 6 and no payload is posted to the
                // default EventBus.
                EventBus.getDefault().post(EventBusC.getInstance(6, null));
            }

            @Override
            public void error() {
                if (index >= 0) {
                    // The index is clamped because the list may have shrunk in the meantime. With
                    // index 5 and 3 items left, the article is appended at position 3.
                    mList.add(Math.min(index, mList.size()), articles);
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void showShareDialog(Articles articles) {
        ShareDialog sd = new ShareDialog(mContext);
        // The final flag is true only for type post. Calling equals on the literal keeps a null
        // type from throwing.
        sd.setShareData(articles.getTt(), articles.getDes(), articles.getShu(), articles.getIu(),
                articles.getShare_img_url(), "post".equals(articles.getType()))
                .show();
    }

    /**
     * Holds one row's views, filled by ButterKnife in the constructor. Each holder lives as long
     * as its recycled row view.
     */
    static class ViewHolder {
        ImageView ivItemCollectArt;
        ImageView ivCollectArtPlay;
        TextView tvCollectArtImagecount;
        RelativeLayout rlCollectArtImagegroup;
        MTypefaceTextView tvItemCollectArtTitle;
        ImageView mivCollectArtLike;
        ImageView mivCollectArtComment;
        ImageView mivCollectArtShare;
        TextView mtvCollectArtMore;
        RelativeLayout mrlCollectArtButtonGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
