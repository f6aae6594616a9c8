/*
 * Hides the Wi-Fi icons once Wi-Fi is disabling or disabled. Enabling, enabled and unknown states
 * leave the icons as they are, and the soft AP state is ignored.
 */
package net.norteza.inoty;

import android.net.wifi.WifiManager;

import iandroid.monitor.WifiStateListener;

class WifiStateIconListener implements WifiStateListener {
    final StatusBarService service;

    WifiStateIconListener(StatusBarService service) {
        this.service = service;
    }

    @Override
    public void onWifiStateChanged(int wifiState, int softApState) {
        if (wifiState == WifiManager.WIFI_STATE_DISABLING
                || wifiState == WifiManager.WIFI_STATE_DISABLED) {
            service.hideWifiIcons();
        }
    }
}
