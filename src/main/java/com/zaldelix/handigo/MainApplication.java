package com.zaldelix.handigo;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zaldelix.handigo.utils.ConnectivityReceiver;

public class MainApplication extends Application {

    private static MainApplication mInstance;

    private ConnectivityReceiver.ConnectivityReceiverListener mConnectivityListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Registered at runtime: manifest receivers for this action are not called from API 24.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        mConnectivityListener = listener;
    }

    public ConnectivityReceiver.ConnectivityReceiverListener getConnectivityListener() {
        return mConnectivityListener;
    }
}
