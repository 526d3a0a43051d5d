/*
 * Stand-in for the share/sign-in SDK's platform, written for this app: a platform known by name.
 * authorize() signs in the platform's one local account (from ShareSDK's settings) and reports it to
 * the listener; listFriend() reports the local account's friend list, from the system property
 * "sharesdk.<platform>.friends" ("id:name,id:name", none when unset), in pages. Results are
 * delivered on the main thread, after the call returns. Nothing leaves the machine.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return ShareSDK.getDb(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through a web page instead of the platform's app (the same locally). */
    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public boolean isAuthValid() {
        return getDb().getToken() != null;
    }

    /** Signs in the platform's local account and reports its details to the listener. */
    public void authorize() {
        ShareSDK.signIn(name, getDb());
        final HashMap<String, Object> result = getDb().toMap();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, result);
                }
            }
        });
    }

    /** Posts on the local account: its store keeps this post's fields in place of the last one's. */
    public void share(HashMap<String, Object> params) {
        PlatformDb db = getDb();
        for (String key : db.toMap().keySet()) {
            if (key.startsWith("shared.")) {
                db.put(key, null);
            }
        }
        for (String key : params.keySet()) {
            db.put("shared." + key, String.valueOf(params.get(key)));
        }
    }

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        getDb().clear();
    }

    /**
     * Reports one page of count friends of the local account, from the cursor page (the first is
     * 0); next_cursor is the next page's cursor, 0 after the last.
     */
    public void listFriend(int count, int page, String account) {
        String setting = System.getProperty("sharesdk." + name + ".friends", "");
        String[] friends = setting.isEmpty() ? new String[0] : setting.split(",");
        ArrayList<Object> users = new ArrayList<>();
        for (int i = page * count; i < Math.min(friends.length, (page + 1) * count); i++) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("id", Long.parseLong(friends[i].substring(0, friends[i].indexOf(':')).trim()));
            user.put("name", friends[i].substring(friends[i].indexOf(':') + 1).trim());
            user.put("avatar_hd", "");
            users.add(user);
        }
        final HashMap<String, Object> result = new HashMap<>();
        result.put("users", users);
        result.put("next_cursor", (page + 1) * count < friends.length ? page + 1 : 0);
        result.put("previous_cursor", page > 0 ? page - 1 : 0);
        result.put("total_number", friends.length);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_GETTING_FRIEND_LIST, result);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
