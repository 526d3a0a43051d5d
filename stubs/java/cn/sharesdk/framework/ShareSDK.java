/*
 * Stand-in for the share/sign-in SDK's entry point, written for this app: hands out platforms by
 * name and keeps their account stores. Its settings name one local account per platform; each value
 * can be changed with a system property "sharesdk.<platform>.<key>" (keys userID, token, nickname,
 * icon, gender, unionid). Nothing leaves the machine.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, PlatformDb> DBS = new HashMap<>();

    private ShareSDK() {
    }

    /** Nothing to set up for the local stand-in. */
    public static void initSDK(Context context) {
    }

    /** The platform of that name, or null when the name is not one of the known platforms. */
    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    static synchronized PlatformDb getDb(String platformName) {
        PlatformDb db = DBS.get(platformName);
        if (db == null) {
            db = new PlatformDb();
            DBS.put(platformName, db);
        }
        return db;
    }

    /** Fills the store with the platform's local account from the settings. */
    static void signIn(String platformName, PlatformDb db) {
        String id = setting(platformName, PlatformDb.KEY_USER_ID, "local_" + platformName.toLowerCase());
        db.put(PlatformDb.KEY_USER_ID, id);
        db.put(PlatformDb.KEY_TOKEN, setting(platformName, PlatformDb.KEY_TOKEN, "local-token-" + platformName.toLowerCase()));
        db.put(PlatformDb.KEY_USER_NAME, setting(platformName, PlatformDb.KEY_USER_NAME, platformName + " user"));
        db.put(PlatformDb.KEY_USER_ICON, setting(platformName, PlatformDb.KEY_USER_ICON, ""));
        db.put(PlatformDb.KEY_USER_GENDER, setting(platformName, PlatformDb.KEY_USER_GENDER, "m"));
        db.put("unionid", setting(platformName, "unionid", id));
    }

    private static String setting(String platformName, String key, String defaultValue) {
        return System.getProperty("sharesdk." + platformName + "." + key, defaultValue);
    }
}
