/*
 * Receives a list of tracking URLs from the page and passes them to HttpUtil.reqTrackUrls with a
 * fixed tag and a null third argument.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrelia.www.nativeapp.utils.HttpUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class H5AdTrackUrlHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLAdTrackUrls";
    private Activity activity;

    public H5AdTrackUrlHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        try {
            // The bridge data must be a Map containing a "urls" array; otherwise a cast or JSON
            // exception is thrown and swallowed below.
            JSONObject jObj = new JSONObject((Map) data);
            JSONArray jArr = jObj.getJSONArray("urls");
            // Converts the JSON array into a List<String> by serializing it back to text and
            // parsing it with Gson.
            List<String> strs = new Gson().fromJson(jArr.toString(), new TypeToken<List<String>>() {
            }.getType());
            // The callback is never answered, whether the request succeeds or fails.
            HttpUtil.reqTrackUrls(strs,"KDXF",null);
        } catch (Exception ex) {
        }
    }
}
