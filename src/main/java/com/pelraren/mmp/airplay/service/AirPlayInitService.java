/*
 * Starts, restarts and stops the cast receivers. These are an mDNS advertiser followed by
 * AirplayServer registration, and the DLNA renderer with a watchdog daemon. Engine callbacks from
 * AirplayServer arrive through the listener fields, which update shared push state (mPushType,
 * mUrl, mPosition, mCurrRemoteIp, mSupportMusicMirror) and run a per-device authorization check.
 * They then post messages to mHandler, which opens the mirror, video or music screen. Screens talk
 * back through the static controller slots filled by the register and set methods. Start-up comes
 * from onStartCommand, network broadcasts and renames, all routed through handleStartInitServer,
 * which schedules startServer; mDNS success then triggers registerAirplayService.
 */
package com.pelraren.mmp.airplay.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.pelraren.aps.R;
import com.pelraren.common.device.NameUtil;
import com.pelraren.common.utils.InterfaceNameAndIPV4Addr;
import com.pelraren.common.utils.NetUtil;
import com.pelraren.common.utils.StringUtils;
import com.pelraren.mmp.CastPlayerHelper;
import com.pelraren.mmp.airplay.AirPlayApplication;
import com.pelraren.mmp.airplay.engine.AirplayServer;
import com.pelraren.mmp.airplay.engine.MirrorConst;
import com.pelraren.mmp.airplay.engine.VideoConst;
import com.pelraren.mmp.airplay.engine.IConnectListener;
import com.pelraren.mmp.airplay.engine.IMirrorControlListener;
import com.pelraren.mmp.airplay.engine.IMusicControlListener;
import com.pelraren.mmp.airplay.engine.IRegisterCallback;
import com.pelraren.mmp.airplay.engine.IVideoControlListener;
import com.pelraren.mmp.airplay.engine.IVolumeControlListener;
import com.pelraren.mmp.airplay.engine.PlaybackInfo;
import com.pelraren.mmp.airplay.mirror.MirrorActivity;
import com.pelraren.mmp.airplay.mirror.player.AudioPlayer;
import com.pelraren.mmp.airplay.music.MusicActivity;
import com.pelraren.mmp.airplay.service.manager.MdnsSdService;
import com.pelraren.mmp.airplay.service.manager.MdnsStateCallBack;
import com.pelraren.mmp.dlna.center.DMRCenter;
import com.pelraren.mmp.dlna.center.MediaRenderProxy;
import com.pelraren.mmp.push.provider.RecordListUtil;
import com.pelraren.mmp.utils.CHUtils;
import com.pelraren.mmp.utils.LocalConfigSharePreference;
import com.pelraren.mmp.utils.ReportInfo;
import com.pelraren.mmp.video.PushPlayerActivity;
import com.pelraren.mmp.widget.AuthorizeDialog;

import java.nio.charset.StandardCharsets;

/**
 * aps的初始化和控制
 */
public class AirPlayInitService extends Service implements IApsAPI {
    /**
     * Log tag built from the simple class name, so it reads "APS-AirPlayInitService".
     */
    private static final String TAG = "APS-" + AirPlayInitService.class.getSimpleName();
    /**
     * Broadcast action handled by mBroadcastReceiver; on it the device name is re-read and the
     * servers are restarted under the new name.
     */
    private static final String ACTION_CHANGE_DEVICE_NAME = "com.google.android.tv.intent.action.USER_DEVICE_NAME_UPDATED";

    /**
     * Created in onCreate through initMdnsd; stopServer calls stop on it without a null check, so
     * stopServer must not run before onCreate.
     */
    private MdnsSdService mdnsService;
    //是否支持音乐镜像，默认支持
    private boolean mSupportMusicMirror = true;
    /**
     * Non-null only between registerAirplayService and stopServer; startServer uses it to tell
     * whether the server is already registered.
     */
    private AirplayServer mAirplayServer = null;
    /**
     * Holds one of the PUSH_TYPE constants for the last push, so mAcceptListener knows what to
     * resume and stopServer knows whether mirror and music need stopping.
     */
    private int mPushType = -1;

    /**
     * Address of the currently connected sender, taken from the session string in
     * mConnectListener; used to look up its MAC and as the target of stop events.
     */
    private String mCurrRemoteIp = null;
    /**
     * Video URL waiting for MSG_START_URL_ACTIVITY; set to null by mirror, music and refused
     * pushes, in which case the handler opens nothing.
     */
    private String mUrl = null;
    /**
     * Start position of the pending video: the sender's value times 1000, truncated, so 12.5
     * becomes 12500.
     */
    private int mPosition = 0;
    /**
     * Gate checked by MSG_START_INIT_SERVICE; onStartCommand clears it when casting is disabled,
     * so an already queued start does nothing.
     */
    private boolean mCanInit = true;
    /**
     * Set from the onStartCommand extras, default true; they select which servers startServer
     * brings up.
     */
    private boolean enableAPSDLNA = false;
    private boolean enableAPSAirPlay = false;
    /**
     * DLNA watchdog; non-null only between startDlnaListener and stopDlnaListener, and
     * aliveCallBack relies on that to ignore late callbacks.
     */
    private DlnaDaemon mDlnaDaemon = null;

    /**
     * True from showAuthorizeDialog until acceptCallback; while set, the 5 s music check does not
     * start another authorization round.
     */
    private boolean mIsAuthDialogShown = false;

    /**
     * Static slots written by the register and set methods, so they are shared by every instance
     * of the service; the engine listeners forward control to whatever is registered.
     */
    private static IVideoPlayerController mIVideoPlayerController = null;
    private static IVideoMirrorController mIVideoMirrorController = null;
    private static IMusicCallBack mMusicCallBack = null;

    /**
     * Two-step DLNA reset flag. The first silent 60 s only restarts the daemon and sets it. A
     * second silent period with it still set resets the whole DLNA service. aliveCallBack clears
     * it.
     */
    private boolean mNeedResetByDaemon = false;

    /**
     * Receives video push commands from AirplayServer and either forwards them to the registered
     * video controller or starts the player screen after the authorization check.
     */
    private final IVideoControlListener mVideoControlListener = new IVideoControlListener() {
        // Records the push, then applies the authorization rule shared with mirror and music. With
        // authorization on, checkAcceptStatus 1 refuses, 0 or 2 goes straight through, and any
        // other value opens the dialog. With authorization off, every sender goes through. For
        // example, status 2 with authorization on schedules MSG_START_URL_ACTIVITY after 200 ms.
        @Override
        public void startVideoPlayer(String session, String url, float rate, float position) {
            Log.d(TAG, "startVideoPlayer url = " + url + "   position = " + position);
            CastPlayerHelper.setContinueTime(0, "airplay, startVideoPlayer");//推送播放默认从0开始

            // URLs matched by CHUtils.isQQMusic return here, before any push state or message is
            // touched.
            if (CHUtils.isQQMusic(url)) {
                Log.d(TAG, "this is qqmusic no respond");
                return;
            }

            // While the flag is false, start in mMusicControlListener is refused and refreshPoster
            // opens no music screen; removing the old message first makes the 2 s count from the
            // latest push.
            mSupportMusicMirror = false;

            if (mHandler != null) {
                mHandler.removeMessages(MSG_REFRESH_SUPPORT_MUSIC_FLAG);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SUPPORT_MUSIC_FLAG, 2 * 1000);

                // Queued music screen starts and music checks are dropped, so none of them opens
                // after this push.
                mHandler.removeMessages(MSG_START_MIRROR_MUSIC_ACTIVITY);
                mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
            }
            // MUSIC的StopMusic
            if (mMusicCallBack == null) {
                // With no music screen registered, the session's audio player is stopped directly
                // in the engine; otherwise nothing is stopped here.
                AirplayServer.getInstance().stopAudioPlayer(session);
            }
            mPushType = PUSH_TYPE_VIDEO;
            mUrl = url;
            // Scaled by 1000 and truncated, the same scaling seekTo uses.
            mPosition = (int) (position * 1000);
            // The MAC comes from mCurrRemoteIp, set by mConnectListener for the connection, not
            // from the session argument.
            String mac = CHUtils.getDeviceMacByIp(mCurrRemoteIp);
            Log.d(TAG, "mac = " + mac);

            // Refused sender: the pending video is discarded and a stopped event is posted back to
            // the current address.
            if (CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) && RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) == 1) {
                mUrl = null;
                mPosition = 0;
                AirplayServer.getInstance().postPlayerEvent(VideoConst.AIRPLAY_PLAYER_EVENT_STOPPED, mCurrRemoteIp);
            } else {
                // Negated form of "authorization on and status neither 0 nor 2", so it is true
                // when authorization is off or the status is 0 or 2.
                if (!(CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) &&
                        RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 0 &&
                        RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 2)) {

                    // Sleep mode is left before the player screen is opened.
                    if (CHUtils.isSleepMode()) {
                        CHUtils.exitSleepMode();
                    }

                    if (mHandler != null) {
                        // Sent after 200 ms; the handler reads mUrl and mPosition when it runs, so
                        // the newest values are used.
                        mHandler.sendEmptyMessageDelayed(MSG_START_URL_ACTIVITY, 200);
                    }
                } else {
                    if (mHandler != null) {
                        // The MAC rides in msg.obj to AuthorizeDialog; the user's answer comes
                        // back through mAcceptListener, which reads mPushType.
                        Message msg = mHandler.obtainMessage(MSG_SHOW_AUTHORIZE_DIALOG);
                        msg.obj = mac;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }

        // Returns null when no video controller is registered.
        @Override
        public PlaybackInfo getPlayBackInfo(String session) {
            if (mIVideoPlayerController != null) {
                return mIVideoPlayerController.getPlayBackInfo();
            }
            return null;
        }

        // Does nothing when no video controller is registered.
        @Override
        public void stopPlayer(String session) {
            Log.i(TAG, "stopPlayer");

            if (mIVideoPlayerController != null) {
                mIVideoPlayerController.stopPlayer();
            }
        }

        // Position is scaled by 1000 like mPosition; with no controller it is saved through
        // CastPlayerHelper.setContinueTime instead of being dropped.
        @Override
        public void seekTo(String session, float position) {
            Log.i(TAG, "seekTo position:" + position);
            if (mIVideoPlayerController != null) {
                mIVideoPlayerController.seekTo((int) (position * 1000));
            } else {
                CastPlayerHelper.setContinueTime((int)(position * 1000), "airplay, SeekTo new session");
            }
        }

        // Speed is passed on unchanged and ignored when no controller is registered.
        @Override
        public void setPlaySpeed(String session, float speed) {
            Log.i(TAG, "setPlaySpeed speed = " + speed);
            if (mIVideoPlayerController != null) {
                mIVideoPlayerController.setPlaySpeed(speed);
            }
        }
    };

    /**
     * Broadcast action handled by netStateChange alongside connectivity changes.
     */
    public static final String WIFIAPCHANGE = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    /**
     * Receives mirror start and stop from AirplayServer; the session string is used as the sender
     * address.
     */
    private IMirrorControlListener mMirrorControlListener = new IMirrorControlListener() {
        // Clears the video controller slot first, then follows the same authorization rule as
        // startVideoPlayer. A refused sender gets its audio player stopped and a mirror-stopped
        // event. An accepted one gets MSG_START_MIRROR_ACTIVITY after 200 ms with the session in
        // msg.obj.
        @Override
        public void startMirrorPlayer(String session) {
            Log.i(TAG, "onMirrorStreamStarted session " + session);

            registerVideoPlayerController(null);
            // Same 2 s music block as in startVideoPlayer, so the mirror screen is not replaced by
            // the music screen.
            mSupportMusicMirror = false;

            if (mHandler != null) {
                mHandler.removeMessages(MSG_REFRESH_SUPPORT_MUSIC_FLAG);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_SUPPORT_MUSIC_FLAG, 2 * 1000);

                mHandler.removeMessages(MSG_START_MIRROR_MUSIC_ACTIVITY);
                mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
            }
            mPushType = PUSH_TYPE_MIRROR;
            mUrl = null;
            mPosition = 0;
            // Unlike the video and music paths, the MAC is looked up from the session argument
            // itself.
            String mac = CHUtils.getDeviceMacByIp(session);
            Log.d(TAG, "mac = " + mac);
            if (CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) && RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) == 1 ) {
                AirplayServer.getInstance().stopAudioPlayer(session);
                AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, session);
            } else {
                if (!(CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) &&
                        RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 0 &&
                        RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 2)) {

                    if (CHUtils.isSleepMode()) {
                        CHUtils.exitSleepMode();
                    }

                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(MSG_START_MIRROR_ACTIVITY);
                        // The handler casts msg.obj back to String for MirrorActivity's "session"
                        // extra.
                        msg.obj = session;
                        mHandler.sendMessageDelayed(msg, 200);
                    }
                } else {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(MSG_SHOW_AUTHORIZE_DIALOG);
                        msg.obj = mac;
                        mHandler.sendMessage(msg);
                    }
                }
            }

        }

        // The stop is posted rather than run here, so the mirror controller is called and cleared
        // on the handler's thread; stopServer calls this with a null session.
        @Override
        public void stopMirrorPlayer(String session) {
            Log.i(TAG, "onMirrorStreamStopped session=" + session);
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(MSG_STOP_MIRROR_ACTIVITY);
                msg.obj = session;
                mHandler.sendMessage(msg);
            }

        }
    };


    /**
     * Receives music state from AirplayServer. Cover and metadata are stored in
     * AirPlayApplication, and start decides whether to play and schedules the music screen check.
     */
    private IMusicControlListener mMusicControlListener = new IMusicControlListener() {
        // Byte length of the last decoded cover, -1 until the first one.
        private int cacheDataLength = -1;

        // A cover is decoded only when none is stored or its length differs from the previous one;
        // a cover of the same length returns early and skips the callbacks below. Null data clears
        // the stored cover. With no music screen registered and music mirroring allowed, a poster
        // also starts a music push through the authorization rule.
        @Override
        public void refreshPoster(String session, byte[] data) {
            Log.d(TAG, "onCoverartUpdate");
            if (data != null) {
                if (AirPlayApplication.getMusicCover() == null || cacheDataLength != data.length) {
                    cacheDataLength = data.length;
                    AirPlayApplication.setMusicCover(BitmapFactory.decodeByteArray(data, 0, data.length));
                } else {
                    Log.d(TAG, "onCoverartUpdate: data length is same, return." + data.length);
                    return;
                }
            } else {
                AirPlayApplication.setMusicCover(null);
            }

            if (mMusicCallBack != null) {
                mMusicCallBack.refreshPoster();
            } else {
                if (mSupportMusicMirror) {      //当前如果可以支持音乐镜像的话
                    mPushType = PUSH_TYPE_MUSIC;
                    mUrl = null;
                    mPosition = 0;
                    // MAC from mCurrRemoteIp, as in startVideoPlayer.
                    String mac = CHUtils.getDeviceMacByIp(mCurrRemoteIp);
                    Log.d(TAG, "mac = " + mac);


                    if (CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) && RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) == 1) {
                        AirplayServer.getInstance().stopAudioPlayer(session);
                        AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mCurrRemoteIp);
                    } else {
                        if (!(CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) &&
                                RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 0 &&
                                RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 2)) {
                            // Audio is unmuted (which acts only in sleep mode) before the music
                            // screen is scheduled 1 s later; pending starts and checks are removed
                            // first so only one start is queued.
                            unMuteAudio();
                            if (mHandler != null) {
                                mHandler.removeMessages(MSG_START_MIRROR_MUSIC_ACTIVITY);
                                mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                                mHandler.sendEmptyMessageDelayed(MSG_START_MIRROR_MUSIC_ACTIVITY, 1000);
                            }
                        } else {
                            // In the dialog branch audio is unmuted as well, before the user
                            // decides.
                            unMuteAudio();
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage(MSG_SHOW_AUTHORIZE_DIALOG);
                                msg.obj = mac;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }

        }

        // Decodes the data as UTF-8 and cuts each field out between two four-character markers:
        // title between "asal" and "asar", album between "asar" and "ascp", the lyrics field
        // between "minm" and "caps". For "..asalSongasarDiscascp.." the title is "Song" and the
        // album "Disc". A missing or misordered pair leaves that field as it was; null data clears
        // all three.
        @Override
        public void refreshMetadata(String session, byte[] data) {
            if (data == null) {
                AirPlayApplication.setMusicTitle(null);
                AirPlayApplication.setMusicLyrics(null);
                AirPlayApplication.setMusicAlumb(null);
                return;
            } else {
                String metadata = new String(data, StandardCharsets.UTF_8);
                String title, lyrics, alumb;
                int titleStart = metadata.indexOf("asal");
                int titleEnd = metadata.indexOf("asar");
                // The end must lie at least 4 characters past the start so substring(start + 4,
                // end) is valid; with the end exactly at start + 4 the field is empty and set to
                // null.
                if (titleStart >= 0 && titleEnd >= titleStart + 4) {
                    // After trimming, every "asdk" is removed and CHUtils.removeSpecialFirst
                    // processes the result before the emptiness test.
                    title = CHUtils.removeSpecialFirst(metadata.substring(titleStart + 4,
                            titleEnd).trim().replace("asdk", ""));
                    if (title.length() > 0) {
                        AirPlayApplication.setMusicTitle(title);
                    } else {
                        AirPlayApplication.setMusicTitle(null);
                    }
                }
                int alumbStart = metadata.indexOf("asar");
                int alumbEnd = metadata.indexOf("ascp");
                if (alumbStart >= 0 && alumbEnd >= alumbStart + 4) {
                    alumb = CHUtils.removeSpecialFirst(metadata.substring(alumbStart + 4,
                            alumbEnd).trim().replace("asdk", ""));
                    if (alumb.length() > 0) {
                        AirPlayApplication.setMusicAlumb(alumb);
                    } else {
                        AirPlayApplication.setMusicAlumb(null);
                    }
                }
                int lyricsStart = metadata.indexOf("minm");
                int lyricsEnd = metadata.indexOf("caps");
                if (lyricsStart >= 0 && lyricsEnd >= lyricsStart + 4) {
                    // The lyrics text also loses the listed markers and all double quotes, then is
                    // trimmed a second time.
                    lyrics = CHUtils.removeSpecialFirst(metadata.substring(lyricsStart + 4,
                            lyricsEnd).trim()
                            .replace("asdk", "")
                            .replace("asdk", "")
                            .replace("astc", "")
                            .replace("asdn", "")
                            .replace("asdc", "")
                            .replace("astn", "")
                            .replace("ascr", "")
                            .replace("\"", "")).trim();
                    if (lyrics.length() > 0) {
                        AirPlayApplication.setMusicLyrics(lyrics);
                    } else {
                        AirPlayApplication.setMusicLyrics(null);
                    }
                }
            }

            // The callback runs after the fields are stored, so the music screen reads the new
            // values.
            if (mMusicCallBack != null) {
                mMusicCallBack.refreshMetadata();
            }
        }

        // With a music screen registered it is asked to stop; otherwise the engine audio player is
        // stopped directly. stopServer calls this with a null session.
        @Override
        public void stop(String session) {
            if (mMusicCallBack != null) {
                mMusicCallBack.stop();
            } else {
                AirplayServer.getInstance().stopAudioPlayer(session);    // 结束音乐实例
            }
        }

        // Refused with a mirror-stopped event while music mirroring is blocked, unless the current
        // push is a mirror. Otherwise the audio format is set and, for an accepted sender, the
        // stream starts. Whenever a player exists, a check is queued 5 s later that reopens the
        // authorization or music screen if no mirror is running by then.
        @Override
        public void start(String session, int airPlayPrototol) {
            if (!mSupportMusicMirror && mPushType != PUSH_TYPE_MIRROR) {
                // 不支持音乐镜像 直接断开
                AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mCurrRemoteIp);
                return;
            }
            AudioPlayer player = AirplayServer.getInstance().getAudioPlayer(session);
            if (player != null) {
                player.setAudioFormat(airPlayPrototol); // 初始化： 开始音频播放器时，设置音频流类型(mp3 AAC ..)
                String mac = CHUtils.getDeviceMacByIp(mCurrRemoteIp);
                Log.d(TAG, "mac = " + mac);
                // Same accept rule written directly: authorization off, or status 0 or 2. Refused
                // and undecided senders get no stream here; the 5 s check handles them.
                if (!CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) ||
                        RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) == 0 ||
                        RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) == 2) {
                    AirplayServer.getInstance().initAudioPlayer(session);     // 初始化：开始音乐流
                    unMuteAudio();
                    if (mMusicCallBack != null) {
                        mMusicCallBack.start(session);                  // countdown to 弹出音乐activity
                    }
                }

                if (mHandler != null) {
                    // The check needs two values: the session in the Bundle for stopping the
                    // player, and the MAC in msg.obj for the status lookup.
                    Message msg = mHandler.obtainMessage(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                    Bundle bundle = new Bundle();
                    bundle.putString("session", session);
                    msg.setData(bundle);
                    msg.obj = mac;
                    mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                    mHandler.sendMessageDelayed(msg, 5000);
                }
            }

        }

    };

    /**
     * Volume changes are moved onto the handler, which looks up the session's audio player there.
     */
    private IVolumeControlListener mVolumeControlListener = new IVolumeControlListener() {

        @Override
        public void setAudioVolume(String session, float minDb, float value) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(MSG_SET_AUDIO_VOLUME);
                Bundle bundle = new Bundle();
                bundle.putString("session", session);
                msg.setData(bundle);

                // The float is boxed into msg.obj and unboxed with a (float) cast in
                // MSG_SET_AUDIO_VOLUME; minDb is not passed on.
                msg.obj = value;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Called when a sender connects; the session string is that sender's address.
     */
    private IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void connectCallBack(String session) {
            //进入镜像模式的时候，通知应用程序，尝试关闭dlna模式的媒资连接
            MediaRenderProxy.respondStopState();
            // DLNA playback is stopped as well when a DLNA control listener is set.
            if (DMRCenter.getDlnaControlListener() != null) {
                DMRCenter.getDlnaControlListener().stopPlay();
            }
            Log.i(TAG, "mCurrRemoteIp:" + mCurrRemoteIp);
            Log.i(TAG, "session:" + session);

            //切换用户或者设备时需要执行一些调用，同步UI界面状态
            if (mCurrRemoteIp != null &&
                    !mCurrRemoteIp.equals(session) ) {

                // A connection from a different address first tears down the previous one. Stopped
                // events go out for video and mirror, the mirror screen is stopped and
                // unregistered, and the music and video screens are stopped. A repeat connection
                // from the same address skips all of this.
                AirplayServer.getInstance().postPlayerEvent(VideoConst.AIRPLAY_PLAYER_EVENT_STOPPED, mCurrRemoteIp);
                AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mCurrRemoteIp);
                if (mIVideoMirrorController != null) {
                    Log.i(TAG, " AirplayServer stop  : " + mCurrRemoteIp);
                    mIVideoMirrorController.stopMirrorPlayer(mCurrRemoteIp);
                    unRegisterVideoMirrorController();
                }

                if (mMusicCallBack != null) {
                    AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mCurrRemoteIp);
                    mMusicCallBack.stop();
                }

                if (mIVideoPlayerController != null) {
                    mIVideoPlayerController.stopPlayer();
                }

            }

            // Recorded last, so the teardown above still targets the old address.
            mCurrRemoteIp = session;
        }
    };

    /**
     * Receives the authorization dialog's answer and resumes or refuses the push recorded in
     * mPushType.
     */
    private AuthorizeDialog.IAcceptListener mAcceptListener = new AuthorizeDialog.IAcceptListener() {
        @Override
        public void acceptCallback(boolean result) {
            // Cases 0, 1 and 2 are the values of PUSH_TYPE_VIDEO, PUSH_TYPE_MIRROR and
            // PUSH_TYPE_MUSIC, and -1 (idle) does nothing. Each case first cancels the pending 5 s
            // music check.
            switch (mPushType) {
                case -1:
                    break;
                case 0:
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                    }
                    if (result) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_START_URL_ACTIVITY);
                        }
                    } else {
                        // Refused video: a stopped event is posted to the current address and the
                        // stored URL is not opened.
                        AirplayServer.getInstance().postPlayerEvent(VideoConst.AIRPLAY_PLAYER_EVENT_STOPPED, mCurrRemoteIp);
                    }
                    break;
                case 1:
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                    }

                    if (result) {
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage(MSG_START_MIRROR_ACTIVITY);
                            // The accepted mirror uses mCurrRemoteIp as its session, because the
                            // session string from startMirrorPlayer is not kept.
                            msg.obj = mCurrRemoteIp;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        AirplayServer.getInstance().stopAudioPlayer(mCurrRemoteIp);
                        AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mCurrRemoteIp);
                    }
                    break;
                case 2:
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                    }
                    if (result) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_START_MIRROR_MUSIC_ACTIVITY);
                        }
                    } else {
                        AirplayServer.getInstance().stopAudioPlayer(mCurrRemoteIp);
                        AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mCurrRemoteIp);
                    }
                    break;
                default:
                    break;
            }
            // Cleared after every answer, including the idle case, so later music checks may show
            // the dialog again.
            mIsAuthDialogShown = false;
        }
    };

    /**
     * mHandler
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // Every deferred step runs here. The Handler is built with the no-Looper constructor
        // during field initialization, so it uses the looper of the thread creating the service.
        // Returning false lets the Handler's own handleMessage run too, which does nothing by
        // default.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Opens MirrorActivity for the session in msg.obj, after leaving the screen saver
                // and cancelling queued music screens. If a video controller is registered, a
                // video-stopped event is posted to the current address.
                case MSG_START_MIRROR_ACTIVITY: {
                    Log.d(TAG, "handleMessage: MSG_START_MIRROR_ACTIVITY");
                    //处于镜像模式下的时候，需要通知应用程序退出音乐播放控制界面，切换到MirrorActivity界面
                    String session = (String) msg.obj;
                    CHUtils.exitSaverScreen(getApplicationContext());
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                        mHandler.removeMessages(MSG_START_MIRROR_MUSIC_ACTIVITY);
                    }
                    AirPlayApplication.setIsDlnaPush(false);
                    Intent intent = new Intent(getApplicationContext(), MirrorActivity.class);
                    intent.putExtra("session", session);
                    intent.putExtra("launchedByMirrorService", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tryStartActivity(intent);
                    ReportInfo.reportAirPlayMirror(getApplicationContext());
                    if (mIVideoPlayerController != null) {
                        AirplayServer.getInstance().postPlayerEvent(VideoConst.AIRPLAY_PLAYER_EVENT_STOPPED, mCurrRemoteIp);//停止视频播放
                    }
                    break;
                }

                // Opens PushPlayerActivity with the pending URL, position, pushtype 1 and the
                // sender address; nothing opens when mUrl was cleared by a later mirror, music or
                // refused push.
                case MSG_START_URL_ACTIVITY: {
                    Log.d(TAG, "handleMessage: MSG_START_URL_ACTIVITY");
                    ////处于镜像模式下的时候，需要通知应用程序退出音乐播放控制界面，切换到PushPlayerActivity界面
                    CHUtils.exitSaverScreen(getApplicationContext());
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                        mHandler.removeMessages(MSG_START_MIRROR_MUSIC_ACTIVITY);
                    }
                    AirPlayApplication.setIsDlnaPush(false);
                    if (mUrl != null) {

                        Intent intent = new Intent(getApplicationContext(),
                                PushPlayerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mUrl);
                        bundle.putInt("position", mPosition);
                        intent.putExtras(bundle);
                        intent.putExtra("pushtype", 1); // airplay
                        intent.putExtra("ip", mCurrRemoteIp);
                        tryStartActivity(intent);
                        ReportInfo.reportPushAirPlay(getApplicationContext(),
                                String.valueOf('1'));

                    }
                    break;
                }

                // Stops and unregisters the mirror controller if one is registered, then drops the
                // pending music check.
                case MSG_STOP_MIRROR_ACTIVITY: {
                    Log.d(TAG, "handleMessage: MSG_STOP_MIRROR_ACTIVITY");
                    String session = (String) msg.obj;
                    if (mIVideoMirrorController != null) {
                        mIVideoMirrorController.stopMirrorPlayer(session);
                        unRegisterVideoMirrorController();
                    }

                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                    }
                    break;
                }

                // The screen saver is left only outside sleep mode; the music screen gets the
                // sender address as "ip".
                case MSG_START_MIRROR_MUSIC_ACTIVITY: {
                    Log.d(TAG, "handleMessage: MSG_START_MIRROR_MUSIC_ACTIVITY");
                    if(!CHUtils.isSleepMode()){
                        CHUtils.exitSaverScreen(getApplicationContext());
                    }
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                        mHandler.removeMessages(MSG_START_MIRROR_MUSIC_ACTIVITY);
                    }
                    AirPlayApplication.setIsDlnaPush(false);
                    //处于镜像模式下的时候，需要通知应用程序退出屏幕镜像界面，切换到MusicActivity界面
                    Intent intent = new Intent(getApplicationContext(),
                            MusicActivity.class);
                    intent.putExtra("ip", mCurrRemoteIp);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tryStartActivity(intent);
                    ReportInfo.reportPushAirPlay(getApplicationContext(),
                            String.valueOf('2'));

                    if (mIVideoPlayerController != null) {
                        AirplayServer.getInstance().postPlayerEvent(VideoConst.AIRPLAY_PLAYER_EVENT_STOPPED, mCurrRemoteIp);//停止视频播放
                    }
                    break;
                }

                // The volume goes to the session's audio player; a session without a player is
                // ignored.
                case MSG_SET_AUDIO_VOLUME: {
                    Log.d(TAG, "handleMessage: MSG_SET_AUDIO_VOLUME");
                    String session = msg.getData().getString("session",
                            null);
                    float value = (float) msg.obj;
                    AudioPlayer player = AirplayServer.getInstance().getAudioPlayer(session);
                    if (player != null) {
                        player.setAudioVolume(value);
                    }
                    break;
                }

                // End of the 2 s music-mirror block set by video and mirror starts.
                case MSG_REFRESH_SUPPORT_MUSIC_FLAG:
                    mSupportMusicMirror = true;
                    break;

                // Runs startServer unless onStartCommand disabled casting after this message was
                // queued.
                case MSG_START_INIT_SERVICE: {
                    Log.d(TAG, "handleMessage: MSG_START_INIT_SERVICE mCanInit=" + mCanInit);
                    if (mCanInit) {
                        startServer();
                    }
                    break;
                }

                // mAcceptListener is registered on AuthorizeDialog before the dialog opens, so the
                // answer returns to this service.
                case MSG_SHOW_AUTHORIZE_DIALOG: {
                    String mac = (String) msg.obj;

                    AuthorizeDialog.setIAcceptListener(mAcceptListener);
                    showAuthorizeDialog(mac);

                    break;
                }

                // Rename: handleStartInitServer(0, 5000) restarts at once when the network is up,
                // otherwise re-checks in 5 s.
                case MSG_CHANGE_DEVICE_NAME:
                    handleStartInitServer(0, 5_000);
                    break;

                // Fires 60 s after the DLNA listener starts unless aliveCallBack pushes it back.
                // The first time, mNeedResetByDaemon becomes true and only the daemon restarts,
                // which arms another 60 s. If it fires again with the flag still set, DLNA is
                // stopped and a full restart is scheduled.
                case MSG_RESET_DLNA_SERVICE:
                    if (mNeedResetByDaemon) {
                        stopDlnaListener();
                        MediaRenderProxy.stopDlnaService();
                        handleStartInitServer(false);
                    } else {
                        mNeedResetByDaemon = true;
                        stopDlnaListener();
                        startDlnaListener();
                    }
                    break;

                // Queued 5 s after a music start and skipped while mirroring or while a dialog is
                // up. Otherwise it records a music push and applies the authorization rule:
                // refused stops the player, accepted opens the music screen after 1 s, undecided
                // unmutes and shows the dialog.
                case MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY:
                    Log.d(TAG, "handleMessage: MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY");
                    if (!AirPlayApplication.isInMirroring() && !mIsAuthDialogShown) {
                        mPushType = PUSH_TYPE_MUSIC;
                        mUrl = null;
                        mPosition = 0;
                        String session = msg.getData().getString("session", null);
                        String mac = (String) msg.obj;

                        if (CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) && RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) == 1) {
                            AirplayServer.getInstance().stopAudioPlayer(session);
                            AirplayServer.getInstance().postPlayerEvent(MirrorConst.AIRPLAY_MIRROR_EVENT_STOPPED, mCurrRemoteIp);
                        } else {
                            if (!(CHUtils.bIsOpenDlnaAuthorize(getApplicationContext()) &&
                                    RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 0 &&
                                    RecordListUtil.getInstance(getApplicationContext()).checkAcceptStatus(mac) != 2)) {
                                if (mHandler != null) {
                                    mHandler.removeMessages(MSG_START_MIRROR_MUSIC_ACTIVITY);
                                    mHandler.removeMessages(MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY);
                                    mHandler.sendEmptyMessageDelayed(MSG_START_MIRROR_MUSIC_ACTIVITY, 1000);
                                }
                            } else {
                                unMuteAudio();
                                mPushType = PUSH_TYPE_MUSIC;
                                if (mHandler != null) {
                                    Message newMsg = mHandler.obtainMessage(MSG_SHOW_AUTHORIZE_DIALOG);
                                    newMsg.obj = mac;
                                    mHandler.sendMessage(newMsg);
                                }
                            }
                        }

                    }

                    break;

                // Network re-check loop: handleStartInitServer(false) schedules either the start
                // or another check 5 s later.
                case MSG_CHECK_NETWORK:
                    Log.d(TAG, "handleMessage: MSG_CHECK_NETWORK");
                    handleStartInitServer(false);
                    break;

                // Fires 10 s after registerAirplayService unless registration succeeds or a later
                // mDNS success removes it; it restarts everything.
                case MSG_RESTART_INIT_SERVICE:
                    Log.d(TAG, "handleMessage: MSG_RESTART_INIT_SERVICE mCanInit=" + mCanInit);
                    handleStartInitServer(false);
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Message codes for mHandler; each value must stay distinct.
     */
    private static final int MSG_START_MIRROR_ACTIVITY = 1;
    private static final int MSG_START_URL_ACTIVITY = 2;
    private static final int MSG_STOP_MIRROR_ACTIVITY = 3;
    private static final int MSG_START_MIRROR_MUSIC_ACTIVITY = 4;
    private static final int MSG_SET_AUDIO_VOLUME = 5;
    private static final int MSG_REFRESH_SUPPORT_MUSIC_FLAG = 6;
    private static final int MSG_START_INIT_SERVICE = 7;
    private static final int MSG_SHOW_AUTHORIZE_DIALOG = 8;
    private static final int MSG_CHANGE_DEVICE_NAME = 9;
    private static final int MSG_RESET_DLNA_SERVICE = 10;
    private static final int MSG_CHECK_NEED_START_MIRROR_MUSIC_ACTIVITY = 11;
    private static final int MSG_CHECK_NETWORK = 12;
    private static final int MSG_RESTART_INIT_SERVICE = 13;

    /**
     * Delays handed to the Handler's delayed-send methods, so they are milliseconds.
     */
    private static final int DELAY_TIME_PLAY = 200;
    private static final int DELAY_TIME_SECOND_1 = 1 * 1000;
    private static final int DELAY_TIME_SECOND_2 = 2 * 1000;
    private static final int DELAY_TIME_SECOND_5 = 5 * 1000;
    private static final int DELAY_TIME_SECOND_10 = 10 * 1000;
    private static final int DELAY_TIME_SECOND_20 = 20 * 1000;
    private static final int DELAY_TIME_SECOND_30 = 30 * 1000;
    private static final int DELAY_TIME_SECOND_60 = 60 * 1000;

    /**
     * Values kept in mPushType; mAcceptListener matches them as the literals 0, 1 and 2.
     */
    private static final int PUSH_TYPE_VIDEO = 0;
    private static final int PUSH_TYPE_MIRROR = 1;
    private static final int PUSH_TYPE_MUSIC = 2;
    private static final int PUSH_TYPE_IDLE = -1;

    /**
     * video Controller interface
     */
    public interface IVideoPlayerController {
        /**
         * Registered through registerVideoPlayerController; mVideoControlListener forwards stop,
         * seek (already multiplied by 1000), speed and playback queries to it.
         */
        void stopPlayer();

        PlaybackInfo getPlayBackInfo();

        void seekTo(int position);

        void setPlaySpeed(float speed);
    }

    /**
     * video mirror Controller interface
     */
    public interface IVideoMirrorController {
        /**
         * Registered through registerVideoMirrorController and cleared after each stopMirrorPlayer
         * call from this service.
         */
        void stopMirrorPlayer(String session);
    }

    /**
     * Music callback interface
     */
    public interface IMusicCallBack {
        /**
         * When set, music stop, cover and metadata updates go to it instead of the engine, and
         * start gets the session.
         */
        void refreshPoster();

        void refreshMetadata();

        void start(String session);

        void stop();
    }

    /**
     * register video player controller
     *
     * @param controller video player controller
     */
    public static void registerVideoPlayerController(IVideoPlayerController controller) {
        // Stored in a static slot; passing null, as startMirrorPlayer does, clears it.
        mIVideoPlayerController = controller;
    }

    public static void unRegisterVideoPlayerController() {
        mIVideoPlayerController = null;
    }


    public static void registerVideoMirrorController(IVideoMirrorController controller) {
        // Filled by the mirror side; connectCallBack and MSG_STOP_MIRROR_ACTIVITY call it and then
        // clear it.
        mIVideoMirrorController = controller;
    }

    public static void unRegisterVideoMirrorController() {
        mIVideoMirrorController = null;
    }


    public static void setMusicCallBack(IMusicCallBack controller) {
        // There is no separate unregister method; callers pass null to clear the slot.
        mMusicCallBack = controller;
    }

    /**
     * showAuthorizeDialog
     *
     * @param mac mac
     */
    private void showAuthorizeDialog(String mac) {
        // Leaves sleep mode and the screen saver, opens AuthorizeDialog as a new task with the
        // MAC, then sets mIsAuthDialogShown even if the start threw.
        if(CHUtils.isSleepMode()){
            CHUtils.exitSleepMode();
        }
        CHUtils.exitSaverScreen(getApplicationContext());
        Intent intent = new Intent(getApplicationContext(), AuthorizeDialog.class);
        intent.putExtra("mac", mac);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tryStartActivity(intent);
        mIsAuthDialogShown = true;
    }

    /**
     * 启动新的activity，加入try catch
     *
     * @param intent intent
     */
    private void tryStartActivity(Intent intent) {
        // Any exception from startActivity, such as a missing activity, is printed and swallowed,
        // so the callers carry on.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unMuteAudio
     */
    private void unMuteAudio() {
        // Acts only in sleep mode: the music stream is unmuted and its current level written back
        // with FLAG_PLAY_SOUND. Outside sleep mode it does nothing.
        if (CHUtils.isSleepMode()) {
            AudioManager am = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    /**
     * Extras read by onStartCommand; both enable flags default to true when absent.
     * INTENT_PARAM_DEVICE_NAME is not read in this class.
     */
    public static final String INTENT_PARAM_ENABLE_AIRPLAY = "INTENT_PARAM_ENABLE_AIRPLAY";
    public static final String INTENT_PARAM_ENABLE_DLNA = "INTENT_PARAM_ENABLE_DLNA";
    public static final String INTENT_PARAM_DEVICE_NAME = "INTENT_PARAM_DEVICE_NAME";

    /**
     * Stores the name, then restarts through MSG_CHANGE_DEVICE_NAME; removing any pending one
     * first merges rapid renames into one restart.
     */
    @Override
    public void changeDeviceName(String deviceName) {
        Log.d(TAG, "changeDeviceName: ");
        CHUtils.setDeviceName(deviceName); // 设置本地deviceName
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CHANGE_DEVICE_NAME);
            mHandler.sendEmptyMessage(MSG_CHANGE_DEVICE_NAME);
        }
    }

    /**
     * Stops all servers but leaves the service and its receivers running.
     */
    @Override
    public void stopCastService() {
        stopServer("stopCastServiceFromTopLevel");
    }

    /**
     * binder
     */
    public class ApsBinder extends Binder {
        /**
         * Gives a client in the same process the running service instance.
         */
        public AirPlayInitService getService() {
            return AirPlayInitService.this;
        }
    }

    /**
     * Every bind returns the same ApsBinder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The listener is kept in APSServiceProxy.INSTANCE, where start results are reported through
     * getClientListener.
     */
    public void setApsListener(IAPSListener listener) {
        APSServiceProxy.INSTANCE.setApsListener(listener);
    }

    /**
     * binder
     */
    private final IBinder binder = new ApsBinder();

    /**
     * Order: the foreground notification comes first, then one-time settings, receivers and the
     * mDNS object. No server starts here; that waits for onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate1");
        startNotificationForeground();
        mCanInit = true;
        // One-time acceptances are removed from the record list on each creation.
        RecordListUtil.getInstance(getApplicationContext()).deleteAcceptOnce();
        // When the skin property is "ai" and the authorization setting has never been written
        // (-1), it is set to 1.
        if (SystemProperties.get("ro.appcfg.skin.type", "").equals("ai")
                && Settings.System.getInt(getApplicationContext().getContentResolver(), "persist.push_authorization", -1) == -1) {
            Settings.System.putInt(getApplicationContext().getContentResolver(), "persist.push_authorization", 1);
        }
        //添加广播监听，设备重命名涉及aps登录的名称的变化
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHANGE_DEVICE_NAME);
        // Registered as exported, so the rename broadcast from other apps reaches it.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        initMdnsd();        //初始化mdnsd服务
        registerNetworkBroadcast();     //注册网络监听
        Log.i(TAG, "onCreate2");
    }

    /**
     * Only constructs the advertiser; it is started in registerMDNSService.
     */
    private void initMdnsd() {
        mdnsService = new MdnsSdService();
    }

    private void registerNetworkBroadcast() {
        // Connectivity changes and WIFIAPCHANGE both go to netStateChange.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WIFIAPCHANGE);
        registerReceiver(netStateChange, filter);
    }

    /**
     * startforeground service
     */
    private void startNotificationForeground() {
        // Creates the channel and promotes the service to foreground with notification id 1; the
        // channel id string must match in both places.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("CHAirPlayInitService", "AirPlayService",
                NotificationManager.IMPORTANCE_HIGH);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
        Notification notification = new Notification.Builder(this)
                .setChannelId("CHAirPlayInitService")
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .build();
        startForeground(1, notification);
    }

    /**
     * Casting starts only if the close property is false, the screenshare setting is not 0
     * (default 1), and at least one server is enabled. Otherwise queued messages are cleared,
     * mCanInit is cleared, the servers stop and the service stops itself.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand1: intent = [" + intent + "], flags = [" + flags + "], startId = [" + startId + "]");
        if (intent == null) {
            Log.e(TAG, "onStartCommand: intent is null, invalid launch, return");
            // Without an intent there are no enable flags, so the base result is returned and
            // nothing starts.
            return super.onStartCommand(null, flags, startId);
        }
        enableAPSDLNA = intent.getBooleanExtra(INTENT_PARAM_ENABLE_DLNA, true);
        enableAPSAirPlay = intent.getBooleanExtra(INTENT_PARAM_ENABLE_AIRPLAY, true);
        Log.d(TAG, "onStartCommand: enableAPSDLNA = [" + enableAPSDLNA + "], enableAPSAirPlay = [" + enableAPSAirPlay + "]");
        mCanInit = true;
        if (!SystemProperties.getBoolean("persist.sys.screenshare.close", false)
                && Settings.System.getInt(getApplicationContext().getContentResolver(), "sys.screenshare.open", 1) != 0
                && (enableAPSAirPlay || enableAPSDLNA)) {

            // Boot starts use longer delays in handleStartInitServer: 20 s instead of 2 s before
            // starting, and 20 s instead of 5 s between network checks.
            boolean isBootStart = intent.getBooleanExtra("boot_start", false);
            Log.i(TAG, "onStartCommand MSG_START_INIT_SERVICE isBootStart=" + isBootStart);

            handleStartInitServer(isBootStart);
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mCanInit = false;
            stopServer("onStartCommand");
            stopForeground(true);
            stopSelf();
        }
        Log.i(TAG, "onStartCommand2: ");
        // START_REDELIVER_INTENT has the system restart the service with its last intent, so the
        // enable flags come back.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * The servers stop before the handler is cleared so no queued start runs afterwards; both
     * receivers registered in onCreate are unregistered.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        stopServer("ServiceOnDestroy");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(mBroadcastReceiver);//注销广播
        unregisterReceiver(netStateChange);
        super.onDestroy();
    }


    /**
     * Runs from MSG_START_INIT_SERVICE. If the name changed while AirplayServer is registered, it
     * only stores the name and schedules a full restart. Otherwise it starts mDNS when that server
     * is enabled and not yet registered, with registration following on success. DLNA and its
     * watchdog start when DLNA is enabled.
     */
    private void startServer() {
        Log.i(TAG, "startServer");
        // The watchdog is stopped first, so the DLNA start below begins a fresh 60 s window.
        stopDlnaListener();
        String mac = CHUtils.getLocalMacAddress();      //获取本地mac地址
        InterfaceNameAndIPV4Addr localIpAddr = NetUtil.getLocalIpAddressAndNetWorkInterfaceName();
        String currentDeviceName = CHUtils.getDeviceName();
        if (currentDeviceName != null) {
            // The name is cut through StringUtils.subString with limit 45 before being stored and
            // advertised.
            currentDeviceName = StringUtils.subString(currentDeviceName, 45);
        }
        Log.e(TAG, "get mac:" + mac + ",devName:" + currentDeviceName);

        // Example: stored "Room" and current "room" match ignoring case, so start-up continues.
        // Current "Hall" with mAirplayServer set takes the restart branch. With mAirplayServer
        // null the name is stored and start-up continues whatever it is.
        if (currentDeviceName == null || currentDeviceName.equalsIgnoreCase(LocalConfigSharePreference.getDevName(getApplicationContext()))
        || mAirplayServer == null) {
            LocalConfigSharePreference.commintDevName(this, currentDeviceName);
        } else {
            handleStartInitServer(false);
            LocalConfigSharePreference.commintDevName(this, currentDeviceName);
            return;
        }

        
        if (mAirplayServer == null && enableAPSAirPlay) {
            Log.d(TAG, "startServer_AirPlay() called");
            registerMDNSService(mac, currentDeviceName, localIpAddr);
        }
        if (enableAPSDLNA) {
            Log.d(TAG, "startServer_DLNA() called");

            // A DLNA start failure is only logged; the watchdog still starts and resets DLNA if no
            // alive callback comes.
            try {
                MediaRenderProxy.startDlnaService(getApplicationContext());
            } catch (Exception e) {
                Log.e(TAG, "startServer: error " + e.getMessage(), e);
            }

            startDlnaListener();
        }
    }

    /**
     * Registers only when both mDNS flags are true, and removes the pending restart first because
     * mDNS came up.
     */
    private void handleStartAirplayServer(String mac, String currentDeviceName, int airplayPort, int raopPort) {
        if (airplayMDNSStartSucceed && raopMDNSStartSucceed) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_RESTART_INIT_SERVICE);
            }
            registerAirplayService(mac, currentDeviceName, airplayPort, raopPort);
        }
    }

    /**
     * Boot: 20 s start delay and 20 s check delay; otherwise 2 s and 5 s.
     */
    private void handleStartInitServer(boolean isBootStart) {
        handleStartInitServer(
                isBootStart ? DELAY_TIME_SECOND_20 : DELAY_TIME_SECOND_2, !isBootStart ? DELAY_TIME_SECOND_5 : DELAY_TIME_SECOND_20
        );
    }

    /**
     * With network, stops everything now and schedules a start after packageReplaceDelayTime;
     * without, schedules a re-check after networkCheckDelayTime. Removing all three messages first
     * keeps at most one start or check pending, so bursts of broadcasts collapse into one restart.
     */
    private void handleStartInitServer(int packageReplaceDelayTime, int networkCheckDelayTime) {
        if (CHUtils.checkNetworkState(getApplicationContext())) {
            stopServer("checkNetworkStateSucceedStopFirst");
            mCanInit = true;
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CHECK_NETWORK);
                mHandler.removeMessages(MSG_START_INIT_SERVICE);
                mHandler.removeMessages(MSG_RESTART_INIT_SERVICE);
                mHandler.sendEmptyMessageDelayed(MSG_START_INIT_SERVICE, packageReplaceDelayTime);
            }
        } else {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CHECK_NETWORK);
                mHandler.removeMessages(MSG_START_INIT_SERVICE);
                mHandler.removeMessages(MSG_RESTART_INIT_SERVICE);
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK, networkCheckDelayTime);
            }
        }
    }

    /**
     * stop servers
     */
    private void stopServer(String msg) {
        // Stops the watchdog, then the mirror and music players when the last push was mirror or
        // music, then mDNS, AirplayServer (listeners reset before unregistering) and DLNA.
        // mPushType is left unchanged.
        Log.d(TAG, "stopServer: why=" + msg);
        stopDlnaListener();
        if (mMirrorControlListener != null && (mPushType == PUSH_TYPE_MIRROR || mPushType == PUSH_TYPE_MUSIC)) {
            mMirrorControlListener.stopMirrorPlayer(null);
        }
        if (mMusicControlListener != null && (mPushType == PUSH_TYPE_MIRROR || mPushType == PUSH_TYPE_MUSIC)) {
            mMusicControlListener.stop(null);
        }
        // 停止mdnsd服务
        mdnsService.stop();
        if (mAirplayServer != null) {
            // 清空接口
            mAirplayServer.resetListeners();
            // 停止所有服务
            mAirplayServer.unregister();
            mAirplayServer = null;
        }
        // stop dlna
        MediaRenderProxy.stopDlnaService();
    }

    /**
     * Both set together by the mDNS callback; handleStartAirplayServer and
     * notifyAirPlayMdnsServiceStartResult need both true.
     */
    private boolean raopMDNSStartSucceed = false;
    private boolean airplayMDNSStartSucceed = false;

    /**
     * Updates the advertised name, MAC and interface, then starts mDNS; the success callback
     * receives the two ports that registration needs.
     */
    private void registerMDNSService(String mac, String currentDeviceName, InterfaceNameAndIPV4Addr
            localIpAddrAndNetWorkInterfaceName) {
        Log.d(TAG, "mdns registerMDNSService: ");
        mdnsService.updateServiceInfo(currentDeviceName, mac, localIpAddrAndNetWorkInterfaceName);
        mdnsService.start(new MdnsStateCallBack() {
            @Override
            public void onStartSucceed(int airPlayPor, int roapPort) {
                raopMDNSStartSucceed = true;
                airplayMDNSStartSucceed = true;
                notifyAirPlayMdnsServiceStartResult(true);
                // The ports reported by mDNS are passed on to AirplayServer.register.
                handleStartAirplayServer(mac, currentDeviceName, airPlayPor, roapPort);
                Log.i(TAG, "mdnsService.start onStartSucceed: airplayPort=" + airPlayPor + " roapPort=" + roapPort);
            }

            @Override
            public void onStartFailed() {
                Log.e(TAG, "mdnsService.start onStartFailed: ");
                raopMDNSStartSucceed = false;
                airplayMDNSStartSucceed = false;
                notifyAirPlayMdnsServiceStartResult(false);
            }
        });
    }

    /**
     * All listeners are set before register, so no engine callback finds an empty slot. A 10 s
     * MSG_RESTART_INIT_SERVICE is armed before register. onSucceed removes it but onFailed leaves
     * it, so a failed or silent registration causes a full restart.
     */
    private void registerAirplayService(String mac, String currentDeviceName, int airPlayPor, int roapPort) {
        Log.i(TAG, "registerAirplayService: ");
        // The app's files directory is passed as the picture path.
        String AirPlayPicturePath = getApplicationContext().getFilesDir().getPath();
        // 获取实例
        mAirplayServer = AirplayServer.getInstance();
        // 注册镜像监听
        mAirplayServer.setMirrorControlListener(mMirrorControlListener);
        // 注册音频监听
        mAirplayServer.setMusicControlListener(mMusicControlListener);
        // 注册视频监听
        mAirplayServer.setVideoControlListener(mVideoControlListener);
        // 注册音量监听
        mAirplayServer.setVolumeControlListener(mVolumeControlListener);
        // 注册连接监听
        mAirplayServer.setConnectListener(mConnectListener);

        // 构造回调接口
        IRegisterCallback iRegisterCallback = new IRegisterCallback() {
            @Override
            public void onSucceed() {
                Log.d(TAG, "mAirplayServer onSucceed: ");
                if (APSServiceProxy.INSTANCE.getClientListener() != null) {
                    APSServiceProxy.INSTANCE.getClientListener().notifyAirPlayServiceStartResult(true);
                }

                if (mHandler != null) {
                    mHandler.removeMessages(MSG_RESTART_INIT_SERVICE);
                }
            }

            @Override
            public void onFailed() {
                Log.d(TAG, "mAirplayServer onFailed: ");
                if (APSServiceProxy.INSTANCE.getClientListener() != null) {
                    APSServiceProxy.INSTANCE.getClientListener().notifyAirPlayServiceStartResult(false);
                }
            }
        };

        if (mHandler != null) {
            // 重启爱普， 如果超过10秒就主动拉取下个
            mHandler.removeMessages(MSG_RESTART_INIT_SERVICE);
            mHandler.sendEmptyMessageDelayed(MSG_RESTART_INIT_SERVICE, 10 * 1000);
        }
        //实现注册方法
        mAirplayServer.register(mac, currentDeviceName, AirPlayPicturePath, iRegisterCallback, airPlayPor, roapPort);
    }

    /**
     * Success is reported only when both flags are set, while failure is always reported; nothing
     * happens without a client listener.
     */
    private void notifyAirPlayMdnsServiceStartResult(boolean result) {
        if (result) {
            if (airplayMDNSStartSucceed && raopMDNSStartSucceed) {
                if (APSServiceProxy.INSTANCE.getClientListener() != null) {
                    APSServiceProxy.INSTANCE.getClientListener().notifyAirPlayMdnsStartResult(true);
                }
            }
        } else {
            if (APSServiceProxy.INSTANCE.getClientListener() != null) {
                APSServiceProxy.INSTANCE.getClientListener().notifyAirPlayMdnsStartResult(false);
            }
        }
    }

    /**
     * start dlna listener
     */
    private void startDlnaListener() {
        // Creates and starts the daemon only once; every call rearms the 60 s reset.
        if (mDlnaDaemon == null) {
            mDlnaDaemon = new DlnaDaemon(getApplicationContext(), mDlnaAliveListener);
            mDlnaDaemon.startDaemon();
        }
        // Unless the renderer is heard within 60 s, MSG_RESET_DLNA_SERVICE resets DLNA.
        mHandler.removeMessages(MSG_RESET_DLNA_SERVICE);
        mHandler.sendEmptyMessageDelayed(MSG_RESET_DLNA_SERVICE, DELAY_TIME_SECOND_60);
    }

    /**
     * stop dlna listener
     */
    private void stopDlnaListener() {
        // The pending reset is removed before the daemon is dropped, so it cannot fire for a
        // stopped listener.
        mHandler.removeMessages(MSG_RESET_DLNA_SERVICE);
        if (mDlnaDaemon != null) {
            mDlnaDaemon.stopDaemon();
            mDlnaDaemon = null;
        }
    }

    /**
     * Callbacks from DlnaDaemon; only aliveCallBack changes state.
     */
    private final DlnaDaemon.IAliveListener mDlnaAliveListener = new DlnaDaemon.IAliveListener() {
        @Override
        public void startCallBack() {
            Log.d(TAG, "dlna listener started");
        }

        @Override
        public void aliveCallBack() {
            // The renderer announced itself: the reset starts over, unless the listener was
            // stopped meanwhile.
            mHandler.post(() -> {
                // Runs on the handler thread, where mDlnaDaemon is also set and cleared.
                if (mDlnaDaemon != null) {
                    mNeedResetByDaemon = false;
                    mHandler.removeMessages(MSG_RESET_DLNA_SERVICE);
                    mHandler.sendEmptyMessageDelayed(MSG_RESET_DLNA_SERVICE, DELAY_TIME_SECOND_60);
                }
            });
        }

        @Override
        public void exitCallBack() {
            Log.d(TAG, "dlna listener exited");
        }
    };

    /**
     * 获取网络状态的监听广播
     */
    BroadcastReceiver netStateChange = new BroadcastReceiver() {

        // Any connectivity or hotspot change restarts through handleStartInitServer(false); a null
        // intent is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.d(TAG, "netStateChange onReceive() action=" + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                handleStartInitServer(false);
            }

            if (WIFIAPCHANGE.equals(action)) {
                handleStartInitServer(false);
            }
        }
    };

    /**
     * Receives the rename action registered in onCreate.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionName = intent.getAction();
            if (actionName != null) {
                if (actionName.equals(ACTION_CHANGE_DEVICE_NAME)) {
                    Log.d(TAG, "onReceive() called with: context = [" + context + "], action = [" + actionName + "]");
                    // The name is read through NameUtil and stored before MSG_CHANGE_DEVICE_NAME
                    // triggers the restart that advertises it.
                    CHUtils.setDeviceName(NameUtil.INSTANCE.getDeviceName(context));
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_CHANGE_DEVICE_NAME);
                        mHandler.sendEmptyMessage(MSG_CHANGE_DEVICE_NAME);
                    }
                }
            }
        }

    };

}
