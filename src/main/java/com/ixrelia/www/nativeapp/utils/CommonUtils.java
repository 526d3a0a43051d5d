package com.ixrelia.www.nativeapp.utils;

import android.support.v4.content.ContextCompat;

import com.ixrelia.www.nativeapp.BassApp;

import java.util.TimerTask;

/**
 * Helpers that work from the application context, for code that holds no Context.
 */
public class CommonUtils {

    /**
     * dp to px with the screen's density, rounded to the nearest pixel.
     */
    public static int dipConvertPx(int dip) {
        float density = BassApp.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * The colour value of a colour resource.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(BassApp.getAppContext(), resId);
    }

    /**
     * Runs the task now when on the main thread, else posts it to the main thread.
     */
    public static void runInMainThread(TimerTask task) {
        if (BassApp.isMainThread(android.os.Process.myTid())) {
            task.run();
        } else {
            BassApp.getMainHandler().post(task);
        }
    }
}
