/*
 * Forwards a tap on a post's like list to the hosting activity's toPostLikeList. The message body
 * and callback are ignored. The activity must be a CommunityWebActivity, or the cast throws
 * ClassCastException.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;

/****
 * 帖子详情点击喜欢列表
 */
class OLDetailLikeListViewClick extends WebViewJavascriptBridge.BaseHandler {

	private Activity activity;
	public static final String NAME = "OLDetailLikeListViewClick";

	public OLDetailLikeListViewClick(Activity activity) {
		super();
		this.name = NAME;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Object o, WebViewJavascriptBridge.ResponseCallback callback) {
		((CommunityWebActivity)activity).toPostLikeList();
	}
}
