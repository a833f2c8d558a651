package com.rensabex.mediarender;

import android.util.Log;

/**
 * The way back from the native renderer (libgit-platinum): each UPnP AVTransport action that a
 * controller invokes arrives in {@link #onActionReflection} on the renderer's thread and is
 * handed to the listener.
 */
public class PltDMRReflection {
    private static final String TAG = "APS-PltDMRReflection";

    /** SetAVTransportURI: value is the URL, data the DIDL-Lite metadata. */
    public static final int MEDIA_RENDER_CTL_MSG_SET_AV_URL = 0x100;
    public static final int MEDIA_RENDER_CTL_MSG_STOP = 0x101;
    public static final int MEDIA_RENDER_CTL_MSG_PLAY = 0x102;
    public static final int MEDIA_RENDER_CTL_MSG_PAUSE = 0x103;
    /** Seek: value is the target time "HH:MM:SS". */
    public static final int MEDIA_RENDER_CTL_MSG_SEEK = 0x104;

    public interface ActionReflectionListener {
        /**
         * @param remoteIp the controller's address
         */
        void onActionInvoke(int cmd, String value, String data, String remoteIp);
    }

    private static volatile ActionReflectionListener sListener;

    public static void setActionInvokeListener(ActionReflectionListener listener) {
        sListener = listener;
    }

    /**
     * Called by the native renderer.
     */
    public static void onActionReflection(int cmd, String value, String data, String remoteIp) {
        Log.d(TAG, "onActionReflection: cmd = " + cmd + ", value = " + value + ", remoteIp = " + remoteIp);
        ActionReflectionListener listener = sListener;
        if (listener != null) {
            listener.onActionInvoke(cmd, value, data, remoteIp);
        }
    }
}
