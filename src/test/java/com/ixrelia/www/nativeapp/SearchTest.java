/*
 * Exercises search from its entry screens through the result screen, using small helpers that read
 * what the UI shows. openSearch starts the search screen with a type extra. search types a query,
 * fires the keyboard's search action and follows the result screen. tags, fragment and rows read
 * tag groups, attached fragments and a list's data rows. All tests share one AppDriver and rely on
 * its follow and until to reach started activities and poll for server replies. Recent searches
 * are stored through SpUtil, so they carry over between searches within a test.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeapp.activity.ColumnArticleListActivity;
import com.ixrelia.www.nativeapp.activity.SearchActivity;
import com.ixrelia.www.nativeapp.activity.SearchResultNewActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.SearchResultBean;
import com.ixrelia.www.nativeapp.beans.SearchUserBean;
import com.ixrelia.www.nativeapp.fragment.RecommendFragment;
import com.ixrelia.www.nativeapp.fragment.SearchArticleFragment;
import com.ixrelia.www.nativeapp.fragment.UserFragment;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Search (J11): from the find tab's search bar to the hot and recent searches, then the articles
 * (3402) and users (3704) found; and the rules it keeps: recent searches newest first, once each,
 * at most ten; an empty query refused; recommended users when no user matches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final AppDriver driver = new AppDriver();

    private Activity openSearch(String type) {
        return driver.open(new Intent(driver.app, SearchActivity.class).putExtra(SearchActivity.TYPE, type));
    }

    /**
     * Returns whatever activity the driver follows to. The empty-query test relies on this being
     * null when no result screen starts.
     */
    private SearchResultNewActivity search(Activity searchPage, String query) {
        EditText box = searchPage.findViewById(R.id.et_search);
        box.setText(query);
        // onEditorAction with the search action runs the editor-action listener, the same path the
        // keyboard's search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return driver.follow(SearchResultNewActivity.class);
    }

    /**
     * Each child is cast to TextView, so the group must hold only text tags. The list keeps
     * display order, which the recent-search test compares as a string.
     */
    private static List<String> tags(Activity searchPage, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup group = searchPage.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Returns the first attached fragment of the given type, or null when none has been added.
     * Callers both poll on this null and assert it.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Only adapter items between the headers and footers are returned. While results are still
     * loading the list is empty, and the tests poll on that.
     */
    private static List<Object> rows(Fragment fragment) {
        ListView list = AppDriver.find(fragment.getView(), ListView.class);
        List<Object> out = new ArrayList<>();
        // Example: one header, five results and one footer give a count of 7, so indices 1 to 5
        // are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(list.getAdapter().getItem(i));
        }
        return out;
    }

    @Test
    public void findTabSearchShowsHotSearchesThenTheArticlesAndUsersFound() {
        Activity main = driver.toMain();
        // Tab index 1 is the find tab that holds the search bar.
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(1);
        main.findViewById(R.id.rl_search).performClick();
        Activity searchPage = driver.follow(SearchActivity.class);
        assertTrue(searchPage instanceof SearchActivity);
        // Hot searches come from the server, so the test polls up to 10 s for a known term.
        assertTrue(driver.until(() -> tags(searchPage, R.id.tg_search_hot).contains("coat"), 10000));

        SearchResultNewActivity results = search(searchPage, "car");
        SearchArticleFragment articles = fragment(results, SearchArticleFragment.class);
        // Rows arrive asynchronously. Once they do, every title must contain the query, compared
        // in lower case.
        assertTrue(driver.until(() -> !rows(articles).isEmpty(), 10000));
        for (Object row : rows(articles)) {
            assertTrue(((SearchResultBean.ResponseBean.DataBean) row).getTitle().toLowerCase().contains("car"));
        }

        // Switching to the users tab loads the user results. The fragment is looked up again on
        // each poll rather than kept.
        results.findViewById(R.id.m_rl_search_user).performClick();
        assertTrue(driver.until(() -> fragment(results, UserFragment.class) != null && !rows(fragment(results, UserFragment.class)).isEmpty(), 10000));
        assertEquals("Carol", ((SearchUserBean.ResponseEntity.ListEntity) rows(fragment(results, UserFragment.class)).get(0)).getUname());
        assertTrue(fragment(results, UserFragment.class).isVisible());

        // A user found opens the profile.
        ListView users = AppDriver.find(fragment(results, UserFragment.class).getView(), ListView.class);
        // The first data row's view is built from the adapter at the header offset. The click goes
        // to its rl_search child, which opens the profile.
        users.getAdapter().getView(users.getHeaderViewsCount(), null, users).findViewById(R.id.rl_search).performClick();
        Activity profile = driver.follow(UserHomePageActivity.class);
        assertTrue(driver.until(() -> "Carol".equals(((TextView) profile.findViewById(R.id.m_tv_username)).getText().toString()), 10000));
    }

    @Test
    public void userSearchWithNoUserFoundShowsRecommendedUsers() {
        // As the add-friends screen opens it: user search, which starts on the users tab.
        SearchResultNewActivity results = search(openSearch(SearchActivity.USER), "coat");

        // With no user matching, the recommendation fragment becomes visible while the user
        // fragment stays added but hidden. A user-type search never adds the article fragment.
        assertTrue(driver.until(() -> fragment(results, RecommendFragment.class) != null
                && fragment(results, RecommendFragment.class).isVisible(), 10000));
        assertFalse(fragment(results, UserFragment.class).isVisible());
        assertNull(fragment(results, SearchArticleFragment.class));
    }

    @Test
    public void leavingTheUserSearchBeforeItsReplyIsNoCrash() {
        Activity searchPage = openSearch(SearchActivity.USER);
        CountDownLatch left = new CountDownLatch(1);
        // The current selector is saved so the finally block restores it for later tests.
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // the search goes out only once the screen is left
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    // Blocking here holds the request's connection until the latch opens or 10 s
                    // pass, so the reply can only come after the result screen is torn down.
                    left.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            MServerRetrofitManager.clearRetrofitManager(); // its next client connects through that selector
            EditText box = searchPage.findViewById(R.id.et_search);
            box.setText("coat");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The result screen is built from the intent the search started rather than through
            // the driver, so the test controls its lifecycle directly.
            ActivityController<SearchResultNewActivity> results = Robolectric.buildActivity(SearchResultNewActivity.class,
                    shadowOf(driver.app).getNextStartedActivity()).setup();
            // The screen is paused, stopped and destroyed before the latch lets the request
            // connect.
            results.pause().stop().destroy();
            left.countDown();
            // Gives the delayed reply time to come back and be handled after the screen is gone.
            driver.run(1500, 0);
            assertTrue(results.get().isDestroyed());
        } finally {
            ProxySelector.setDefault(online);
        }
    }

    @Test
    public void emptyQueryIsRefused() {
        Activity searchPage = openSearch(SearchActivity.ALL);

        // An empty query starts no result screen, shows a toast, and leaves the stored recent list
        // empty.
        assertNull(search(searchPage, ""));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtil.getSettings(driver.app, SearchActivity.RECENTLYTAGS));
    }

    @Test
    public void recentSearchesAreNewestFirstOnceEachAndAtMostTen() {
        // Ten stored terms fill the list to its limit before any search.
        SpUtil.saveSettings(driver.app, SearchActivity.RECENTLYTAGS, "t1,t2,t3,t4,t5,t6,t7,t8,t9,t10");
        Activity searchPage = openSearch(SearchActivity.ALL);
        // Recent tags show in stored order, with the first stored term first.
        assertEquals("[t1, t2, t3, t4, t5, t6, t7, t8, t9, t10]", tags(searchPage, R.id.tg_search_recently).toString());

        // Searching a kept term again moves it to the front.
        search(searchPage, "t5");
        // A new term goes first and the oldest drops out.
        search(openSearch(SearchActivity.ALL), "new");
        // A column among the hot searches opens the column and is not kept.
        Activity again = openSearch(SearchActivity.ALL);
        // The column entry is a hot search from the server, so the test waits for it before
        // clicking its tag by position.
        assertTrue(driver.until(() -> tags(again, R.id.tg_search_hot).contains("Weekly looks"), 10000));
        ((ViewGroup) again.findViewById(R.id.tg_search_hot)).getChildAt(tags(again, R.id.tg_search_hot).indexOf("Weekly looks")).performClick();
        assertNotNull(driver.follow(ColumnArticleListActivity.class));

        // Trace: moving t5 to the front gives t5, t1 to t4, t6 to t10. Adding "new" in front makes
        // eleven, and trimming to ten drops t10. The column click adds nothing.
        assertEquals("[new, t5, t1, t2, t3, t4, t6, t7, t8, t9]", tags(openSearch(SearchActivity.ALL), R.id.tg_search_recently).toString());
    }
}
