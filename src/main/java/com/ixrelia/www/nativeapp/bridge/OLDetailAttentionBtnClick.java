/*
 * Handles the follow button tapped in a post's detail page. After the login check, it reads the
 * post author's id from the hosting CommunityWebActivity and the button state from the message. It
 * then either asks for confirmation before unfollowing or follows right away. Both paths end in
 * follow, which sends one FollowAction for that single user and answers the page with "0" only on
 * success.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.http.action.FollowAction;
import com.ixrelia.www.nativeapp.http.action.IAction;
import com.ixrelia.www.nativeapp.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/****
 * 帖子详情关注
 */
class OLDetailAttentionBtnClick extends WebViewJavascriptBridge.BaseHandler {

	/**
	 * Must be a CommunityWebActivity at runtime, because handleMessage casts it to read the post's
	 * user id.
	 */
	private Activity activity;
	public static final String NAME = "OLDetailAttentionBtnClick";

	public OLDetailAttentionBtnClick(Activity activity) {
		super();
		this.name = NAME;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Object o, final WebViewJavascriptBridge.ResponseCallback callback) {
		// When cheacklog returns false, the message is dropped and the callback is never invoked.
		if (!LoginUtils.cheacklog(activity, true, LoginActivity.FROMPOST)) {
			return;
		}
		JSONObject obj = new JSONObject((Map) o);
		//被关注人的id
		int userid = Integer.valueOf(((CommunityWebActivity) activity).getPostUserId());
		//判断是关注还是取关
		if (Integer.valueOf(obj.optString("value")) == 0) {
			//点击状态为已关注   要取关
			showCancelFollowAlert(callback, userid, 2);
		} else {
			// A "value" other than "0" means not yet followed, so the request goes out at once
			// with flag 1; "0" goes through the confirmation dialog with flag 2. A non-numeric
			// value makes Integer.valueOf throw NumberFormatException.
			follow(callback, userid, 1);
		}
	}

	/**
	 * isFollow travels as the one-element string array given to doAction, and the list holds only
	 * userid, so each call handles exactly one user.
	 */
	private void follow(final WebViewJavascriptBridge.ResponseCallback callback,final int userid, int isFollow) {
		List<Integer> slist = new ArrayList<>();
		slist.add(userid);
		//处理关注或取消关注逻辑
		FollowAction followAction = new FollowAction(activity);
		followAction.doAction(new IAction.onActionResult() {
			@Override
			public void onSuccess(int whichOne, int action) {
				callback.onCallback("0");
			}

			// No reply is sent on error, so the page hears nothing back in that case.
			@Override
			public void onError(int whichOne, int action) {
			}
		}, new String[]{String.valueOf(isFollow)}, slist, 0);
	}

	private void showCancelFollowAlert(final WebViewJavascriptBridge.ResponseCallback callback,
	                                   final int userid, final int isFollow) {
		CancelFollowDialog cancelFollowDialog = new CancelFollowDialog(activity, "确定不再关注此人?");
		cancelFollowDialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
			@Override
			public void doCancelFollow() {
				follow(callback,userid,isFollow);
			}
		});
		cancelFollowDialog.show();
	}
}
