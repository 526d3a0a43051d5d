/*
 * Application subclass that acts as a process-wide holder. onCreate publishes the instance, the
 * application context, the main-thread id and a main-thread Handler into static fields, installs
 * the iOS emoji provider, sets a StrictMode VM policy on Android N and later, and checks
 * connectivity. Other code reaches shared state through static getters or through the instance,
 * which lazily creates and caches the greenDAO master and session, the custom typeface, and the
 * phone and connection strings. Registered activities let exitApp finish them all before it kills
 * the process.
 */
package com.ixrelia.www.nativeapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixrelia.www.nativeap.DaoMaster;
import com.ixrelia.www.nativeap.DaoSession;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: Application
 */

public class BassApp extends MultiDexApplication {

    /**
     * Set in onCreate from getApplicationContext, so getAppContext returns null until the
     * application has been created.
     */
    private static Context mContext;

    private static BassApp bassApp;

    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private String phoneInfo, connInfo;//手机UA信息 及手机网络连接信息

    private Typeface typeface;

    /**
     * Created on the first addActivity, so it stays null if nothing was ever added, and
     * removeActivity and exitApp then skip it.
     */
    private Set<Activity> allActivities;

    private static Handler handler;

    /**
     * Linux thread id from Process.myTid, not Thread.getId, taken in onCreate on the main thread;
     * callers must pass a Process.myTid value to isMainThread.
     */
    private static int mainThreadId;

    @Override
    public void onCreate() {
        super.onCreate();
        bassApp = this;
        mContext = getApplicationContext();
        mainThreadId = android.os.Process.myTid();
        // Built inside onCreate, which runs on the main thread, so this Handler uses the main
        // looper and anything posted through getMainHandler runs there.
        handler = new Handler();
        EmojiManager.install(new IosEmojiProvider());
        //设置空的VmPolicy，放宽文件uri暴露检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Called only for its side effect. isConnected sets PhoneInfo.conn to 1 when an active
        // network is reported, and its boolean result is dropped.
        getConnStateCode(this);
        setMaxAspect();

        // The init message is printed only when isFirstEnterApp returns false.
        if (!isFirstEnterApp()) {
            System.out.println(">>>>>> mob init...");
        }
    }

    public boolean isFirstEnterApp() {
        return SpUtil.getSettings(mContext, "main_agreement", true);
    }

    public static BassApp getInstance() {
        if (null == bassApp) {
            bassApp = new BassApp();
        }
        return bassApp;
    }

    /**
     * Opens "ixrelia.db" on the first call only. Later calls ignore the context argument. There
     * is no locking.
     */
    public DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            //生成数据库，OpenHelper 是一个有用的辅助类，用于默认定义了数据库
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "ixrelia.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Builds the session once from the cached master, opening the database through getDaoMaster if
     * needed. Later calls return that session whatever context they pass.
     */
    public DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Refreshes both strings unconditionally, while getPhoneInfo and getConnInfo fill them only
     * when they are empty.
     */
    public void initPhoneInfo() {
        phoneInfo = PhoneInfo.getInstance().getPhoneInfo(mContext);
        connInfo = PhoneInfo.getInstance().getConnInfo(mContext);
    }

    public static Handler getMainHandler() {
        return handler;
    }

    public static boolean isMainThread(int myid) {
        if (mainThreadId == myid) {
            return true;
        } else {
            return false;
        }
    }

    public Context getmContext() {
        return getApplicationContext();
    }

    /**
     * Loads the font asset on the first call and caches it, so the context is used only then.
     * setTypeface replaces the cache, and null forces a reload.
     */
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZYouH_504L.otf");
        }
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * 添加到集合中
     */
    public void addActivity(Activity activity) {
        if (allActivities == null) {
            allActivities = new HashSet<>();
        }
        allActivities.add(activity);//将当前activity添加到集合当中
    }

    /**
     * 从集合中移除
     */
    public void removeActivity(Activity activity) {
        if (allActivities != null) {
            allActivities.remove(activity);
        }
    }

    /**
     * 退出所有activity
     */
    public void exitApp() {
        // Each registered activity is finished while the set's monitor is held, and then the
        // process is killed.
        if (allActivities != null) {
            synchronized (allActivities) {
                for (Activity act : allActivities) {
                    act.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Lazily fills the cached string using this application as the context, so an empty result is
     * fetched again on every call.
     */
    public String getPhoneInfo() {
        if (TextUtils.isEmpty(phoneInfo)) {
            phoneInfo = PhoneInfo.getInstance().getPhoneInfo(this);
        }
        return phoneInfo;
    }

    public String getConnInfo() {
        if (TextUtils.isEmpty(connInfo)) {
            connInfo = PhoneInfo.getInstance().getConnInfo(this);
        }
        return connInfo;
    }

    public void getConnStateCode(Context context) {
        isConnected(context);
    }

    /**
     * On API 23 and later the result is whether the active network has the VALIDATED capability;
     * before that it is NetworkInfo.isConnected. PhoneInfo.conn becomes 1 whenever capabilities or
     * info exist, even when false is returned, and is left alone when no network is active.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            if (nc != null) {
                System.out.printf("Avalible NetworkCapalbilities:" + nc.toString());
                PhoneInfo.conn = 1;
                return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                return false;
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                PhoneInfo.conn = 1;
                return networkInfo.isConnected();
            } else {
                return false;
            }
        }
    }

    public void setMaxAspect() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Missing package info becomes an IllegalArgumentException, and because onCreate calls
        // this, that exception aborts start-up.
        if (appInfo == null) {
            throw new IllegalArgumentException(" get application info = null, has no meta data! ");
        }
        appInfo.metaData.putString("android.max_aspect", "2.1");
    }

    /**
     * Maps only three telephony types: IDEN to 2, HSPAP to 3 and LTE to 4. Every other type,
     * including other 2G and 3G types, yields 0.
     */
    private int getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;//NETWORK_CLASS_2_G;

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;//NETWORK_CLASS_3_G;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;//NETWORK_CLASS_4_G;

            default:
                return 0;//NETWORK_CLASS_UNKNOWN;
        }
    }

}
