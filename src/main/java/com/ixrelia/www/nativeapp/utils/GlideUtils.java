package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrelia.www.nativeapp.R;

import java.io.File;

/**
 * Image loading through Glide. Loads for an activity that is finishing or gone are dropped, since
 * Glide refuses them.
 */
public class GlideUtils {

    private static GlideUtils glideUtils;

    public static synchronized GlideUtils getInstance() {
        if (glideUtils == null) {
            glideUtils = new GlideUtils();
        }
        return glideUtils;
    }

    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /**
     * Loads the URL into the view, cached on disk; skipMemoryCache leaves it out of the memory
     * cache.
     */
    public void setImageWithUrl(Context context, String url, ImageView imageView, boolean skipMemoryCache) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url)
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * A user's avatar, with the avatar placeholder while loading and when there is none.
     */
    public void setUserIcon(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.usericon_placeholder);
            return;
        }
        Glide.with(context).load(url)
                .placeholder(R.mipmap.usericon_placeholder)
                .error(R.mipmap.usericon_placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * A local picture, cropped to the size of the two dimension resources.
     */
    public void loadImgFromFIle(Context context, String path, ImageView imageView, int widthRes, int heightRes) {
        if (!canLoad(context)) {
            return;
        }
        int width = (int) context.getResources().getDimension(widthRes);
        int height = (int) context.getResources().getDimension(heightRes);
        Glide.with(context).load(new File(path))
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }
}
