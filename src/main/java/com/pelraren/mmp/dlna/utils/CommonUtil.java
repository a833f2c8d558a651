package com.pelraren.mmp.dlna.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

public class CommonUtil {
    private static final String TAG = "APS-CommonUtil";

    /**
     * A multicast lock, so that the Wi-Fi driver passes the SSDP multicast the renderer needs;
     * acquired when acquire is true. Null when there is no Wi-Fi service.
     */
    public static WifiManager.MulticastLock openWifiBrocast(Context context, boolean acquire) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            Log.w(TAG, "openWifiBrocast: no wifi service");
            return null;
        }
        WifiManager.MulticastLock lock = wifiManager.createMulticastLock("dlna");
        lock.setReferenceCounted(false);
        if (acquire) {
            lock.acquire();
        }
        return lock;
    }
}
