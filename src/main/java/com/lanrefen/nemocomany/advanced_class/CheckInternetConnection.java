package com.lanrefen.nemocomany.advanced_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active network; it does not check that the internet is
 * actually reachable through it.
 */
public class CheckInternetConnection {
    /**
     * Kept for every later call to isConnectingToInternet.
     */
    private Context context;

    public CheckInternetConnection(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected or still connecting; false with no active
     * network.
     */
    public boolean isConnectingToInternet() {
        // A null ConnectivityManager, or no active network, gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A network still connecting counts as true, so a request made right after can still
            // fail.
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }
}
