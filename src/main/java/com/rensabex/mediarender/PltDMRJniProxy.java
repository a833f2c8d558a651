/*
 * Static wrappers over the native methods in Native that log their calls; two wrappers replace
 * null strings with empty ones and turn exceptions into default results, while the other two pass
 * straight through.
 */
package com.rensabex.mediarender;

import android.util.Log;

import com.rensabex.Native;

public class PltDMRJniProxy {

    private static final String TAG = "APS-PltDMRJniProxy";


    public static int startMediaRender(String friendName, String uuid) {
        if (friendName == null) friendName = "";
        if (uuid == null) uuid = "";
        Log.d(TAG, "startMediaRender.");
        Log.d(TAG, "friendname = " + friendName);
        Log.d(TAG, "uuid       = " + uuid);
        // -1 is returned when the native call throws an Exception; Errors such as
        // UnsatisfiedLinkError are not caught here.
        int result = -1;
        try {
            result = Native.startMediaRender(friendName, uuid);
        }catch (Exception e) {
            Log.d(TAG, "startMediaRender failed");
        }
        return result;
    }

    public static int stopMediaRender() {
        Log.d(TAG, "stopMediaRender.");
        // Nothing is caught here, so any native-side failure reaches the caller.
        return Native.stopMediaRender();
    }

    public static boolean responseGenaEvent(int errCode, String statusVaribalName, String value){
        // Stays false if the native call throws an Exception.
        boolean result = false;
        try {
            if (statusVaribalName == null) statusVaribalName = "";
            if (value == null) value = "";
            result = Native.responseGenaEvent(errCode, statusVaribalName, value);
        }catch (Exception e) {
            Log.d(TAG, "responseGenaEvent failed");
        }
        return result;
    }

    public static boolean enableLogPrint(boolean enabled) {
        Log.d(TAG, "enableLogPrint.");
        return Native.enableLogPrint(enabled);
    }

}
