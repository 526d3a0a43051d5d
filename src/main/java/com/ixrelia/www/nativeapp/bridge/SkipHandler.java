/*
 * Routes a navigation request from the page. "type" selects the destination and "parametersDict"
 * carries its arguments. "chid" and "tag" open ArticleListActivity with a channel id, or with a
 * tag id and title. "comment" opens an H5 page for the given url, and "home" opens
 * UserCenterActivity only for the signed-in user's own uid. Other types do nothing, and the
 * callback is never answered.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;
import android.content.Intent;

import com.ixrelia.www.nativeapp.activity.ArticleListActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

import java.util.Map;

import org.json.JSONObject;

class SkipHandler extends WebViewJavascriptBridge.BaseHandler {
    public static final String NAME = "OLPushWithDetails";
    private Activity activity;

    public SkipHandler(Activity activity) {
        super();
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object o, WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject obj = new JSONObject((Map) o);
        // optJSONObject returns null when the key is absent or not an object, and each case below
        // reads obj1 directly, so it must be present.
        JSONObject obj1 = obj.optJSONObject("parametersDict");
        switch (obj.optString("type")) {
            case "chid":
                // optInt yields 0 when "chid" is missing or cannot be converted to a number.
                goChid(obj1.optInt("chid"));
                break;
            case "tag":
                goTag(obj1.optString("tid"),obj1.optString("title"));
                break;
            case "home":
                goHome(obj1.optString("uid"));
                break;
            case "comment":
                goComment(obj1.optString("url"));
                break;
        }
    }

    private void goHome(String uid){
        // Prepending "" turns the uid into text, so a uid of 42 matches only the string "42".
        String uid1 = "" + PhoneInfo.getInstance().getUid(activity);
        if (uid1.equals(uid)) {
            Intent intent=new Intent(activity, UserCenterActivity.class);
            activity.startActivity(intent);
        }
    }

    private void goComment(String url){
        // Passes "comment" as the page type and leaves the other arguments empty.
        ToNextUtil.startH5Activity(activity,url,"","","","comment","");
    }

    private void goTag(String tid,String title){
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra("titlename", title);
        intent.putExtra("tag", tid);
        activity.startActivity(intent);
    }

    private void goChid(int chid){
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra(ArticleListActivity.CHID, chid);
        activity.startActivity(intent);
    }

}
