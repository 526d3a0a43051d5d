package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ixrelia.www.nativeapp.BuildConfig;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Request signing, request headers and tracking calls shared by the two server stacks.
 */
public class HttpUtil {

    /**
     * One client serves every tracking call; each call is fire-and-forget.
     */
    private static AsyncHttpClient trackClient;

    /**
     * Digest of a MServer request body (field s), taken over the exact text whose Base64 is sent
     * as r, keyed with the mapi sign key.
     */
    public static String doEncrypt(String content) {
        return md5(content + UrlsHolder.getInstance().getMAPISIGNKEY());
    }

    /**
     * Signature of a legacy request (olsign) or of a JSON request's key names: the parts in
     * order, joined with no separator, followed by the sign key, as lower-case hex MD5. A null
     * part counts as the text "null". The result is plain hex, so it goes into a URL as is.
     */
    public static String getOlsignString(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        sb.append(UrlsHolder.getInstance().getMAPISIGNKEY());
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The system's http.agent followed by the app's name and version. Characters outside
     * printable ASCII are dropped, as HTTP header values must not carry them.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        agent = agent + " nativeapp/" + BuildConfig.VERSION_NAME;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Same headers as the Retrofit clients, with openId and userName read from the settings.
     */
    public static void addheader(Context context, AsyncHttpClient client) {
        addheader(context, client, SpUtil.getSettings(context, SpUtil.OPENID), SpUtil.getSettings(context, SpUtil.USERNAME));
    }

    public static void addheader(Context context, AsyncHttpClient client, String openId, String userName) {
        String phoneInfo = Base64.encodeToString(PhoneInfo.getInstance().getPhoneInfo(context).getBytes(), Base64.NO_WRAP);
        String connInfo = Base64.encodeToString(PhoneInfo.getInstance().getConnInfo(context).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        String comString = openId + ":" + userName;
        String userAgent = getUserAgent();
        client.addHeader("OLENV", phoneInfo);
        client.addHeader("USERENV", connInfo);
        client.addHeader("Authorization", "Basic " + Base64.encodeToString(comString.getBytes(), Base64.NO_WRAP));
        client.addHeader("TESTENV", PhoneInfo.getInstance().getmApiTestEnv());
        client.addHeader("UA", userAgent);
        client.setUserAgent(userAgent);
    }

    /**
     * Requests every tracking URL once with a GET. The referer, when given, goes in the Referer
     * header; type names the kind of item tracked and is only logged. A null or empty list and
     * empty entries are skipped, and replies are not read.
     */
    public static void reqTrackUrls(List<String> urls, String type, String referer) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        if (trackClient == null) {
            trackClient = new AsyncHttpClient();
            trackClient.setUserAgent(getUserAgent());
        }
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            Header[] headers = null;
            if (!TextUtils.isEmpty(referer)) {
                headers = new Header[]{new cz.msebera.android.httpclient.message.BasicHeader("Referer", referer)};
            }
            trackClient.get(null, url.trim(), headers, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtils.Log("track " + url + " failed: " + statusCode);
                }
            });
            LogUtils.Log("track type " + type + ": " + url);
        }
    }

    /**
     * True when some installed activity can take the intent, so startActivity will not throw.
     */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
