/*
 * Opens post 2001 of tag 31 without signing in, sends the page's share message to get a
 * ShareDialog, and taps its WeChat choice and then its Weibo choice. After each tap it reads the
 * values the share produced from the platform's ShareSDK PlatformDb under the keys
 * shared.imageUrl, shared.url and shared.text. WeChat must get an image address and no url. Weibo
 * must get the post's share link, which must also end its text.
 */
package com.ixrelia.www.nativeapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A post shared from its page through ShareDialog: WeChat gets the post's share picture alone,
 * Weibo gets the link to the post (3903's share address) with its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

    /**
     * Each call sends a fresh share message, so each platform tap starts from a new ShareDialog.
     */
    private static Dialog shareChoices(PostPage page) throws Exception {
        page.send("OLShareWithDetails", new JSONObject().put("shareType", "1"));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        return share;
    }

    @Test
    public void postGoesToWechatAsItsPictureAndToWeiboAsALink() throws Exception {
        AppDriver driver = new AppDriver();
        PostPage page = PostPage.openPost(driver, PostPage.openTag(driver, 31), 2001).load(1001);

        shareChoices(page).findViewById(R.id.tv_share_wechat).performClick();
        // The WeChat share gets a driver run before its entries are read; the Weibo entries are
        // read right after the tap.
        driver.run(200, 0);
        PlatformDb wechat = ShareSDK.getPlatform(Wechat.NAME).getDb();
        assertEquals("https://app.shopsite.example/img/post-2001-1_600x800.png", wechat.get("shared.imageUrl"));
        assertNull(wechat.get("shared.url"));

        shareChoices(page).findViewById(R.id.tv_share_weibo).performClick();
        PlatformDb weibo = ShareSDK.getPlatform(SinaWeibo.NAME).getDb();
        assertEquals("https://app.shopsite.example/share/post/2001.html", weibo.get("shared.url"));
        assertTrue(weibo.get("shared.text").endsWith(".戳:https://app.shopsite.example/share/post/2001.html (来自@SampleApp)"));
    }
}
