/*
 * Bridges a native casting library to Android: it loads two shared libraries, registers the
 * service through JNI calls and receives native callbacks in the static postEventFromNative. Each
 * callback is either answered at once (playback info), fed into an M3U8 session served by a local
 * HTTP server, or wrapped in CommonInfo and posted to EventHandler. EventHandler runs on the
 * looper that was current when the singleton was built and calls the base class notify methods.
 * register, unregister and postPlayerEvent launch their native calls on one coroutine scope, and
 * isServerStarted decides which of those calls are made. Mirror audio and video data and player
 * lifecycle are handed per session to MirrorPlayerManager.
 */
package com.pelraren.mmp.airplay.engine

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Surface

import com.pelraren.mmp.airplay.hls.HlsLocalServer
import com.pelraren.mmp.airplay.hls.YoutubeM3U8Parser
import com.pelraren.mmp.airplay.hls.YoutubeM3U8Session
import com.pelraren.mmp.airplay.mirror.player.AudioPlayer
import com.pelraren.mmp.airplay.mirror.player.VideoPlayer
import com.pelraren.mmp.utils.XDispatchers

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.Socket

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the only instance comes from SingletonHoler on the first read of
 * instance; the thread doing that first read decides which looper init picks for event delivery.
 */
class AirplayServer private constructor() : SimpleAirplayServer(), IAirplayService {
    // 仅承载HLS文件的字符流加载服务
    private val server by lazy {
        // Being lazy, the port scan and server construction happen on first use, in register or in
        // getYoutubeM3U8Session; if 8081 and 8082 both accept a connection, the scan goes 8081 ->
        // 8082 -> 8083 and the server gets 8083.
        HlsLocalServer(getAvailablePort(8081))
    }

    //拉起端口号从8081开始找合适的端口
    private fun getAvailablePort(initPort: Int): Int {
        var port = initPort
        // Each step opens a real TCP connection to localhost, and the first port that refuses ends
        // the scan.
        while (isPortOccupied(port)) {
            port++
        }
        return port
    }

    //仅用于端口检测：能连上即视为端口已被占用
    private fun isPortOccupied(port: Int): Boolean {
        var isOccupied = false
        try {
            // The Socket constructor connects at once; any exception, such as a refused
            // connection, leaves isOccupied false, so the port counts as free.
            val socket = Socket("localhost", port)
            socket.close()
            isOccupied = true
        } catch (e: Exception) {
            // ignore
        }
        return isOccupied
    }

    companion object {
        private const val TAG = "AirplayServer"

        @Volatile
        private var mIsLibLoaded = false

        /**
         * The volatile flag and the class lock make concurrent callers load the libraries once,
         * "aps" before "apscore"; if a load throws, the flag stays false and a later call tries
         * both again.
         */
        fun loadLibrariesOnce() {
            synchronized(AirplayServer::class.java) {
                if (!mIsLibLoaded) {
                    System.loadLibrary("aps")
                    System.loadLibrary("apscore")
                    mIsLibLoaded = true
                }
            }
        }

        /**
         * JvmStatic exposes a static getter, so Java callers can reach the singleton without going
         * through Companion.
         */
        @JvmStatic
        val instance: AirplayServer
            get() = SingletonHoler.instance

        const val AIRPLAY_AUDIO_FORMAT_PCM = 0
        const val AIRPLAY_AUDIO_FORMAT_ALAC = 1
        const val AIRPLAY_AUDIO_FORMAT_AAC = 2
        const val AIRPLAY_AUDIO_FORMAT_AAC_ELD = 3

        /**
         * Property id that getLogLevel passes to native_getPropertyLong.
         */
        const val PROP_INT64_GET_LOG_LEVEL: Int = 20005


        protected const val AIRPLAY_SERVER_SET_VIDEO_SAR: Int = 10001

        // 记录seek的位置，下次获取进度信息时，传给服务端
        // < 0,表示没有seek
        private var seekPosition = -1.0

        /**
         * The message is queued and handled later on EventHandler's looper, not on the thread that
         * made the native callback.
         */
        private fun sendMessageWithArgs(
            handler: EventHandler,
            what: Int,
            info: CommonInfo?,
            arg1: Int,
            arg2: Int
        ) {
            val message = handler.obtainMessage(what, arg1, arg2, info)
            handler.sendMessage(message)
        }

        /**
         * Same as sendMessageWithArgs, but arg1 and arg2 of the message stay 0.
         */
        private fun sendMessage(
            handler: EventHandler,
            what: Int,
            info: CommonInfo?
        ) {
            val message = handler.obtainMessage(what, info)
            handler.sendMessage(message)
        }

        /**
         * Static entry for native callbacks; weakThiz is the WeakReference that register passed to
         * native_setup. Only a playback-info query returns a value (a PlaybackInfo for the native
         * side); every other path returns null after dispatch.
         */
        @JvmStatic
        private fun postEventFromNative(
            weakThiz: Any?,
            session: String?,
            what: Int,
            arg1: Double,
            arg2: Double,
            obj: Any?
        ): Any? {
            Log.d(TAG, "postEventFromNative, session=$session, eventType=$what")
            if (weakThiz == null) {
                return null
            }
            var aps: AirplayServer?
            val obj2 = weakThiz as? WeakReference<AirplayServer>
            // A safe cast: an object that is not a WeakReference makes aps null, so the event is
            // dropped.
            val weakObj = obj2
            aps = weakObj?.get()
            Log.d(TAG, "postEventFromNative2, aps=$aps")
            if (aps == null) {
                return null
            }

            Log.d(TAG, "postEventFromNative3, aps.mEventHandler=" + aps.mEventHandler)
            try {
                // With no handler, because no looper was found in init, every event is dropped
                // here.
                val handler = (aps.mEventHandler) ?: return null

                // info starts with the raw native object; the video play, scrub and rate cases
                // replace it with a typed wrapper before posting.
                val info = CommonInfo(session, obj)
                when (what) {
                    // 音源
                    MirrorConst.AIRPLAY_MIRROR_AUDIO_STREAM_STARTED -> {
                        Log.d(TAG, "postEventFromNative: AIRPLAY_MIRROR_AUDIO_STREAM_STARTED")
                        // Audio start is forwarded only when the manager already holds an audio
                        // player for this session; otherwise the event is dropped.
                        if (aps.mMirrorPlayerManager.getAudioPlayer(
                                session
                            ) != null
                        ) {
                            sendMessageWithArgs(
                                handler,
                                what,
                                info,
                                arg1.toInt(),
                                arg2.toInt()
                            ) // no audio player, no need to send to aplayer
                        }
                    }

                    // 视频：播放(2001)、拖动进度(2002)
                    VideoConst.AIRPLAY_VIDEO_PLAY, VideoConst.AIRPLAY_VIDEO_SCRUB -> {
                        Log.d(TAG, "postEventFromNative: AIRPLAY_VIDEO_SCRUB, AIRPLAY_VIDEO_PLAY, arg1=${arg1}, arg2=${arg2}")
                        // obj must be a String or null here; arg1 becomes volume and arg2 becomes
                        // start_pos, in the order of the VideoPlayInfo constructor.
                        val playInfo =
                            VideoPlayInfo(info, obj as String?, arg1, arg2)
                        info.setObject(playInfo)
                        sendMessage(
                            handler,
                            what,
                            info
                        )
                        // The seek position is saved after posting: a scrub to 42.5 stores 42.5,
                        // and a play resets it to -1.0, so a later playback query sees no pending
                        // seek.
                        if (what == VideoConst.AIRPLAY_VIDEO_SCRUB) {
                            seekPosition = playInfo.start_pos
                        } else {
                            seekPosition = -1.0
                        }
                    }

                    VideoConst.AIRPLAY_VIDEO_RATE -> {
                        Log.d(TAG, "postEventFromNative: AIRPLAY_VIDEO_RATE")
                        // arg1 carries the playback speed, kept as a Double until EventHandler
                        // narrows it.
                        val rateInfo = RateInfo(info, arg1)
                        info.setObject(rateInfo)
                        sendMessage(
                            handler,
                            what,
                            info
                        )
                    }

                    VideoConst.AIRPLAY_VIDEO_GET_PLAYBACK_INFO -> {
                        // Handled on the native caller's thread rather than posted, because the
                        // result must go back to native as the return value.
                        val playInfo: PlaybackInfo? = aps.notifyOnGetPlaybackInfo(session)
                        Log.e(
                            TAG,
                            "recive AIRPLAY_VIDEO_GET_PLAYBACK_INFO\uff0c seekPosition=" + seekPosition
                        )
                        if (playInfo != null) {
                            // A pending seek replaces the player's position once: after a scrub to
                            // 30.0, the next query reports position 30.0 and rate 1.01, then
                            // seekPosition is cleared; a scrub to exactly 0.0 is not > 0, so the
                            // player's own values are reported.
                            if (seekPosition > 0) {
                                playInfo.position = seekPosition
                                playInfo.rate = 1.01
                                seekPosition = -1.0
                            }
                            Log.e(
                                TAG,
                                "PLAYBACK_INFO, duration=" + playInfo.duration + ", position=" + playInfo.position + "\uff0c speedRate=" + playInfo.rate
                            )
                            // When playInfo is null, control falls through to the final return
                            // null.
                            return playInfo
                        }
                    }

                    VideoConst.AIRPLAY_VIDEO_UPDATE_VIDEO_URL_INFO -> {
                        // obj must be a ByteArray of the video manifest; any other type makes the
                        // cast throw, which the outer catch logs. The session is shared with the
                        // audio case and with VIDEO_PLAY handling.
                        val youtubeM3U8Session = getYoutubeM3U8Session(session, aps)
                        Log.d(
                            TAG,
                            "postEventFromNative: AIRPLAY_VIDEO_UPDATE_VIDEO_URL_INFO, obj=\n" + obj
                        )
                        youtubeM3U8Session.setVideoM3u8Content(obj as ByteArray)
                    }

                    VideoConst.AIRPLAY_VIDEO_UPDATE_AUDIO_URL_INFO -> {
                        val youtubeM3U8Session = getYoutubeM3U8Session(session, aps)
                        Log.d(
                            TAG,
                            "postEventFromNative: AIRPLAY_VIDEO_UPDATE_AUDIO_URL_INFO, obj=\n" + obj
                        )
                        youtubeM3U8Session.setAudioM3u8Content(obj as ByteArray)
                    }

                    else -> {
                        Log.d(TAG, "postEventFromNative: other cmd")
                        // Other events go through with their Double arguments truncated to Int,
                        // e.g. 2.9 becomes 2.
                        sendMessageWithArgs(
                            handler,
                            what,
                            info,
                            arg1.toInt(),
                            arg2.toInt()
                        )
                    }
                }
            } catch (e: Exception) {
                // Cast failures and handler errors end here, and the callback returns null to
                // native.
                Log.d(TAG, "postEventFromNative4: error=${e.message}")
                e.printStackTrace()
            }
            return null
        }


        /**
         * Keeps one cached session on aps, created on the first call with that call's session id;
         * later calls return the same object whatever session they pass. Reading aps.server here
         * can trigger the lazy port scan and server construction.
         */
        private fun getYoutubeM3U8Session(
            session: String?,
            aps: AirplayServer
        ): YoutubeM3U8Session {
            var youtubeM3U8Session1 = aps.youtubeM3U8Session
            val server = aps.server
            if (youtubeM3U8Session1 == null) {
                youtubeM3U8Session1 = YoutubeM3U8Session(
                    session,
                    server,
                    YoutubeM3U8Parser()
                )
                aps.youtubeM3U8Session = youtubeM3U8Session1
            }
            return youtubeM3U8Session1
        }
    }

    /**
     * looper!! throws on null, but init only builds the handler with a non-null looper. The weak
     * reference lets queued messages outlive the server without holding it.
     */
    private class EventHandler(
        mp: AirplayServer,
        looper: Looper?
    ) :
        Handler(looper!!) {
        private val mWeakAirplayServer: WeakReference<AirplayServer> = WeakReference(mp)

        override fun handleMessage(msg: Message) {
            Log.d(TAG, "handleMessage: msg.what = [" + msg.what + "]")
            val server = mWeakAirplayServer.get()
            // Messages are dropped when the instance is gone or mNativeServer is still 0.
            if (server == null || server.mNativeServer == 0L) {
                Log.d(TAG, "AirplayServer went away with unhandled events")
                return
            }

            // Messages from sendMessage and sendMessageWithArgs always carry a CommonInfo, so the
            // nullable cast only covers messages posted some other way.
            val info = msg.obj as CommonInfo?
            val session = info?.session

            when (msg.what) {
                MirrorConst.AIRPLAY_MIRROR_STREAM_STARTED -> {
                    Log.e(TAG, "recive AIRPLAY_MIRROR_STREAM_STARTED,session $session")
                    server.notifyOnMirrorStreamStarted(session)
                }

                MirrorConst.AIRPLAY_MIRROR_AUDIO_STREAM_STARTED -> {
                    Log.v(
                        TAG,
                        "recive AIRPLAY_MIRROR_AUDIO_STREAM_STARTED,session $session"
                    )
                    // msg.arg1 is the native arg1 already truncated to Int in postEventFromNative.
                    server.notifyOnAudioStreamStarted(session, msg.arg1)
                }

                MirrorConst.AIRPLAY_MIRROR_STREAM_STOPPED -> {
                    Log.v(
                        TAG,
                        "recive AIRPLAY_MIRROR_STREAM_STOPPED,session $session"
                    )
                    server.notifyOnMirrorStreamStopped(session)
                }

                MirrorConst.AIRPLAY_MIRROR_AUDIO_STREAM_STOPPED -> {
                    Log.v(
                        TAG,
                        "recive AIRPLAY_MIRROR_AUDIO_STREAM_STOPPED,session $session"
                    )
                    server.notifyOnAudioStreamStopped(session)
                }

                MirrorConst.AIRPLAY_MIRROR_AUDIO_COVERART_UPDATE -> {
                    Log.v(
                        TAG,
                        "recive AIRPLAY_MIRROR_AUDIO_COVERART_UPDATE,sesstion $session"
                    )
                    // The payload is cast to ByteArray here; a different type throws inside
                    // handleMessage, which has no catch.
                    server.notifyOnCoverartUpdate(
                        session,
                        if (info != null) info.obj as ByteArray? else null
                    )
                }

                MirrorConst.AIRPLAY_MIRROR_AUDIO_METADATA_UPDATE -> {
                    Log.v(
                        TAG,
                        "recive AIRPLAY_MIRROR_AUDIO_TEXT_UPDATE,session $session"
                    )
                    server.notifyOnMetaDataUpdate(
                        session,
                        if (info != null) info.obj as ByteArray? else null
                    )
                }

                MirrorConst.AIRPLAY_NEW_CONNECTION -> {
                    Log.e(TAG, "recive AIRPLAY_NEW_CONNECTION $session")
                    server.notifyConnectCallBack(session)
                }

                VideoConst.AIRPLAY_VIDEO_PLAY -> {
                    // The VideoPlayInfo was set by postEventFromNative before posting, replacing
                    // the raw String url.
                    val playInfo = if (info != null) info.obj as VideoPlayInfo? else null
                    if (playInfo != null) {
                        var url = playInfo.url
                        val isLocalUrl = playInfo.isLocalM3U8Url
                        Log.d(
                            TAG,
                            "handleMessage: AIRPLAY_VIDEO_PLAY, url=$url, isLocalUrl=$isLocalUrl"
                        )
                        // A URL pointing at the locally served manifest is replaced by the master
                        // M3U8 URL of the session that the URL_INFO events filled.
                        if (isLocalUrl) {
                            Log.d(
                                TAG,
                                "handleMessage: isLocalUrl"
                            )
                            url = getYoutubeM3U8Session(session, server).getMasterM3u8Url()
                        }
                        // volume and start_pos are narrowed from Double to Float for the base
                        // class callback.
                        server.notifyOnVideoPlay(
                            if (info != null) info.session else null,
                            url,
                            playInfo.volume.toFloat(),
                            playInfo.start_pos.toFloat()
                        )
                    }
                }

                VideoConst.AIRPLAY_VIDEO_SCRUB -> {
                    val scrubInfo = if (info != null) info.obj as VideoPlayInfo? else null
                    Log.d(TAG, "recive AIRPLAY_VIDEO_SCRUB,session $session")
                    if (scrubInfo != null) {
                        server.notifyOnVideoScrub(session, scrubInfo.start_pos.toFloat())
                    }
                }

                VideoConst.AIRPLAY_VIDEO_RATE -> {
                    // postEventFromNative always wraps rate events in RateInfo; a null info still
                    // makes the !! below throw.
                    val rateInfo = if (info != null) info.obj as RateInfo else null
                    Log.d(TAG, "recive AIRPLAY_VIDEO_RATE,session $session")
                    server.notifyOnVideoRate(
                        session,
                        rateInfo!!.speed.toFloat()
                    )
                }

                VideoConst.AIRPLAY_VIDEO_STOP -> {
                    Log.e(TAG, "recive AIRPLAY_VIDEO_STOP,session $session")
                    server.notifyOnVideoStop(session)
                }

                // 音量设置
                MirrorConst.AIRPLAY_MIRROR_AUDIO_SET_VOLUME -> {
                    // The volume comes from msg.arg1, an Int truncated from the native Double, so
                    // -12.7 arrives as -12.0; the first value is always 0.0f.
                    server.notifyOnAudioSetVolume(session, 0.0f, msg.arg1.toFloat())
                }

                else -> Log.w(
                    TAG,
                    "Unknown message type " + msg.what
                )
            }
        }
    }


    // C++接口信息实现
    private external fun native_setup(aps_this_weak: Any?)
    /**
     * register treats a return value above 0 as success; note that raopPort is passed before
     * airplayPort.
     */
    private external fun native_register_service(
        mac: String,
        server_name: String,
        path: String,
        rport: Int,
        airplayport: Int
    ): Int
    private external fun native_unregister_service()
    /**
     * Called only from postPlayerEvent, and only while isServerStarted is true.
     */
    private external fun native_postPlayerEvent(event_id: Int, arg: Any?)
    /**
     * Used by getLogLevel, which skips the call until the server has started.
     */
    private external fun native_getPropertyLong(property: Int, defaultValue: Long): Long
    @Suppress("unused")
    @Deprecated("native\u5c42\u9884\u7559\u7684\u51fd\u6570\uff0c\u6682\u65f6\u6ca1\u6709\u7528\u5230, \u4e5f\u6ca1\u6709\u5b9e\u73b0")
    private external fun native_setPropertyLong(property: Int, value: Long)
    @Suppress("unused")
    @Deprecated("native\u5c42\u9884\u7559\u7684\u51fd\u6570\uff0c\u6682\u65f6\u6ca1\u6709\u7528\u5230, \u4e5f\u6ca1\u6709\u5b9e\u73b0")
    private external fun native_getPropertyFloat(
        property: Int,
        defaultValue: Float
    ): Float

    @Suppress("unused")
    @Deprecated("native\u5c42\u9884\u7559\u7684\u51fd\u6570\uff0c\u6682\u65f6\u6ca1\u6709\u7528\u5230, \u4e5f\u6ca1\u6709\u5b9e\u73b0")
    private external fun native_setPropertyFloat(property: Int, value: Float)
    @Suppress("unused")
    @Deprecated("native\u5c42\u9884\u7559\u7684\u51fd\u6570\uff0c\u6682\u65f6\u6ca1\u6709\u7528\u5230, \u4e5f\u6ca1\u6709\u5b9e\u73b0")
    private external fun native_getPropertyString(
        property: Int,
        defaultValue: String?
    ): String?

    @Suppress("unused")
    @Deprecated("native\u5c42\u9884\u7559\u7684\u51fd\u6570\uff0c\u6682\u65f6\u6ca1\u6709\u7528\u5230, \u4e5f\u6ca1\u6709\u5b9e\u73b0")
    private external fun native_setPropertyString(property: Int, value: String?)

    @Suppress("unused")
    @Deprecated("native\u5c42\u9884\u7559\u7684\u51fd\u6570\uff0c\u6682\u65f6\u6ca1\u6709\u7528\u5230, \u4e5f\u6ca1\u6709\u5b9e\u73b0")
    private external fun native_reset()

    @Suppress("unused")
    @Deprecated("native\u5c42\u9884\u7559\u7684\u51fd\u6570\uff0c\u6682\u65f6\u6ca1\u6709\u7528\u5230, \u4e5f\u6ca1\u6709\u5b9e\u73b0")
    private external fun native_release()


    // =============data=================
    private val scope: CoroutineScope = CoroutineScope(XDispatchers.airPlayCmd + CoroutineName(TAG))
    /**
     * Written inside the scope coroutines of register and unregister; getLogLevel reads it
     * directly on the caller's thread.
     */
    private var isServerStarted = false

    /**
     * EventHandler treats 0 as meaning no native server and drops messages then.
     */
    private var mNativeServer: Long = 0 // accessed by native methods

    // 事件分发到当前线程的Looper，没有时使用主线程Looper
    private var mEventHandler: EventHandler? = null

    /**
     * Holds the mirror audio and video players per session; many public methods here only delegate
     * to it.
     */
    private val mMirrorPlayerManager: MirrorPlayerManager
    /**
     * Set only by getYoutubeM3U8Session; unregister does not reset it.
     */
    private var youtubeM3U8Session: YoutubeM3U8Session? = null


    // 初始化加载AirPlay库
    init {
        // The libraries must be loaded before any external method is called, so this runs first in
        // init.
        loadLibrariesOnce()
        mMirrorPlayerManager =
            MirrorPlayerManager()

        // Prefers the looper of the constructing thread, so events run there; otherwise the main
        // looper is used, and null leaves events undelivered.
        var looper: Looper?
        if ((Looper.myLooper().also { looper = it }) != null) {
            mEventHandler = EventHandler(this, looper)
        } else if ((Looper.getMainLooper().also { looper = it }) != null) {
            mEventHandler = EventHandler(this, looper)
        } else {
            mEventHandler = null
        }
    }

    /**
     * Payload for play and scrub events: url and volume come from the native callback, and
     * start_pos is the start or seek position.
     */
    class VideoPlayInfo(
        protected var commonInfo: CommonInfo,
        var url: String?,
        var volume: Double,
        var start_pos: Double
    ) {

        /**
         * 是否是本地加载的m3u8链接
         */
        val isLocalM3U8Url: Boolean
            get() {
                var isLocalUrl = false
                // True only when the URL contains the fixed local address below; any other URL, or
                // a null one, is played as given.
                if (url != null && url!!.contains("http://127.0.0.1:7001")) {
                    isLocalUrl = true
                }
                return isLocalUrl
            }
    }

    class RateInfo(protected var commonInfo: CommonInfo, var speed: Double)

    /**
     * obj starts as the raw native object, and setObject replaces it with a typed wrapper before
     * the message is queued.
     */
    class CommonInfo(var session: String?, var obj: Any?) {
        fun setObject(obj: Any?) {
            this.obj = obj
        }
    }


    /**
     * Returns at once; the work runs in scope, and the callback fires on the Main dispatcher.
     */
    override fun register(
        mac: String,
        serverName: String,
        path: String,
        callback: IRegisterCallback,
        airplayPort: Int,
        raopPort: Int
    ) {
        Log.d(
            TAG,
            "register: mac = " + mac + ", serverName = " + serverName + ", path = " + path + ", callback = " + callback + ", airplayPort = " + airplayPort + ", raopPort = " + raopPort
        )
        scope.launch {
            Log.d(TAG, "register start: isServerStarted=$isServerStarted")
            try {
                // When already started, nothing is done and the callback is never called.
                if (!isServerStarted) {
                    try {
                        // An HTTP server start failure is only logged; native registration still
                        // goes ahead.
                        server.start()
                        Log.i(
                            TAG,
                            "The http server started. port=${server.listeningPort}"
                        )
                    } catch (ioe: IOException) {
                        Log.w("Httpd", "The server could not start.")
                    }

                    // The weak reference given to native setup comes back as weakThiz in
                    // postEventFromNative.
                    val weakThiz = WeakReference<Any>(this@AirplayServer)
                    Log.d(TAG, "register: weakReference=$weakThiz")
                    Log.d(TAG, "register: weakObj=${weakThiz.get()}")
                    native_setup(weakThiz)


                    val ret =
                        native_register_service(mac, serverName, path, raopPort, airplayPort)
                    // The result is reported in its own Main coroutine, so the callback may run
                    // before or after isServerStarted is set on the next line.
                    scope.launch(Dispatchers.Main) {
                        if (ret > 0) {
                            callback.onSucceed()
                        } else {
                            callback.onFailed()
                        }
                    }

                    // A result of 0 or below leaves the flag false, so a later register call runs
                    // server.start and native setup again.
                    isServerStarted = ret > 0
                }
            } catch (e: Throwable) {
                Log.e(TAG, "register: ${e.message}", e)
                e.printStackTrace()
            }

            Log.d(TAG, "register end: isServerStarted=$isServerStarted")
        }
    }

    /**
     * Runs in scope and only unregisters when started; the local HTTP server is not stopped here.
     */
    override fun unregister() {
        Log.d(TAG, "unregister: 1")
        scope.launch {
            Log.d(TAG, "unregister: 2")
            if (isServerStarted) {
                native_unregister_service()
                isServerStarted = false
                Log.d(TAG, "unregister: 3 isServerStarted=$isServerStarted")
            }
        }
    }

    fun initAudioPlayer(session: String?) {
        mMirrorPlayerManager.initAudioPlayer(session)
    }

    fun setAudioPlayWhenUIDisplayed(displayed: Boolean) {
        mMirrorPlayerManager.setAudioPlayWhenUIDisplayed(displayed)
    }

    fun stopAudioPlayer(session: String?) {
        mMirrorPlayerManager.stopAudioPlayer(session)
    }

    fun getAudioPlayer(session: String?): AudioPlayer? {
        return mMirrorPlayerManager.getAudioPlayer(session)
    }

    fun initVideoPlayer(surface: Surface?, session: String?) {
        mMirrorPlayerManager.initVideoPlayer(surface, session)
    }

    fun getVideoPlayer(session: String?): VideoPlayer? {
        return mMirrorPlayerManager.getVideoPlayer(session)
    }

    fun onRecvVideoData(
        session: String?,
        nal: ByteArray?,
        nalType: Int,
        dts: Long,
        pts: Long,
        width: Int,
        height: Int,
        latency: Int
    ) {
        mMirrorPlayerManager.onRecvVideoData(
            session,
            nal,
            nalType,
            dts,
            pts,
            width,
            height,
            latency
        )
    }

    fun onRecvAudioData(session: String?, dataPacket: ByteArray?, length: Int, pts: Long) {
        mMirrorPlayerManager.onRecvAudioData(session, dataPacket, length, pts)
    }

    /**
     * Notifies the base class directly on the caller's thread instead of going through
     * EventHandler.
     */
    fun startVideoMirror(session: String?) {
        Log.d(TAG, "startVideoMirror session $session")
        notifyOnMirrorStreamStarted(session)
    }

    /**
     * Like startVideoMirror, the notification happens directly on the caller's thread.
     */
    fun stopVideoMirror(session: String?) {
        Log.d(TAG, "stopVideoMirror: called from native")
        notifyOnMirrorStreamStopped(session)
    }

    fun stop(session: String?) {
        mMirrorPlayerManager.stop(session)
    }

    @SuppressLint("DeprecatedFunc")
    fun getLogLevel(): Long {
        // Returns 0 before registration succeeds, so the native property is only read once the
        // service is up.
        return if (isServerStarted) {
            native_getPropertyLong(PROP_INT64_GET_LOG_LEVEL, 0L)
        } else 0
    }

    /**
     * The JVM initialises this holder on the first read of instance, which creates the singleton
     * exactly once.
     */
    private object SingletonHoler {
        @SuppressLint("StaticFieldLeak")
        val instance = AirplayServer()
    }


    /**
     * 用于发送事件
     *
     * @param event_id
     */
    fun postPlayerEvent(event_id: Int, arg: Any?) {
        // Asynchronous: the check runs when the coroutine runs, and the event is silently dropped
        // if the server has not started by then.
        Log.d(TAG, "postPlayerEvent() called with: event_id = $event_id, arg = $arg")
        Log.d(TAG, "postPlayerEvent: isServerStarted=$isServerStarted")
        scope.launch {
            Log.d(TAG, "postPlayerEvent: isServerStarted=$isServerStarted")
            if (isServerStarted) {
                native_postPlayerEvent(event_id, arg)
            }
        }
    }
}
