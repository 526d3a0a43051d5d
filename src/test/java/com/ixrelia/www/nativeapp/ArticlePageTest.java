/*
 * Drives the article page end to end under Robolectric against the server at HOST. openArticle
 * starts the page through ToNextUtil the way a feed row does, then replays the web client's
 * started and finished callbacks by hand, because the shadow WebView runs no page. Each test taps
 * the page's native controls and polls with AppDriver.until until the views reflect server
 * replies. The favourite test resets the PhoneInfo singleton first, because its session state
 * carries over between tests. It then opens the same article three times, so each open reads the
 * favourite state the server holds at that moment.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.activity.ToADActivity;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The article page (ToH5Activity) as the feed opens it: favourite behind the login gate, a comment
 * with a picture that comes back in the comment list and the danmu, the title ad, share.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {
    /**
     * Base of every page, ad, picture and comment-list address the tests build; the expected
     * intent extras are compared against strings made from it, so it has to match what the server
     * hands back.
     */
    private static final String HOST = "https://app.shopsite.example";
    private final AppDriver driver = new AppDriver();

    /** Opens the article page as a tapped feed row does, once the page would have loaded. */
    static Activity openArticle(AppDriver driver, String aid) {
        // Only the URL and the sub type "ar" are given; the other arguments stay empty.
        ToNextUtil.startH5Activity(driver.app, HOST + "/h5/article/" + aid + ".html", "", "", "", "ar", "");
        // The intent this call recorded is taken from the application's shadow and handed to
        // driver.open, which returns the live page activity.
        Activity page = driver.open(shadowOf(driver.app).getNextStartedActivity());
        WebView web = AppDriver.find(page.getWindow().getDecorView(), WebView.class);
        // Started is replayed before finished, the order a real load has, both with the URL the
        // WebView last loaded.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return page;
    }

    /**
     * Walks the view tree depth first, adding the text of each TextView and descending only into
     * ViewGroups, so a leaf that is neither adds nothing.
     */
    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void favouriteAsksForSignInFirstAndThenReachesTheServer() {
        PhoneInfo.getInstance().setUid(0); // nobody signed in (the singleton outlives a test)
        // With the uid at 0 and sjs cleared, the first favourite tap finds no session and has to
        // go to the login gate.
        PhoneInfo.getInstance().setSjs(null);
        Activity page = openArticle(driver, "5004");
        View favourite = page.findViewById(R.id.menu_like);
        // The favourite button appears only some time after the load, so it is polled for instead
        // of read at once.
        assertTrue(driver.until(() -> favourite.getVisibility() == View.VISIBLE, 10000));

        favourite.performClick();
        // The gate is started for result, so it is read from the page's shadow, not the
        // application's; since nothing reached the server, the button stays unselected.
        ShadowActivity.IntentForResult gate = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(1, gate.intent.getIntExtra("from", 0));
        assertFalse(favourite.isSelected());

        driver.signIn("dave", "dave123");
        // Pointed back at the page so that later driver calls such as run and dialog work on it
        // after signing in.
        driver.current = page;
        favourite.performClick();
        // The selection shows at once on tap, while the wait on isClickable covers the request
        // still in flight before the page is reopened.
        assertTrue(favourite.isSelected());
        assertTrue(driver.until(favourite::isClickable, 10000));

        // Opened again, the page shows the favourite the server holds; tapped, it is undone.
        Activity again = openArticle(driver, "5004");
        View favouriteAgain = again.findViewById(R.id.menu_like);
        assertTrue(driver.until(favouriteAgain::isSelected, 10000));
        favouriteAgain.performClick();
        assertTrue(driver.until(favouriteAgain::isClickable, 10000));
        Activity third = openArticle(driver, "5004");
        View favouriteThird = third.findViewById(R.id.menu_like);
        assertTrue(driver.until(() -> favouriteThird.getVisibility() == View.VISIBLE, 10000));
        // Visibility alone does not show the favourite state was loaded, so a short run lets any
        // late reply land before the button is checked as unselected.
        driver.run(500, 0);
        assertFalse(favouriteThird.isSelected());
    }

    @Test
    public void commentWithPictureComesBackAsDanmuAndPageRequestsReachTheApp() throws Exception {
        driver.signIn("dave", "dave123");
        Activity page = openArticle(driver, "5008");

        // The title ad (2007 type 101) shows over the page and opens its landing page.
        assertTrue(driver.until(() -> page.findViewById(R.id.titleAd).getVisibility() == View.VISIBLE, 10000));
        // The click counter is read before the tap; the wait needs it to rise by at least two, so
        // with a baseline of 3 it ends only at 5 or more.
        int adClicks = AppDriver.trackHits(HOST + "/track/click/4");
        page.findViewById(R.id.imageAd).performClick();
        // The ad page is started on the application shadow, with its landing page in the "h5url"
        // extra.
        Intent ad = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(ToADActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(HOST + "/h5/ad/4.html", ad.getStringExtra("h5url"));
        assertTrue(driver.until(() -> AppDriver.trackHits(HOST + "/track/click/4") > adClicks + 1, 5000));

        // A picture from the gallery picker and a text, then send: 3401 uploads, 3402 comments.
        File picture = new File(driver.app.getCacheDir(), "look.png");
        // The picture is fetched from the server into the app's cache so the upload has a real
        // file to read.
        try (InputStream in = new URL(HOST + "/img/look_60x80.png").openStream()) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Stands in for the gallery picker's reply: a "select_result" list holding the one file
        // path.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(picture.getPath())));
        page.findViewById(R.id.iv_img_selector).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // Tapping the selector can start more than one activity for result; the others are dropped
        // until the one with request code 10005, which then receives the picked picture.
        while (picker.requestCode != 10005) {
            picker = shadowOf(page).getNextStartedActivityForResult();
        }
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // The nanosecond suffix makes the text unique, so a comment left by an earlier run cannot
        // satisfy the checks below.
        String text = "Love this scarf knot " + System.nanoTime();
        ((EditText) page.findViewById(R.id.edit_comment_up)).setText(text);
        page.findViewById(R.id.menu_send).performClick();
        // The comment box being emptied is taken as the sign that sending finished.
        assertTrue(driver.until(() -> ((EditText) page.findViewById(R.id.edit_comment_up)).length() == 0, 10000));
        String comments; // the article's comment list, as its comment button opens it
        // The comment list page is read straight from the server, with the article address
        // URL-encoded as its query.
        try (InputStream in = new URL(HOST + "/h5/comments.html?url=" + URLEncoder.encode(HOST + "/h5/article/5008.html", "UTF-8")).openStream()) {
            comments = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // With (?s) the pattern spans lines: the name, the text, then an img whose source lies
        // under /upload/, showing the picture was uploaded and attached. The text goes into the
        // pattern unquoted, which works as it holds only letters, spaces and digits.
        assertTrue(comments, comments.matches("(?s).*Dave: " + text + "<img src=\"" + HOST + "/upload/[^\"]+\".*"));

        // Opened again, the page's danmu (2116) carries the comment.
        Activity again = openArticle(driver, "5008");
        // After a short run, a listener goes on each danmu row before the danmu button is tapped;
        // only children added later are collected, not those a row already holds.
        driver.run(1000, 0);
        List<String> danmu = new ArrayList<>();
        ViewGroup rows = again.findViewById(R.id.damu_group);
        for (int i = 0; i < rows.getChildCount(); i++) { // each comment flies along one of the rows
            ((ViewGroup) rows.getChildAt(i)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    collect(child, danmu);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
        again.findViewById(R.id.menu_danmu).performClick();
        // The run lets the danmu rows fill so their texts are collected before the check.
        driver.run(0, 3000);
        // The collected texts are the failure message, so a miss shows what did fly.
        assertTrue(danmu.toString(), danmu.contains(text));

        // Share opens the share panel.
        driver.current = again;
        again.findViewById(R.id.menu_share).performClick();
        assertNotNull(driver.dialog());
    }
}
