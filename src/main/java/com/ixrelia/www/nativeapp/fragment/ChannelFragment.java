/*
 * Shows one channel's article list with pull-to-refresh, load-more and an ad header. The channel
 * id comes from the hosting ChannelListActivity through the pager position, and it selects both
 * the article query and the ad codes. Loading starts only when an AppEvent of type 15 names this
 * fragment's position while the list is empty. That event also requests a large ad once, falling
 * back to a small ad. Pages follow the inherited page counter, which onLoadMore advances and a
 * failed request rolls back.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixrelia.www.nativeap.Ads;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.ChannelListActivity;
import com.ixrelia.www.nativeapp.adapter.ArticleListAdapter;
import com.ixrelia.www.nativeapp.common.ApiParams;
import com.ixrelia.www.nativeapp.common.AppEvent;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItem;
import com.ixrelia.www.nativeapp.net.AdApi;
import com.ixrelia.www.nativeapp.net.ApiRequest;
import com.ixrelia.www.nativeapp.util.AdTimer;
import com.ixrelia.www.nativeapp.util.ActivityLauncher;
import com.ixrelia.www.nativeapp.util.ArticleMerger;
import com.ixrelia.www.nativeapp.util.DeviceInfo;
import com.ixrelia.www.nativeapp.util.ImageLoader;
import com.ixrelia.www.nativeapp.util.ToastUtil2;
import com.ixrelia.www.nativeapp.util.UrlCodec;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends BaseRefreshFragment implements View.OnClickListener, AbsListView.OnScrollListener, LoadMoreListView.LoadMoreListener {

    private List<Articles> articles;

    /**
     * Stays 0 until initChannelId runs; getAdCode maps it to ad codes, and ids with no mapping
     * give 0.
     */
    private int channelId = 0;

    private RelativeLayout headerLayout;

    //广告
    private View adView;
    private View largeAdView;//大图广告


    /**
     * True once the large ad has been collapsed, by timer or close button. It guards against
     * collapsing twice and is reset whenever the ad expands.
     */
    private boolean largeAdShown = false;

    /**
     * Ensures the ad chain starts at most once per fragment instance, even if event 15 arrives
     * again.
     */
    private boolean adRequested = false;

    /**
     * Holds the most recent ad from a successful request; the shared click handler opens it.
     */
    private Ads currentAd;
    @BindView(R.id.m_lv_channel_list)
    LoadMoreListView mLvChannelList;

    private int channelPosition = 0;

    /**
     * Mode 2 asks for the large ad. On failure or an empty list it retries once with the small-ad
     * code in mode 1, and a mode 1 failure ends the chain. For example, channel 2005 tries code 22
     * first, then 20. A zero code sends no request.
     */
    private void loadAd(int adCode, final int mode) {
        if (adCode == 0) {
            return;
        }
        AdApi.getInstance().requestAds(activity, adCode, new AdApi.AdCallback() {
            @Override
            public void onFailure(String msg) {
                if (mode == 2) {
                    loadAd(getAdCode(1), 1);
                }
            }

            @Override
            public void onSuccess(List<Ads> ads) {
                if (ads.size() == 0 && mode == 2) {
                    loadAd(getAdCode(1), 1);
                } else if (ads.size() != 0) {
                    // Only the first returned ad is shown.
                    currentAd = ads.get(0);
                    if (mode == 1) {
                        showSmallAd(currentAd);
                    } else {
                        showLargeAd(currentAd);
                    }
                }
            }
        });
    }

    private void showSmallAd(Ads ad) {
        // A fresh view is inflated and appended to the header on each call, and the close button
        // removes exactly this view.
        adView = LayoutInflater.from(activity).inflate(R.layout.ad_title, null);
        headerLayout.addView(adView);
        adView.setVisibility(View.VISIBLE);
        adView.findViewById(R.id.adclosebtn).setOnClickListener(this);
        ImageView imageAd = (ImageView) adView.findViewById(R.id.imageAd);
        imageAd.setOnClickListener(this);
        ImageLoader.getInstance().load(activity, ad.getIu(), imageAd, false);
    }

    private void showArticles(BaseBean beans) {
        // Page 1 replaces the list, as after a refresh, while later pages append.
        if (page == 1) {
            articles.clear();
        }
        List<Articles> list = beans.getData().getArticles();
        // ArticleMerger runs on the current list and the new page before the new page is appended.
        ArticleMerger.getInstance().merge(articles, list);
        articles.addAll(list);
        adapter.notifyDataSetChanged();
        // Passes true when the server returned an empty page.
        mLvChannelList.loadComplete(beans.getData().getArticles().size() == 0);
    }

    private void showLargeAd(Ads ad) {
        View view = LayoutInflater.from(activity).inflate(R.layout.large_ad, null);
        view.findViewById(R.id.replay_ad).setOnClickListener(this);
        ImageView largeAdSmall = (ImageView) view.findViewById(R.id.largead_small);
        largeAdSmall.setOnClickListener(this);
        ImageLoader.getInstance().load(activity, ad.getSiu(), largeAdSmall, false);
        // largeAdView is the head child that the timer and buttons expand and collapse, not the
        // inflated root.
        largeAdView = view.findViewById(R.id.head);
        view.findViewById(R.id.bigad_close).setOnClickListener(this);
        Glide.with(this)
                .load(ad.getIu())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide handle the result itself,
                        // so the image is still set on success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The expand-then-collapse cycle starts one second after the large image
                        // is ready, so a failed load never expands the ad.
                        largeAdView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startLargeAdTimer();
                            }
                        }, 1000);
                        return false;
                    }
                }).into((ImageView) view.findViewById(R.id.largead_large));
        view.findViewById(R.id.largead_large).setOnClickListener(this);
        headerLayout.addView(view);
    }

    private void startLargeAdTimer() {
        largeAdShown = false;
        AdTimer.expand(largeAdView, activity);
        // Collapses 5 seconds after expanding unless the close button already did; a replay tap
        // does not restart this timer.
        largeAdView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!largeAdShown) {
                    largeAdShown = true;
                    AdTimer.collapse(largeAdView, activity);
                }
            }
        }, 5000);
    }

    /**
     * adtype 1 gives the small-ad code and any other value gives the large-ad code. For example,
     * channel 2023 with adtype 2 gives 110, and a channel not listed gives 0.
     */
    public int getAdCode(int adtype) {
        int adCode = 0;
        switch (channelId) {
            case 2005:
                adCode = (adtype == 1) ? 20 : 22;
                break;
            case 2006:
                adCode = (adtype == 1) ? 30 : 32;
                break;
            case 2007:
                adCode = (adtype == 1) ? 40 : 42;
                break;
            case 2012:
                adCode = (adtype == 1) ? 70 : 71;
                break;
            case 2019:
                adCode = (adtype == 1) ? 80 : 81;
                break;
            case 2020:
                adCode = (adtype == 1) ? 90 : 91;
                break;
            case 2023:
                adCode = (adtype == 1) ? 111 : 110;
                break;
            case 2024:
                adCode = (adtype == 1) ? 121 : 120;
                break;
            default:break;
        }
        return adCode;
    }


    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The header is created here, so the ad methods need onViewCreated to have run; it sits in
        // the inner list as a header above the articles.
        headerLayout = new RelativeLayout(activity);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLvChannelList.getRefreshableView().addHeaderView(headerLayout);
        mLvChannelList.setOnLoadMoreListener(this);
        mLvChannelList.setScrollListener(this);

        mLvChannelList.init();

    }

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_channel, null);
        return view;
    }

    @Override
    public void initChannelId() {
        int position = FragmentPagerItem.getPosition(getArguments());
        // Requires the hosting activity to be a ChannelListActivity.
        channelId = ((ChannelListActivity) activity).getChannel(position).getChid();
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected BaseAdapter getAdapter() {
        // The article list is created here and shared with the adapter, so showArticles relies on
        // getAdapter having run.
        articles = new ArrayList<>();
        ArticleListAdapter adapter = new ArticleListAdapter(articles, activity);
        return adapter;
    }

    @Override
    protected LoadMoreListView getRefreshView() {
        return mLvChannelList;
    }

    @Override
    protected void requestData() {
        String tagId = channelId + "";
        // Always empty, so paging relies on the page number alone.
        String lastArticleId = "";
        String deviceId = DeviceInfo.getInstance().getDeviceId(activity) + "";
        String phoneModel = DeviceInfo.getInstance().getPhoneModel(activity);
        String appVersion = DeviceInfo.getInstance().getAppVersion(activity) + "";
        String url = ApiParams.getInstance().getChannelArticlesUrl(page, tagId, lastArticleId, deviceId, phoneModel, appVersion);
        ApiRequest apiRequest = new ApiRequest(activity);
        apiRequest.get(url, new ApiRequest.ArticleCallback() {
            @Override
            public void onSuccess(BaseBean beans) {
                // A response without data or articles ends loading as if there were no more pages,
                // without touching the list.
                if (beans.getData() == null || beans.getData().getArticles() == null) {
                    mLvChannelList.loadComplete(true);
                } else {
                    showArticles(beans);
                }
            }
        }, new ApiRequest.ErrorCallback() {
            @Override
            public void onError(String msg) {
                // Rolls back the increment from onLoadMore so the next attempt asks for the same
                // page; page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                mLvChannelList.loadComplete(false);
                ToastUtil2.show(activity, "网络错误!");

            }
        });
    }

    @Override
    public void onLoadMore() {
        page ++;
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three ad images open currentAd with its twice-decoded click URL.
            case R.id.imageAd:
            case R.id.largead_small:
            case R.id.largead_large:
                //跳转广告页面
                ActivityLauncher.launch(activity, currentAd.getVal(),currentAd.getTt(),currentAd.getShu(), currentAd.getIu(), UrlCodec.decode(UrlCodec.decode(currentAd.getClickUrl())));
                break;
            case R.id.adclosebtn:
                headerLayout.removeView(adView);
                break;
            case R.id.replay_ad:
                // Clearing the flag before expanding again re-arms bigad_close.
                largeAdShown = false;
                AdTimer.expand(largeAdView, activity);
                break;
            case R.id.bigad_close:
                if (!largeAdShown) {
                    largeAdShown = true;
                    AdTimer.collapse(largeAdView, activity);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(final AppEvent event) {
        if (event.getType() == 15) {
            // A missing key reads as position 0, the first tab.
            channelPosition = event.getBundle().getInt("channelpos", 0);
            // The position check makes only the matching tab react, and the empty check stops a
            // reload when returning to a tab already filled.
            if (FragmentPagerItem.getPosition(getArguments()) == channelPosition && adapter.isEmpty()) {
                requestData();
                loadingView.show();
                if (!adRequested) {
                    adRequested = true;
                    loadAd(getAdCode(2), 2);
                }

            }
        }

    }

    /**
     * Passes the first visible position minus 2 and the visible count minus 1; for example, first
     * 5 and count 4 give (3, 3).
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        ((ArticleListAdapter)adapter).updateVisibleRange(firstVisibleItem - 2, visibleItemCount - 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter is told only when scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ((ArticleListAdapter) adapter).onScrollIdle();
        }
    }

}
