/*
 * Both requests build their URL from the current user's uid, token and sjs read through PhoneInfo,
 * POST it through BaseEngine with the same values as form parameters from getParams, and turn the
 * reply into one LikeListener call. Every path through the callback ends in success() or error():
 * a transport error, text that is not JSON, a missing data object or an unexpected value all give
 * error(). When nobody is logged in, PhoneInfo gives uid 0 and empty token and sjs, and the
 * request is still sent with them.
 */
package com.ixrelia.www.nativeapp.utils;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.BaseEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects (2105) and uncollects (2106) an article page by its URL for the logged-in user, the
 * same requests the article screen sends.
 */
public class LikeUtils {

    /**
     * Callers learn only which outcome happened; no reply data is passed on.
     */
    public interface LikeListener {
        void success();

        void error();
    }

    /**
     * Success when the reply's data carries a positive id.
     */
    public static void like(Context context, String url, final LikeListener listener) {
        PhoneInfo info = PhoneInfo.getInstance();
        new BaseEngine(context).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2105(info.getUid(context),
                info.gettoken(context), info.getSjs(context), url), new BaseEngine.CallbackString() {
            @Override
            public void finish(String json) {
                try {
                    // The JSONObject constructor throws on malformed text, which is caught below;
                    // optJSONObject gives null when "data" is absent or is not an object.
                    JSONObject data = new JSONObject(json).optJSONObject("data");
                    // optInt falls back to 0, so a missing or non-numeric id fails. For example
                    // {"data":{"id":17}} succeeds, while {"data":{"id":0}} and {"data":{}} call
                    // error().
                    if (data != null && data.optInt("id", 0) > 0) {
                        listener.success();
                    } else {
                        listener.error();
                    }
                } catch (JSONException e) {
                    listener.error();
                }
            }

            @Override
            public void error() {
                listener.error();
            }
        }, getParams(context, url));
    }

    /**
     * Success when the reply's data carries del == 1.
     */
    public static void unlike(Context context, String url, final LikeListener listener) {
        PhoneInfo info = PhoneInfo.getInstance();
        new BaseEngine(context).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2106(info.getUid(context),
                info.gettoken(context), info.getSjs(context), url), new BaseEngine.CallbackString() {
            @Override
            public void finish(String json) {
                try {
                    JSONObject data = new JSONObject(json).optJSONObject("data");
                    // A missing del reads as 0, and only exactly 1 counts, so {"data":{"del":2}}
                    // also ends in error().
                    if (data != null && data.optInt("del") == 1) {
                        listener.success();
                    } else {
                        listener.error();
                    }
                } catch (JSONException e) {
                    listener.error();
                }
            }

            @Override
            public void error() {
                listener.error();
            }
        }, getParams(context, url));
    }

    /**
     * The values are read from PhoneInfo again on each call, so a uid or sjs set through
     * setUid/setSjs is used here too.
     */
    private static RequestParams getParams(Context context, String url) {
        RequestParams params = new RequestParams();
        params.put("ud", PhoneInfo.getInstance().getUid(context));
        params.put("un", PhoneInfo.getInstance().gettoken(context));
        params.put("sjs", PhoneInfo.getInstance().getSjs(context));
        params.put("url", url);
        return params;
    }
}
