/*
 * Takes the DLNA renderer's control callbacks from PltDMRReflection and turns them into app
 * actions. A new AV URL is classed as music, image or video from its DIDL-Lite metadata or its
 * file extension, then reported and opened in DlnaMusicActivity or PushPlayerActivity; an image
 * push is only flagged. Play, pause, stop and seek go to the one IDlnaControlListener kept in a
 * static field shared by all instances. When no listener is set, those commands are dropped.
 */
package com.pelraren.mmp.dlna.center;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.pelraren.mmp.airplay.AirPlayApplication;
import com.pelraren.mmp.dlna.music.DlnaMusicActivity;
import com.pelraren.mmp.utils.Constants;
import com.pelraren.mmp.utils.ReportInfo;
import com.pelraren.mmp.video.PushPlayerActivity;
import com.rensabex.mediarender.PltDMRReflection;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The DLNA renderer's side in the app: a controller's URL opens the video or music screen, and
 * play, pause, seek and stop go to the screen that registered its listener.
 */
public class DMRCenter implements PltDMRReflection.ActionReflectionListener {
    private static final String TAG = "APS-DMRCenter";

    public interface IDlnaControlListener {
        void play();

        void pause();

        void stopPlay();

        void seekTo(int positionMs);
    }

    /**
     * Volatile so that a listener set from one thread is seen by callbacks on another; a later set
     * replaces the earlier listener, and null detaches it.
     */
    private static volatile IDlnaControlListener sDlnaControlListener;

    public static void setDlnaControlListener(IDlnaControlListener listener) {
        sDlnaControlListener = listener;
    }

    public static IDlnaControlListener getDlnaControlListener() {
        return sDlnaControlListener;
    }

    private final Context mContext;

    public DMRCenter(Context context) {
        mContext = context;
    }

    @Override
    public void onActionInvoke(int cmd, String value, String data, String remoteIp) {
        // Read once into a local, so a concurrent set to null between the null check and the call
        // cannot throw.
        IDlnaControlListener listener = sDlnaControlListener;
        switch (cmd) {
            // value carries the media URL, and data carries the DIDL-Lite metadata.
            case PltDMRReflection.MEDIA_RENDER_CTL_MSG_SET_AV_URL:
                startPlayer(value, data, remoteIp);
                break;
            case PltDMRReflection.MEDIA_RENDER_CTL_MSG_PLAY:
                if (listener != null) listener.play();
                break;
            case PltDMRReflection.MEDIA_RENDER_CTL_MSG_PAUSE:
                if (listener != null) listener.pause();
                break;
            case PltDMRReflection.MEDIA_RENDER_CTL_MSG_STOP:
                if (listener != null) listener.stopPlay();
                break;
            case PltDMRReflection.MEDIA_RENDER_CTL_MSG_SEEK:
                // value is the target time: "0:01:30" gives 90000. A value that does not parse
                // gives -1, and a negative time such as "-5" gives -5000; the check below drops
                // both.
                int positionMs = parseTimeMs(value);
                if (listener != null && positionMs >= 0) listener.seekTo(positionMs);
                break;
            default:
                Log.d(TAG, "onActionInvoke: unhandled cmd = " + cmd);
        }
    }

    private void startPlayer(String url, String metadata, String remoteIp) {
        // A null or empty URL is ignored before anything is reported.
        if (url == null || url.isEmpty()) {
            return;
        }
        Map<String, String> meta = parseMetadata(metadata);
        String title = meta.get("title");
        char type = mediaType(meta.get("class"), url);
        String from = String.valueOf(isLocalUrl(url) ? ReportInfo.DLNA_PUSH_FROM_LOCAL : ReportInfo.DLNA_PUSH_FROM_NET);
        Log.d(TAG, "startPlayer: type = " + type + ", url = " + url + ", title = " + title);
        // Reported before the type split, so image pushes are counted too.
        ReportInfo.reportPushDLNA(mContext, String.valueOf(type), from);
        Intent intent;
        if (type == ReportInfo.DLNA_PUSH_IMAGE) {
            // there is no image viewer here: the push is only noted
            AirPlayApplication.setHasDlnaPushImage(true);
            return;
        } else if (type == ReportInfo.DLNA_PUSH_MUSIC) {
            intent = new Intent(mContext, DlnaMusicActivity.class);
            // The extra keys are spelt "alumb" and "alumburl"; the reading side has to use these
            // exact keys.
            intent.putExtra("alumb", meta.get("album"));
            intent.putExtra("alumburl", meta.get("albumArtURI"));
        } else {
            intent = new Intent(mContext, PushPlayerActivity.class);
            intent.putExtra("pushtype", Constants.PUSH_TYPE_DLNA);
        }
        AirPlayApplication.setIsDlnaPush(true);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("ip", remoteIp);
        // Needed because mContext need not be an Activity, and starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * upnp:class first, then the URL's extension; anything else is played as a video.
     */
    private static char mediaType(String upnpClass, String url) {
        // upnp:class, such as object.item.audioItem.musicTrack, decides first; contains also
        // matches its subclasses.
        if (upnpClass != null) {
            if (upnpClass.contains("audioItem")) return ReportInfo.DLNA_PUSH_MUSIC;
            if (upnpClass.contains("videoItem")) return ReportInfo.DLNA_PUSH_VIDEO;
            if (upnpClass.contains("imageItem")) return ReportInfo.DLNA_PUSH_IMAGE;
        }
        // getPath leaves out the query, so "/song.mp3?x=1" still ends with ".mp3"; lowercasing
        // lets "SONG.MP3" match a lower-case extension list.
        String path = Uri.parse(url).getPath();
        path = path == null ? "" : path.toLowerCase(Locale.ROOT);
        for (String ext : Constants.getMusicExtension()) {
            if (path.endsWith(ext)) return ReportInfo.DLNA_PUSH_MUSIC;
        }
        for (String ext : Constants.getImageExtension()) {
            if (path.endsWith(ext)) return ReportInfo.DLNA_PUSH_IMAGE;
        }
        return ReportInfo.DLNA_PUSH_VIDEO;
    }

    /**
     * The text of the DIDL-Lite elements by local name (title, album, albumArtURI, class); empty
     * when there is no metadata or it does not parse.
     */
    private static Map<String, String> parseMetadata(String didl) {
        Map<String, String> result = new HashMap<>();
        if (didl == null || didl.isEmpty()) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces on, getName gives local names, so dc:title is stored as "title" and
            // upnp:class as "class".
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(didl));
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null && !result.containsKey(name)) {
                    result.put(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing the name keeps whitespace after a closing tag from being stored
                    // under that tag.
                    name = null;
                }
            }
        } catch (Exception e) {
            // A parse error keeps whatever was collected before it.
            Log.w(TAG, "parseMetadata: " + e.getMessage());
        }
        return result;
    }

    private static boolean isLocalUrl(String url) {
        String host = Uri.parse(url).getHost();
        // Only dotted numeric hosts get this far, so getByName does no DNS lookup here.
        if (host == null || !host.matches("[0-9.]+")) {
            return false;
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            return address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * "H:MM:SS" or "H:MM:SS.fff" in ms, -1 when it does not parse.
     */
    static int parseTimeMs(String time) {
        try {
            // Each part is folded in base 60: "1:02:03.5" gives (1*60+2)*60+3.5 = 3723.5 s, so
            // 3723500 ms, and "90" gives 90000. A null time throws and yields -1, and a too-large
            // value is clamped to Integer.MAX_VALUE by the cast.
            String[] parts = time.trim().split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (int) (seconds * 1000);
        } catch (Exception e) {
            return -1;
        }
    }
}
