/*
 * Handles like and unlike requests from a community page. After a login check, it reads value,
 * type, commentID and commentUserId from the payload and builds a request string with UrlsHolder.
 * It sends that string Base64-encoded, together with a signature computed from the raw string,
 * through the Retrofit client. On a "2000" status it replies "0" to the page, and for type "1" it
 * also posts an EventBus event.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 点赞、取消点赞处理方法
 */
class LikeHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLBBSLikeWithShowDetails";
    private Activity activity;

    public LikeHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, final WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject jObj = new JSONObject((Map) data);
        // Nothing is sent unless the login check returns true; the arguments true and FROMPOST are
        // passed through unexplained here.
        if (LoginUtils.cheacklog(activity, true, LoginActivity.FROMPOST)) {
            request2ChangeLike(jObj.optString("value"),jObj.optString("type"), jObj.optString("commentID"), jObj.optString("commentUserId"), callback);
        }
    }

    private void request2ChangeLike(String action, final String type, final String commentID, String commentUserId, final WebViewJavascriptBridge.ResponseCallback callback) {
        // The value must be an integer string, otherwise Integer.valueOf throws. A value of 1 maps
        // to action "1" and any other integer to "2"; for example, "0" becomes "2".
        final String action_type = Integer.valueOf(action) == 1 ? "1" : "2";
        // When commentID is "1", the post author's id from the activity is used in place of the
        // comment's user id.
        String userId = "1".equals(commentID) ? ((CommunityWebActivity) activity).getPostUserId() : commentUserId;
        String postId = ((CommunityWebActivity) activity).getPostId();
        String setUser = UrlsHolder.getInstance().getParams3516(activity, userId, commentID, type, action_type, postId);
        // NO_WRAP keeps the Base64 text on one line. The signature on the next line is computed
        // from the unencoded string, not from this encoded form.
        String reqMsg = new String(Base64.encodeToString(setUser.getBytes(), Base64.NO_WRAP));
        String sign = HttpUtil.doEncrypt(setUser);
        MServerRetrofitManager.getInstance(activity)
                .getClientApi().getActionResult(reqMsg, sign).enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                // An empty body produces no callback, so the page is left without a reply.
                if (response.body() != null) {
                    ActionResult result = response.body();
                    // Success is decided only by the status code equaling the string "2000".
                    if (result.get_Status().get_Code().equals("2000")) {
                        // Only type "1" broadcasts the change. The bundle carries the comment id
                        // and the resolved action ("1" or "2") under event id 9.
                        if ("1".equals(type)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", commentID);
                            bundle.putString("like_action", action_type);
                            EventBus.getDefault().post(EventBusC.getInstance(9,bundle));
                        }
                        // "0" is the reply that tells the page the change succeeded; other
                        // outcomes send nothing.
                        callback.onCallback("0");
                    }
                }
            }

            // A network failure is not reported to the page or the user.
            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {

            }
        });
    }
}
