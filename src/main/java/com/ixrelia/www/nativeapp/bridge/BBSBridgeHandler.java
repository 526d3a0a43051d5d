/*
 * Wires up the JavaScript bridge for community pages: it registers eleven native handlers, each
 * keyed by its NAME constant and sharing one activity.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

public class BBSBridgeHandler {
    public static final String TAG = "CommunityHandlers";

    /**
     * CommentOnClickHandler, CommunityShareHandler and LikeHandler cast the shared activity to
     * CommunityWebActivity. Calling install with any other activity makes those handlers throw
     * ClassCastException when invoked. The other handlers hold the activity without casting it.
     */
    public static void install(WebViewJavascriptBridge bridge, Activity activity) {
        bridge.registerHandler(CommunityShareHandler.NAME, new CommunityShareHandler(activity));
        bridge.registerHandler(CommentOnClickHandler.NAME, new CommentOnClickHandler(activity));
        bridge.registerHandler(PhotoHandle.NAME, new PhotoHandle(activity));
        bridge.registerHandler(ReplyHandler.NAME, new ReplyHandler(activity));
        bridge.registerHandler(ReportHandler.NAME, new ReportHandler(activity));
        bridge.registerHandler(LikeHandler.NAME, new LikeHandler(activity));
        bridge.registerHandler(MsgJump2WebHandler.NAME, new MsgJump2WebHandler(activity));
        bridge.registerHandler(OLDetailHeadImageClick.NAME, new OLDetailHeadImageClick(activity));
        bridge.registerHandler(OLDetailLikeListViewClick.NAME, new OLDetailLikeListViewClick(activity));
        bridge.registerHandler(OLDetailAttentionBtnClick.NAME, new OLDetailAttentionBtnClick(activity));
        bridge.registerHandler(OLBBSDeleteHandler.NAME, new OLBBSDeleteHandler(activity));
    }
}
