/*
 * Stand-in for the share/sign-in SDK's per-platform account store, written for this app: holds the
 * signed-in account of one platform (id, token, name, icon, gender and any other key) in memory.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    static final String KEY_USER_ID = "userID";
    static final String KEY_TOKEN = "token";
    static final String KEY_USER_NAME = "nickname";
    static final String KEY_USER_ICON = "icon";
    static final String KEY_USER_GENDER = "gender";

    private final Map<String, String> values = new HashMap<>();

    synchronized void put(String key, String value) {
        values.put(key, value);
    }

    synchronized void clear() {
        values.clear();
    }

    synchronized HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(values);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public String getToken() {
        return get(KEY_TOKEN);
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getUserName() {
        return get(KEY_USER_NAME);
    }

    public String getUserIcon() {
        return get(KEY_USER_ICON);
    }

    public String getUserGender() {
        return get(KEY_USER_GENDER);
    }
}
