/*
 * Stand-in for the share/sign-in SDK's action listener, written for this app: told when a platform
 * action (authorize, friend list, share) completes, fails or is cancelled.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
