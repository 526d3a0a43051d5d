/*
 * Opens the second bottom tab of a new user's main screen and follows its entries into the screens
 * they open. @Before waits until the hot-tag list has more than two items and the top-user, column
 * and channel strips all have children, since every test reads them straight away. Each test goes
 * through tap(), which clicks a view and follows to an activity of the expected type, then waits
 * for that screen's data before comparing it with what the tab showed.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.activity.ArticleListActivity;
import com.ixrelia.www.nativeapp.activity.ColumnActivity;
import com.ixrelia.www.nativeapp.activity.ColumnArticleListActivity;
import com.ixrelia.www.nativeapp.activity.FindFriendsActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.activity.MasterRangeActivity;
import com.ixrelia.www.nativeapp.activity.TagHomepageActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.beans.MasterRangeBean;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.SmartTabLayout;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4.FragmentPagerItem;
import com.ixrelia.www.nativeapp.fragment.ArticleListFragment;
import com.ixrelia.www.nativeapp.fragment.FindFragment;
import com.ixrelia.www.nativeapp.fragment.factory.HomeFactory;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The find tab (J4) as a new user takes it: start the app, open the second tab, and go
 * from its hot tags, top users, columns, channels and add-friends entry to the screens they open,
 * each showing its data from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest {
    private final AppDriver driver = new AppDriver();
    private Activity main;

    @Before
    public void openFindTab() {
        main = driver.toMain();
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(1);
        assertTrue(driver.until(() -> hotTags().getAdapter().getItemCount() > 2
                && ((ViewGroup) main.findViewById(R.id.m_ll_popularity_img)).getChildCount() > 0
                && ((ViewGroup) main.findViewById(R.id.m_ll_column_img)).getChildCount() > 0
                && ((ViewGroup) main.findViewById(R.id.m_ll_channel_img)).getChildCount() > 0, 15000));
    }

    private RecyclerView hotTags() {
        // The hot-tag RecyclerView found inside the m_rv_find container.
        return AppDriver.find(main.findViewById(R.id.m_rv_find), RecyclerView.class);
    }

    /**
     * A RecyclerView adds its item views only during layout, so it is measured exactly at 1080 by
     * 1920 and laid out before getChildAt is used.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private <T extends Activity> T tap(View view, Class<T> type) {
        view.performClick();
        return driver.follow(type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        // The ListView AppDriver.find locates in the activity's window.
        return AppDriver.find(activity.getWindow().getDecorView(), ListView.class);
    }

    @Test
    public void pullingTheTabDownReloadsItWithoutStackingTheStrips() {
        ViewGroup channels = main.findViewById(R.id.m_ll_channel_img);
        ViewGroup topUsers = main.findViewById(R.id.m_ll_popularity_img);
        int channelCount = channels.getChildCount();

        ((FindFragment) HomeFactory.fragmentMap.get(HomeFactory.FINDPAGE)).onRefresh(null);
        driver.run(2000, 0);

        // After a reload, the channel strip has the same number of children and the top-user strip
        // has exactly one, so the strips were refilled rather than added to.
        assertEquals(channelCount, channels.getChildCount());
        assertEquals(1, topUsers.getChildCount());
        assertTrue(hotTags().getAdapter().getItemCount() > 2);
    }

    @Test
    public void hotTagOpensItsTagPage() {
        RecyclerView tags = hotTags();
        layOut(tags);
        // Child 1 is taken; the tag page it opens must show the same title as that row.
        View firstTag = tags.getChildAt(1);
        String title = ((TextView) firstTag.findViewById(R.id.m_tv_tag_title)).getText().toString();

        Activity tagPage = tap(firstTag, TagHomepageActivity.class);

        assertTrue(tagPage instanceof TagHomepageActivity);
        assertTrue(driver.until(() -> title.equals(text(tagPage, R.id.m_tv_tag_name)), 10000));
    }

    @Test
    public void topUserOpensTheProfileAndTitleOpensTheRanking() {
        String first = text(main, R.id.mtv_first_user);

        Activity ranking = tap(main.findViewById(R.id.m_rl_popularity_title), MasterRangeActivity.class);
        assertTrue(ranking instanceof MasterRangeActivity);
        ListView rows = list(ranking);
        assertTrue(driver.until(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount(), 10000));
        // The first data row after the headers of the ranking must be the user the tab shows
        // first.
        assertEquals(first, ((MasterRangeBean.ResponseEntity.ListEntity) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getUname());

        // Back to the tab, whose first-user avatar opens that user's home page.
        driver.current = main;
        Activity profile = tap(main.findViewById(R.id.iv_first_user), UserHomePageActivity.class);
        assertTrue(profile instanceof UserHomePageActivity);
        assertTrue(driver.until(() -> first.equals(text(profile, R.id.m_tv_username)), 10000));
    }

    @Test
    public void columnsOpenTheColumnListAndAColumnsArticlesPageByPage() {
        Activity columns = tap(main.findViewById(R.id.m_rl_find_column_group), ColumnActivity.class);
        assertTrue(columns instanceof ColumnActivity);
        RecyclerView rows = columns.findViewById(R.id.m_rv_column);
        layOut(rows);
        // Exactly two columns are laid out; the first row's title and article count are read for
        // comparison.
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.m_tv_column_title)).getText().toString();
        int articleCount = Integer.parseInt(((TextView) row.findViewById(R.id.m_tv_column_textcount)).getText().toString());

        ColumnArticleListActivity articles = tap(row, ColumnArticleListActivity.class);
        assertEquals(title, text(articles, R.id.mtv_title_center));
        ListView list = list(articles);
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        // The number of data rows, with headers and footers taken out, must equal the count the
        // column row showed.
        assertTrue(driver.until(() -> list.getAdapter().getCount() - extra == articleCount, 10000));

        // Scrolling to the end asks for page 2, which is empty: the list ends, no row twice.
        articles.onLoadMore();
        View end = articles.findViewById(R.id.m_tv_loadmore_end);
        assertTrue(driver.until(() -> end.getVisibility() == View.VISIBLE, 10000));
        assertEquals(articleCount, list.getAdapter().getCount() - extra);
    }

    @Test
    public void channelOpensOneTabPerChannelWithItsArticlesAndAds() {
        LinearLayout channels = main.findViewById(R.id.m_ll_channel_img);
        ArticleListActivity page = tap(channels.getChildAt(1), ArticleListActivity.class);

        SmartTabLayout tabs = page.findViewById(R.id.m_tab_channel);
        ViewPager pager = page.findViewById(R.id.m_vp_channel);
        // The tab strip's inner container holds one tab per pager page, and the tapped channel at
        // index 1 is the page shown.
        assertEquals(pager.getAdapter().getCount(), ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertEquals(1, pager.getCurrentItem());
        String chid = String.valueOf(page.getChannelData(1).getChid());
        // The second channel's page loads its own articles and its small ad (code by chid).
        page.onWindowFocusChanged(true);
        ListView articles = null;
        // Finds the ArticleListFragment whose FragmentPagerItem position is 1; if none is found,
        // listed stays null and the wait below throws.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ArticleListFragment && FragmentPagerItem.getPosition(fragment.getArguments()) == 1) {
                articles = AppDriver.find(fragment.getView(), ListView.class);
            }
        }
        // Copied into an effectively final local so the lambdas can use it.
        ListView listed = articles;
        assertTrue(driver.until(() -> listed.getAdapter().getCount() > listed.getHeaderViewsCount() + listed.getFooterViewsCount(), 10000));
        for (int i = listed.getHeaderViewsCount(); i < listed.getAdapter().getCount() - listed.getFooterViewsCount(); i++) {
            // Each data row must carry the chid of channel 1, compared as a string.
            assertEquals(chid, ((Articles) listed.getAdapter().getItem(i)).getChid());
        }
        assertTrue(driver.until(() -> listed.findViewById(R.id.imageAd) != null, 10000));
    }

    @Test
    public void addFriendsAsksToSignInFirstThenListsSuggestedUsers() {
        // Not yet signed in, the add-friends icon opens LoginActivity, which is closed again
        // before signing in.
        Activity login = tap(main.findViewById(R.id.iv_adduser), LoginActivity.class);
        assertTrue(login instanceof LoginActivity);
        login.finish();

        // The site account (carol in the stand-in's data).
        driver.signIn("carol", "carol123");

        driver.current = main;
        Activity friends = tap(main.findViewById(R.id.iv_adduser), FindFriendsActivity.class);
        assertTrue(friends instanceof FindFriendsActivity);
        ListView rows = list(friends);
        int extra = rows.getHeaderViewsCount() + rows.getFooterViewsCount();
        assertTrue(driver.until(() -> rows.getAdapter().getCount() > extra, 10000));
        List<String> names = new ArrayList<>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            names.add(((IntroduceFollowBean.ResponseBean.ListBean) rows.getAdapter().getItem(i)).getUname());
        }
        // The signed-in user must not be suggested to themself; on failure, the message lists the
        // names that were suggested.
        assertFalse(names.toString(), names.contains("Carol"));
    }
}
