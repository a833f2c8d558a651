/*
 * Publishes one playback's playlists through a local HLS server. Raw video and audio playlists
 * arrive as bytes, are decoded as UTF-8 and converted by the parser, then stored at /video.m3u8
 * and /audio.m3u8. After either is stored, a master playlist pointing at both local URLs is
 * written again at /master.m3u8. The URLs are built from the loopback address and the server's
 * port. Exceptions are logged and not rethrown.
 */
package com.pelraren.mmp.airplay.hls

import android.util.Log

import java.nio.charset.StandardCharsets

class YoutubeM3U8Session(
    val session: String?,
    private val hlsLocalServer: HlsLocalServer?,
    private val parser: YoutubeM3U8Parser = YoutubeM3U8Parser(),
) {
    private val protocolDomain = "http://127.0.0.1:"
    private val masterFile = "/master.m3u8"
    private val videoFile = "/video.m3u8"
    private val audioFile = "/audio.m3u8"

    /**
     * Null input returns before anything is written. Otherwise the parser's result is stored at
     * the video path even when it is null, and then the master is refreshed.
     */
    fun setVideoM3u8Content(originM3U8ByteArray: ByteArray?) {
        try {
            Log.d(TAG, "setVideoM3u8Content: originM3U8ByteArray = $originM3U8ByteArray")
            if (originM3U8ByteArray == null) return
            val youtubeM3U8Str = String(originM3U8ByteArray, StandardCharsets.UTF_8)
            val standardVideoM3u8Content = parser.parseM3U8Data(youtubeM3U8Str)
            hlsLocalServer?.setContent(videoFile, standardVideoM3u8Content)
            trySetMasterM3u8Content()
        } catch (e: Exception) {
            Log.e(TAG, "setVideoM3u8Content: ", e)
        }
    }

    /**
     * The master names only the two local URLs, which depend only on the port, so it can be
     * written after either setter runs, even before the other playlist exists.
     */
    private fun trySetMasterM3u8Content() {
        try {
            val masterM3u8Content = """
                #EXTM3U
                ##EXT-X-INDEPENDENT-SEGMENTS
                #EXT-X-STREAM-INF:BANDWIDTH=27925873,AUDIO="234"
                ${getVideoM3u8Url()}
                #EXT-X-MEDIA:URI="${getAudioM3u8Url()}",TYPE=AUDIO,GROUP-ID="234",DEFAULT=YES,AUTOSELECT=YES,NAME="Default"
                #EXT-X-ENDLIST""".trimIndent()
            hlsLocalServer?.setContent(masterFile, masterM3u8Content)
        } catch (e: Exception) {
            Log.e(TAG, "trySetMasterM3u8Content: ", e)
        }
    }

    /**
     * Same flow as setVideoM3u8Content but for the audio path. Here the null check comes before
     * the try.
     */
    fun setAudioM3u8Content(originM3U8ByteArray: ByteArray?) {
        if (originM3U8ByteArray == null) return
        try {
            val youtubeM3U8Str = String(originM3U8ByteArray, StandardCharsets.UTF_8)
            val standardAudioM3u8Content = parser.parseM3U8Data(youtubeM3U8Str)
            hlsLocalServer?.setContent(audioFile, standardAudioM3u8Content)
            trySetMasterM3u8Content()
        } catch (e: Exception) {
            Log.e(TAG, "setAudioM3u8Content: ", e)
        }
    }

    fun clear() {
        Log.w(TAG, "clear: ")
        hlsLocalServer?.clear()
    }

    fun getMasterM3u8Url() = protocolDomain + hlsLocalServer?.port + masterFile
    fun getVideoM3u8Url() = protocolDomain + hlsLocalServer?.port + videoFile
    fun getAudioM3u8Url() = protocolDomain + hlsLocalServer?.port + audioFile

    companion object {
        private const val TAG = "YoutubeM3U8Session"
    }
}
