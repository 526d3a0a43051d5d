/*
 * Lets the page drive a native video transition. Given a payload type of "video", a model value of
 * "0" or "1" calls VideoAnimTrans on the hosting ToH5Activity with true or false.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.ixrelia.www.nativeapp.activity.ToH5Activity;

import java.util.Map;

import org.json.JSONObject;

class H5ViewShouldMove extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLWebShouldMove";
    private Activity activity;

    public H5ViewShouldMove(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        // The data must be a Map, and the activity must be a ToH5Activity.
        JSONObject jObj = new JSONObject((Map) data);
        String type = jObj.optString("type");
        // Any other type, including a missing one, does nothing.
        if ("video".equals(type)) {
            String val = jObj.optString("model");
            // optString returns "" for a missing key, never null, so the switch always receives a
            // string. An absent or unknown model falls to default and does nothing. For example,
            // model "1" calls VideoAnimTrans(false).
            switch (val) {
                case "0":
                    ((ToH5Activity) activity).VideoAnimTrans(true);
                    break;
                case "1":
                    ((ToH5Activity) activity).VideoAnimTrans(false);
                    break;
                default:
                    break;
            }
        }
    }
}
