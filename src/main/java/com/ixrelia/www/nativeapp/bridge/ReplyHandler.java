/*
 * Opens the native reply dialog for a comment in a post detail. Once the login check passes, it
 * hands CommunityWebActivity.showReplyDialog the comment author's name, the comment id, the
 * author's user id and the page's callback. Any later reply to the page comes from that method,
 * not from here.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.utils.LoginUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 回复
 */

class ReplyHandler extends WebViewJavascriptBridge.BaseHandler {

    private Activity activity;
    public static final String NAME = "OLReplyWithShowDetails";
    public ReplyHandler(Activity activity) {
        super();
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object o, final WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject obj = new JSONObject((Map) o);
        // Without a login, no dialog is shown and the callback is never invoked.
        if (LoginUtils.cheacklog(activity, true, LoginActivity.FROMPOST)) {
            ((CommunityWebActivity) activity).showReplyDialog(obj.optString("commentUserName"),
                    obj.optString("commentId"), obj.optString("commentUserId"), callback);
        }
    }
}
