/*
 * Connection states returned by NDNetwork.currentNetwork: none, Wi-Fi, or mobile data.
 */
package com.zalbezo.needs.base;

public class NetworkDefine {

    public enum NetworkStatus {
        NETWORK_STATUS_NONE, NETWORK_STATUS_WIFI, NETWORK_STATUS_WWAN
    }
}
