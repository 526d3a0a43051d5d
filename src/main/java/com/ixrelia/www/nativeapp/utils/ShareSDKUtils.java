/*
 * Builds and shows share sheets through OnekeyShare, runs third-party login through ShareSDK
 * platforms, and clears that login again. showShare is the entry point for sharing: it fills in a
 * default image, rejects an empty link, then routes to shareImg for local images or to shareLink.
 * shareLink sets the title and text, then hands off to shareAsync for the Wechat and WechatMoments
 * platforms or to shareSync for every other platform. login saves the authorized account through
 * SpUtil, including the platform name that logout reads back to revoke authorization. Other
 * helpers launch a direct image-send intent, save a bitmap to external storage and check for one
 * hard-coded installed package.
 */
package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：分享帮助类
 */
public class ShareSDKUtils {
    /**
     * Set by getInstance on its first call and returned unchanged on each later call.
     */
    public static ShareSDKUtils shareSDKUtils;
    /**
     * Login kind written by login's onComplete: "2" for QQ, "1" for SinaWeibo, "3" for
     * WechatMoments. Any other platform leaves the value from the previous login, or the empty
     * string if no login has run.
     */
    public static String type="";
    public static ShareSDKUtils getInstance() {
        if (shareSDKUtils == null) {
            shareSDKUtils = new ShareSDKUtils();
        }
        return shareSDKUtils;
    }

    /**
     * When url is empty, the method returns early with a toast, so no sheet is shown and callback
     * is never invoked. An empty imageurl is first replaced by the default icon URL. When isLocal
     * is true, only the image is passed on, so title, url, content and callback are ignored.
     */
    public void showShare(Context con, String platform, String title, String url, String imageurl, String content, boolean isLocal, PlatformActionListener callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        if (TextUtils.isEmpty(imageurl)) {
            imageurl = "http://img.cdn.example/assets/app/img/fashion_icon.png";
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(con, "分享失败");
            return;
        }
        if (isLocal) {
            //使用本地图片分享
            shareImg(con, imageurl, oks);
        } else {
            //使用网络图片分享
            shareLink(con, platform, title, url, imageurl, content, oks, callback);
        }
    }

    /**
     * Shows the share sheet with only an image set; no callback is attached on this path.
     */
    private void shareImg(Context con, String imageurl, OnekeyShare oks) {
        oks.setImageUrl(imageurl);
        oks.show(con);
    }

    /**
     * True on API level 24 (Android 7.0) and above, the same threshold shareWechatMoment uses to
     * choose a FileProvider content Uri over a file Uri.
     */
    public boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * For SinaWeibo, the text joins the quoted title and the content, cut through
     * MyTextUtils.subString with a limit of 80, and then appends the link and a fixed suffix.
     * Other platforms get only content, with a limit of 40. The url is set for every platform
     * before the split into the asynchronous and synchronous show paths.
     */
    private void shareLink(Context con, String platform, String title, String url, String imageurl, String content, OnekeyShare oks, PlatformActionListener callback) {
        oks.setTitle(title);
        if (SinaWeibo.NAME.equals(platform)) {
            oks.setText(MyTextUtils.subString("「" + title + "」" + content, 80) + ".戳:" + url + " (来自@SampleApp)");
        } else {
            oks.setText(MyTextUtils.subString(content, 40));
        }

        oks.setUrl(url);

        // Only the Wechat and WechatMoments names take shareAsync, which sets imageurl unchanged,
        // so on these platforms an .mp4 URL is not swapped for the default icon.
        if (platform.equals(Wechat.NAME) || platform.equals(WechatMoments.NAME)) {
            shareAsync(con, imageurl, oks, callback);
        } else {
            shareSync(con, platform, title, url, imageurl, content, oks, callback);
        }
    }

    public static void shareWechatMoment(Context context, String comment, File file) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        String TAG = "Test Test !!!";
        intent.putExtra("Kdescription", TAG);
        if (file != null && file.isFile() && file.exists()) {
            Uri uri = null;
            // From API 24, passing a file Uri to another app is rejected, so the file is wrapped
            // in a content Uri. The authority string given here must match the FileProvider
            // declared for the app.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, "com.ixrelia.www.nativeapp.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Inner non-static class, so an instance needs an enclosing ShareSDKUtils, e.g.
     * getInstance().new ShareToolUtil().
     */
    public class ShareToolUtil {
        private String sharePicName = "share_pic.jpg";
        /**
         * Computed when each ShareToolUtil is constructed, giving a folder under the external
         * storage root; every save reuses the same file name in that folder.
         */
        private String sharePicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UmeBrowser" +
                File.separator + "sharepic" + File.separator;

        /**
         * Returns the File for the fixed path even when writing failed, because exceptions are
         * only printed. An existing picture is deleted first so its content is replaced, and a
         * null bitmap falls back to the app icon resource.
         */
        public File saveSharePic(Context context, Bitmap bitmap) {
            File file = new File(sharePicPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File picFile = new File(sharePicPath, sharePicName);
            if (picFile.exists()) {
                picFile.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(picFile);
                if (bitmap == null) {
                    //如果bitmap为空保存APP图标
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.onlyladyfashion);
                }
                // PNG is lossless, so the quality argument 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return picFile;
        }
    }

    /**
     * Called for every platform other than Wechat and WechatMoments. An imageurl ending in .mp4 is
     * replaced by the default icon URL; for example, a.mp4 gives the default icon, while a.png
     * stays a.png.
     */
    private void shareSync(Context con, String platform, String title, String url, String imageurl, String content, OnekeyShare oks, PlatformActionListener action) {
        //微信分享链接不是在这里分享，是在异步方法里设置
        if (!imageurl.endsWith(".mp4")) {
            oks.setImageUrl(imageurl);
        } else {
            oks.setImageUrl("http://img.cdn.example/assets/app/img/fashion_icon.png");
        }

        // QZone also receives the title link, the site name from app_name and the site link, both
        // links taken from url; QQ receives only the title link.
        if (QZone.NAME.equals(platform)) {
            oks.setTitleUrl(url);
            oks.setSite(con.getString(R.string.app_name));
            oks.setSiteUrl(url);
        }
        if (QQ.NAME.equals(platform)) {
            oks.setTitleUrl(url);
        }

        // A null listener leaves OnekeyShare with no callback set.
        if (action != null) {
            oks.setCallback(action);
        }
        oks.show(con);
    }

    /**
     * The worker thread only posts to the main looper, so setting the image and callback and
     * calling show all run on the UI thread once the current main-thread work finishes.
     */
    private void shareAsync(final Context con, final String imageurl, final OnekeyShare oks, final PlatformActionListener action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            oks.setImageUrl(imageurl);
                            if (action != null) {
                                oks.setCallback(action);
                            }
                            oks.show(con);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Submits the policy result before touching any platform, then starts web-page authorization
     * for the named platform. On success, the token is saved as ACCESSTOKEN and the user id as
     * OPENID, together with name, icon, type and gender in one commit; listener.onLogin then runs
     * on the UI thread. onError and onCancel are empty, so on failure or cancel the listener is
     * never called.
     */
    public void login(final Activity context, String name, final LoginListener listener) {
        //传递true,代表已经同意隐私政策
        MobSDK.submitPolicyGrantResult(true);
        final Platform platform = ShareSDK.getPlatform(name);
        platform.SSOSetting(false);  //false：授权时使用web页面
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PlatformDb platDB = platform.getDb();//获取平台数据DB
                //通过DB获取各种数据
                String openid = platDB.getToken();
                String uid = platDB.getUserId();
                // For WechatMoments, the stored id is the unionid field instead of the user id.
                if(platform.getName().equals(WechatMoments.NAME)){
                    uid = platDB.get("unionid");
                }
                String uname = platDB.getUserName();
                String icon = platDB.getUserIcon();

                if (platform.getName().equals(QQ.NAME)) {
                    type = "2";
                } else if (platform.getName().equals(SinaWeibo.NAME)) {
                    type = "1";
                    // The SinaWeibo token is stored a second time under WEIBOTOKEN.
                    SpUtil.saveSettings(context, SpUtil.WEIBOTOKEN, openid);
                } else if (platform.getName().equals(WechatMoments.NAME)){
                    type = "3";
                }

                // Keys and values are matched by position, so both arrays must keep the same
                // order; "platform" is the key logout reads back.
                SpUtil.saveSettings(context, new String[]{"platform", SpUtil.ACCESSTOKEN, SpUtil.OPENID, SpUtil.USERNAME, SpUtil.USERICON, SpUtil.LOGINTYPE, SpUtil.GENDER},
                        new String[]{platform.getName(), openid, uid, uname, icon, type, platDB.getUserGender()});
                // onComplete may run off the UI thread, so the listener call is posted to it.
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        listener.onLogin();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        platform.authorize();
    }

    /**
     * Revokes the stored platform authorization if it is still valid, then clears USERDATA, the
     * LOGIN flag, the PhoneInfo uid and sjs, and the Retrofit manager. It posts an EventBus event
     * built with code 2, sets result 20001 on activity, and finally ends the process with
     * System.exit(0), so code after this call never runs.
     */
    public void logout(Activity activity) {
        String name = SpUtil.getSettings(activity, "platform");
        // An empty name means no login was recorded, so no platform is looked up.
        if (!TextUtils.isEmpty(name)) {
            Platform platform = ShareSDK.getPlatform(name);
            if (platform.isAuthValid()) {
                //移除授权信息
                platform.removeAccount(true);
            }
        }
        SpUtil.saveSettings(activity, SpUtil.USERDATA, "");
        SpUtil.saveSettings(activity, SpUtil.LOGIN, false);
        PhoneInfo.getInstance().setUid(0);
        PhoneInfo.getInstance().setSjs("");
        MServerRetrofitManager.clearRetrofitManager();
        EventBus.getDefault().post(EventBusC.getInstance(2, null));
        activity.setResult(20001);
        System.exit(0);
    }

    public interface LoginListener {
        void onLogin();
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // A null list counts as not installed; otherwise the first exact package-name match
        // returns true.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
