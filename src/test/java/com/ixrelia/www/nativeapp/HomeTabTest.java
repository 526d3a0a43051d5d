/*
 * Exercises the home tab of MainActivity: ads and their tracking hits, both banners, the paged
 * feed, the promo popup and the offline cache. openHome clears the fragment cache so each call
 * builds a new home fragment. The static helpers feed, articles, article and scrollToEnd are
 * shared with FeedItemsTest. The offline test routes every connection to a dead proxy and clears
 * the active network, then restores the default proxy so later tests can reach the server again.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.activity.ArticleListActivity;
import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.TeaDialogActivity;
import com.ixrelia.www.nativeapp.activity.ToADActivity;
import com.ixrelia.www.nativeapp.fragment.HomeFragment;
import com.ixrelia.www.nativeapp.fragment.factory.HomeFactory;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * The home tab (HomeFragment in MainActivity) against the stand-in: its ads, banners, paged feed,
 * promo popup, and the cache that keeps the feed when the network is off.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final String HOST = "https://app.shopsite.example";
    private final AppDriver driver = new AppDriver();

    /** The main screen as the splash opens it for a user who agreed before, with a new home tab. */
    public static Activity openHome(AppDriver driver) {
        // Clearing fragmentMap makes MainActivity create a new HomeFragment instead of reusing the
        // last test's.
        HomeFactory.fragmentMap.clear();
        SpUtil.saveSettings(driver.app, "main_agreement", false);
        return driver.open(new Intent(driver.app, MainActivity.class));
    }

    static ListView feed(Activity main) {
        // LoadMoreListView wraps the list; the inner ListView is the one that holds the adapter.
        return ((LoadMoreListView) main.findViewById(R.id.pulltorefrshlistview)).getRefreshableView();
    }

    static int articles(ListView feed) {
        // Counts only data rows: with 12 adapter items, one header and one footer, the result is
        // 10.
        return feed.getAdapter().getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount();
    }

    /**
     * Returns the first item with this title, or null, so callers can assert that an item is
     * absent.
     */
    public static Articles article(ListView feed, String title) {
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            Object item = feed.getAdapter().getItem(i);
            if (item instanceof Articles && title.equals(((Articles) item).getTt())) {
                return (Articles) item;
            }
        }
        return null;
    }

    /** Scrolls the list to its last row, as a fling does; the list then asks for the next page. */
    static void scrollToEnd(AppDriver driver, ListView feed) {
        // Scrolls at most 100 times, half a list height each, running the driver after each step
        // so the load-more can fire. It stops once the last adapter position is visible.
        for (int i = 0; i < 100 && feed.getLastVisiblePosition() < feed.getAdapter().getCount() - 1; i++) {
            feed.scrollListBy(feed.getHeight() / 2);
            driver.run(20, 20);
        }
    }

    private static int pages(ConvenientBanner banner) {
        // A banner that loops shows its pages over and over: 1000 rounds of them.
        int count = AppDriver.find(banner, ViewPager.class).getAdapter().getCount();
        // 3000 looped items give 3 pages, and 3 unlooped items stay 3; a count from 1000 to 1999
        // yields 1.
        return count >= 1000 ? count / 1000 : count;
    }

    @Test
    public void homeShowsAdsBannersFeedPagesAndPromo() {
        // The show count is taken before the tab opens, so any later rise comes from this screen.
        int adShown = AppDriver.trackHits(HOST + "/track/show/5");
        Activity main = openHome(driver);
        ListView feed = feed(main);
        assertTrue(driver.until(() -> articles(feed) == 10 && main.findViewById(R.id.largead_large) != null
                && main.findViewById(R.id.m_cb_home_adbanner).getVisibility() == View.VISIBLE, 10000));
        assertEquals("Autumn coats", ((Articles) feed.getAdapter().getItem(feed.getHeaderViewsCount())).getTt());
        assertEquals(3, pages((ConvenientBanner) main.findViewById(R.id.convenientBanner)));
        assertEquals(1, pages((ConvenientBanner) main.findViewById(R.id.m_cb_home_adbanner)));
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/show/5") > adShown + 1, 5000));

        // The promo the server holds opens over the feed; tapping it opens its page.
        assertTrue(driver.until(() -> shadowOf(driver.app).peekNextStartedActivity() != null, 10000));
        Intent promo = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(TeaDialogActivity.class.getName(), promo.getComponent().getClassName());
        Activity tea = driver.open(promo);
        assertTrue(driver.texts().contains("Winter sale week"));
        tea.findViewById(R.id.tea_rootview).performClick();
        Intent page = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(ToADActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HOST + "/h5/ad/tea.html", page.getStringExtra("h5url"));
        assertTrue(tea.isFinishing());

        // The large ad opens its landing page and counts the click.
        driver.current = main;
        int adClicks = AppDriver.trackHits(HOST + "/track/click/3");
        main.findViewById(R.id.largead_large).performClick();
        page = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(HOST + "/h5/ad/3.html", page.getStringExtra("h5url"));
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/click/3") > adClicks + 1, 5000));

        // The banner of type channel opens the channel page on that channel's tab.
        ViewPager banner = AppDriver.find(main.findViewById(R.id.convenientBanner), ViewPager.class);
        // Clicking every banner child can start several activities, so the loop below skips
        // recorded Intents until it reaches ArticleListActivity.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        Intent channel = shadowOf(driver.app).getNextStartedActivity();
        while (!ArticleListActivity.class.getName().equals(channel.getComponent().getClassName())) {
            channel = shadowOf(driver.app).getNextStartedActivity();
        }
        assertTrue(driver.until(() -> !SpUtil.getSettings(driver.app, "channeldata").isEmpty(), 10000));
        ViewPager tabs = driver.open(channel).findViewById(R.id.m_vp_channel);
        // The channel banner must open the channel page on the Beauty tab.
        assertEquals("Beauty", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
        driver.current = main;

        // Scrolling to the end loads page 2; pulling down loads page 1 afresh.
        scrollToEnd(driver, feed);
        assertTrue(driver.until(() -> articles(feed) == 16, 10000));
        assertNotNull(article(feed, "Partner frame"));
        HomeFragment home = (HomeFragment) HomeFactory.fragmentMap.get(0);
        home.onRefresh((LoadMoreListView) main.findViewById(R.id.pulltorefrshlistview));
        // A pull-down refresh drops page 2 and returns to ten articles.
        assertTrue(driver.until(() -> articles(feed) == 10, 10000));
    }

    @Test
    public void afterTheLastPageTheListSaysSoAndAsksNoMore() {
        Activity main = openHome(driver);
        ListView feed = feed(main);
        assertTrue(driver.until(() -> articles(feed) == 10, 10000));
        scrollToEnd(driver, feed);
        assertTrue(driver.until(() -> articles(feed) == 16, 10000));
        View end = main.findViewById(R.id.m_tv_loadmore_end);
        // A second scroll past page 2 must show the end marker and hide the loading row.
        scrollToEnd(driver, feed);
        assertTrue(driver.until(() -> end.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, main.findViewById(R.id.m_rl_loadmore).getVisibility());
        scrollToEnd(driver, feed);
        // A third scroll, with time to run, must fetch nothing more: the count stays at 16 and the
        // end marker stays visible.
        driver.run(1000, 100);
        assertEquals(16, articles(feed));
        assertEquals(View.VISIBLE, end.getVisibility());
    }

    @Test
    public void withTheNetworkOffTheCachedFeedAndBannerShow() {
        Activity main = openHome(driver);
        ListView feed = feed(main);
        assertTrue(driver.until(() -> articles(feed) == 10, 10000));
        // Before going offline, the cache must hold 6 articles and 3 banner items.
        assertTrue(driver.until(() -> BassApp.getInstance().getDaoSession(driver.app).getArticlesDao().count() == 6
                && BassApp.getInstance().getDaoSession(driver.app).getFocusesEntityDao().count() == 3, 10000));

        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // no route out: every connection fails
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // With no active network info as well, the home tab reports a network error and falls
            // back to the cache.
            shadowOf(driver.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Activity offline = openHome(driver);
            ListView cached = feed(offline);
            assertTrue(driver.until(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertEquals(6, articles(cached));
            assertEquals("Autumn coats", ((Articles) cached.getAdapter().getItem(cached.getHeaderViewsCount())).getTt());
            // The sixth data row, header count plus 5, is the last cached article.
            assertEquals("Sneaker cleaning", ((Articles) cached.getAdapter().getItem(cached.getHeaderViewsCount() + 5)).getTt());
            assertEquals(3, pages((ConvenientBanner) offline.findViewById(R.id.convenientBanner)));
            // Paging on reads the cache's next page; with none left, the list says it has no more.
            scrollToEnd(driver, cached);
            View end = offline.findViewById(R.id.m_tv_loadmore_end);
            assertTrue(driver.until(() -> end.getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.GONE, offline.findViewById(R.id.m_rl_loadmore).getVisibility());
            // Paging past the cache adds no rows: the feed keeps its 6 articles.
            assertEquals(6, articles(cached));
        } finally {
            // Restores the saved selector, so other tests in the same JVM can connect again.
            ProxySelector.setDefault(online);
        }
    }
}
