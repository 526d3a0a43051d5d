/*
 * Stand-in for the share/sign-in SDK's platform, written for this app: a platform known by name.
 * authorize() signs in the platform's one local account (from ShareSDK's settings) and reports it to
 * the listener; listFriend() reports the local account's friend list, which is empty. Results are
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

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        getDb().clear();
    }

    /** Reports one page of the account's friends: the local account has none. */
    public void listFriend(int count, int page, String account) {
        final HashMap<String, Object> result = new HashMap<>();
        result.put("users", new ArrayList<Object>());
        result.put("next_cursor", 0);
        result.put("previous_cursor", 0);
        result.put("total_number", 0);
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
