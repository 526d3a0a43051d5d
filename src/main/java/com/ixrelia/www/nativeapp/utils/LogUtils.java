package com.ixrelia.www.nativeapp.utils;

import android.util.Log;

import com.ixrelia.www.nativeapp.BuildConfig;

/**
 * Debug log that writes only when BuildConfig.LOG_DEBUG is on.
 */
public class LogUtils {

    private static final String TAG = "nativeapp";

    public static void Log(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
