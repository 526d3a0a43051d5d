/*
 * Shows a grid of pictures titled 我的图片 as a three-column pull-to-refresh list built on
 * BaseRecyclerActivity, which supplies page, mAdapter and onComplete. requestList sends the
 * current page's parameters both Base64-encoded and encrypted. It hands the returned list to
 * onComplete, or hands null there when any part of the reply is missing or the call fails. Each
 * cell loads its image with Glide and, when tapped, opens CommunityWebActivity with that item's
 * links. An EventBusC event whose from value is 19 removes the item with the matching post id from
 * the grid.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseRecyclerActivity;
import com.ixrelia.www.nativeapp.beans.BaseRequestBean;
import com.ixrelia.www.nativeapp.beans.MyPicBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的图片
 */
public class MyPicActivity extends BaseRecyclerActivity<MyPicBean> {

    @BindView(R.id.mtv_title_center)
    MTypefaceTextView mtvTitleCenter;
    @BindView(R.id.mtv_title_right)
    MTypefaceTextView mtvTitleRight;
    @BindView(R.id.m_gv_mypic)
    PullToRefreshRecycleView mGvMypic;

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns per row, so items fill the grid left to right in rows of three.
        return new GridLayoutManager(mContext,3);
    }

    @Override
    public View initContentView() {
        View  inflate=View.inflate(mContext, R.layout.activity_my_pic, null);

        return inflate;
    }

    @Override
    public void initData() {
        requestList();

    }

    @Override
    protected void requestList() {
        // The same parameter string is sent twice: once as Base64 text (NO_WRAP keeps it free of
        // line breaks) and once as HttpUtil.doEncrypt output. page comes from the base class, so
        // each call fetches whichever page it holds at that moment.
        String s = UrlsHolder.getInstance().getParamst3511(mContext, page);
        String code = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        String s1 = HttpUtil.doEncrypt(s);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getData(code,s1).enqueue(new Callback<BaseRequestBean>() {
            @Override
            public void onResponse(Call<BaseRequestBean> call, Response<BaseRequestBean> response) {
                // A null anywhere along body, _Response or list is reported as onComplete(null),
                // the same value a failed call passes in onFailure.
                if (response.body() == null || response.body().get_Response() == null||response.body().get_Response().getList() == null) {
                    onComplete(null);
                } else {
                    //更新图片列表
                    onComplete(response.body().get_Response().getList());
                }
            }

            @Override
            public void onFailure(Call<BaseRequestBean> call, Throwable t) {
                onComplete(null);
            }
        });
    }

    @Override
    public void initUI() {
        super.initUI();
        initTitle();

    }

    @Override
    protected PullToRefreshRecycleView getRecycleView() {
        return mGvMypic;
    }

    @Override
    protected BaseQuickAdapter<MyPicBean,BaseViewHolder> getAdapter() {
        // The adapter starts with an empty ArrayList.
        return new MyPicAdapter(R.layout.item_mypic,new ArrayList<>());
    }

    private void initTitle() {
        // This screen has no right-hand title action, so that view is hidden.
        mtvTitleRight.setVisibility(View.GONE);
        mtvTitleCenter.setText("我的图片");

    }

    class MyPicAdapter extends BaseQuickAdapter<MyPicBean,BaseViewHolder>{

        public MyPicAdapter(int layoutResId, @Nullable List<MyPicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MyPicBean item) {
            // The placeholder colour shows until Glide has loaded getSrc() into the cell's image
            // view.
            Glide.with(mContext).load(item.getSrc()).placeholder(R.color.img_placeholder).into((ImageView) helper.getView(R.id.m_iv_mypic_img));
            helper.getView(R.id.m_iv_mypic_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each String array is a key/value extra. url and shareurl come from getUrl
                    // and getShare, and shareimg reuses getSrc. id is the numeric id turned into
                    // text by string concatenation, and type is fixed to community.
                    ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[]{"url",item.getUrl()},new String[]{"shareimg",item.getSrc()},new String[]{"shareurl",item.getShare()},new String[]{"id",""+item.getId()},new String[]{"type","community"});
                }
            });
        }
    }

    @OnClick(R.id.miv_title_goback)
    public void onClick() {
        finish();
    }

    @Override
    protected int getErrorViewId() {
        // Layout id handed to the base class for its error view.
        return R.layout.community_empty_view;
    }

    @Override
    protected View getHeadView() {
        // No header row above the grid.
        return null;
    }

    @Override
    public boolean useEventBus() {
        // Paired with onEvent below, which acts only on events whose from value is 19.
        return true;
    }

    @Subscribe
    public void onEvent(EventBusC c){
        // Only events with from value 19 are handled, and their bundle must carry a post_id
        // string.
        if (c.getFrom()==19){
            String jubao = c.getBundle().getString("post_id");
            delPost(jubao);

        }
    }

    /**
     * 删除指定帖子的数据
     * @param post_id
     */
    private void delPost(String post_id) {
        // Matching compares text: an item whose numeric id is 42 matches post_id "42" through
        // String.valueOf. Each removal is followed by a full notifyDataSetChanged refresh.
        for (int i=0;i<mAdapter.getData().size();i++){
            if (String.valueOf(mAdapter.getData().get(i).getId()).equals(post_id)){
                mAdapter.getData().remove(i);
                mAdapter.notifyDataSetChanged();
            }
        }

    }
}
