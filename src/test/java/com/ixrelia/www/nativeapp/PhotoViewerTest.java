/*
 * Drives an article page through its web bridge to open the picture viewer, then checks the
 * viewer's page indicator, the saved file's bytes and the media-scanner broadcast. The steps
 * depend on one another in order. The bridge message starts the viewer's intent, and the driver
 * opens that intent. Paging updates the indicator. The download click produces a toast whose text
 * carries the saved path, which locates the file that is compared with the server's watermarked
 * copy.
 */
package com.ixrelia.www.nativeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.activity.PhotoDetailsActivity;
import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The full-screen picture viewer as an article page opens it (the page's picture tap through the
 * bridge): paging, and saving a picture as the server's watermarked copy, announced to the media
 * scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Base URL for both the image URLs sent through the bridge and the watermarked copy read back
     * for comparison.
     */
    private static final String HOST = "https://app.shopsite.example";
    private final AppDriver driver = new AppDriver();

    @Test
    public void pictureTappedInAnArticleOpensTheViewerWhichSavesTheWatermarkedCopy() throws Exception {
        Activity article = ArticlePageTest.openArticle(driver, "5010");
        WebView web = AppDriver.find(article.getWindow().getDecorView(), WebView.class);
        // This is the receiver registered on the WebView under the bridge's interface name.
        // Calling send on it imitates a message from the page's script.
        WebViewJavascriptBridge.JavascriptReceiver page = (WebViewJavascriptBridge.JavascriptReceiver)
                shadowOf(web).getJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
        // The index "1" is zero-based into the two-image array, so the viewer starts on the second
        // picture and the indicator reads 2/2.
        page.send("{\"handlerName\":\"OLShowBigImage\",\"data\":{\"imageArray\":[\"" + HOST
                + "/img/article-5010-a_200x200.png\",\"" + HOST + "/img/article-5010-b_200x200.png\"],\"index\":\"1\"}}");
        // Lets queued work run so the handler can start the viewer before the started intent is
        // read.
        driver.run(50, 0);
        Intent opened = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(PhotoDetailsActivity.class.getName(), opened.getComponent().getClassName());

        Activity viewer = driver.open(opened);
        TextView indicator = viewer.findViewById(R.id.m_tv_photo_indicator);
        assertEquals("2/2", indicator.getText().toString());
        // Paging to item 0 must rewrite the indicator to 1/2, which shows it follows the pager. It
        // also makes the first picture the one that gets downloaded.
        AppDriver.find(viewer.getWindow().getDecorView(), ViewPager.class).setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());

        viewer.findViewById(R.id.m_iv_download_pic).performClick();
        // The save finishes asynchronously, and the toast is the only sign the test waits on, for
        // up to 20 s.
        assertTrue(driver.until(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        // Stripping the toast's fixed prefix leaves the saved file's path.
        String saved = ShadowToast.getTextOfLatestToast().toString().replace("保存成功,保存在", "");
        File file = new File(saved);
        // The file keeps the name from the thumbnail URL, but its bytes must equal the copy under
        // /water/, not the one under /img/.
        assertEquals("article-5010-a_200x200.png", file.getName());
        try (InputStream in = new URL(HOST + "/water/article-5010-a_200x200.png").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        // The last broadcast sent is taken as the scan request for the saved file.
        Intent scan = shadowOf(driver.app).getBroadcastIntents().get(shadowOf(driver.app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }
}
