/*
 * Reports whether a network is both active and connected, asking the system connectivity service
 * each time it is called.
 */
package com.pelderel.tajweedmasjid.utill;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkConnection {

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null here, which is what the tests arrange with
        // setActiveNetworkInfo(null), and that case reads as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
