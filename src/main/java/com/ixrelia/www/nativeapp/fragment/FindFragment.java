/*
 * Builds a discovery screen: a pull-to-refresh list of hot tags, under a header with a row of
 * channel images, a row of column tiles and a top-three popularity row. initData starts four
 * independent asynchronous requests. Each request sends its parameter string as Base64 together
 * with a key from HttpUtil.doEncrypt. Each success callback fills its own header section and only
 * then makes that section visible. The tag list is paged through requestData and onComplete using
 * the inherited page counter, and FindAdapter draws each tag. Header sections and the add-user
 * icon share one onClick switch, while channelList and columnList collect the fetched items.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.ArticleListActivity;
import com.ixrelia.www.nativeapp.activity.ColumnActivity;
import com.ixrelia.www.nativeapp.activity.ColumnArticleListActivity;
import com.ixrelia.www.nativeapp.activity.FindFriendsActivity;
import com.ixrelia.www.nativeapp.activity.MasterRangeActivity;
import com.ixrelia.www.nativeapp.activity.SearchActivity;
import com.ixrelia.www.nativeapp.activity.TagHomepageActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.FindChannelBean;
import com.ixrelia.www.nativeapp.beans.FindColumnBean;
import com.ixrelia.www.nativeapp.beans.FindHotTagBean;
import com.ixrelia.www.nativeapp.beans.MasterRangeBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindFragment extends BaseRecyclerFragment<FindHotTagBean.ResponseBean.ListBean> implements View.OnClickListener {


    /**
     * Filled by FindFragment_ViewBinding after createView inflates the layout; returned to the
     * base class as the refreshable list.
     */
    @BindView(R.id.m_rv_find)
    PullToRefreshRecycleView mRvFind;
    /**
     * The header containers below are assigned only in getHeadView; the set*Data methods
     * dereference them, so the header must already be inflated when a request callback arrives.
     */
    private LinearLayout mLlChannelImgGroup;
    private LinearLayout mLlColumnImgGroup;
    private LinearLayout mLlpopularityImgGroup;
    private RelativeLayout mRlChannelGroup;
    private RelativeLayout mRlColumnGroup;
    private RelativeLayout mRlPopularityGroup;
    /**
     * Slots of the popularity row, repointed by initItem to each freshly inflated popularity item.
     */
    private ImageView ivFirstUser;
    private MTypefaceTextView mtvFirstUserName;
    private TextView tvSecond;
    private TextView tvFirst;
    private ImageView ivThirdUser;
    private MTypefaceTextView mtvThirdUserName;
    private TextView tvThird;
    private ImageView ivSecondUser;
    private MTypefaceTextView mtvSecondUserName;
    /**
     * Grows by addAll on each successful load and is never cleared here, so a second load would
     * hold both batches.
     */
    private List<FindChannelBean.ResponseBean.ListBean> channelList;
    /**
     * Holds every fetched column, not just the three shown; the header click passes it to
     * ColumnActivity.
     */
    private List<FindColumnBean.ResponseBean.ListBean> columnList;
    private RelativeLayout mRlTitle;
    /**
     * Bound by ButterKnife; its click is wired in initData to the shared onClick rather than by
     * annotation.
     */
    @BindView(R.id.iv_adduser)
    ImageView ivAddUser;

    @Override
    protected BaseQuickAdapter<FindHotTagBean.ResponseBean.ListBean, BaseViewHolder> getAdapter() {
        // Starts empty; rows arrive through onComplete after each page request.
        return new FindAdapter(R.layout.item_find_taglist, new ArrayList<FindHotTagBean.ResponseBean.ListBean>());
    }

    @Override
    protected PullToRefreshRecycleView getRecycleView() {
        return mRvFind;
    }

    @Override
    protected View getHeadView() {
        // Inflated without a parent; the lookups below cache the section containers for the later
        // data callbacks.
        View headerView = View.inflate(mContext, R.layout.headview_find, null);
        mLlChannelImgGroup = (LinearLayout) headerView.findViewById(R.id.m_ll_channel_img);
        mLlColumnImgGroup = (LinearLayout) headerView.findViewById(R.id.m_ll_column_img);
        mLlpopularityImgGroup = (LinearLayout) headerView.findViewById(R.id.m_ll_popularity_img);
        mRlPopularityGroup = (RelativeLayout) headerView.findViewById(R.id.m_rl_find_popularity_group);
        mRlChannelGroup = (RelativeLayout) headerView.findViewById(R.id.m_rl_find_channel_group);
        mRlColumnGroup = (RelativeLayout) headerView.findViewById(R.id.m_rl_find_column_group);
        mRlTitle = (RelativeLayout) headerView.findViewById(R.id.m_rl_popularity_title);

        return headerView;
    }

    @Override
    protected void requestData() {
        // Parameters for the current page; the same plain string yields both the Base64 payload,
        // encoded with NO_WRAP so it has no line breaks, and the key.
        String url3703 = UrlsHolder.getInstance().getParams3703(mContext, page);
        String data = Base64.encodeToString(url3703.getBytes(), Base64.NO_WRAP);
        String secKey = HttpUtil.doEncrypt(url3703);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getHottag(data, secKey).enqueue(new Callback<FindHotTagBean>() {
            @Override
            public void onResponse(Call<FindHotTagBean> call, Response<FindHotTagBean> response) {
                // A null anywhere in the body chain is reported as onComplete(null), the same as a
                // network failure.
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null) {
                    // Nudges the list 10 pixels upward before handing over the new page.
                    mRvFind.getRefreshableView().smoothScrollBy(0,-10);
                    onComplete(response.body().get_Response().getList());
                } else {
                    onComplete(null);
                }
            }

            @Override
            public void onFailure(Call<FindHotTagBean> call, Throwable t) {
                onComplete(null);

            }
        });
    }

    /**
     * Intentionally empty; all loading starts from initData.
     */
    @Override
    protected void onFirstVisible() {

    }

    @Override
    public View createView() {
        // ButterKnife binds this inflated view, which supplies mRvFind, ivAddUser and the
        // search-bar click.
        View view = View.inflate(mContext, R.layout.fragment_find, null);
        return view;
    }


    @Override
    public void initData() {
        // The lists must exist before any request starts, because the callbacks call addAll on
        // them.
        channelList = new ArrayList<>();
        columnList = new ArrayList<>();
        requestPopularityData();
        requestChannelData();
        requestColumnData();
        requestData();
        ivAddUser.setOnClickListener(this);

    }

    /**
     * 人气榜
     */
    private void requestPopularityData() {
        // Popularity ranking request; the response fills the top-three row.
        String params3803 = UrlsHolder.getInstance().getParamsV380(mContext, "3803", 0);
        String data = Base64.encodeToString(params3803.getBytes(), Base64.NO_WRAP);
        String secKey = HttpUtil.doEncrypt(params3803);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getMasterRangeList(data, secKey).enqueue(new Callback<MasterRangeBean>() {
            @Override
            public void onResponse(Call<MasterRangeBean> call, Response<MasterRangeBean> response) {
                // Requires a non-empty list, so setPopularityData can read index 0 without
                // checking; a failed or empty response leaves the section untouched.
                if (response != null && response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null && response.body().get_Response().getList().size() != 0) {
                    setPopularityData(response.body().get_Response().getList());
                }
            }

            @Override
            public void onFailure(Call<MasterRangeBean> call, Throwable t) {

            }
        });

    }

    /**
     * Precondition: list is non-empty. Index 0 is always drawn, and indexes 1 and 2 only if
     * present. For a list of two users, first and second get avatars, names and click handlers,
     * while the third slot keeps its layout defaults and gets no listener.
     */
    private void setPopularityData(final List<MasterRangeBean.ResponseEntity.ListEntity> list) {
        int size = list.size();
        mRlPopularityGroup.setVisibility(View.VISIBLE);
        // A new item view is built on every call; initItem repoints the slot fields to it, and the
        // old item is dropped at the removeAllViews below.
        View view = View.inflate(mContext, R.layout.item_find_popularity, null);
        initItem(view);
        Picasso.with(mContext).load(list.get(0).getAvatar()).placeholder(R.color.img_placeholder).into(ivFirstUser);
        mtvFirstUserName.setText(list.get(0).getUname() + "");
        ivFirstUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own avatar opens UserCenterActivity; any other user opens
                // UserHomePageActivity with post_uid as a string extra.
                if (list.get(0).getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                    ToNextUtil.toAty(mContext, UserCenterActivity.class);
                } else {
                    ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", list.get(0).getUid() + ""});
                }
            }
        });
        // Guards on size keep short rankings from reading past the end of the list.
        if (size > 1) {
            Picasso.with(mContext).load(list.get(1).getAvatar()).placeholder(R.color.img_placeholder).into(ivSecondUser);
            mtvSecondUserName.setText(list.get(1).getUname() + "");
            ivSecondUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(1).getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                        ToNextUtil.toAty(mContext, UserCenterActivity.class);
                    } else {
                        ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", list.get(1).getUid() + ""});
                    }
                }
            });
        }
        if (size > 2) {
            Picasso.with(mContext).load(list.get(2).getAvatar()).placeholder(R.color.img_placeholder).into(ivThirdUser);
            mtvThirdUserName.setText(list.get(2).getUname() + "");
            ivThirdUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.get(2).getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                        ToNextUtil.toAty(mContext, UserCenterActivity.class);
                    } else {
                        ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", list.get(2).getUid() + ""});
                    }
                }
            });
        }
        // Clearing first makes a reload replace the row instead of stacking a second one.
        mLlpopularityImgGroup.removeAllViews();
        mLlpopularityImgGroup.addView(view);
        // The title opens the full ranking through the shared onClick.
        mRlTitle.setOnClickListener(this);

    }

    /**
     * Looks up the three ranked slots in the given item view and renders each rank label with
     * fake-bold text.
     */
    private void initItem(View view) {
        ivSecondUser = (ImageView) view.findViewById(R.id.iv_second_user);
        mtvSecondUserName = (MTypefaceTextView) view.findViewById(R.id.mtv_second_user);
        tvSecond = (TextView) view.findViewById(R.id.tv_second);
        tvSecond.getPaint().setFlags(tvSecond.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        tvSecond.getPaint().setFakeBoldText(true);

        ivFirstUser = (ImageView) view.findViewById(R.id.iv_first_user);
        mtvFirstUserName = (MTypefaceTextView) view.findViewById(R.id.mtv_first_user);
        tvFirst = (TextView) view.findViewById(R.id.tv_first);
        tvFirst.getPaint().setFlags(tvFirst.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        tvFirst.getPaint().setFakeBoldText(true);

        ivThirdUser = (ImageView) view.findViewById(R.id.iv_third_user);
        mtvThirdUserName = (MTypefaceTextView) view.findViewById(R.id.mtv_third_user);
        tvThird = (TextView) view.findViewById(R.id.tv_third);
        tvThird.getPaint().setFlags(tvThird.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        tvThird.getPaint().setFakeBoldText(true);
    }

    /**
     * 栏目列表
     */
    private void requestColumnData() {
        // Column list request; a success fills the column section.
        String url3702 = UrlsHolder.getInstance().getParamsV370(mContext, 3702);
        String data = Base64.encodeToString(url3702.getBytes(), Base64.NO_WRAP);
        String secKey = HttpUtil.doEncrypt(url3702);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getColumnList(data, secKey).enqueue(new Callback<FindColumnBean>() {
            @Override
            public void onResponse(Call<FindColumnBean> call, Response<FindColumnBean> response) {
                // On failure or an empty list, the column section is neither filled nor shown.
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null && response.body().get_Response().getList().size() != 0) {
                    setColumnData(response.body().get_Response().getList());
                }
            }

            @Override
            public void onFailure(Call<FindColumnBean> call, Throwable t) {

            }
        });

    }

    /**
     * Draws at most three tiles, each with image and title, while columnList keeps all entries.
     * For example, five columns give count 3 here and columnList of size 5.
     */
    private void setColumnData(final List<FindColumnBean.ResponseBean.ListBean> list) {
        columnList.addAll(list);
        mRlColumnGroup.setVisibility(View.VISIBLE);
        mLlColumnImgGroup.removeAllViews();
        int count = list.size() <= 3 ? list.size() : 3;

        for (int i = 0; i < count; i++) {
            View view = View.inflate(mContext, R.layout.item_find_column, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.m_tv_find_column_text);
            // Each tile gets a fixed width and height from the x248 and x186 dimensions.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources()
                    .getDimension(R.dimen.x248), (int) getResources()
                    .getDimension(R.dimen.x186));
            if (i == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                // Only tiles after the first get a left gap, of x3 plus one pixel.
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.x3) + 1, 0, 0, 0);
            }
            Glide.with(mContext).load(list.get(i).getImageUrl()).placeholder(R.color.img_placeholder).into((ImageView) view.findViewById(R.id.m_iv_find_column));
            tvTitle.setText(list.get(i).getTitle());
            mLlColumnImgGroup.addView(view, layoutParams);
            // Copied to a final local so the anonymous listener can capture the index.
            final int finalPos = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toColumnArticleList(list.get(finalPos).getTitle(), list.get(finalPos).getTagId());
                }
            });
        }
        // Tapping the section header opens ColumnActivity with the whole collected list.
        mRlColumnGroup.setOnClickListener(this);
    }

    /**
     * 跳转栏目
     *
     * @param title 栏目标题
     * @param tagId 栏目id
     */
    private void toColumnArticleList(String title, int tagId) {
        // The tag id is passed as a string extra "tid", alongside "tagname".
        ToNextUtil.toAty(mContext, ColumnArticleListActivity.class, new String[]{"tid", tagId + ""}, new String[]{"tagname", title});
    }

    /**
     * 频道
     */
    private void setChannelData(final List<FindChannelBean.ResponseBean.ListBean> list) {
        // Same layout rules as setColumnData, but each tile is a bare image with no title.
        channelList.addAll(list);
        mRlChannelGroup.setVisibility(View.VISIBLE);
        mLlChannelImgGroup.removeAllViews();
        int count = list.size() <= 3 ? list.size() : 3;
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources()
                    .getDimension(R.dimen.x248), (int) getResources()
                    .getDimension(R.dimen.x186));
            if (i == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.x3) + 1, 0, 0, 0);
            }
            Glide.with(mContext).load(list.get(i).getImageUrl()).placeholder(R.color.img_placeholder).into(iv);
            mLlChannelImgGroup.addView(iv, layoutParams);
            // The channel id is read when the tile is built, so the click does not read the list
            // later.
            final int chid = list.get(i).getChid();
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toChannel(chid);
                }
            });
        }
        mRlChannelGroup.setOnClickListener(this);
    }

    /**
     * @param chid 频道id
     */
    private void toChannel(int chid) {
        // "chid" goes as an int extra; the section header opens the same screen with 0.
        Intent intent = new Intent(mContext, ArticleListActivity.class);
        intent.putExtra("chid", chid);
        startActivity(intent);
    }


    /**
     * 频道列表
     */
    private void requestChannelData() {
        // Channel list request; a success caches the response and fills the channel section.
        String urlV370 = UrlsHolder.getInstance().getParamsV370(mContext, 3701);
        String data = Base64.encodeToString(urlV370.getBytes(), Base64.NO_WRAP);
        String secKey = HttpUtil.doEncrypt(urlV370);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getChannelList(data, secKey).enqueue(new Callback<FindChannelBean>() {
            @Override
            public void onResponse(Call<FindChannelBean> call, Response<FindChannelBean> response) {
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null && response.body().get_Response().getList().size() != 0) {
                    // The whole response body is saved as JSON under "channeldata" before
                    // rendering; a failed or empty response leaves any earlier saved copy as it
                    // was.
                    String data = new Gson().toJson(response.body());
                    SpUtil.saveSettings(mContext, "channeldata", data);
                    setChannelData(response.body().get_Response().getList());
                }
            }

            @Override
            public void onFailure(Call<FindChannelBean> call, Throwable t) {

            }
        });

    }


    /**
     * Dispatches on view id: each case sets the target screen and extras on one Intent, which is
     * started after the switch.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.m_rl_find_channel_group://频道
                intent.setClass(mContext, ArticleListActivity.class);
                intent.putExtra("chid", 0);
                break;
            case R.id.m_rl_find_column_group://栏目
                intent.setClass(mContext, ColumnActivity.class);
                // The Serializable cast works because columnList is the ArrayList created in
                // initData.
                intent.putExtra("column_list", (Serializable) columnList);
                break;
            case R.id.m_rl_popularity_title://大咖榜
                intent.setClass(mContext, MasterRangeActivity.class);
                break;
            case R.id.iv_adduser://添加好友
                // When the login check fails, it returns before startActivity, so nothing opens.
                if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                    return;
                }
                intent.setClass(mContext, FindFriendsActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * This fragment does not subscribe to the event bus.
     */
    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Bound to the search bar by ButterKnife; it opens search with type "all".
     */
    @OnClick(R.id.rl_search)
    public void onClick() {
        ToNextUtil.toAty(mContext, SearchActivity.class, new String[]{"type", "all"});
    }

    /**
     * Inner class, so it uses the fragment's mContext and getResources for loading and sizing.
     */
    private class FindAdapter extends BaseQuickAdapter<FindHotTagBean.ResponseBean.ListBean, BaseViewHolder> {


        public FindAdapter(int layoutResId, List<FindHotTagBean.ResponseBean.ListBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one hot tag: background image, three thumbnails, title, and view and post counts
         * formatted by MyTextUtils.Count2Text. Tapping the row opens TagHomepageActivity with both
         * the item id and its tag id.
         */
        @Override
        protected void convert(BaseViewHolder helper, final FindHotTagBean.ResponseBean.ListBean item) {
            setBackground(helper, item);
            addImgs(helper, item);
            helper.setText(R.id.m_tv_tag_title, item.getTitle())
                    .setText(R.id.m_tv_tag_lookcount, MyTextUtils.Count2Text(item.getPvNums()))
                    .setText(R.id.m_tv_tag_textcount, MyTextUtils.Count2Text(item.getPostNums()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagHomepageActivity.class);
                    intent.putExtra("tagHome_id", item.getId());
                    intent.putExtra("tagHome_tagId", item.getTagId());
                    mContext.startActivity(intent);
                }
            });
        }


        /**
         * 添加图片
         */
        private void addImgs(BaseViewHolder helper, FindHotTagBean.ResponseBean.ListBean item) {
            // Row views are recycled, so the thumbnails are rebuilt on every bind; without
            // removeAllViews they would pile up.
            LinearLayout lLImgGroup = (LinearLayout) helper.getView(R.id.m_ll_find_tagimg_group);
            lLImgGroup.removeAllViews();
            // Always draws three square slots. An item with one image loads it into slot 0 and
            // fills slots 1 and 2 with the placeholder colour.
            for (int i = 0; i < 3; i++) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources()
                        .getDimension(R.dimen.x248), (int) getResources()
                        .getDimension(R.dimen.x248));
                if (i == 0) {
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    // The gap is x3 with no extra pixel, unlike the header tiles.
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.x3), 0, 0, 0);
                }
                // getPostImgs() must not be null here; an empty list gives three placeholders.
                if (i < item.getPostImgs().size()) {
                    Glide.with(mContext).load(item.getPostImgs().get(i)).placeholder(R.color.img_placeholder).into(iv);
                } else {
                    iv.setImageResource(R.color.img_placeholder);
                }
                lLImgGroup.addView(iv, layoutParams);
            }
        }

        /**
         * 设置背景
         */
        private void setBackground(BaseViewHolder helper, FindHotTagBean.ResponseBean.ListBean item) {
            // Loads the tag image as is into the m_iv_imgblur view; no transform is applied in
            // this code.
            ImageView ivBlur = helper.getView(R.id.m_iv_imgblur);
            Glide.with(mContext).load(item.getImageUrl()).placeholder(R.color.img_placeholder).into(ivBlur);
        }

    }

}
