/*
 * isConnect answers from the active network. registReceiver attaches one connectivity receiver to
 * an activity, and that receiver keeps PhoneInfo.conn at 1 or 0. unregistReceiver detaches it so
 * it can be made again. The receiver lives on the singleton, so only one registration exists at a
 * time.
 */
package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity state. Once registered by the main screen, the receiver keeps PhoneInfo.conn in
 * step with the network and tells the user when it is lost.
 */
public class NetWorkState {

    /**
     * Single shared instance, so the receiver field below is shared across all activities.
     */
    private static NetWorkState netWorkState;

    private BroadcastReceiver receiver;

    public static synchronized NetWorkState getInstance() {
        if (netWorkState == null) {
            netWorkState = new NetWorkState();
        }
        return netWorkState;
    }

    public boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void registReceiver(Activity activity) {
        // A second call is ignored even from a different activity, and the receiver stays bound to
        // the first one.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The network is re-read instead of trusting the broadcast, so conn matches what
                // isConnect reports.
                boolean connected = isConnect(context);
                PhoneInfo.conn = connected ? 1 : 0;
                if (!connected) {
                    ToastUtil.showNetError(context);
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregistReceiver(Activity activity) {
        if (receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // registered on another activity
            }
            // Cleared even when unregistering failed, so the next registReceiver builds and
            // registers a new receiver.
            receiver = null;
        }
    }
}
