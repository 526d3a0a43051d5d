/*
 * Starts the app's screens and external targets with intents, packing share and ad data as extras
 * under fixed key names. The ad entry points first try the deep link, fall back to an in-app page,
 * and then fire tracking URLs through HttpUtil unless deeplinkTrack is true. Most starters add
 * FLAG_ACTIVITY_NEW_TASK so a non-activity context can launch them; toAty and toFrameAdActivity do
 * not.
 */
package com.ixrelia.www.nativeapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixrelia.www.nativeapp.activity.H2FrameAdActivity;
import com.ixrelia.www.nativeapp.activity.PhotoActivity;
import com.ixrelia.www.nativeapp.activity.ToADActivity;
import com.ixrelia.www.nativeapp.activity.ToH5Activity;

import java.util.List;

/**
 * 描述：页面跳转帮助类
 */
public class ToNextUtil {

    /**
     * Extra key names such as "shareiamgeurl" must match what ToH5Activity reads.
     */
    public static void startH5Activity(Context context, String valUrl, String shareContent, String shareUrl, String shareImageUrl, String type, String vil) {
        Intent i = new Intent(context, ToH5Activity.class);
        i.putExtra("h5url", valUrl);
        i.putExtra("shareiamgeurl", shareImageUrl);
        i.putExtra("sharecontent", shareContent);
        i.putExtra("shareUrl", shareUrl);
        i.putExtra("type", type);
        i.putExtra("vil", vil);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /**
     * aid is sent as a string, e.g. 42 becomes "42", and the page URL goes under valUrl rather
     * than the h5url key used by the H5 and ad screens.
     */
    public static void startPhotoActivity(Context context, long aid, String valUrl, String shareContent, String shareUrl, String shareImageUrl) {
        Intent i = new Intent(context, PhotoActivity.class);
        i.putExtra("aid", "" + aid);
        i.putExtra("valUrl", valUrl);
        i.putExtra("shareiamgeurl", shareImageUrl);
        i.putExtra("sharecontent", shareContent);
        i.putExtra("shareUrl", shareUrl);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * deep_link is opened directly only when HttpUtil.deviceCanHandleIntent finds a handler for
     * it. Otherwise, as with an empty deep_link, ToADActivity opens the web page. Tracking runs
     * after either branch, and only when deeplinkTrack is false.
     */
    public static void startADActivity(Context context, String valUrl, String shareContent, String shareUrl, String shareImageUrl, List<String> trackUrls, boolean deeplinkTrack, String adType, String deep_link, String append_dlp, String app_deeplink) {

        if (!TextUtils.isEmpty(deep_link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deep_link));
            if (HttpUtil.deviceCanHandleIntent(context, intent)) {
                //app 已安装
                context.startActivity(intent);
            } else {
                //app 未安装
                toAdActivity(context, valUrl, shareContent, shareUrl, shareImageUrl, append_dlp, adType, app_deeplink);
            }
        } else {
            toAdActivity(context, valUrl, shareContent, shareUrl, shareImageUrl, append_dlp, adType, app_deeplink);
        }
        if (!deeplinkTrack) {
            HttpUtil.reqTrackUrls(trackUrls, adType, append_dlp);
        }
    }

    /**
     * can_deeplink is true only for the exact string "1"; null or any other value gives false.
     * referer is added only when append_dlp is non-empty, so the receiver finds it absent rather
     * than empty.
     */
    private static void toAdActivity(Context context, String valUrl, String shareContent, String shareUrl, String shareImageUrl, String append_dlp, String adType, String app_deeplink) {
        boolean canDeeplink = "1".equals(app_deeplink);

        Intent i = new Intent(context, ToADActivity.class);
        i.putExtra("h5url", valUrl);
        i.putExtra("shareiamgeurl", shareImageUrl);
        i.putExtra("sharecontent", shareContent);
        i.putExtra("shareUrl", shareUrl);
        i.putExtra("ad_type", adType);
        i.putExtra("can_deeplink", canDeeplink);

        if (!TextUtils.isEmpty(append_dlp)) {
            i.putExtra("referer", append_dlp);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * If no activity handles the market URI, a plain web page is opened instead; an
     * ActivityNotFoundException from that second start is not caught.
     */
    public static void StartMarketActivity(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=com.ixrelia.www.nativeapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            //没有应用市场时打开应用宝网页
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://app.qq.com"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, unlike most starters above.
     */
    public static void toAty(Context context, Class<?> toClz) {
        context.startActivity(new Intent(context, toClz));
    }

    /**
     * Each array gives a key at index 0 and a value at index 1; for example, new
     * String[]{"id","7"} puts id=7. A shorter array throws, and entries past index 1 are ignored.
     */
    public static void toAty(Context context, Class<?> clz, String[]... strs) {
        Intent it = new Intent(context, clz);
        for (String[] str : strs) {
            it.putExtra(str[0], str[1]);
        }
        context.startActivity(it);
    }

    /**
     * Only html, val, tt, shu, iu, deep_link and app_deeplink go into FrameAdData; adType and
     * append_dlp serve only for tracking. As in startADActivity, tracking runs only when
     * deeplinkTrack is false, and it runs after the activity start.
     */
    public static void toFrameAdActivity(Context context, String html, String val, String tt, String shu, String iu,
                                         List<String> trackUrls, boolean deeplinkTrack, String adType, String deep_link, String append_dlp, String app_deeplink) {
        H2FrameAdActivity.FrameAdData adData = new H2FrameAdActivity.FrameAdData();
        adData.setHtml(html);
        adData.setIu(iu);
        adData.setShu(shu);
        adData.setTt(tt);
        adData.setVal(val);
        adData.setDeep_link(deep_link);
        adData.setAppDeepLink(app_deeplink);
        Intent intent = new Intent(context, H2FrameAdActivity.class);
        intent.putExtra("frame_ad_data", adData);
        context.startActivity(intent);
        if (!deeplinkTrack) {
            HttpUtil.reqTrackUrls(trackUrls, adType, append_dlp);
        }

    }
}
