/*
 * Handles the page's comment tap by checking the login state first. Only then does it hand the
 * bridge callback to the community activity, which focuses its input field.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.utils.LoginUtils;

class CommentOnClickHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLCommentWithShowDetails";
    private Activity activity;

    public CommentOnClickHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        // The page data is ignored. When the check fails, the callback is not passed on, so the
        // page gets no reply from here.
        if (LoginUtils.cheacklog(activity, true, LoginActivity.FROMPOST)) {
            ((CommunityWebActivity) activity).mEtRequestFocus(callback);
        }
    }
}
