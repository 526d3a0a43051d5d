/*
 * Wraps the support-library runtime permission calls, maps string channel ids to the same labels
 * and icons that AdapterController.setLogo uses, and reads the width of the default display. Every
 * method is static and no state is kept.
 */
package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;

public class AppUtil {


    /*get the permission check*/
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Request codes are passed to getPermission and come back with the result in the activity's
     * onRequestPermissionsResult, so each code must stay distinct.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 2;
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 3;

    /**
     * Returns true only when the permission is currently granted; it never prompts the user.
     */
    public static boolean cheakPermission(Context context, String permission) {
        int permissionCheck1 = ContextCompat.checkSelfPermission(context, permission);
        return permissionCheck1 == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    public static void getPermission(Activity context, int requestCode, String ... strings) {
        // The request is asynchronous: the user's answer arrives later in the activity's
        // onRequestPermissionsResult, together with requestCode.
        ActivityCompat.requestPermissions(context, strings, requestCode);
    }

    public static void setArTitle(String chid, TextView tv, ImageView iv){
        // Switching on a String throws NullPointerException when chid is null. Unknown ids,
        // including "-1", leave tv and iv unchanged, unlike setLogo, which falls back to 2005.
        switch (chid) {
            case "2005":
                tv.setText("美颜");
                iv.setImageResource(R.mipmap.typeicon_beauty);
                break;
            case "2006":
                tv.setText("单品");
                iv.setImageResource(R.mipmap.typeicon_fashion);
                break;
            case "2007":
                tv.setText("生活");
                iv.setImageResource(R.mipmap.typeicon_life);
                break;
            case "2011":
                tv.setText("品牌");
                iv.setImageResource(R.mipmap.typeicon_brand);
                break;
            case "1968":
                tv.setText("QUIZ");
                iv.setImageResource(R.mipmap.typeicon_test);
                break;
            case "2012":
                tv.setText("婚嫁");
                iv.setImageResource(R.mipmap.typeicon_huajia);
                break;
            case "2019":
                tv.setText("衣品");
                iv.setImageResource(R.mipmap.typeicon_style);
                break;
            case "2020":
                tv.setText("直播");
                iv.setImageResource(R.mipmap.typeicon_live);
                break;
            case "2023":
                tv.setText("爱豆");
                iv.setImageResource(R.mipmap.typeicon_idol);
                break;
            case "2024":
                tv.setText("LAB");
                iv.setImageResource(R.mipmap.typeicon_evaluating);
                break;
        }
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize reports, in pixels, the area available to the app, which can exclude
        // system decorations such as the navigation bar.
        display.getSize(size);
        return size.x;
    }
}
