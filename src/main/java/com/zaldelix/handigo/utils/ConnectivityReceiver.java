/*
 * Reads the connection state once per system broadcast and delivers the same boolean two ways: a
 * direct call to the one listener the application object holds, and an in-app broadcast any
 * receiver can register for.
 */
package com.zaldelix.handigo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zaldelix.handigo.MainApplication;

/**
 * Watches connectivity changes (registered by MainApplication): tells the listener set on
 * MainApplication and sends the local broadcast "broadcast_watch_network" with "onAvailable".
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = HandigoTools.isInternetConnect(context);

        ConnectivityReceiverListener listener = MainApplication.getInstance().getConnectivityListener();
        // The listener can be null when nothing has registered, and the broadcast is still sent.
        if (listener != null) {
            listener.onNetworkConnectionChanged(isConnected);
        }

        Intent watchNetwork = new Intent("broadcast_watch_network");
        watchNetwork.putExtra("onAvailable", isConnected);
        LocalBroadcastManager.getInstance(context).sendBroadcast(watchNetwork);
    }
}
