/*
 * Downloads an APK from the "dlu" intent extra with DownloadManager into the public Downloads
 * folder under a fixed name, then offers to install it. onStartCommand deletes any old copy,
 * enqueues the request, stores its id and registers a completion receiver. The receiver installs
 * only when the broadcast id matches, the file exists and its package name and signatures equal
 * the installed app's. It then stops the service, and onDestroy unregisters the receiver.
 */
package com.ixrelia.www.nativeapp.service;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.Arrays;

public class UpdateService extends Service{
	private DownloadManager dm;
	/**
	 * Holds the id returned by dm.enqueue. Completion broadcasts carry the id of the download that
	 * finished, so only a broadcast with this value leads to an install.
	 */
	private long enqueue;
	private DownloadCompleteReceiver receiver;
	private String apkName;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent means there is no "dlu" URL to download, so the service stops and asks not
		// to be restarted.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		dm = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		// Drops the receiver from an earlier start before replacing it, so only one receiver
		// reacts to completions.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new DownloadCompleteReceiver();
		String dlu = intent.getStringExtra("dlu");
		apkName = "时尚志.apk";
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+apkName);
		// Removes a leftover file so the existence check in the receiver reflects this download.
		if (file.exists()) {
			file.delete();
		}
		startDownload(dlu);
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		if (receiver!=null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	private void startDownload(String dlu) {
		dm = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		Request request = new Request(Uri.parse(dlu));
		//限定file 的mime type
		request.setMimeType("application/vnd.android.package-archive");
		//显示下载界面
		request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
		request.setVisibleInDownloadsUi(true);
		request.setTitle("正在下载时尚志");
		// Uses the same folder and file name that the receiver rebuilds to find the file.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
		enqueue = dm.enqueue(request);
	}
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+apkName);
				// All three checks must pass. The service stops afterwards whether or not the
				// install starts.
				if (id == enqueue && file.exists() && matchesInstalledPackage(file)) {
					installAPK(Uri.fromFile(file));
				}
				UpdateService.this.stopSelf();
			}
		}
	}
	/**
	 * Returns false if the archive cannot be parsed, names another package or has no signatures.
	 * Otherwise Arrays.equals compares the installed and archive signature arrays element by
	 * element, in order. If the app's own package is not found, it also returns false.
	 */
	private boolean matchesInstalledPackage(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)
				|| archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private void installAPK(Uri fromFile) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
