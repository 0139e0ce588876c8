/*
 * Maps the device's active connection onto NetworkDefine's three states.
 */
package com.zalbezo.needs.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NDNetwork {

    /** The active network: none, mobile data (WWAN), or else Wi-Fi. */
    public static NetworkDefine.NetworkStatus currentNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is known but not connected also counts as none.
        if (info == null || !info.isConnected()) {
            return NetworkDefine.NetworkStatus.NETWORK_STATUS_NONE;
        }
        // Any connected type other than TYPE_MOBILE, for example Ethernet, is reported as Wi-Fi.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkDefine.NetworkStatus.NETWORK_STATUS_WWAN
                : NetworkDefine.NetworkStatus.NETWORK_STATUS_WIFI;
    }
}
