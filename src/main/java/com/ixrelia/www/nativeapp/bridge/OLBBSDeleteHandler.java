/*
 * Deletes a community post at the page's request. It builds a request for the given postId, sends
 * it Base64-encoded with a signature over the raw text, and maps the result to success or failure.
 * On success it broadcasts the deleted id, shows a success toast and closes the activity. A failed
 * status or a network error both show a failure toast and leave the activity open.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 删除帖子
 */
class OLBBSDeleteHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLBBSDeleteWithShowDetails";
    private Activity activity;

    public OLBBSDeleteHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        // A missing postId becomes "" and is still sent. The bridge callback is never answered.
        JSONObject jObj = new JSONObject((Map) data);
        final String postId = jObj.optString("postId");
        delPost(postId);
    }

    /**
     * 删除帖子
     *
     * @param postId
     */
    private void delPost(final String postId) {
        String reqPost = UrlsHolder.getInstance().getRequest3907(activity, postId);
        // NO_WRAP keeps the encoded request on one line; the signature below is computed from the
        // unencoded reqPost.
        String reqPost_64 = new String(Base64.encodeToString(reqPost.getBytes(), Base64.NO_WRAP));
        String sign = HttpUtil.doEncrypt(reqPost);
        MServerRetrofitManager.getInstance(activity)
                .getClientApi().getActionResult(reqPost_64, sign).enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                boolean isSuccess = false;
                // All three checks must pass: a body exists, it has a status, and the code equals
                // "2000". Otherwise the result counts as failed.
                if (response.body() != null && response.body().get_Status() != null && "2000".equals(response.body().get_Status().get_Code()))
                    isSuccess = true;
                showDelResult(isSuccess, postId);
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                // Network errors take the same path as a rejected delete.
                showDelResult(false, postId);
            }
        });
    }

    /**
     * 显示帖子删除结果
     *
     * @param isSuccess
     * @param postId
     */
    private void showDelResult(boolean isSuccess, String postId) {
        if (isSuccess) {
            Bundle bundle = new Bundle();
            bundle.putString("post_id", postId);
            // Event id 19 carries the deleted id under "post_id". It is posted before finish() so
            // that listeners receive it while the activity is still closing.
            EventBus.getDefault().post(EventBusC.getInstance(19, bundle));
            ToastUtil.showImgHintToast(activity.getApplicationContext(), R.mipmap.comment_success, "删除成功");
            // The activity closes only after a successful delete.
            activity.finish();
        } else
            ToastUtil.showImgHintToast(activity.getApplicationContext(), R.mipmap.comment_failed, "删除失败");
    }
}
