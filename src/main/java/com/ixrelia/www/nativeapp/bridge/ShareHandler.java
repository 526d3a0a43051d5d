/*
 * Shares a post through ShareSDK. The page's "shareType" picks the target platform, and the share
 * URL and image URL are URL-decoded as UTF-8. Title, description and both URLs go to
 * ShareSDKUtils.showShare with a listener. Only a completed share answers the page, with "1"
 * posted to the UI thread; errors and cancels send nothing.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrelia.www.nativeapp.utils.ShareSDKUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**分享
 */

class ShareHandler extends WebViewJavascriptBridge.BaseHandler {

    private Activity activity;
    public static final String NAME = "OLShareWithDetails";
    public ShareHandler(Activity activity) {
        super();
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object o, final WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject obj = new JSONObject((Map) o);
        String shareType = obj.optString("shareType");
        // Every branch of the switch, default included, overwrites this initial value.
        String shareTypeName = Wechat.NAME;
        // "1" selects Wechat, "2" WechatMoments, "3" SinaWeibo, "4" QQ and "5" QZone; any other
        // value falls back to Wechat.
        switch (shareType) {
            case "1":
                shareTypeName = Wechat.NAME;
                break;
            case "2":
                shareTypeName = WechatMoments.NAME;
                break;
            case "3":
                shareTypeName = SinaWeibo.NAME;
                break;
            case "4":
                shareTypeName = QQ.NAME;
                break;
            case "5":
                shareTypeName = QZone.NAME;
                break;
            default:
                shareTypeName = Wechat.NAME;
                break;
        }
        try {
            // URLDecoder turns "a%2Fb" into "a/b" and "+" into a space. Title and description are
            // passed as received, without decoding.
            ShareSDKUtils.getInstance().showShare(activity, shareTypeName, obj.optString("shareTitle"), URLDecoder.decode(obj.optString("shareUrl"), "UTF-8"), URLDecoder.decode(obj.optString("shareImageUrl"), "UTF-8"), obj.optString("shareDesc"), false, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // The reply is posted through runOnUiThread, so the callback runs on the main
                    // thread whichever thread delivers onComplete.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCallback("1");
                        }
                    });
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, no share would be shown and the page would get no reply.
            e.printStackTrace();
        }
    }
}
