/*
 * Stand-in for the share SDK's one-key share, written for this app: collects what is to be shared
 * (title, text, links, image, site) for the chosen platform; show() shares it on the platform's
 * local account and reports completion to the callback on the main thread (a cancel when no known
 * platform was chosen).
 * Nothing leaves the machine.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {

    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(platform);
        final PlatformActionListener listener = callback;
        final HashMap<String, Object> shared = new HashMap<>(params);
        if (target != null) {
            target.share(shared);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (target == null) {
                    listener.onCancel(null, Platform.ACTION_SHARE);
                } else {
                    listener.onComplete(target, Platform.ACTION_SHARE, shared);
                }
            }
        });
    }
}
