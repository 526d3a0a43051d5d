/*
 * Two minutes after each start command, shows a rating dialog if the service is still alive and
 * the app is in the foreground. The delayed runnable checks the shared cancle flag, which
 * onDestroy clears, so stopping the service before the delay ends means no dialog appears. Every
 * button dismisses the dialog and stops the service. The first button also saves false under
 * "assess" and calls ToNextUtil.StartMarketActivity.
 */
package com.ixrelia.www.nativeapp.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.utils.ActivityUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

public class DialogService extends Service {
	private String STARTCOUNT = "startcount";
	private String ASSESS = "assess";
	/**
	 * Starts true and is only set false in onDestroy. The pending runnable is never removed from
	 * the Handler, so this flag is the only thing that keeps it from acting after the service is
	 * gone.
	 */
	private boolean cancle = true;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The Handler is bound to the thread running onStartCommand, so the runnable and the
		// dialog run there. The delay is 120000 ms, which is 2 minutes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//启动2分钟后还未取消
				if (cancle) {
					Context context = getApplicationContext();
					boolean totop =  ActivityUtils.isRunningForeground(context);
					if (totop ) {
						// The builder uses the service context because there is no activity. The
						// TYPE_SYSTEM_ALERT window type set just before show() lets the dialog
						// appear without one.
						AlertDialog.Builder builder = new AlertDialog.Builder(DialogService.this);
						View view = LayoutInflater.from(DialogService.this).inflate(R.layout.assess_dialog, null);
						builder.setView(view);
						final AlertDialog dialog = builder.create();
						view.findViewById(R.id.dialog_button1).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only this button writes the "assess" setting, as false. The
								// other two buttons store nothing.
								SpUtil.saveSettings(DialogService.this, ASSESS, false);
								ToNextUtil.StartMarketActivity(DialogService.this);
								dialog.dismiss();
								DialogService.this.stopSelf();
							}
						});
						view.findViewById(R.id.dialog_button2).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								DialogService.this.stopSelf();
							}
						});
						view.findViewById(R.id.dialog_button3).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								DialogService.this.stopSelf();
							}
						});
						dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
						dialog.show();
					}
				}
			}
		}, 120000);
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		cancle =false;
		super.onDestroy();
	}
}
