/*
 * Opens a community detail page from a message-list tap. It reads detailUrl, type and bbsId from
 * the page payload and starts CommunityWebActivity for type "2" only.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 社区消息列表跳转至web详情页面
 */
class MsgJump2WebHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLClickWithMessageDetails";
    private Activity activity;

    public MsgJump2WebHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject jObj = new JSONObject((Map) data);
        String detailUrl = jObj.optString("detailUrl");
        String type = jObj.optString("type");
        String bbsId = jObj.optString("bbsId");
        // A missing detailUrl also reaches this branch, because optString yields "". The user sees
        // the network-error toast and no navigation happens.
        if (TextUtils.isEmpty(detailUrl)) {
            ToastUtil.showToast(activity, activity.getString(R.string.net_error));
            return;
        }
        // Passes three extras (type "community", the url and the id). A missing bbsId is passed as
        // "". Types other than "2" are ignored silently.
        if ("2".equals(type))
            ToNextUtil.toAty(activity, CommunityWebActivity.class, new String[]{"type", "community"}, new String[]{"url", detailUrl}, new String[]{"id", bbsId});
    }
}
