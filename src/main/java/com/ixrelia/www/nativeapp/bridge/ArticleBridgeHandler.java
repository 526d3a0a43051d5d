/*
 * Wires up the JavaScript bridge for article pages: it registers five native handlers, each under
 * its own NAME constant, so calls from the page reach the matching handler.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

public class ArticleBridgeHandler {
    public static final String TAG = "WebViewDetailHandlers";

    /**
     * Each handler receives the same activity. H5ViewShouldMove casts it to ToH5Activity when it
     * acts, so the activity passed in must be of that type.
     */
    public static void install(WebViewJavascriptBridge bridge, Activity activity) {
        bridge.registerHandler(SkipHandler.NAME, new SkipHandler(activity));
        bridge.registerHandler(ShareHandler.NAME, new ShareHandler(activity));
        bridge.registerHandler(PhotoHandler.NAME, new PhotoHandler(activity));
        bridge.registerHandler(H5ViewShouldMove.NAME, new H5ViewShouldMove(activity));
        bridge.registerHandler(H5AdTrackUrlHandler.NAME, new H5AdTrackUrlHandler(activity));
    }
}
