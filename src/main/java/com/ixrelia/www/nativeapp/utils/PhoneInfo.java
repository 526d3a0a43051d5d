package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixrelia.www.nativeapp.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Device, connection and logged-in user facts for the request headers and parameters. The user
 * is the one the login stores: SpUtil.LOGIN set to true, the profile (UserInfo.DataBean: ud is
 * the uid, ue the name, ul the avatar) saved by ObjectUtil.saveObject under SpUtil.USERDATA,
 * the session token under SpUtil.ACCESSTOKEN (sent as un) and sjs under SpUtil.SJS. Logout
 * clears LOGIN and USERDATA, so nothing of the user is read after it. A uid or sjs given to
 * setUid/setSjs is used instead of the stored one while it is non-zero / non-empty.
 */
public class PhoneInfo {

    /**
     * 1 once BassApp has seen an active network, else 0.
     */
    public static int conn = 0;

    private static final String UUID_KEY = "uuid";

    private static PhoneInfo phoneInfo;

    private int uid;
    private String sjs;

    private String mApiTestEnv = "0";
    private String mServerTestEnv = "0";

    private PhoneInfo() {
    }

    public static synchronized PhoneInfo getInstance() {
        if (phoneInfo == null) {
            phoneInfo = new PhoneInfo();
        }
        return phoneInfo;
    }

    private static boolean isLogin(Context context) {
        return SpUtil.getSettings(context, SpUtil.LOGIN, false);
    }

    /**
     * 0 when nobody is logged in.
     */
    public int getUid(Context context) {
        if (uid != 0) {
            return uid;
        }
        return isLogin(context) ? LoginUtils.getUserData(context).getUd() : 0;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String gettoken(Context context) {
        return isLogin(context) ? SpUtil.getSettings(context, SpUtil.ACCESSTOKEN) : "";
    }

    public String getSjs(Context context) {
        if (!TextUtils.isEmpty(sjs)) {
            return sjs;
        }
        return isLogin(context) ? SpUtil.getSettings(context, SpUtil.SJS) : "";
    }

    public void setSjs(String sjs) {
        this.sjs = sjs;
    }

    public String getUname(Context context) {
        return isLogin(context) ? LoginUtils.getUserData(context).getUe() : "";
    }

    public String getUserIcon(Context context) {
        return isLogin(context) ? LoginUtils.getUserData(context).getUl() : "";
    }

    /**
     * A random id made on first use and kept in the settings, so it lasts until the app data is
     * cleared.
     */
    public String getUUID(Context context) {
        String uuid = SpUtil.getSettings(context, UUID_KEY);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtil.saveSettings(context, UUID_KEY, uuid);
        }
        return uuid;
    }

    public String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Device facts sent (Base64) as the OLENV header: a JSON object string.
     */
    public String getPhoneInfo(Context context) {
        JSONObject jo = new JSONObject();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            jo.put("os", "android");
            jo.put("osv", Build.VERSION.RELEASE);
            jo.put("sdk", Build.VERSION.SDK_INT);
            jo.put("brand", Build.BRAND);
            jo.put("model", Build.MODEL);
            jo.put("sw", metrics.widthPixels);
            jo.put("sh", metrics.heightPixels);
            jo.put("density", metrics.densityDpi);
            jo.put("appv", getAppVersionName(context));
            jo.put("uuid", getUUID(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Connection facts sent (Base64) as the USERENV header: a JSON object string.
     */
    public String getConnInfo(Context context) {
        JSONObject jo = new JSONObject();
        try {
            String net = "none";
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                net = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
            String operator = "";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getNetworkOperatorName() != null) {
                operator = tm.getNetworkOperatorName();
            }
            jo.put("conn", conn);
            jo.put("net", net);
            jo.put("operator", operator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * TESTENV header for the mapi host; "0" is the live environment.
     */
    public String getmApiTestEnv() {
        return mApiTestEnv;
    }

    /**
     * TESTENV header for the mserver host; "0" is the live environment.
     */
    public String getmServerTestEnv() {
        return mServerTestEnv;
    }
}
