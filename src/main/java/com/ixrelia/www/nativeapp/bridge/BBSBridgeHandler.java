package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

public class BBSBridgeHandler {
    public static final String TAG = "CommunityHandlers";

    public static void install(WebViewJavascriptBridge bridge, Activity activity) {
        bridge.registerHandler(CommunityShareHandler.NAME, new CommunityShareHandler(activity));
        bridge.registerHandler(CommentOnClickHandler.NAME, new CommentOnClickHandler(activity));
        bridge.registerHandler("OLShowBigImage", new PhotoHandle(activity));
        bridge.registerHandler("OLReplyWithShowDetails", new ReplyHandler(activity));
        bridge.registerHandler("OLBBSReportWithShowDetails", new ReportHandler(activity));
        bridge.registerHandler(LikeHandler.NAME, new LikeHandler(activity));
        bridge.registerHandler(MsgJump2WebHandler.NAME, new MsgJump2WebHandler(activity));
        bridge.registerHandler("OLDetailHeadImageClick", new OLDetailHeadImageClick(activity));
        bridge.registerHandler("OLDetailLikeListViewClick", new OLDetailLikeListViewClick(activity));
        bridge.registerHandler("OLDetailAttentionBtnClick", new OLDetailAttentionBtnClick(activity));
        bridge.registerHandler(OLBBSDeleteHandler.NAME, new OLBBSDeleteHandler(activity));
    }
}
