/*
 * Shows short toasts. The plain-text and network-error methods reuse one shared toast, while the
 * two hint methods inflate a custom layout into a new centered toast on each call.
 */
package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelia.www.nativeapp.R;

public class ToastUtil {
	/**
	 * One shared Toast is reused, so quick successive messages replace the text instead of
	 * queueing. It is made with the application context, so it holds no activity.
	 */
	private static Toast toast;

	public static void showToast(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	/**
	 * Shares the same toast as showToast, so a network error replaces any text message still on
	 * screen instead of waiting behind it.
	 */
	public static void showNetError(Context context) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), context.getString(R.string.net_error), Toast.LENGTH_SHORT);
		} else {
			toast.setText(context.getString(R.string.net_error));
		}
		toast.show();
	}

	/**
	 * A fresh Toast is made per call, so these hints are never merged with the shared one. The
	 * layout is inflated with the given context rather than the application context.
	 */
	public static void showImgHintToast(Context context,int resId,String text) {
		View view = View.inflate(context, R.layout.comment_result_dialog,null);
		ImageView iv_comment_icon =(ImageView) view.findViewById(R.id.iv_comment_icon);
		iv_comment_icon.setImageResource(resId);
		TextView tv_comment_result=(TextView) view.findViewById(R.id.tv_comment_result);
		tv_comment_result.setText(text);
		Toast toast=new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Same pattern as showImgHintToast, using the text-only layout without an icon.
	 */
	public static void showTextHintToast(Context context,String text) {
		View view = View.inflate(context, R.layout.neteork_error_dialog,null);
		TextView tv_h5_dialog_text=(TextView) view.findViewById(R.id.tv_h5_dialog_text);
		tv_h5_dialog_text.setText(text);
		Toast toast=new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
