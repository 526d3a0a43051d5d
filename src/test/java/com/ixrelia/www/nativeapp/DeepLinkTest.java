/*
 * Sends links of the ixrelia scheme to an already running MainActivity through onNewIntent, and
 * reads the activity it started from the application's shadow. The query's type and sub_type pick
 * the screen, and the tests check which extras carry the page address, id, title and video
 * address. A link whose url is on another site, or a gallery link without an id, must start
 * nothing, and the main screen must stay open.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.PhotoActivity;
import com.ixrelia.www.nativeapp.activity.ToH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A link of the ixrelia scheme reaches the running main screen, which opens the linked page: an
 * article, a gallery, a community post, a video.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Links to pages on this host are opened; the other-site test uses a different host and
     * expects nothing to open.
     */
    private static final String HOST = "https://app.shopsite.example";
    private final AppDriver driver = new AppDriver();

    /**
     * Hands the running main screen (a single task) the VIEW intent of an ixrelia link, as the
     * system does; returns the page it started, checked to be the screen.
     */
    private Intent follow(Activity main, Class<?> screen, String query) {
        // Delivered straight through the instrumentation, so the running MainActivity gets the
        // intent and no new one is made; setClass gives the component a resolved intent would
        // carry.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ixrelia://open?" + query)).setClass(main, MainActivity.class));
        // Taking the next started intent removes it from the shadow's queue, so each call sees the
        // page its own link started.
        Intent next = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachLinkOpensThePageOfItsType() {
        Activity main = driver.toMain();
        // The query is not URL-encoded; "+" in the title is read back as a space, so the share
        // content is "Autumn coats".
        Intent article = follow(main, ToH5Activity.class, "type=2&sub_type=ar&url=" + HOST + "/h5/article/5001.html&title=Autumn+coats");
        assertEquals("ar", article.getStringExtra("type"));
        assertEquals(HOST + "/h5/article/5001.html", article.getStringExtra("h5url"));
        assertEquals("Autumn coats", article.getStringExtra("sharecontent"));

        // sub_type "ap" opens the gallery, which gets the id as "aid" and the page as "valUrl".
        Intent gallery = follow(main, PhotoActivity.class, "type=2&sub_type=ap&id=5003&url=" + HOST + "/h5/article/5003.html");
        assertEquals("5003", gallery.getStringExtra("aid"));
        assertEquals(HOST + "/h5/article/5003.html", gallery.getStringExtra("valUrl"));

        // type 1 opens a community post, with the id and the url passed on under the same names.
        Intent post = follow(main, CommunityWebActivity.class, "type=1&id=2001&url=" + HOST + "/h5/post/2001.html");
        assertEquals("2001", post.getStringExtra("id"));
        assertEquals(HOST + "/h5/post/2001.html", post.getStringExtra("url"));

        // The video link's vurl comes back as the "vil" extra, beside the page in "h5url".
        Intent video = follow(main, ToH5Activity.class, "type=2&sub_type=vio&url=" + HOST + "/h5/article/5005.html&vurl="
                + HOST + "/video/article-5005.mp4");
        assertEquals("vio", video.getStringExtra("type"));
        assertEquals(HOST + "/h5/article/5005.html", video.getStringExtra("h5url"));
        assertEquals(HOST + "/video/article-5005.mp4", video.getStringExtra("vil"));
    }

    @Test
    public void aLinkToAPageOfAnotherSiteOpensNothing() {
        Activity main = driver.toMain();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ixrelia://open?type=2&sub_type=ar&url=https://other.example/page.html")).setClass(main, MainActivity.class));
        // Null here means no activity was started.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    @Test
    public void galleryLinkWithoutIdKeepsTheMainScreen() {
        Activity main = driver.toMain();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ixrelia://open?type=2&sub_type=ap&url=" + HOST + "/h5/article/5003.html")).setClass(main, MainActivity.class));
        // The gallery link lacks an id: nothing is started and the main screen is not finishing.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
