/*
 * Handles the page's share request by asking the community activity to show its share dialog; the
 * payload and callback are not used.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;

class CommunityShareHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLShareWithDetails";
    private Activity activity;

    public CommunityShareHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    /**
     * Casts to CommunityWebActivity, so registering this handler for any other activity throws
     * here.
     */
    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        ((CommunityWebActivity) activity).showShareDialog();
    }
}
