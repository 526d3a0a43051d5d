/*
 * Shows one channel's article list in a tabbed pager, with one advertisement above it. initData
 * finds the channel id from this tab's position. An event with source 15 saying this tab is shown
 * while the list is empty starts the first page load and a large-ad request; if no large ad comes,
 * a small one is requested instead. requestData, handleArticles and onLoadMore share the inherited
 * page counter. Ad views go into a header container built in initUI, and onClick and showLargeAD
 * share the largeAdGone flag so the manual close and the timed close do not both collapse the
 * large ad.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.ArticleListActivity;
import com.ixrelia.www.nativeapp.adapter.ArticleListAdapter;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItem;
import com.ixrelia.www.nativeapp.http.AdEngine;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.ActivityUtils;
import com.ixrelia.www.nativeapp.utils.AnimUtils;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/*
文章频道列表的fragment
 */
public class ArticleListFragment extends BaseRefreshFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener, AbsListView.OnScrollListener {


    /**
     * Assigned by ArticleListFragment_ViewBinding when BaseFragment.onCreate calls
     * ButterKnife.bind, which happens before initUI uses it.
     */
    @BindView(R.id.m_lv_channel_list)
    LoadMoreListView mLvChannelList;
    /**
     * Also selects the ad type in getAdType; it is 0 until initData runs, and 0 matches no case
     * there.
     */
    private int chid = 0;//选中的频道ID
    private List<Articles> mList;
    /**
     * Kept so the small ad's close button can remove exactly this view from adGroup.
     */
    private View smallAd;
    /**
     * The expandable part of the large ad; it is set only in setLargeAD, and every expand and
     * collapse animation runs on it.
     */
    private View head;
    /**
     * True once the large ad has been collapsed, whether by the close button or by the timer in
     * showLargeAD; each path checks it first.
     */
    private boolean largeAdGone = false;
    /**
     * The last ad received from either request; onClick reads it to open the landing page and then
     * marks it clicked.
     */
    private MApiAdBean ad;
    /**
     * A single list header that whichever ad view arrives is added into, so the ad sits above the
     * first article; it stays empty until then.
     */
    private RelativeLayout adGroup;
    private int currentPos = 0;//当前显示的频道的位置

    @Override
    public View createView() {
        View view = View.inflate(mContext, R.layout.fragment_channel, null);
        return view;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Runs after initUI in BaseFragment.onCreate. mContext is cast to ArticleListActivity, so the
     * fragment must be attached to that activity, and the pager position from the arguments
     * indexes its channel data.
     */
    @Override
    public void initData() {
        //获取当前Fargment对应的页面
        int position = FragmentPagerItem.getPosition(getArguments());
        //取到当前频道的ID
        chid = ((ArticleListActivity) mContext).getChannelData(position).getChid();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        adGroup = new RelativeLayout(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        adGroup.setLayoutParams(params);
        mLvChannelList.getRefreshableView().addHeaderView(adGroup);
        mLvChannelList.setOnLoadMoreListener(this);
        mLvChannelList.setScrollListener(this);
        mLvChannelList.setRefresh();
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter is given this same list, so changes made in handleArticles appear once
        // notifyDataSetChanged is called.
        mList = new ArrayList<>();
        ArticleListAdapter  adapter = new ArticleListAdapter(mList, mContext);

        return adapter;
    }

    @Override
    protected LoadMoreListView getRefreshView() {
        return mLvChannelList;
    }

    @Override
    protected void requestData() {
        //拿预备参数
        String uid = PhoneInfo.getInstance().getUid(mContext) + "";
        String sjs = PhoneInfo.getInstance().getSjs(mContext) + "";
        // The inherited page counter is part of the URL, so the increment in onLoadMore selects
        // the next page.
        String url = UrlsHolder.getInstance().getHOMEFOCUS2004(page, String.valueOf(chid), "", uid, PhoneInfo.getInstance().gettoken(mContext), sjs);
        new BaseEngine(mContext).getSourth(url, new BaseEngine.CallbackBean() {
            @Override
            public void finish(BaseBean baseBean) {
                // A response without data or without an article list ends the refresh with true,
                // the same flag handleArticles passes when a page comes back empty.
                if (baseBean.getData() != null) {
                    if (baseBean.getData().getArticles() != null) {
                        handleArticles(baseBean);
                    } else {
                        mLvChannelList.onRefreshComplete(true);
                    }
                } else {
                    mLvChannelList.onRefreshComplete(true);
                }
            }
        }, new BaseEngine.CallbackError() {
            @Override
            public void finish(String s) {
                // Undoes the increment from onLoadMore so the next load-more retries the failed
                // page; for example, a failed page 3 sets page back to 2, and the next onLoadMore
                // asks for 3 again. Page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                mLvChannelList.onRefreshComplete(false);
                ToastUtil.showToast(mContext, "网络错误!");
            }
        });

    }


    //处理获得文章的数据
    private void handleArticles(BaseBean baseBean) {
        // This stays true only when the returned page is empty; a page of 10 articles sets it to
        // false before it is passed to onRefreshComplete.
        boolean isfinish = true;
        // Page 1 is a fresh load, so the old articles are dropped; later pages append to them.
        if (page == 1) {
            mList.clear();
        }
        List<Articles> newdata = baseBean.getData().getArticles();
        //查看是否有重复的数据
        ActivityUtils.getInstance().cheakOverlab(mList, newdata);
        mList.addAll(newdata);
        mAdapter.notifyDataSetChanged();
        // Measures the same list object that newdata refers to, after the overlap check has seen
        // it.
        if (baseBean.getData().getArticles().size() != 0) {
            isfinish = false;
        }
        mLvChannelList.onRefreshComplete(isfinish);
    }

    //根据当前的频道ID取得广告的值
    public int getAdType(int whichAd) {
        // Maps chid and whichAd to an ad type: requestAD passes 1 for the small ad and 2 for the
        // large one. For chid 2024, whichAd 1 gives 121 and 2 gives 120. A channel with no case
        // here gives 0, and that 0 is still sent to AdEngine.
        int adType = 0;
        switch (chid) {
            case 2024:
                adType = whichAd == 1 ? 121 : 120;
                break;
            case 2023:
                adType = whichAd == 1 ? 111 : 110;
                break;
            case 2012:
                adType = whichAd == 1 ? 70 : 71;
                break;
            case 2007:
                adType = whichAd == 1 ? 40 : 42;
                break;
            case 2006:
                adType = whichAd == 1 ? 30 : 32;
                break;
            case 2005:
                adType = whichAd == 1 ? 20 : 22;
                break;
            case 2020:
                adType = whichAd == 1 ? 90 : 91;
                break;
            case 2019:
                adType = whichAd == 1 ? 80 : 81;
                break;
        }
        return adType;
    }

    //size为2时取大图广告，为1时取小图广告
    private void requestAD(int adtype, final int size) {
        AdEngine.getInstance().getAd(mContext, adtype, new AdEngine.CallbackAD() {
            @Override
            public void finish(List<MApiAdBean> mApiAdBeans) {
                // If the large request (size 2) returns nothing or fails, one small request
                // follows; a small request that fails is dropped. This caps it at two requests per
                // trigger.
                if (mApiAdBeans.size() == 0) {
                    if (size == 2) {//大图广告为空时，改取小图广告
                        requestAD(getAdType(1), 1);
                    }
                } else {
                    // Only the first ad is used, and it is stored in the field because onClick
                    // reads it later.
                    ad = mApiAdBeans.get(0);
                    if (size == 1) {
                        setSmallAD(ad);
                    } else {
                        setLargeAD(ad);
                    }
                }
            }

            @Override
            public void finish(String msg) {
                if (size == 2) {
                    requestAD(getAdType(1), 1);
                }
            }
        });
    }

    //显示小图广告
    private void setSmallAD(final MApiAdBean ad) {
        // A new view is inflated and added each time, and smallAd points to the latest one, which
        // the close button removes.
        smallAd = LayoutInflater.from(mContext).inflate(R.layout.ad_title, null);
        adGroup.addView(smallAd);
        smallAd.setVisibility(View.VISIBLE);
        smallAd.findViewById(R.id.adclosebtn).setOnClickListener(this);
        ImageView imageAd = (ImageView) smallAd.findViewById(R.id.imageAd);
        imageAd.setOnClickListener(this);
        GlideUtils.getInstance().setImageWithUrl(mContext, ad.getIu(), imageAd, false);
    }

    //显示大图广告
    private void setLargeAD(MApiAdBean ad) {
        View largead = LayoutInflater.from(mContext).inflate(R.layout.large_ad, null);
        largead.findViewById(R.id.replay_ad).setOnClickListener(this);
        ImageView small = (ImageView) largead.findViewById(R.id.largead_small);
        small.setOnClickListener(this);
        // The small preview loads getSiu, while the expanding image below loads getIu.
        GlideUtils.getInstance().setImageWithUrl(mContext, ad.getSiu(), small, false);
        head = largead.findViewById(R.id.head);
        largead.findViewById(R.id.bigad_close).setOnClickListener(this);
        // Both callbacks return false, so Glide still puts the image into the view itself. Only a
        // successful load schedules the expansion, 1000 ms later, through head.
        Glide.with(this).load(ad.getIu()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                //取到大图后，显示图片展开动画
                head.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLargeAD();
                    }
                }, 1000);
                return false;
            }
        }).into((ImageView) largead.findViewById(R.id.largead_large));
        largead.findViewById(R.id.largead_large).setOnClickListener(this);
        adGroup.addView(largead);
    }

    @Override
    public void onClick(View v) {
        // All three image ids open the same stored ad. The clicked flag is passed before it is
        // set, so the first click sends false and every later click sends true.
        switch (v.getId()) {
            case R.id.adclosebtn:
                adGroup.removeView(smallAd);
                break;
            case R.id.imageAd:
            case R.id.largead_large:
            case R.id.largead_small:
                ToNextUtil.startADActivity(mContext, ad.getVal(), ad.getTt(), ad.getShu(), ad.getIu(),
                        ad.getClickUrl(), ad.isClicked(), "ad", ad.getDeep_link_url(), ad.getReferer(), ad.getAppDeepLink());
                ad.setClicked(true);
                break;
            case R.id.replay_ad:
                // Re-expands without starting a new timer, so after a replay only the close button
                // collapses the ad.
                largeAdGone = false;
                AnimUtils.LargeAdIn(head, mContext);
                break;
            case R.id.bigad_close:
                // If the timer or an earlier close already collapsed the ad, this returns before
                // the out animation runs a second time.
                if (largeAdGone) {
                    return;
                }
                largeAdGone = true;
                AnimUtils.LargeAdOut(head, mContext);
                break;
        }
    }

    /**
     * Each fragment reads the selected tab from channelpos (default 0) and compares it with its
     * own pager position. It loads only when it is that tab and its adapter is empty, so returning
     * to a filled tab does not reload it.
     */
    @Subscribe
    public void onEvent(EventBusC c) {
        switch (c.getFrom()) {
            case 15:
                currentPos = c.getBundle().getInt("channelpos", 0);
                boolean isCurrent = FragmentPagerItem.getPosition(getArguments()) == currentPos;
                if (isCurrent && mAdapter.isEmpty()) {
                    requestData();
                    pullToRefreshView.setRefresh();
                    requestAD(getAdType(2), 2);
                }

                break;
        }
    }

    //显示打开状态大图片广告
    private void showLargeAD() {
        // Expands the ad and clears the flag, then collapses it after 5000 ms unless a close has
        // already set the flag in the meantime.
        largeAdGone = false;
        AnimUtils.LargeAdIn(head, mContext);
        head.postDelayed(new Runnable() {
            @Override
            public void run() {
                //如果要关闭了，就不要执行了
                if (largeAdGone)
                    return;
                largeAdGone = true;
                AnimUtils.LargeAdOut(head, mContext);
            }
        }, 5000);
    }

    @Override
    public void onLoadMore() {
        // Increments before the request; the error callback in requestData decrements it again.
        page++;
        requestData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only the idle state is forwarded; the adapter's onIdle decides what happens when
            // scrolling stops.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                ((ArticleListAdapter) mAdapter).onIdle();
                break;
        }
    }

    /**
     * The first visible index goes down by 2 and the visible count by 1 before the adapter gets
     * them; for example, row 5 with 8 visible becomes 3 and 7, and the total count is passed
     * unchanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        ((ArticleListAdapter) mAdapter).onScroll(firstVisibleItem - 2, visibleItemCount - 1, totalItemCount);
    }
}
