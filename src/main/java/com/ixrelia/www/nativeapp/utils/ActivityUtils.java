package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixrelia.www.nativeap.Articles;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Activity state, window decoration and list merging helpers.
 */
public class ActivityUtils {

    private static ActivityUtils activityUtils;

    public static synchronized ActivityUtils getInstance() {
        if (activityUtils == null) {
            activityUtils = new ActivityUtils();
        }
        return activityUtils;
    }

    /**
     * True when this app's process is the one in the foreground.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * True when the top activity of the app's task is the named class.
     */
    public boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top != null && className.equals(top.getClassName());
    }

    /**
     * Drops from newList the articles already in list (same aid, or same val when there is no
     * aid), so a page that overlaps the one before adds no row twice. Duplicates inside newList
     * go too.
     */
    public void cheakOverlab(List<Articles> list, List<Articles> newList) {
        if (list == null || newList == null) {
            return;
        }
        Set<String> keys = new HashSet<>();
        for (Articles article : list) {
            keys.add(key(article));
        }
        Iterator<Articles> iterator = newList.iterator();
        while (iterator.hasNext()) {
            if (!keys.add(key(iterator.next()))) {
                iterator.remove();
            }
        }
    }

    private static String key(Articles article) {
        return article.getAid() != null ? "aid:" + article.getAid() : "val:" + article.getVal();
    }

    /**
     * White status bar with dark icons, for screens with a light title bar.
     */
    public void initSystemBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public void setTranslucentDecor(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
