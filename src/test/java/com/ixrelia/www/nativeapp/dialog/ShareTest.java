/*
 * Checks both ways an article is shared, and the gallery bar's share and back buttons. The row
 * route taps the row's share button and picks a platform in ShareDialog. It then reads what that
 * platform's PlatformDb recorded under shared.url, shared.imageUrl and shared.text. The page route
 * drives the page's WebViewClient by hand, posts a bridge message as the page's script would, and
 * waits for the JavaScript reply that carries the callback id. The gallery test finds the bar as
 * the application's latest popup window.
 */
package com.ixrelia.www.nativeapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.FeedItemsTest;
import com.ixrelia.www.nativeapp.HomeTabTest;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.PhotoActivity;
import com.ixrelia.www.nativeapp.activity.ToH5Activity;
import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing an article: from its row's share button through ShareDialog, and from its page
 * (OLShareWithDetails), through ShareSDKUtils to the platform of the share SDK stand-in, whose
 * local account keeps what it got; the page hears "1" when the platform is done. A gallery shares
 * from its bar, whose back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void articleSharedFromItsRowAndFromItsPageReachesThePlatform() throws Exception {
        AppDriver driver = new AppDriver();
        Activity main = driver.toMain();
        ListView feed = ((LoadMoreListView) main.findViewById(R.id.pulltorefrshlistview)).getRefreshableView();
        // The first data row sits right after the header views, so its position equals the header
        // count.
        int row = feed.getHeaderViewsCount();
        Articles article = (Articles) feed.getAdapter().getItem(row);
        // getView with no convertView returns a newly bound row for that article, carrying the
        // adapter's click handlers.
        View shown = feed.getAdapter().getView(row, null, feed);

        shown.findViewById(R.id.item_menushare).performClick();
        assertTrue(driver.dialog() instanceof ShareDialog);
        driver.dialog().findViewById(R.id.tv_share_weibo).performClick();
        PlatformDb weibo = ShareSDK.getPlatform(SinaWeibo.NAME).getDb();
        // The platform's db keeps the share parameters it was given, so each one is compared with
        // the article field it came from.
        assertEquals(article.getShu(), weibo.get("shared.url"));
        assertEquals(article.getIu(), weibo.get("shared.imageUrl"));
        // For the text, only containment is checked, so the shared text may carry more than the
        // title.
        assertTrue(weibo.get("shared.text"), weibo.get("shared.text").contains(article.getTt()));

        // Tapping the same bound row itself opens the article's page.
        shown.performClick();
        ToH5Activity page = driver.follow(ToH5Activity.class);
        WebView web = AppDriver.find(page.getWindow().getDecorView(), WebView.class);
        // WebViews render nothing here: the page finishes loading, then its share button calls the app.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The receiver is the object the page registered under INTERFACE_NAME, and send takes the
        // JSON text a script would post.
        WebViewJavascriptBridge.JavascriptReceiver bridge = (WebViewJavascriptBridge.JavascriptReceiver)
                shadowOf(web).getJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
        // The message names the OLShareWithDetails handler, a callbackId to answer, and the share
        // data. The Moments assertion below ties shareType 2 to that platform. The shareUrl is
        // percent-encoded.
        bridge.send(new JSONObject().put("handlerName", "OLShareWithDetails").put("callbackId", "cb_1")
                .put("data", new JSONObject().put("shareType", "2").put("shareTitle", article.getTt())
                        .put("shareUrl", "https%3A%2F%2Fapp.shopsite.example%2Fshare%2Farticle%2F5001.html")
                        .put("shareImageUrl", "").put("shareDesc", "Coats")).toString());
        // Runs the main-thread work the bridge queued before polling for its reply.
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is matched by responseId cb_1, the callbackId that was sent. String.valueOf
        // keeps the poll from throwing while no script has been evaluated yet.
        assertTrue(driver.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"responseId\":\"cb_1\""), 10000));
        // responseData 1 is the value the page receives once the platform has finished.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"responseData\":\"1\""));
        PlatformDb moments = ShareSDK.getPlatform(WechatMoments.NAME).getDb();
        // The stored URL is the decoded form of the percent-encoded shareUrl sent above.
        assertEquals("https://app.shopsite.example/share/article/5001.html", moments.get("shared.url"));
    }

    @Test
    public void galleryBarSharesTheGalleryAndGoesBack() {
        AppDriver driver = new AppDriver();
        ListView feed = ((LoadMoreListView) driver.toMain().findViewById(R.id.pulltorefrshlistview)).getRefreshableView();
        // The gallery article is looked up by title so that its share fields can be compared
        // later.
        Articles gallery = HomeTabTest.article(feed, "Runway gallery");
        FeedItemsTest.row(feed, "Runway gallery").performClick();
        PhotoActivity photos = driver.follow(PhotoActivity.class);
        // The bar is a PopupWindow outside the activity's view tree, so it is reached through the
        // application shadow once it is showing.
        assertTrue(driver.until(() -> shadowOf(driver.app).getLatestPopupWindow() != null
                && shadowOf(driver.app).getLatestPopupWindow().isShowing(), 10000));
        PopupWindow bar = shadowOf(driver.app).getLatestPopupWindow();

        bar.getContentView().findViewById(R.id.iamgeshare).performClick();
        assertTrue(driver.dialog() instanceof ShareDialog);
        driver.dialog().findViewById(R.id.tv_share_qq).performClick();
        PlatformDb qq = ShareSDK.getPlatform(QQ.NAME).getDb();
        assertEquals(gallery.getShu(), qq.get("shared.url"));
        assertEquals(gallery.getIu(), qq.get("shared.imageUrl"));

        // The back arrow ends the gallery activity itself, which is seen as the activity
        // finishing.
        bar.getContentView().findViewById(R.id.imagegoback).performClick();
        assertTrue(photos.isFinishing());
    }
}
