/*
 * Taps home-feed rows and checks the screens they lead to, using HomeTabTest's helpers to open the
 * home tab and read the feed. Each test waits for the first ten articles, then drains any
 * activities already started, such as the promo popup. Then it taps a row and reads the Intent
 * Robolectric recorded, opening some of those Intents to inspect the next screen. Ad tracking is
 * checked by comparing AppDriver.trackHits counts taken before and after a scroll or tap. The like
 * test signs in first and, after each tap, refreshes the feed so it can read the server's values
 * back.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.H2FrameAdActivity;
import com.ixrelia.www.nativeapp.activity.PhotoActivity;
import com.ixrelia.www.nativeapp.activity.ToADActivity;
import com.ixrelia.www.nativeapp.activity.ToH5Activity;
import com.ixrelia.www.nativeapp.adapter.ArticleListAdapter;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;
import com.ixrelia.www.nativeapp.fragment.HomeFragment;
import com.ixrelia.www.nativeapp.fragment.factory.HomeFactory;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Tapping the home feed's items: each type opens its own screen; the ad rows count their showing
 * and their tap; the quiz vote and the like of a signed-in user reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedItemsTest {
    /**
     * Base of every URL the expected extras and tracking hits are built from.
     */
    private static final String HOST = "https://app.shopsite.example";
    private final AppDriver driver = new AppDriver();

    /** The row the list shows for the item with this title, bound as the list binds it. */
    public static View row(ListView feed, String title) {
        // Scans every adapter position, headers and footers included, and skips items that are not
        // Articles. getView with a null convertView builds a new, fully bound row, so clicks act
        // on a real bound view even when that row is off screen. Unlike HomeTabTest.article, it
        // throws when no item has the title.
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            Object item = feed.getAdapter().getItem(i);
            if (item instanceof Articles && title.equals(((Articles) item).getTt())) {
                return feed.getAdapter().getView(i, null, feed);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private Intent started() {
        // Each call consumes one recorded started activity and returns null once none are left,
        // which the drain loops rely on.
        return shadowOf(driver.app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        // Compares fully qualified class names taken from the Intent's component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The video a FensterVideoView was given to play. */
    private static Uri uriOf(View video) {
        try {
            // Reads FensterVideoView's private mUri by reflection; if the field is renamed, the
            // failure surfaces as an IllegalStateException.
            Field uri = FensterVideoView.class.getDeclaredField("mUri");
            uri.setAccessible(true);
            return (Uri) uri.get(video);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void eachItemOpensTheScreenOfItsType() {
        Activity main = HomeTabTest.openHome(driver);
        ListView feed = HomeTabTest.feed(main);
        assertTrue(driver.until(() -> HomeTabTest.articles(feed) == 10, 10000));
        // Drains the queue, so the next started() returns the Intent produced by the tap rather
        // than the promo's.
        while (started() != null) {
            // the promo popup
        }

        row(feed, "Autumn coats").performClick();
        Intent article = started();
        assertOpens(ToH5Activity.class, article);
        assertEquals(HOST + "/h5/article/5001.html", article.getStringExtra("h5url"));
        // Article rows pass their page as h5url, along with the type ar.
        assertEquals("ar", article.getStringExtra("type"));

        row(feed, "Community pick").performClick();
        Intent post = started();
        assertOpens(CommunityWebActivity.class, post);
        assertEquals(HOST + "/h5/post/2001.html", post.getStringExtra("url"));
        assertEquals("2001", post.getStringExtra("id"));

        // A video row's body opens the video page, which plays the row's video at its top.
        row(feed, "Backstage video").findViewById(R.id.rl_vedio_body).performClick();
        Intent video = started();
        assertOpens(ToH5Activity.class, video);
        assertEquals("vio", video.getStringExtra("type"));
        assertEquals(HOST + "/video/article-5005.mp4", video.getStringExtra("vil"));
        Activity player = driver.open(video);
        // The opened player is checked to show its video group and to hold the row's video
        // address.
        assertTrue(player.findViewById(R.id.h5_videogroup).isShown());
        assertEquals(Uri.parse(HOST + "/video/article-5005.mp4"), uriOf(player.findViewById(R.id.h5_videoView)));

        row(feed, "Runway gallery").performClick();
        Intent gallery = started();
        assertOpens(PhotoActivity.class, gallery);
        assertEquals("5003", gallery.getStringExtra("aid"));
        // Opening the gallery shows a popup with a page counter and caption, which is awaited
        // before it is read.
        driver.open(gallery);
        assertTrue(driver.until(() -> shadowOf(driver.app).getLatestPopupWindow() != null
                && shadowOf(driver.app).getLatestPopupWindow().isShowing(), 10000));
        PopupWindow about = shadowOf(driver.app).getLatestPopupWindow();
        TextView page = about.getContentView().findViewById(R.id.textpage);
        assertEquals("1 / 3", page.getText().toString());
        assertEquals("Look 1", ((TextView) about.getContentView().findViewById(R.id.cotent)).getText().toString());
        ((PhotoActivity) driver.current).mViewpager.setCurrentItem(2);
        assertEquals("3 / 3", page.getText().toString());
        assertEquals("Look 3", ((TextView) about.getContentView().findViewById(R.id.cotent)).getText().toString());

        // Page 2 holds an ad row and a frame ad row: shown, they count a showing; tapped, a click.
        driver.current = main;
        int adShown = AppDriver.trackHits(HOST + "/track/show/15");
        int adClicks = AppDriver.trackHits(HOST + "/track/click/15");
        HomeTabTest.scrollToEnd(driver, feed);
        assertTrue(driver.until(() -> HomeTabTest.articles(feed) == 16, 10000));
        row(feed, "Partner offer").performClick();
        Intent ad = started();
        assertOpens(ToADActivity.class, ad);
        assertEquals(HOST + "/h5/ad/15.html", ad.getStringExtra("h5url"));
        // Both counts must rise by at least two: with adShown at 4, the wait ends only once the
        // show count reaches 6 or more.
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/show/15") > adShown + 1
                && AppDriver.trackHits(HOST + "/track/click/15") > adClicks + 1, 5000));

        View frameRow = row(feed, "Partner frame");
        WebView hidden = frameRow.findViewById(R.id.wv_frame_ad_hide);
        // The frame ad row's hidden WebView must have been given the frame page.
        assertEquals(HOST + "/h5/ad/16-frame.html", shadowOf(hidden).getLastLoadedUrl());
        // onPageFinished is called by hand for that page, since Robolectric's WebView loads
        // nothing itself; the visible image is tapped only after this call.
        shadowOf(hidden).getWebViewClient().onPageFinished(hidden, HOST + "/h5/ad/16-frame.html");
        frameRow.findViewById(R.id.iv_frame_ad_img).performClick();
        Intent frame = started();
        assertOpens(H2FrameAdActivity.class, frame);
        Activity frameAd = driver.open(frame);
        frameAd.findViewById(R.id.mfl_ad_container).performClick();
        // Gives the tap time to start the landing page and close the frame ad screen, checked
        // next.
        driver.run(50, 0);
        assertEquals(HOST + "/h5/ad/16.html", started().getStringExtra("h5url"));
        assertTrue(frameAd.isFinishing());
    }

    @Test
    public void touchingAPlayingVideoBelowAnAdVideoOpensNoAd() {
        Activity main = HomeTabTest.openHome(driver);
        ListView feed = HomeTabTest.feed(main);
        assertTrue(driver.until(() -> HomeTabTest.articles(feed) == 10, 10000));
        while (started() != null) {
            // the promo popup
        }
        // Builds an advio ad item by hand, with its tracked and clicked flags already set, to sit
        // above the real video article.
        Articles ad = new Articles();
        ad.setType("advio");
        ad.setTt("Ad 2");
        ad.setVal(HOST + "/h5/ad/2.html");
        ad.setIu(HOST + "/video/splash.mp4");
        ad.setCiu(HOST + "/img/ad-2-small_200x120.png");
        ad.setTracked(true);
        ad.setClicked(true);
        ArticleListAdapter adapter = new ArticleListAdapter(new ArrayList<>(List.of(ad, HomeTabTest.article(feed, "Backstage video"))), main);
        // Row 0 is bound before row 1, in the order a list would bind them.
        adapter.getView(0, null, feed);
        View video = adapter.getView(1, null, feed);
        // Clicking the cover puts row 1 into its playing state before the touch is sent.
        video.findViewById(R.id.video_cover).performClick();

        // A single ACTION_DOWN at (1, 1) on the playing VideoView must not start any activity,
        // including the ad's page.
        video.findViewById(R.id.VideoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(started());
    }

    @Test
    public void signedInTheQuizVoteAndTheLikeReachTheServer() {
        driver.signIn("dave", "dave123");
        Activity main = HomeTabTest.openHome(driver);
        ListView feed = HomeTabTest.feed(main);
        assertTrue(driver.until(() -> HomeTabTest.articles(feed) == 10, 10000));
        // Index 0 of fragmentMap holds the home tab's fragment, whose onRefresh reloads page 1.
        HomeFragment home = (HomeFragment) HomeFactory.fragmentMap.get(0);
        LoadMoreListView list = main.findViewById(R.id.pulltorefrshlistview);

        row(feed, "Which bag?").findViewById(R.id.exam_btn_left).performClick();
        View like = row(feed, "Denim care").findViewById(R.id.item_menulike);
        TextView likes = (TextView) ((View) like.getParent()).findViewById(R.id.item_like_count);
        int before = Integer.parseInt(likes.getText().toString());
        // The count text is raised at once, before any reply; clickability returning afterwards
        // marks the request as finished.
        like.performClick();
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertTrue(driver.until(like::isClickable, 10000));

        Articles shown = HomeTabTest.article(feed, "Denim care");
        home.onRefresh(list);
        // A refresh replaces the Articles objects, so waiting for a different instance proves the
        // list was reloaded from the server.
        assertTrue(driver.until(() -> HomeTabTest.article(feed, "Denim care") != shown, 10000));
        // iss 1 shows the quiz vote was stored, and isc 1 with cnum raised by one shows the like
        // was.
        assertEquals(1, (int) HomeTabTest.article(feed, "Which bag?").getIss());
        assertEquals(1, (int) HomeTabTest.article(feed, "Denim care").getIsc());
        assertEquals(before + 1, (int) HomeTabTest.article(feed, "Denim care").getCnum());

        // Liked again, the article is unliked.
        like = row(feed, "Denim care").findViewById(R.id.item_menulike);
        like.performClick();
        assertTrue(driver.until(like::isClickable, 10000));
        Articles liked = HomeTabTest.article(feed, "Denim care");
        home.onRefresh(list);
        assertTrue(driver.until(() -> HomeTabTest.article(feed, "Denim care") != liked, 10000));
        assertEquals(0, (int) HomeTabTest.article(feed, "Denim care").getIsc());
        // Unliking brings cnum back to the value it had before the first like.
        assertEquals(before, (int) HomeTabTest.article(feed, "Denim care").getCnum());
    }
}
