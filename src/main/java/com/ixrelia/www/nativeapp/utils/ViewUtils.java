package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View helpers and the one shared progress dialog.
 */
public class ViewUtils {

    /**
     * The dialog last made by createProgressDialog; dismissProgressDialog closes it.
     */
    private static Dialog progressDialog;

    /**
     * Makes (but does not show) a non-cancelable dialog with a spinner and the message in the
     * given text colour. A dialog still open from an earlier call is closed first.
     */
    public static Dialog createProgressDialog(Activity activity, String message, int textColor) {
        dismissProgressDialog();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = WindowUtils.dip2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(textColor);
        text.setGravity(Gravity.CENTER);
        layout.addView(text);

        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(layout);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window's activity is already gone
                }
            }
            progressDialog = null;
        }
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
