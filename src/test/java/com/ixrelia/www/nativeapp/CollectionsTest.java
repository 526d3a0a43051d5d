/*
 * Checks the user centre's collection screens against the server, signed in, by driving the main
 * screen, the collection activity and the own-pictures grid through AppDriver. The first test
 * favourites the first feed article, finds it in the collection's article list and unfavourites it
 * there. It then reports, shares and unlikes the first liked picture, and reopens the collection
 * to see both gone. It ends by liking the picture again with the same request the app sends, so
 * the other tests find it liked. The helpers read adapter data, which holds items a list has not
 * laid out as rows yet.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.activity.MyCollectActivity;
import com.ixrelia.www.nativeapp.activity.MyPicActivity;
import com.ixrelia.www.nativeapp.beans.CollectPicBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.ReportTypeDialog;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Supplier;

/**
 * Collections from the user centre: an article favourited on the home feed shows under
 * MyCollectActivity's articles (2107) and goes away when unfavourited there (2106); a liked picture
 * (3512) can be reported (3506), shared and unliked (3516); MyPicActivity lists the own pictures
 * (3511), as many as the user centre counts.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Both collection tabs use a LoadMoreListView with the same id, so the container passed in
     * decides which tab's list is found.
     */
    private static ListView list(View container) {
        return ((LoadMoreListView) container.findViewById(R.id.m_lv_collect_list)).getRefreshableView();
    }

    /** The row the list shows for the item (made by its adapter if not laid out yet), or null while the list lacks it. */
    private static View row(ListView list, Object item) {
        // Rows already laid out come first, so a click goes to the row the list shows; header and
        // footer children either give INVALID_POSITION or map to items that do not match.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getPositionForView(list.getChildAt(i));
            if (position != ListView.INVALID_POSITION && item.equals(list.getAdapter().getItem(position))) {
                return list.getChildAt(i);
            }
        }
        // Not laid out yet: the adapter builds a fresh row with no parent, at the item's adapter
        // position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /**
     * The adapter counts header and footer rows too, so they are taken off; 5 entries with one
     * header and one footer give 3 items.
     */
    private static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Callers select the user-centre tab first, since the liked group is on it; the next screen
     * must be MyCollectActivity.
     */
    private static Activity openCollections(AppDriver driver, Activity main) {
        main.findViewById(R.id.mrl_mylike_group).performClick();
        Activity collect = driver.follow();
        assertTrue(collect instanceof MyCollectActivity);
        return collect;
    }

    /**
     * Scans every adapter entry, headers and footers included, matching by val; entries that are
     * not Articles are passed over.
     */
    private static boolean hasArticle(ListView list, String val) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Articles && val.equals(((Articles) item).getVal())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void favouritesAndLikedPicturesAreListedAndCanBeTakenBack() {
        AppDriver driver = new AppDriver();
        driver.signIn("carol", "carol123");
        Activity main = driver.toMain();

        ListView feed = ((LoadMoreListView) main.findViewById(R.id.pulltorefrshlistview)).getRefreshableView();
        int headers = feed.getHeaderViewsCount();
        // The feed's items sit after its headers; the wait ends once the first article has a row,
        // so its like button can be reached.
        assertTrue(driver.until(() -> row(feed, feed.getAdapter().getItem(headers)) != null, 10000));
        Articles article = (Articles) feed.getAdapter().getItem(headers);
        row(feed, article).findViewById(R.id.item_menulike).performClick();
        // getIsc reaching 1 is the sign that the favourite was stored.
        assertTrue(driver.until(() -> article.getIsc() == 1, 10000));

        BottomNavigationBar tabs = AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class);
        // Tab 2 holds the collection and own-picture groups; the short run lets it lay out before
        // a group is tapped.
        tabs.selectTab(2);
        driver.run(100, 100);
        Activity collect = openCollections(driver, main);
        ListView articles = list(collect.findViewById(R.id.m_fl_collect_fragment_container));
        // The wait needs both the favourite among the adapter items and at least one row drawn.
        assertTrue(driver.until(() -> hasArticle(articles, article.getVal()) && articles.getChildCount() > 0, 10000));
        // The newest favourite is expected first: the first item past the headers must be the
        // article just favourited.
        Object favourite = articles.getAdapter().getItem(articles.getHeaderViewsCount());
        assertEquals(article.getVal(), ((Articles) favourite).getVal());
        row(articles, favourite).findViewById(R.id.miv_collect_art_like).performClick();
        // Unfavouriting takes the article out of the adapter at once, without waiting for the
        // server.
        assertFalse(hasArticle(articles, article.getVal()));

        collect.findViewById(R.id.m_rl_collect_pic).performClick();
        driver.run(100, 100);
        // Once the pictures tab is opened, its fragment is the container's second child.
        ListView pictures = list(((ViewGroup) collect.findViewById(R.id.m_fl_collect_fragment_container)).getChildAt(1));
        assertTrue(driver.until(() -> count(pictures) > 0, 10000));
        CollectPicBean.ResponseBean.ListBean liked = (CollectPicBean.ResponseBean.ListBean) pictures.getAdapter().getItem(pictures.getHeaderViewsCount());
        View likedRow = row(pictures, liked);

        // The report button is tapped after the row's more button, in the order a user follows.
        likedRow.findViewById(R.id.miv_collect_pic_more).performClick();
        likedRow.findViewById(R.id.m_iv_collect_report).performClick();
        assertTrue(driver.dialog() instanceof ReportTypeDialog);
        ((ViewGroup) driver.dialog().findViewById(R.id.ll_report_types)).getChildAt(0).performClick();
        assertTrue(driver.until(() -> "举报成功".equals(AppDriver.toast()), 10000));

        likedRow.findViewById(R.id.miv_collect_pic_share).performClick();
        assertTrue(driver.dialog() instanceof ShareDialog);
        driver.dialog().dismiss();

        likedRow.findViewById(R.id.miv_collect_pic_like).performClick();
        // Unliking takes the picture out of the list at once.
        assertFalse(row(pictures, liked) != null);
        // A second's run lets the unlike reach the server before the screen is finished and the
        // collection reopened.
        driver.run(1000, 0);
        collect.finish();

        // Both are gone on the server too: the reopened lists no longer hold them.
        Activity reopened = openCollections(driver, main);
        // The loading view is kept so the test can wait for its refresh to end; checking the
        // adapter earlier could pass on a list not yet filled.
        LoadMoreListView articlesLoading = reopened.findViewById(R.id.m_fl_collect_fragment_container).findViewById(R.id.m_lv_collect_list);
        ListView articlesAgain = articlesLoading.getRefreshableView();
        driver.run(200, 0);
        assertTrue(driver.until(() -> !articlesLoading.isRefreshing(), 10000));
        assertFalse(hasArticle(articlesAgain, article.getVal()));
        reopened.findViewById(R.id.m_rl_collect_pic).performClick();
        driver.run(100, 100);
        ListView picturesAgain = list(((ViewGroup) reopened.findViewById(R.id.m_fl_collect_fragment_container)).getChildAt(1));
        assertTrue(driver.until(() -> count(picturesAgain) > 0, 10000));
        // Every entry is checked by id, headers included, so the unliked picture must be absent
        // from the whole list.
        for (int i = 0; i < picturesAgain.getAdapter().getCount(); i++) {
            Object item = picturesAgain.getAdapter().getItem(i);
            assertFalse(item instanceof CollectPicBean.ResponseBean.ListBean
                    && ((CollectPicBean.ResponseBean.ListBean) item).getId() == liked.getId());
        }
        // Restores the like so the server state other tests rely on stays the same.
        likeAgain(driver, liked.getId());
    }

    /** Gives the picture its like back, as its post page would (3516 action 1), for the other tests. */
    private static void likeAgain(AppDriver driver, int id) {
        // The id goes both as the target and as the last argument, with action "1" for like; the
        // parameters are sent Base64-encoded along with HttpUtil.doEncrypt's output.
        String params = UrlsHolder.getInstance().getParams3516(driver.app, "", id + "", "1", "1", id + "");
        try {
            // Run synchronously with execute so the like is back before the test returns; the
            // reply itself is not checked, and an IOException fails the test as
            // IllegalStateException.
            MServerRetrofitManager.getInstance(driver.app).getClientApi().getActionResult(
                    Base64.encodeToString(params.getBytes(), Base64.NO_WRAP), HttpUtil.doEncrypt(params)).execute();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void ownPicturesAreAsManyAsTheUserCentreCounts() {
        AppDriver driver = new AppDriver();
        driver.signIn("carol", "carol123");
        Activity main = driver.toMain();
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(2);
        // The own-pictures group on the same tab opens MyPicActivity.
        main.findViewById(R.id.mrl_mypic_group).performClick();
        Activity mine = driver.follow();
        assertTrue(mine instanceof MyPicActivity);
        RecyclerView grid = AppDriver.find(mine.getWindow().getDecorView(), RecyclerView.class);
        // A Supplier, so every poll reads the adapter's current data instead of a list taken once.
        Supplier<List<?>> pictures = () -> ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        assertTrue(driver.until(() -> pictures.get().size() > 0, 10000));
        TextView counter = main.findViewById(R.id.mtv_mypic_count);
        // The counter on the main screen must read the grid's item count, so 7 pictures give "7".
        assertTrue(driver.until(() -> counter.getText().toString().equals(String.valueOf(pictures.get().size())), 10000));
    }
}
