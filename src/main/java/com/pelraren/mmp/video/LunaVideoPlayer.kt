/*
 * Wraps a LunaPlayer built from either an ExoPlayer factory or a MediaPlayer factory, and gives a
 * video screen intent-driven setup, playback commands and status queries. The expected order is:
 * initPlayerParams reads url, title and position; setSurfaceHolder stores the surface;
 * prepareForPlay starts the source and attaches that surface; playAfterPrepared seeks and plays.
 * Commands go through executePlayerCmd, while the getters read myPlayer directly and fall back to
 * 0 or false on exceptions. release and tryOtherPlayer both detach the listener and tear down the
 * current player, but only tryOtherPlayer builds a new one.
 */
package com.pelraren.mmp.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import com.pelraren.exo.factory.ExoPlayerFactory
import com.pelraren.lunaplayer.base.IPlayListener
import com.pelraren.lunaplayer.config.PlayerConfig
import com.pelraren.lunaplayer.config.SourceConfig
import com.pelraren.lunaplayer.factory.MediaPlayerFactory
import com.pelraren.lunaplayer.format.VideoFormat
import com.pelraren.lunaplayer.player.LunaPlayer
import com.pelraren.mmp.airplay.service.CastErrorCode
import com.pelraren.view.cell.utils.Threads

class LunaVideoPlayer(private val context: Context, playerType: Int) {

    companion object {
        const val PLAYER_TYPE_AUTO = 0
        const val PLAYER_TYPE_MEDIA_PLAYER = 1
        const val PLAYER_TYPE_IJK_PLAYER = 2
        const val PLAYER_TYPE_EXO_PLAYER = 3
        private const val DEFAULT_USER_AGENT = "stagefright/1.2 (Linux;Android 4.0.3) Mozilla/5.0(iPad; U; CPU iPhone OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B314 Safari/531.21.10 QuickTime"
        private const val URL_IDENTIFICATION_IQIYI = "iqiyi"
    }

    /**
     * Keeps the last two decimal digits of the current millisecond time, so values run from 0 to
     * 99 and can repeat across instances; a time ending in 42 gives the tag LunaVideoPlayer@42.
     */
    private val sessionStr = "${System.currentTimeMillis() % 100}"
    private val TAG = "LunaVideoPlayer@$sessionStr"

    private var myPlayer: LunaPlayer? = null
    private var mUrl: String? = null
    private var mySurfaceHolder: SurfaceHolder? = null
    /**
     * Cached duration in milliseconds: getDuration returns it once it is positive, prepareForPlay
     * clears it to 0 and playAfterPrepared fills it.
     */
    private var mMovieDuration: Int = 0
    var startPlayPosition: Int = 0
    var title: String? = null
    /**
     * Kept so that tryOtherPlayer can hand the same listener to a replacement player.
     */
    private var playListener: IPlayListener? = null
    private var isAiQiYiURL: Boolean = false

    val url: String?
        get() = if (mUrl == null) null else mUrl

    init {
        Log.d(TAG, "init, playerType=$playerType")
        // The player is created at once, so later commands find a player unless release has run.
        executePlayerCmd {
            myPlayer = createPlayer(context, playerType)
        }
    }

    fun setListener(playListener: IPlayListener?) {
        this.playListener = playListener
        myPlayer?.setPlayListener(playListener)
    }

    private fun createPlayer(context: Context, playerType: Int): LunaPlayer {
        Log.i(TAG, "initStart: context = [${context}], playerType = [${playerType}]")
        val playerConfig = PlayerConfig().apply {
            setUserAgent(DEFAULT_USER_AGENT)
            setThrowsWhenUsingWrongThread(false)
        }
        // Only PLAYER_TYPE_EXO_PLAYER selects the Exo factory; AUTO, IJK, MEDIA_PLAYER and any
        // other value all get the MediaPlayer factory.
        val builder = LunaPlayer.Builder(context).apply {
            if (playerType == PLAYER_TYPE_EXO_PLAYER) {
                addPlayerFactory(ExoPlayerFactory())
            } else {
                addPlayerFactory(MediaPlayerFactory())
            }
        }
        val player = builder.configPlayer(playerConfig).build()

        Log.i(TAG, "initEnd player=$player")
        return player
    }

    fun isAiQiYiURL(): Boolean {
        Log.d(TAG, "isAiQiYiURL() returned: $isAiQiYiURL")
        return isAiQiYiURL
    }

    /**
     * Returns 1 when the extras carry a url, and 0 when the intent, its extras or the url is
     * missing; the title falls back to an empty string and the position to 0.
     */
    fun initPlayerParams(videoIntent: Intent?): Int {
        Log.d(TAG, "initPlayerParams1: ")
        // Cleared first so that the result for an earlier URL never carries over into a new
        // intent, including one that fails below.
        isAiQiYiURL = false
        var mBundle: Bundle? = null
        if (videoIntent != null) {
            mBundle = videoIntent.extras
        }
        if (mBundle != null) {
            mUrl = mBundle.getString("url", null)
            title = mBundle.getString("title", "")
            startPlayPosition = mBundle.getInt("position")
            Log.d(
                TAG,
                "initPlayerParams2: mUrl = [${mUrl}] mTitle = [${title}] mStartPlayPosition = [${startPlayPosition}]"
            )

            if (mUrl == null) {
                Log.d(TAG, "initPlayerParams failed mUrl == null")
                return 0
            }

            // Case-sensitive substring match anywhere in the URL, so the marker in a path or a
            // query string also sets the flag.
            if (mUrl!!.contains(URL_IDENTIFICATION_IQIYI)) {
                isAiQiYiURL = true
                Log.d(TAG, "initPlayerParams: isAiQiYiURL=$isAiQiYiURL")
            }
            return 1
        }
        return 0
    }

    fun setSurfaceHolder(sh: SurfaceHolder?) {
        if (sh == null) {
            return
        }
        executePlayerCmd {
            // Only stored here; the surface reaches the player in prepareForPlay, so a holder set
            // after that call is not applied to the current player. A null holder is ignored and
            // the previous one stays.
            mySurfaceHolder = sh
        }
    }

    fun playAfterPrepared(lastPlayPosition: Int) {
        Log.d(TAG, "playAfterPrepared: 1")
        executePlayerCmd {
            Log.d(TAG, "playAfterPrepared: 2")
            myPlayer?.let {
                // A position of 0 or below skips the seek.
                if (lastPlayPosition > 0) {
                    Log.d(TAG, "seekTo: ")
                    it.seekTo(lastPlayPosition.toLong())
                }
                it.play()
                Log.d(TAG, "play: ")
                // mMovieDuration is still 0 after prepareForPlay, so this call queries the player
                // and caches what it reports.
                mMovieDuration = getDuration()
            }
        }
    }

    fun prepareForPlay(): Int {
        // Returns -1 without touching the player when no URL was read; otherwise it returns 0, and
        // start failures are reported only through onPlayError.
        val url = mUrl?: return -1
        var ret = 0
        Log.d(TAG, "prepareForPlay1: ret=$ret")
        executePlayerCmd {
            mMovieDuration = 0
            Log.d(TAG, "prepareForPlay2 mUrl = $url")

            if (myPlayer != null) {
                try {
                    val mediaUrls = arrayListOf(url)
                    val sourceConfig = SourceConfig.Builder().addMediaUrlList(mediaUrls)
                        .build()
                    // The source is started before the surface is attached; if start throws, the
                    // surface step is skipped.
                    myPlayer?.start(sourceConfig)
                    Log.d(TAG, "myPlayer.start: ")
                    myPlayer?.setSurfaceHolder(mySurfaceHolder)
                    Log.d(TAG, "myPlayer.setSurfaceHolder: ")
                } catch (t: Throwable) {
                    playListener?.onPlayError(t, CastErrorCode.PLAYER_PREPARE_ERROR.code)
                    Log.e(TAG, "prepareForPlay: ${t.message}", t)
                }
            }
        }
        return ret
    }

    fun release(why: String) {
        Log.d(TAG, "release: 1, $why")
        executePlayerCmd {
            Log.d(TAG, "release: 2, $why")
            // The listener is detached before stop and release. After myPlayer is nulled, commands
            // do nothing and getters return defaults until tryOtherPlayer builds a new player.
            myPlayer?.setPlayListener(null)
            myPlayer?.stop()
            myPlayer?.release()
            myPlayer = null
            Log.d(TAG, "release: 3, $why")
        }
    }

    internal fun tryOtherPlayer(playerType: Int) {
        executePlayerCmd {
            Log.d(TAG, "tryOtherPlayer: playerType = $playerType")

            // The previous player is stopped and released before it is replaced.
            myPlayer?.setPlayListener(null)
            myPlayer?.stop()
            myPlayer?.release()
            // This works even after release, because the new player is built from the stored
            // context. The URL and surface are not applied again until prepareForPlay runs.
            myPlayer = createPlayer(context, playerType)
            myPlayer?.setPlayListener(playListener)
        }
    }

    fun reset() {
        Log.d(TAG, "reset: 1")
        executePlayerCmd {
            Log.d(TAG, "reset: 2, myPlayer=$myPlayer")
            myPlayer?.reset()
        }
    }

    fun stopCurrPlayer() {
        Log.d(TAG, "stopCurrPlayer: 1")
        executePlayerCmd {
            Log.d(TAG, "stopCurrPlayer: 2, myPlayer=$myPlayer")
            myPlayer?.stop()
        }
    }

    fun play() {
        Log.d(TAG, "play: 1")
        executePlayerCmd {
            Log.d(TAG, "play: 2, myPlayer=$myPlayer")
            myPlayer?.play()
        }
    }

    fun isPlaying(): Boolean {
        var isPlaying = false
        try {
            Log.d(TAG, "myPlayer.isPlaying: ${myPlayer?.isPlaying()}")
            myPlayer?.let {
                isPlaying = it.isPlaying()
            }
        } catch (e: Exception) {
            Log.e(TAG, "isPlaying:error, ${e.message} ", e)
        }
        return isPlaying
    }

    fun pause() {
        Log.d(TAG, "pause: 1")
        executePlayerCmd {
            Log.d(TAG, "pause: 2, myPlayer=$myPlayer")
            myPlayer?.pause()
        }
    }

    fun seekTo(position: Int) {
        Log.d(TAG, "seekTo:1, position = $position")
        executePlayerCmd {
            Log.d(TAG, "seekTo:2, position=$position, isPlaying=${isPlaying()}")
            // Only a playing player seeks; a paused or stopped one just has the target saved in
            // startPlayPosition.
            if (isPlaying()) {
                myPlayer?.seekTo(position.toLong())
            } else {
                //不处于播放状态时，只记录位置
                startPlayPosition = position
            }
        }
    }

    fun getCurrPosition(): Int {
        var currPosition = 0
        try {
            myPlayer?.let {
                // The Long position is narrowed to Int; an error or a missing player gives 0.
                currPosition = it.getCurrentPosition().toInt()
            }
        } catch (e: Exception) {
            Log.e(TAG, "currPosition:error, ${e.message} ", e)
        }
        return currPosition
    }

    /** 播放速度 */
    fun getPlaySpeed(): Float {
        var speed = 0f
        try {
            myPlayer?.let {
                speed = it.getSpeed()
            }
        } catch (e: Exception) {
            Log.e(TAG, "playSpeed:error, ${e.message} ", e)
        }
        return speed
    }

    /** 播放速度 */
    fun setPlaySpeed(speed: Float, callback: ((Boolean) -> Unit)? = null) {
        Log.d(TAG, "setPlaySpeed1: speed = $speed")
        executePlayerCmd {
            // Stays true when myPlayer is null, because setSpeed is skipped without throwing.
            var succ = true
            try {
                Log.d(TAG, "setPlaySpeed2: myPlayer = $myPlayer")
                myPlayer?.setSpeed(speed)
            } catch (e: Exception) {
                Log.e(TAG, "setPlaySpeed: ", e)
                succ = false
            }

            // Both branches invoke the callback directly on the thread running the command; only
            // the log text differs.
            if (Threads.isMainThread()) {
                Log.d(TAG, "setPlaySpeed3: succeed=$succ")
                callback?.invoke(succ)
            } else {
                Log.d(TAG, "setPlaySpeed4: succeed=$succ")
                callback?.invoke(succ)
            }
        }
    }

    fun isLive(): Boolean {
        var isLive = false
        try {
            // A player that reports live skips getDuration. Otherwise a duration of 0 counts as
            // live: with no player and nothing cached, getDuration gives 0 and this returns true.
            isLive = myPlayer?.isLive() == true || getDuration() <= 0
        } catch (e: Exception) {
            Log.e(TAG, "isLive:error, ${e.message} ", e)
        }
        Log.d(TAG, "isLive: $isLive")
        return isLive
    }

    fun getDuration(): Int {
        var duration = 0
        try {
            // A positive cached value wins without asking the player until prepareForPlay resets
            // it.
            if (mMovieDuration > 0) {
                duration = mMovieDuration
            } else {
                myPlayer?.let {
                    // Long milliseconds are cut to Int, so durations beyond Int.MAX_VALUE (about
                    // 24.8 days) wrap. An unknown duration (ExoPlayer's C.TIME_UNSET) gives 0: live.
                    duration = it.getDuration().coerceAtLeast(0).toInt()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "duration:error, ${e.message} ", e)
        }
        return duration
    }

    private fun executePlayerCmd(action: () -> Unit) {
            // Runs the action at once on the caller's thread, with no queue and no thread hop, so
            // each command takes effect before its call returns.
            action()
    }

    val videoFormat: VideoFormat?
        get() = myPlayer?.getVideoFormat()

}
