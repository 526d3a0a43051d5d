/*
 * Opens a user's profile when the avatar in a post detail is tapped. The message's "detailUserId"
 * is compared as text with the signed-in uid. A match goes to UserCenterActivity; any other id
 * goes to UserHomePageActivity with that id as "post_uid".
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

import java.util.Map;

import org.json.JSONObject;

/****
 * 帖子详情点击头像进入个人空间
 */
class OLDetailHeadImageClick extends WebViewJavascriptBridge.BaseHandler {

	private Activity activity;
	public static final String NAME = "OLDetailHeadImageClick";

	public OLDetailHeadImageClick(Activity activity) {
		super();
		this.name = NAME;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Object o, WebViewJavascriptBridge.ResponseCallback callback) {
		JSONObject obj = new JSONObject((Map) o);

		String userId = obj.optString("detailUserId");
		// The comparison is on strings, so "0123" would not match a uid of 123.
		if (userId.equals(String.valueOf(PhoneInfo.getInstance().getUid(activity)))) {
			ToNextUtil.toAty(activity, UserCenterActivity.class);
		} else {
			ToNextUtil.toAty(activity, UserHomePageActivity.class, new String[][]{{"post_uid", userId}});
		}
	}
}
