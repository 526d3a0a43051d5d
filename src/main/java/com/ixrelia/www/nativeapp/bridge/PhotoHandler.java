/*
 * Opens the full-screen image viewer for the "OLShowBigImage" message. The message map is
 * converted to JSON and read by Gson into a PhotoBean. That bean's image list and starting index
 * are handed to PhotoDetailsActivity under "urls" and "pos". No reply goes back to the page.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrelia.www.nativeapp.activity.PhotoDetailsActivity;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**大图查看
 */

class PhotoHandler extends WebViewJavascriptBridge.BaseHandler {

    private Activity activity;
    public static final String NAME = "OLShowBigImage";
    public PhotoHandler(Activity activity) {
        super();
        this.name = NAME;
        this.activity = activity;
    }
    @Override
    public void handleMessage(Object o, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject obj = new JSONObject((Map) o);
        Gson gson = new Gson();
        PhotoBean photoRrrayBean = gson.fromJson(obj.toString(),new TypeToken<PhotoBean>() {}.getType());
        Intent intent = new Intent(activity,PhotoDetailsActivity.class);
        // getImageArray's value must be Serializable at runtime for this cast to succeed.
        intent.putExtra("urls",(Serializable) photoRrrayBean.getImageArray());
        // getIndex is parsed with Integer.valueOf, so "0" opens the first image and non-numeric
        // text throws NumberFormatException.
        intent.putExtra("pos",Integer.valueOf(photoRrrayBean.getIndex()));
        activity.startActivity(intent);
    }
}
