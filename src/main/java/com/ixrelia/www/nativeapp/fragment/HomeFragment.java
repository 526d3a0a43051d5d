/*
 * Shows a home feed of articles in a pull-to-refresh list, topped by three header rows: a
 * container for a large ad, a focus image carousel and an ad banner carousel. On creation it fills
 * the list and the carousel from the greenDAO cache, then starts a refresh that fetches page 1 of
 * articles and the focus list over the network in parallel. Whichever of those two callbacks
 * finishes first only sets the request flag; every completion after that copies the current items
 * to a background thread that saves the non-ad ones to the cache. Load-more reads the next network
 * page when connected, or the next cached page otherwise. EventBus events start refreshes or
 * update like state, and scroll and visibility callbacks are passed on to the adapter.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeap.ArticlesDao;
import com.ixrelia.www.nativeap.DaoSession;
import com.ixrelia.www.nativeap.FocusesEntity;
import com.ixrelia.www.nativeap.FocusesEntityDao;
import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.TeaDialogActivity;
import com.ixrelia.www.nativeapp.adapter.ArticleListAdapter;
import com.ixrelia.www.nativeapp.adapter.LocalImageHolderView;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.beans.BaseRequestBean;
import com.ixrelia.www.nativeapp.beans.DataEntity;
import com.ixrelia.www.nativeapp.beans.MApiAdBean;
import com.ixrelia.www.nativeapp.beans.MServerAdBean;
import com.ixrelia.www.nativeapp.beans.Teadata;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.extraslib.floatActionbar.FloatingActionButton;
import com.ixrelia.www.nativeapp.http.AdEngine;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.AnimUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.NetWorkState;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.widget.ExpandAdWebView;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, LoadMoreListView.OnLoadMoreListener {
    private Context context;
    /**
     * Next network page to fetch; onRefresh resets it to 1 and handleArticles increments it after
     * each page it accepts.
     */
    private int page = 1;
    /**
     * Cached page used by the offline path; rows are read at offset (localPage - 1) * 10, so
     * localPage 3 reads rows 20 to 29.
     */
    private int localPage = 1;
    private View head;
    /**
     * Mirrors onHiddenChanged so that onResume does not resume the adapter while the fragment is
     * hidden.
     */
    private boolean hide = false;
    /**
     * First list header; setLargeAD adds the large ad view into it.
     */
    private RelativeLayout adGroup;
    /**
     * Stays false until the first of handleArticles or handleFocus completes; saving starts from
     * the second completion.
     */
    private boolean request = false;
    /**
     * Makes LargeAdOut run at most once, whether the 6 second timer or the close button gets there
     * first.
     */
    private boolean largeAdGone = false;
    private DaoSession daoSession;
    private ConvenientBanner convenientBanner;
    private ConvenientBanner adBanner;
    private LoadMoreListView mListView;
    private ArticleListAdapter articleAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Articles> basearticles;
    private List<FocusesEntity> focuses;
    /**
     * Set by HomeFragment_ViewBinding during ButterKnife.bind; clicking it runs onClick() and
     * scrolls to the top.
     */
    FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_main, null);
        // context and daoSession must be set before init, because loadLocalData queries daoSession
        // and every request uses context.
        context = getActivity();
        daoSession = BassApp.getInstance().getDaoSession(context);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Binding has to come before init, since init calls fab.hide() right away.
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    private void init(View view) {
        // Hidden at start; onScroll shows it only after the list moves past its first rows.
        fab.hide();
        mListView = (LoadMoreListView) view.findViewById(R.id.pulltorefrshlistview);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View headerView1 = mInflater.inflate(R.layout.home_viewpager_view, null);
        View headerView2 = mInflater.inflate(R.layout.home_ad_view, null);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adGroup = new RelativeLayout(context);
        adGroup.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Headers are added before setAdapter, which ListView requires on older platform versions;
        // their order is large ad, focus carousel, ad banner.
        mListView.getRefreshableView().addHeaderView(adGroup);
        mListView.getRefreshableView().addHeaderView(createViewpagerHeaderView(headerView1));
        mListView.getRefreshableView().addHeaderView(createHeaderAdView(headerView2));
        basearticles = new ArrayList<Articles>();
        articleAdapter = new ArticleListAdapter(basearticles, context);
        mListView.setAdapter(articleAdapter);
        mListView.setOnRefreshListener(this);
        // Runs after the adapter is set, because loadLocalData adds cached rows and notifies it.
        initData();
        loadAD();
        mListView.setScrollListener(this);
        mListView.setOnLoadMoreListener(this);
    }

    private void initData() {
        loadLocalData();
        loadTea();
    }

    private void loadAD() {
        // Only the first ad of the returned list is used; an empty list or an error leaves adGroup
        // empty.
        AdEngine.getInstance().getAd(context, 11, new AdEngine.CallbackAD() {

            @Override
            public void finish(List<MApiAdBean> ad) {
                if (ad.size() < 1) {
                    return;
                }
                setLargeAD(ad.get(0));
            }

            @Override
            public void finish(String error) {
            }
        });
        // A second, independent request for the banner ad: the params are Base64 encoded without
        // line breaks, and the signature is computed over the raw params string.
        String params = UrlsHolder.getInstance().getParams3909(context, "indexTopAd");
        String val = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(context).getClientApi().getNewAd(val, sign).enqueue(mBannerAdCallBack);
    }

    private Callback<MServerAdBean> mBannerAdCallBack = new Callback<MServerAdBean>() {
        @Override
        public void onResponse(Call<MServerAdBean> call, Response<MServerAdBean> response) {
            // The banner appears only when the body holds a non-empty response list; otherwise it
            // keeps its layout state.
            if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().size() > 0) {
                showAdBanner(response.body().get_Response());
            }
        }

        @Override
        public void onFailure(Call<MServerAdBean> call, Throwable t) {
            t.toString();
        }
    };

    private void showAdBanner(List<MServerAdBean.ResponseBean> datas) {
        adBanner.setVisibility(View.VISIBLE);
        // Looping is turned on only for two or more items.
        adBanner.setCanLoop(datas.size() > 1);
        // Every item's track URLs are requested once, up front, and the item is marked tracked
        // before the pages are set.
        for (MServerAdBean.ResponseBean data : datas) {
            HttpUtil.reqTrackUrls(data.getTrackUrl(), data.getType(), data.getReferer());
            data.setIsTracked(true);
        }
        adBanner.setPages(new CBViewHolderCreator<HomeAdBannerAdapter>() {
            @Override
            public HomeAdBannerAdapter createHolder() {
                return new HomeAdBannerAdapter();
            }
        }, datas);
    }

    /**
     * Uses the same encode-and-sign scheme as loadAD; when the response holds data, it opens
     * TeaDialogActivity.
     */
    private void loadTea() {
        String teaparamString = UrlsHolder.getInstance().getParams3301(context);
        String val = android.util.Base64.encodeToString(teaparamString.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(teaparamString);
        MServerRetrofitManager.getInstance(context).getClientApi().getData(val, sign).enqueue(new Callback<BaseRequestBean>() {
            @Override
            public void onResponse(Call<BaseRequestBean> call, Response<BaseRequestBean> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().get_Response() == null || response.body().get_Response().getData() == null) {
                    return;
                }
                handleTeaData(response.body().get_Response().getData());
            }

            @Override
            public void onFailure(Call<BaseRequestBean> call, Throwable t) {

            }
        });
    }

    private void handleTeaData(Teadata teadata) {
        Intent intent = new Intent(context, TeaDialogActivity.class);
        intent.putExtra("teadata", teadata);
        startActivity(intent);
    }

    /**
     * Keeps a reference to the banner and returns the whole inflated view so the caller can add it
     * as a list header.
     */
    private View createHeaderAdView(View inflate) {
        adBanner = (ConvenientBanner) inflate.findViewById(R.id.m_cb_home_adbanner);
        return inflate;
    }

    private View createViewpagerHeaderView(View inflate) {
        convenientBanner = (ConvenientBanner) inflate.findViewById(R.id.convenientBanner);
        return inflate;
    }

    /**
     * Both requests run in parallel, and the request flag decides which completion triggers
     * saveData.
     */
    private void loadData() {
        loadAndMore();
        loadFocus();
    }

    private void loadFocus() {
        String params = UrlsHolder.getInstance().getParams3302(context);
        String val = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(context).getClientApi().getData(val, sign).enqueue(new Callback<BaseRequestBean>() {
            @Override
            public void onResponse(Call<BaseRequestBean> call, Response<BaseRequestBean> response) {
                // A missing or empty focus list keeps whatever the carousel already shows, for
                // example the cached focuses.
                if (response.body() == null || response.body().get_Response() == null || response.body().get_Response().getFocuses() == null || response.body().get_Response().getFocuses().size() == 0) {
                    return;
                }
                focuses = response.body().get_Response().getFocuses();
                handleFocus();
            }

            @Override
            public void onFailure(Call<BaseRequestBean> call, Throwable t) {
                t.toString();
            }
        });
    }

    private void handleFocus() {
        initViewPager(focuses);
        // If the article page has already arrived, request is true and the combined state is saved
        // now; otherwise the later articles callback saves it.
        if (request) {
            saveData();
        } else {
            request = true;
        }
    }

    private void loadAndMore() {
        // Concatenating with "" turns each value into a String; a null becomes the text "null".
        String uid = "" + PhoneInfo.getInstance().getUid(context),
                token = "" + PhoneInfo.getInstance().gettoken(context),
                sjs = "" + PhoneInfo.getInstance().getSjs(context);
        String url = UrlsHolder.getInstance().getHOMEFOCUS2004(page, "", "", uid, token, sjs);
        new BaseEngine(context).getSourth(url,
                new BaseEngine.CallbackBean() {

                    @Override
                    public void finish(BaseBean bean) {
                        handleArticles(bean);
                    }
                }, new BaseEngine.CallbackError() {

                    @Override
                    public void finish(String error) {
                        Toast.makeText(context, "网络错误！", Toast.LENGTH_SHORT).show();
                        // Ends the refresh or load-more spinner after a failure, with the same
                        // false flag used for a non-empty page.
                        mListView.onRefreshComplete(false);
                    }
                });
    }

    /**
     * On page 1 the list is cleared so a refresh replaces the feed; later pages are appended. For
     * example, a refresh with 10 articles leaves 10 rows and page 2, and the next load-more
     * fetches page 2 and appends.
     */
    private void handleArticles(BaseBean bean) {
        DataEntity data = bean.getData();
        // A response without data or articles only stops the spinner; page is not advanced and
        // nothing is saved.
        if (data == null || bean.getData().getArticles() == null) {
            mListView.onRefreshComplete(false);
            return;
        }
        if (page == 1) {
            basearticles.clear();
        }
        List<Articles> newArticles = bean.getData().getArticles();
        cheakOverlab(newArticles);
        basearticles.addAll(newArticles);
        articleAdapter.notifyDataSetChanged();
        // true is passed only when the page came back empty; page is still incremented in that
        // case.
        if (bean.getData().getArticles().size() == 0) {
            mListView.onRefreshComplete(true);
        } else {
            mListView.onRefreshComplete(false);
        }
        ++page;
        if (request) {
            saveData();
        } else {
            request = true;
        }
    }

    /**
     * Every article of type H2 gets its HTML loaded ahead of time. Any exception is printed and
     * swallowed, which ends the loop but still lets handleArticles add the articles.
     */
    public void cheakOverlab(List<Articles> articles) {
        try {
            for (int i = 0; i < articles.size(); i++) {
                if ("H2".equals(articles.get(i).getType())) {
                    cacheH2AdHtml(articles.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheH2AdHtml(Articles articles) {
        // The web view is created only to load the HTML and is not added to any layout here.
        new ExpandAdWebView(context).loadUrl(articles.getMedia_val().getHtml());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden so that onHiddenChanged keeps control of the adapter.
        if (!hide) {
            articleAdapter.onResume();
        }
        // Carousels turn every 5 and 4 seconds while resumed, and onPause stops both.
        convenientBanner.startTurning(5000);
        adBanner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        articleAdapter.onPause();
        convenientBanner.stopTurning();
        adBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        articleAdapter.onDestory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(EventBusC eventBusC) {
        // Events from 1, 6 or 2 start a pull-refresh; event 9 carries a bundle with "id" and
        // "like_action" for a like update.
        if (eventBusC.getFrom() == 1 || eventBusC.getFrom() == 6 || eventBusC.getFrom() == 2) {
            mListView.setRefreshing();
        } else if (eventBusC.getFrom() == 9) {
            Bundle args = eventBusC.getBundle();
            updateLikeData(args.getString("id"), args.getString("like_action"));
        }
    }

    /**
     * Finds the first article whose postId matches: "1" sets isc to 1, and any other action sets
     * it to 0. It stops after that first match; when nothing matches, the list and adapter are
     * left unchanged.
     */
    private void updateLikeData(String id, String like_action) {
        for (Articles articles : basearticles) {
            if (!TextUtils.isEmpty(articles.getPostId()) && String.valueOf(articles.getPostId()).equals(id)) {
                if ("1".equals(like_action)) {
                    articles.setIsc(1);
                } else {
                    articles.setIsc(0);
                }
                articleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Builds the large ad with its small-ad group hidden. Once Glide has the image, the ad
     * animates in after 1 second and out after 6 seconds unless the close button already removed
     * it.
     */
    private void setLargeAD(final MApiAdBean ad) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.large_ad, null);
        view.findViewById(R.id.smallad_group).setVisibility(View.GONE);
        head = view.findViewById(R.id.head);
        view.findViewById(R.id.bigad_close).setOnClickListener(this);
        Glide.with(context).
                load(ad.getIu()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide still put the image into the
                // ImageView.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                head.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AnimUtils.LargeAdIn(head, context);
                    }
                }, 1000);
                head.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (largeAdGone) {
                            return;
                        }
                        largeAdGone = true;
                        AnimUtils.LargeAdOut(head, context);
                    }
                }, 6000);
                return false;
            }
        }).into((ImageView) view.findViewById(R.id.largead_large));
        view.findViewById(R.id.largead_large).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isClicked is read before setClicked(true), so only the first click passes false.
                ToNextUtil.startADActivity(context, ad.getVal(), ad.getTt(), ad.getShu(), ad.getIu(), ad.getClickUrl(), ad.isClicked(),
                        "ad", ad.getDeep_link_url(), ad.getReferer(), ad.getAppDeepLink());
                ad.setClicked(true);
            }
        });
        // Each call adds another view to adGroup.
        adGroup.addView(view);
    }

    /**
     * Shows the focus list in the top carousel with a two-state page indicator; each ad page's
     * track URLs are requested the first time that page is selected, and the item's tracked flag
     * prevents a second request.
     */
    private void initViewPager(final List<FocusesEntity> bean) {
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bean).setPageIndicator(new int[]{R.mipmap.home_point, R.mipmap.home_point_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FocusesEntity currentItem = bean.get(position);
                if ("ad".equals(currentItem.getType()) && !currentItem.isTracked()) {
                    HttpUtil.reqTrackUrls(currentItem.getTrackUrl(), bean.get(position).getType(), currentItem.getReferer());
                    currentItem.setTracked(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void loadLocalData() {
        // Cached articles marked rd 2004, excluding type "ad", newest pt first, 10 per localPage.
        List<Articles> articles = daoSession.getArticlesDao().queryBuilder()
                .where(ArticlesDao.Properties.Rd.eq(2004), ArticlesDao.Properties.Type.notEq("ad"))
                .orderDesc(ArticlesDao.Properties.Pt).offset((localPage - 1) * 10).limit(10).list();
        basearticles.addAll(articles);
        articleAdapter.notifyDataSetChanged();
        // Loads up to 10 cached focuses; the carousel is filled only when at least one exists.
        focuses = daoSession.getFocusesEntityDao().queryBuilder().orderAsc(FocusesEntityDao.Properties.Id).orderDesc(FocusesEntityDao.Properties.Id).limit(10).list();
        if (focuses.size() > 0) {
            initViewPager(focuses);
        }
        // Shows the pull-refresh header and loads page 1 from the network; setRefreshing alone
        // does not call onRefresh.
        mListView.setRefreshing(true);
        mListView.setRefresh();
        // Calls onRefresh directly, which resets page to 1 and starts both network requests.
        onRefresh(mListView);
    }

    private void saveData() {
        // Snapshot copies let the background thread iterate while the UI thread keeps changing
        // basearticles and focuses.
        final List<Articles> articlesList = new ArrayList<>();
        articlesList.addAll(basearticles);
        final List<FocusesEntity> focusesList = new ArrayList<>();
        focusesList.addAll(focuses);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Articles articles : articlesList) {
                    if (!"ar".equals(articles.getType())) {
                        continue;
                    }
                    // Only "ar" articles are stored. rd is set to 2004 so that the loadLocalData
                    // and onLoadMore queries find them, and an article whose aid is already cached
                    // under 2004 is skipped.
                    articles.setRd(2004);
                    // greenDAO queries are bound to the thread that built them, so
                    // forCurrentThread gives one usable on this worker thread.
                    if (BassApp.getInstance().getDaoSession(getActivity()).getArticlesDao().queryBuilder().where(ArticlesDao.Properties.Rd.eq(2004), ArticlesDao.Properties.Aid.eq(articles.getAid())).build().forCurrentThread().list().size() > 0) {
                        continue;
                    }
                    daoSession.getArticlesDao().insert(articles);
                }
                for (FocusesEntity focus : focusesList) {
                    // Ad-like focus types are never cached; the rest are deduplicated by aid
                    // before being inserted.
                    if ("ad".equals(focus.getType()) || "advio".equals(focus.getType()) || "KDXF".equals(focus.getType()) || "thirdAd".equals(focus.getType())) {
                        continue;
                    }
                    if (BassApp.getInstance().getDaoSession(getActivity()).getFocusesEntityDao().queryBuilder().where(FocusesEntityDao.Properties.Aid.eq(focus.getAid())).build().forCurrentThread().list().size() > 0) {
                        continue;
                    }
                    daoSession.getFocusesEntityDao().insert(focus);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Closing runs the out animation only if the timer in setLargeAD has not already done so.
        if (v.getId() == R.id.bigad_close) {
            if (largeAdGone) {
                return;
            }
            largeAdGone = true;
            AnimUtils.LargeAdOut(head, context);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The adapter hears only about the idle state; other scroll states are ignored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            articleAdapter.onIdle();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions are shifted before they reach the adapter: firstVisibleItem 6 with 5 visible
        // rows is passed on as 2 and 4.
        articleAdapter.onScroll(firstVisibleItem - 4, visibleItemCount - 1, totalItemCount);
        // The button is shown only once the first visible row is past position 4; a GONE button is
        // made VISIBLE first so show() can take effect.
        if (firstVisibleItem > 4) {
            if (fab.getVisibility() == View.GONE) {
                fab.setVisibility(View.VISIBLE);
            }
            fab.show();
        } else {
            fab.hide();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Remembered so that onResume respects the hidden state.
        this.hide = hidden;
        if (hidden) {
            articleAdapter.onPause();
        } else {
            articleAdapter.onResume();
        }
    }

    /**
     * Bound to the fab click; selecting position 0 scrolls back to the first header.
     */
    public void onClick() {
        mListView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Page 1 makes handleArticles replace the list instead of appending to it.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Online, load-more fetches the current page value; offline, it reads the next cached
        // page.
        if (NetWorkState.getInstance().isConnect(context)) {
            loadAndMore();
        } else {
            // Incremented before the query, so the first offline load-more reads rows 10 to 19,
            // which follow the 10 that loadLocalData showed.
            ++localPage;
            List<Articles> articles = daoSession.getArticlesDao().queryBuilder().where(ArticlesDao.Properties.Rd.eq(2004),
                    ArticlesDao.Properties.Type.eq("ar")).orderDesc(ArticlesDao.Properties.Pt).offset((localPage - 1) * 10).limit(10).list();
            basearticles.addAll(articles);
            articleAdapter.notifyDataSetChanged();
            // true when the cache returned nothing more.
            mListView.onRefreshComplete(articles.size() == 0);
        }
    }

    /**
     * Banner page holder: createView stores itemView and UpdateUI uses it, so UpdateUI depends on
     * createView having run first for that holder.
     */
    private class HomeAdBannerAdapter implements com.bigkoo.convenientbanner.holder.Holder<MServerAdBean.ResponseBean> {
        private View itemView;

        @Override
        public View createView(Context context) {
            itemView = View.inflate(context, R.layout.home_ad_item, null);
            return itemView;
        }

        @Override
        public void UpdateUI(final Context context, int position, final MServerAdBean.ResponseBean data) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToNextUtil.startADActivity(context, data.getVal(), data.getTt(), data.getShu(), data.getHpl(), data.getClickUrl(), data.isClicked(),
                            data.getType(), data.getDeep_link_url(), data.getReferer(), data.getAppDeepLink());
                    // Marked after the call, so only the first click passes isClicked false.
                    data.setIsClicked(true);
                }
            });
            Glide.with(context).load(data.getHpl()).
                    into((ImageView) itemView.findViewById(R.id.imageAd));
            // The tip row is visible only for KDXF and thirdAd items.
            ViewUtils.setVisible(itemView.findViewById(R.id.ll_tip_parent), "KDXF".equals(data.getType()) || "thirdAd".equals(data.getType()));
            TextView tvAdSource = (TextView) itemView.findViewById(R.id.tv_ad_source);
            // When adSource is empty, the label text is not set here.
            if (!TextUtils.isEmpty(data.getAdSource())) {
                tvAdSource.setText(String.format("%s|", data.getAdSource()));
            }
        }
    }
}
