/*
 * Runs a home feed: a pull-to-refresh article list with three header views above it, holding a
 * large ad, a focus banner and an ad pager. When the view is created, the list and banner are
 * first filled from the local database cache. Articles, focus items and two types of ads are then
 * requested from the network. Article and focus responses update the shared `articles` and
 * `focuses` lists. After the first of these responses, each later one copies both lists into the
 * database on a background thread. Lifecycle callbacks start and stop the banner, the adapter and
 * the ad-pager auto-advance flags, and EventBus events trigger a refresh or a like-state update.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrelia.www.nativeap.Ads;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeap.ArticlesDao;
import com.ixrelia.www.nativeap.DaoSession;
import com.ixrelia.www.nativeap.FocusesEntity;
import com.ixrelia.www.nativeap.FocusesEntityDao;
import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.TeaDialogActivity;
import com.ixrelia.www.nativeapp.adapter.ArticleListAdapter;
import com.ixrelia.www.nativeapp.adapter.BannerHolder;
import com.ixrelia.www.nativeapp.adapter.HomeViewPagerAdapter;
import com.ixrelia.www.nativeapp.common.ApiParams;
import com.ixrelia.www.nativeapp.common.AppEvent;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.beans.BaseRequestBean;
import com.ixrelia.www.nativeapp.beans.Teadata;
import com.ixrelia.www.nativeapp.net.AdApi;
import com.ixrelia.www.nativeapp.net.ApiClient;
import com.ixrelia.www.nativeapp.net.ApiRequest;
import com.ixrelia.www.nativeapp.extraslib.floatActionbar.FloatingActionButton;
import com.ixrelia.www.nativeapp.util.AdTimer;
import com.ixrelia.www.nativeapp.util.ActivityLauncher;
import com.ixrelia.www.nativeapp.util.ArticleMerger;
import com.ixrelia.www.nativeapp.util.DeviceInfo;
import com.ixrelia.www.nativeapp.util.HttpUtil;
import com.ixrelia.www.nativeapp.util.NetworkUtil;
import com.ixrelia.www.nativeapp.util.ToastUtil;
import com.ixrelia.www.nativeapp.util.UrlCodec;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own listener for four roles: clicks on the large-ad close button, scrolling of the
 * list, pull-down refresh, and pull-up load-more.
 */
public class FragmentSlidingHome extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener, LoadMoreListView.LoadMoreListener {
    private Context context;
    private LoadMoreListView listView;
    private List<Articles> articles;
    private ArticleListAdapter articlesAdapter;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    private ConvenientBanner banner;
    private List<FocusesEntity> focuses;
    private ViewPager adViewPager;
    private volatile boolean touching = false;//判断触摸中;
    /**
     * Cleared only in onDestroy, which ends the auto-advance thread's loop.
     */
    private volatile boolean carouselRunning = true;

    /**
     * Next server page for fetchArticlePage: reset to 1 on pull-down, incremented after each
     * article batch that is not null. When it is 1, onArticlesLoaded replaces the list instead of
     * appending.
     */
    private int page = 1;

    private DaoSession daoSession;

    private RelativeLayout headerView;

    /**
     * Written on the main thread in onResume, onPause and onDestroy, and read by the carousel
     * thread, so it is volatile.
     */
    private volatile boolean resumed = false;
    /**
     * Page of cached articles read from the database, 10 rows per page; only the offline branch of
     * onLoadMore advances it.
     */
    private int articlesPage = 1;
    private boolean hidden = false;
    private View largeAdView;

    /**
     * Shared by the article and focus loads: the first response to arrive only sets it, and every
     * later response caches both lists.
     */
    private boolean firstLoadDone = false;
    /**
     * Makes sure the large ad is closed at most once, whether the timer or the close button gets
     * there first.
     */
    private boolean bigAdClosed = false;
    /**
     * Bound to the looper of the thread that constructs the fragment. The carousel thread sends
     * message 10002 here so the ViewPager is changed on that looper and not on the background
     * thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10002:
                    // Moves one page forward; how far it can go depends on the page count of
                    // HomeViewPagerAdapter.
                    adViewPager.setCurrentItem(adViewPager
                            .getCurrentItem() + 1);
                    break;
            }
        }
    };

    /**
     * loadLocalData itself also calls refreshData, so this issues both a fetchArticlePage request
     * and a fetchArticles request.
     */
    private void loadData() {
        loadLocalData();
        fetchArticles();
    }


    /**
     * Ad type 10 fills the ad pager and type 11 the large ad; an empty result does nothing, and an
     * error message is shown as a toast only if it is not empty.
     */
    private void loadAds(final int adType, View rootView) {
        AdApi.getInstance().requestAds(context, adType, new AdApi.AdCallback() {
            @Override
            public void onError(String error) {
                if (!TextUtils.isEmpty(error)) {
                    ToastUtil.showToast(error, context);
                }
            }

            @Override
            public void onSuccess(List<Ads> ad) {
                if (ad.size() < 1) {
                    return;
                }
                if (adType == 10) {
                    showHomeAds(ad);
                } else if (adType == 11) {
                    showLargeAd(ad.get(0));
                }
            }
        });
    }

    private void initViews(View rootView) {
        fab.hide();
        listView = (LoadMoreListView) rootView
                .findViewById(R.id.pulltorefrshlistview);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View focusView = layoutInflater.inflate(R.layout.home_viewpager_view, null);
        View viewPagerView = layoutInflater.inflate(R.layout.home_ad_view, null);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // An empty container is added as the first header so that showLargeAd can later insert the
        // large ad above the banner and pager without touching the header order.
        headerView = new RelativeLayout(context);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addHeaderView(initBanner(focusView));
        listView.getRefreshableView().addHeaderView(initAdViewPager(viewPagerView));
        // Must exist before loadData, because loadLocalData appends to this list and the adapter
        // wraps this same instance.
        articles = new ArrayList<>();
        articlesAdapter = new ArticleListAdapter(articles, context);
        listView.setAdapter(articlesAdapter);
        listView.setOnRefreshListener(this);
        // Runs only after the headers and adapter are attached, since the loads write into them.
        loadData();
        loadAds(10, rootView);
        loadAds(11, rootView);
        listView.setScrollListener(this);
        listView.setOnLoadMoreListener(this);
    }

    /**
     * Inflates the large-ad layout with its small-ad group hidden and loads the image with Glide.
     * The show and auto-close timers start only once the image is ready, so a failed load never
     * shows or closes the ad.
     */
    private void showLargeAd(final Ads ad) {
        View largeAdMainView = LayoutInflater.from(context).inflate(R.layout.large_ad, null);
        largeAdMainView.findViewById(R.id.smallad_group).setVisibility(View.GONE);
        largeAdView = largeAdMainView.findViewById(R.id.head);
        largeAdMainView.findViewById(R.id.bigad_close).setOnClickListener(this);
        Glide.with(context)
                .load(ad.getIu())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Example: if the image is ready at time t, the ad is shown at t+1000 ms
                        // and closed at t+6000 ms, so it is visible for about 5 seconds unless the
                        // close button is pressed first.
                        largeAdView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AdTimer.show(largeAdView, context);
                            }
                        }, 1000);

                        largeAdView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!bigAdClosed) {
                                    bigAdClosed = true;
                                    AdTimer.close(largeAdView, context);
                                }
                            }
                        }, 6000);
                        // Returning false lets Glide put the drawable into the ImageView itself.
                        return false;
                    }
                })
                .into((ImageView) largeAdMainView.findViewById(R.id.largead_large));
        largeAdMainView.findViewById(R.id.largead_large).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click URL goes through UrlCodec.decode twice before it is handed to the
                // launcher with the other ad fields.
                ActivityLauncher.launchAd(context, ad.getVal(), ad.getTt(), ad.getShu(), ad.getIu(), UrlCodec.decode(UrlCodec.decode(ad.getClickUrl())));
            }
        });
        headerView.addView(largeAdMainView);
    }

    /**
     * A null data object or a null article list only calls setLoadComplete(false) and leaves page
     * unchanged. Otherwise the batch is appended, and setLoadComplete receives true only when the
     * batch is empty. Example: page 1 returns 10 items, so the list is cleared and refilled with
     * 10, and page becomes 2.
     */
    private void onArticlesLoaded(final BaseBean bean) {
        if (bean.getData() == null || bean.getData().getArticles() == null) {
            listView.setLoadComplete(false);
        } else {
            if (page == 1) {
                articles.clear();
            }

            List<Articles> newArticles = bean.getData().getArticles();

            // merge sees both lists before the new items are appended.
            ArticleMerger.getInstance().merge(articles, newArticles);
            articles.addAll(newArticles);
            articlesAdapter.notifyDataSetChanged();
            listView.setLoadComplete(bean.getData().getArticles().size() == 0);
            ++page;

            //缓存文章数据
            if (firstLoadDone) {
                cacheToDatabase();
            } else {
                firstLoadDone = true;
            }

        }
    }

    private void openTeaDialog(Teadata data) {
        Intent intent = new Intent(context, TeaDialogActivity.class);
        intent.putExtra("teadata", data);
        startActivity(intent);
    }

    /**
     * Changes only the first article whose postId equals id: action "1" sets isc to 1, and any
     * other value, null included, sets 0. If nothing matches, neither the list nor the adapter is
     * touched.
     */
    private void updateLikeState(String id, String action) {
        for (Articles article : articles) {
            if (!TextUtils.isEmpty(article.getPostId()) && String.valueOf(article.getPostId()).equals(id)) {
                if ("1".equals(action)) {
                    article.setIsc(1);
                } else {
                    article.setIsc(0);
                }
                articlesAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void showHomeAds(final List<Ads> adList) {
        if (adList.size() > 0) {
            adViewPager.setVisibility(View.VISIBLE);
            List<View> adsViews = new ArrayList<View>();
            // Inflates two item views per ad, so 3 ads give 6 views.
            for (int i = 0; i < adList.size() * 2; i++) {
                adsViews.add(LayoutInflater.from(context).inflate(
                        R.layout.home_ad_item, null));
            }
            HomeViewPagerAdapter adsViewPagerAdapter = new HomeViewPagerAdapter(adsViews, adList, context,this);
            adViewPager.setAdapter(adsViewPagerAdapter);
            // With more than one ad, touches are tracked and an auto-advance thread is started.
            // With a single ad, the touch listener swallows every event, so the pager cannot be
            // swiped.
            if (adList.size() > 1) {
                adViewPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        switch (arg1.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                touching = true;
                                break;
                            case MotionEvent.ACTION_UP:
                                touching = false;
                                break;

                            default:
                                break;
                        }
                        // Returning false leaves the event to the ViewPager, so swiping still
                        // works while the flag pauses auto-advance.
                        return false;
                    }
                });

                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // Each pass sends one advance message and then sleeps 5000 ms, but only
                        // while the pager is not being touched and the fragment is resumed.
                        while (carouselRunning) {
                            if (!touching && resumed) {
                                handler.sendEmptyMessage(10002);
                                SystemClock.sleep(5000);
                            }
                        }// while end

                    }
                }).start();
            } else {
                adViewPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        return true;
                    }
                });
            }
        }
    }

    private View initAdViewPager(View mainView) {
        // Returns the inflated root and not the pager, so the whole layout becomes the list
        // header.
        adViewPager = (ViewPager) mainView
                .findViewById(R.id.home_ad_viewpager);

        return mainView;
    }

    /**
     * The parameter string is sent Base64-encoded without line wraps, and the signature is
     * computed over the raw string. A missing body, response or data is ignored, and so is a
     * failure, which leaves the list as it was.
     */
    private void fetchArticles() {
        String timestamp = ApiParams.getInstance().buildAppParams(context);

        String param = Base64.encodeToString(timestamp.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.sign(timestamp);

        ApiClient.getInstance(context).getApi().query(param, sign).enqueue(new Callback<BaseRequestBean>() {
            @Override
            public void onResponse(Call<BaseRequestBean> call, Response<BaseRequestBean> response) {
                if (response.body() == null) {//请求接口无数据
                    return;
                }

                if (response.body().get_Response() == null || response.body().get_Response().getData() == null) {
                    return;
                }
                onArticlesLoaded(response.body().get_Response().getData());
            }

            @Override
            public void onFailure(Call<BaseRequestBean> call, Throwable throwable) {

            }
        });
    }

    private void showFocusBanner(List<FocusesEntity> focusesEntities) {
        // Indicator images are given as unselected then selected, and BannerHolder is created for
        // each page.
        banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new BannerHolder();
                    }
                }, focusesEntities)
                .setPageIndicator(new int[]{R.mipmap.home_point, R.mipmap.home_point_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private View initBanner(View mainView) {
        banner = (ConvenientBanner) mainView
                .findViewById(R.id.convenientBanner);

        return mainView;
    }

    /**
     * Called both at startup through loadLocalData and on each pull-down.
     */
    private void refreshData() {
        fetchArticlePage();
        fetchFocuses();
    }

    /**
     * Uses the same encode-and-sign scheme as fetchArticles. A null or empty focus list keeps the
     * previous `focuses` and banner, and a failure shows the throwable's text as a toast.
     */
    private void fetchFocuses() {
        String timestamp = ApiParams.getInstance().buildFocusParams(context);
        String param = Base64.encodeToString(timestamp.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.sign(timestamp);

        ApiClient.getInstance(context).getApi().query(param, sign).enqueue(new Callback<BaseRequestBean>() {
            @Override
            public void onResponse(Call<BaseRequestBean> call, Response<BaseRequestBean> response) {
                if (response.body() == null || response.body().get_Response() == null || response.body().get_Response().getFocuses() == null || response.body().get_Response().getFocuses().size() == 0) {
                    return;
                }

                focuses = response.body().get_Response().getFocuses();
                onFocusesLoaded();
            }

            @Override
            public void onFailure(Call<BaseRequestBean> call, Throwable throwable) {
                ToastUtil.showToast(throwable.toString(), context);
            }
        });
    }

    private void onFocusesLoaded() {
        // Each focus item of type "ad" has its track URL reported before the banner is rebuilt.
        for (FocusesEntity focusesEntity : focuses) {
            if ("ad".equals(focusesEntity.getType())) {
                HttpUtil.reportTrack(focusesEntity.getTrackUrl());
            }
        }
        showFocusBanner(focuses);

        //缓存焦点图数据
        if (firstLoadDone) {
            cacheToDatabase();
        } else {
            firstLoadDone = true;
        }
    }

    private void fetchArticlePage() {
        // Concatenating with "" turns a null device value into the text "null" instead of passing
        // null.
        String tels = "" + DeviceInfo.getInstance().getImei(context);
        String staticc = "" + DeviceInfo.getInstance().getMacAddress(context);
        String prov = "" + DeviceInfo.getInstance().getAppVersion(context);
        String timestamp = ApiParams.getInstance().buildArticleParams(page, "", "", tels, staticc, prov);
        ApiRequest request = new ApiRequest(context);
        request.load(timestamp, new ApiRequest.ArticleCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                onArticlesLoaded(bean);
            }
        }, new ApiRequest.ErrorCallback() {
            @Override
            public void onError(String errMsg) {
                // A network error also calls setLoadComplete(false), the same as an empty-data
                // response.
                Toast.makeText(context, "网络错误！", Toast.LENGTH_SHORT).show();
                listView.setLoadComplete(false);
            }
        });
    }

    private void loadLocalData() {
        // Reads cached articles with Rd 2004 whose type is not "ad", newest Pt first, 10 per page
        // starting at offset (articlesPage - 1) * 10; at startup that is offset 0.
        List<Articles> dbArticles = daoSession.getArticlesDao().queryBuilder().where(ArticlesDao.Properties.Rd.eq(2004), ArticlesDao.Properties.Type.notEq("ad")).orderDesc(ArticlesDao.Properties.Pt).offset((articlesPage - 1) * 10).limit(10).list();
        articles.addAll(dbArticles);
        articlesAdapter.notifyDataSetChanged();

        focuses = daoSession.getFocusesEntityDao().queryBuilder().orderAsc(FocusesEntityDao.Properties.Id).orderDesc(FocusesEntityDao.Properties.Id).limit(10).list();
        // The banner is built from the cache only when rows exist; otherwise it waits for
        // fetchFocuses.
        if (focuses.size() > 0) {
            showFocusBanner(focuses);
        }

        refreshData();
        listView.finishRefresh();
    }

    /**
     * The lists are copied on the calling thread so the background loop iterates stable lists
     * while the UI lists keep changing. The copies still share the same element objects, so setRd
     * also changes the articles shown in the list.
     */
    private void cacheToDatabase() {
        final List<Articles> newArticleList = new ArrayList<>();
        newArticleList.addAll(articles);
        final List<FocusesEntity> newFocusList = new ArrayList<>();
        newFocusList.addAll(focuses);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Articles newArticle : newArticleList) {
                    if ("ar".equals(newArticle.getType())) {
                        newArticle.setRd(2004);
                        // forCurrentThread gives a query instance bound to this background thread,
                        // as greenDAO requires. An article is inserted only if no row with the
                        // same Aid and Rd 2004 exists yet.
                        int count = BassApp.getInstance().getDaoSession(getActivity()).getArticlesDao().queryBuilder().where(ArticlesDao.Properties.Rd.eq(2004), ArticlesDao.Properties.Aid.eq(newArticle.getAid())).build().forCurrentThread().list().size();
                        if (count <= 0) {
                            daoSession.getArticlesDao().insert(newArticle);
                        }
                    }
                }
                for (FocusesEntity newFocus : newFocusList) {
                    // Focus items of type "ad" or "advio" are never cached. Every other type is
                    // inserted only if no row with the same Aid exists.
                    if (!"ad".equals(newFocus.getType()) && !"advio".equals(newFocus.getType())) {
                        int count = BassApp.getInstance().getDaoSession(getActivity()).getFocusesEntityDao().queryBuilder().where(FocusesEntityDao.Properties.Aid.eq(newFocus.getAid())).build().forCurrentThread().list().size();
                        if (count <= 0) {
                            daoSession.getFocusesEntityDao().insert(newFocus);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onLoadMore() {
        MobclickAgent.onEvent(context, "102", getResources().getString(R.string.pull_up));
        // When the network is available, the next server page is fetched. Otherwise the next 10
        // cached rows of type "ar" are appended. Example: after startup, the first offline
        // load-more moves articlesPage from 1 to 2 and reads offset 10.
        if (NetworkUtil.getInstance().isNetworkAvailable(context)) {
            fetchArticlePage();
        } else {
            articlesPage++;
            List<Articles> dbArticles = daoSession.getArticlesDao().queryBuilder().where(ArticlesDao.Properties.Rd.eq(2004), ArticlesDao.Properties.Type.eq("ar")).orderDesc(ArticlesDao.Properties.Pt).offset((articlesPage - 1) * 10).limit(10).list();
            articles.addAll(dbArticles);
            articlesAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Scrolls the list back to its first row.
     */
    @OnClick(R.id.fab)
    public void onClick() {
        listView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onClick(View view) {
        // Only the large-ad close button is routed here.
        switch (view.getId()) {
            case R.id.bigad_close:
                if (!bigAdClosed) {
                    bigAdClosed = true;
                    AdTimer.close(largeAdView, context);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.content_main, null);
        // context and daoSession must be set before initViews, because initViews reads the
        // database at once.
        context = getActivity();
        daoSession = BassApp.getInstance().getDaoSession(context);
        EventBus.getDefault().register(this);
        // Binding must come before initViews, which calls fab.hide().
        ButterKnife.bind(this, mainview);
        initViews(mainview);
        return mainview;
    }

    @Override
    public void onDestroy() {
        resumed = false;
        articlesAdapter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Runs after super.onDestroy; it only ends the carousel loop and does not stop the thread
        // at once.
        carouselRunning = false;
    }

    @Subscribe
    public void onEvent(final AppEvent event) {
        // Types 1, 2 and 6 put the list into its refreshing state. Type 9 reads "id" and
        // "like_action" from the event extras.
        if (event.getType() == 1 || event.getType() == 6 || event.getType() == 2) {
            listView.setRefreshing();
        } else if (event.getType() == 9) {
            Bundle bundle = event.getExtras();
            updateLikeState(bundle.getString("id"), bundle.getString("like_action"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Remembered so onResume does not resume the adapter while the fragment is hidden.
        this.hidden = hidden;
        if (hidden) {
            articlesAdapter.pause();
        } else {
            articlesAdapter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        articlesAdapter.pause();
        resumed = false;
        banner.stopTurning();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        MobclickAgent.onEvent(context, "102", getResources().getString(R.string.pull_down));
        page = 1;
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "101", getResources().getString(R.string.main_pv));
        if (!hidden) articlesAdapter.resume();
        resumed = true;
        // The banner flips pages every 5000 ms while resumed, and onPause stops it.
        banner.startTurning(5000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //可见条目往上多取4个，预加载
        articlesAdapter.updateRange(firstVisibleItem - 4, visibleItemCount - 1);
        // firstVisibleItem counts the header views as well, so the button appears once index 5 is
        // at the top and hides again at 4 or below.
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A state of 0 is the idle state, so images are loaded only after scrolling stops.
        if (scrollState == 0) {
            articlesAdapter.loadVisibleImages();
        }
    }
}
