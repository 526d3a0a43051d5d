/*
 * Wraps one SharedPreferences file, "appSettings", with typed save and read overloads keyed by the
 * public constants here. Every save opens an editor, writes, and calls commit, which writes to
 * disk synchronously on the calling thread; its boolean result is ignored. Reads return the
 * caller's default when a key is absent, or "" for strings.
 */
package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpreference工具类
 */
public class SpUtil {

    /**
     * Every method opens this same file, so all keys share one namespace, and saving a key again
     * with another type overwrites the earlier value.
     */
    private static final String PREFERENES_SETTINGS = "appSettings";

    /**
     * 是否登录
     */
    public static final String LOGIN = "login";
    /**
     * 用户头像
     */
    public static final String USERICON = "userIcon";
    /**
     * 用户名
     */
    public static final String USERNAME = "userName";
    /**
     * qq、微信、微博登录信息
     */
    public static final String USERDATA = "userdata";
    /**
     * 微博id
     */
    public static final String WEIBOUID = "weiboUid";
    /**
     * 微博access_token
     */
    public static final String WEIBOTOKEN = "weiboToken";
    /**
     * 微博名
     */
    public static final String WEIBOUSERNAME = "weiboUname";
    public static final String WEIBOCOUNT = "weibocount";
    public static final String ADRESSCOUNT = "adresscount";
    /**
     * 用户ID
     */
    public static final String USERID = "userid";
    /**
     * 栏目数据
     */
    public static final String ChannelDATA = "channeldata";
    /*用户标识*/
    public static final String SJS = "sjs";
    /**
     * 第三方平台用户ID
     */
    public static final String OPENID = "openId";
    /**
     * qq accesstoken  sina accesstoken
     */
    public static final String ACCESSTOKEN = "accessToken";
    /**
     * 登录类型，1微博，2QQ，3微信
     */
    public static final String LOGINTYPE = "logintype";
    /**
     * 性别
     */
    public static final String GENDER = "gender";
    public static final String MAIN_AGREEMENT = "main_agreement";
    public static final String SPLASH_AD = "splash_ad";

    /**
     * Overload resolution picks the stored type: saveSettings(ctx, k, 5) stores an int, while 5L
     * stores a long. Reading an int key through the long getSettings throws ClassCastException, so
     * each key must be read back with the type it was written with.
     */
    public static void saveSettings(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveSettings(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveSettings(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * All pairs go into one editor and one commit, so they are saved together. The loop runs over
     * value.length: key needs at least as many entries, or an ArrayIndexOutOfBoundsException is
     * thrown before commit, and extra keys are ignored.
     */
    public static void saveSettings(Context context, String[] key, String[] value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND).edit();
        for (int i = 0; i < value.length; i++) {
            editor.putString(key[i], value[i]);
        }
        editor.commit();
    }

    public static void saveSettings(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns "" rather than null for a missing key, which is why callers such as logout test the
     * result with TextUtils.isEmpty.
     */
    public static String getSettings(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND);
        return sp.getString(key, "");
    }

    /**
     * The default is returned only when the key is absent; a key stored as a string or int still
     * throws on this boolean read.
     */
    public static boolean getSettings(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND);
        return sp.getBoolean(key, defValue);
    }

    public static int getSettings(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND);
        return sp.getInt(key, defValue);
    }

    public static long getSettings(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENES_SETTINGS, Context.MODE_APPEND);
        return sp.getLong(key, defValue);
    }
}
