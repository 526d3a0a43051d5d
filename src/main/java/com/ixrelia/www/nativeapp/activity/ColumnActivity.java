/*
 * Shows the list of columns handed over through the intent in a vertical RecyclerView. Each row
 * shows the title, view count, article count and image, and tapping it opens that column's article
 * list. initUI copies the list once into mList, which the inner adapter reads directly, and
 * nothing refreshes it afterwards. The binding class connects the back button to onClick.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.FindColumnBean;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 王牌栏目
 */
public class ColumnActivity extends BaseActivity {
    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Called by the binding class when the title back button is clicked; closes the screen.
     */
    public void onClick() {
        finish();
    }

    /**
     * Intent extra key. Its value must be an ArrayList of ListBean, since initUI casts it to that
     * type.
     */
    public static final String COLUMNLIST = "column_list";
    MTypefaceTextView mtvTitleCenter;
    MTypefaceTextView mtvTitleRight;
    RecyclerView mRvColumn;
    private List<FindColumnBean.ResponseBean.ListBean> mList;


    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_column, null);
    }

    @Override
    public void initData() {
        mtvTitleCenter.setText("王牌栏目");
        // The right title text is hidden but still takes its layout space.
        mtvTitleRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initUI() {
        mList = new ArrayList<>();
        // A missing extra gives null and an empty one adds nothing. In both cases mList stays an
        // empty list, so the adapter shows no rows.
        ArrayList<FindColumnBean.ResponseBean.ListBean> arrayList = (ArrayList<FindColumnBean.ResponseBean.ListBean>) getIntent().getSerializableExtra(COLUMNLIST);
        if (arrayList != null && arrayList.size() > 0) {
            mList.addAll(arrayList);
        }
        ColumnRecycleAdapter columnAdapter = new ColumnRecycleAdapter();
        mRvColumn.setLayoutManager(new LinearLayoutManager(mContext));
        mRvColumn.setAdapter(columnAdapter);
        columnAdapter.notifyDataSetChanged();
    }


    private class ColumnRecycleAdapter extends RecyclerView.Adapter<ColumnRecycleAdapter.ColumnRecycleHolder> {

        @Override
        public ColumnRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the layout params on the item's root in XML are not
            // applied.
            return new ColumnRecycleHolder(View.inflate(mContext, R.layout.item_column, null));
        }

        @Override
        public void onBindViewHolder(ColumnRecycleHolder holder, int position) {
            final FindColumnBean.ResponseBean.ListBean data = mList.get(position);
            holder.mTvColumnTitle.setText(data.getTitle());
            // Raw counts are formatted for display by MyTextUtils.Count2Text.
            holder.mTvColumnLookcount.setText(MyTextUtils.Count2Text(data.getPvNums()));
            holder.mTvColumnTextcount.setText(MyTextUtils.Count2Text(data.getArticleNums()));
            // The placeholder colour shows while the image loads, and crossFade animates the swap
            // to the loaded image.
            Glide.with(mContext).load(data.getImageUrl()).placeholder(R.color.img_placeholder).crossFade().into(holder.mIvColumnItemimg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The divider is hidden for the last row only: with 3 items, positions 0 and 1 show it
            // and position 2 does not. Because holders are recycled, both branches set visibility
            // explicitly.
            if (position == mList.size() - 1) {
                holder.m_item_decoration.setVisibility(View.GONE);
            } else
                holder.m_item_decoration.setVisibility(View.VISIBLE);
            // Opens ColumnArticleListActivity with the tag id, as a string, under TAGID and the
            // title under TAGNAME. That activity reads them in initData and initUI. data is final,
            // so each listener captures its own row's bean.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToNextUtil.toAty(mContext, ColumnArticleListActivity.class, new String[]{ColumnArticleListActivity.TAGID, data.getTagId() + ""}, new String[]{ColumnArticleListActivity.TAGNAME, data.getTitle()});
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Looks up the row's views once per inflated view, so rebinding only sets values.
         */
        public class ColumnRecycleHolder extends RecyclerView.ViewHolder {
            TextView mTvColumnTitle, mTvColumnLookcount, mTvColumnTextcount;
            ImageView mIvColumnItemimg;
            View m_item_decoration;

            public ColumnRecycleHolder(View itemView) {
                super(itemView);
                mTvColumnTitle = (TextView) itemView.findViewById(R.id.m_tv_column_title);
                mTvColumnLookcount = (TextView) itemView.findViewById(R.id.m_tv_column_lookcount);
                mTvColumnTextcount = (TextView) itemView.findViewById(R.id.m_tv_column_textcount);
                mIvColumnItemimg = (ImageView) itemView.findViewById(R.id.m_iv_column_itemimg);
                m_item_decoration = itemView.findViewById(R.id.m_item_decoration);
            }
        }
    }
}
