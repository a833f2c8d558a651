/*
 * Runs a NanoHTTPD server that answers each request with the text stored for its exact URI by
 * setContent, so content must be set before a player fetches it. The isStart flag makes repeated
 * start calls no-ops until stop clears it.
 */
package com.pelraren.mmp.airplay.hls

import android.util.Log

import fi.iki.elonen.NanoHTTPD

import java.io.IOException

class HlsLocalServer(port: Int) : NanoHTTPD(port){
    companion object {
        private const val TAG = "HlsLocalServer"
    }
    private val uriContentMap: HashMap<String, String?>
    val port: String
    private var isStart = false

    init {
        Log.d(TAG, "HlsLocalServer init: port=$port")
        this.port = "$port"
        uriContentMap = HashMap()
    }

    override fun serve(session: IHTTPSession): Response {
        Log.d(TAG, "serve called with: session.uri = ${session.uri} ")
        // The map is locked because requests arrive on server threads while setContent runs on the
        // caller's thread. An unknown URI passes null as the body.
        val response = newFixedLengthResponse(synchronized(uriContentMap) { uriContentMap.get(session.uri) })
        return response
    }

    @Throws(IOException::class)
    override fun start() {
        if (isStart) {
            Log.d(TAG, "start: isStart, return")
            return
        } else {
            super.start()
            isStart = true
            Log.d(TAG, "start:")
        }
    }

    fun setContent(uri: String, content: String?) {
        Log.d(TAG, "setContent: uri = $uri, content = ${content?.length}")
        synchronized(uriContentMap) { uriContentMap.put(uri, content) }
    }

    override fun stop() {
        super.stop()
        isStart = false
        Log.d(TAG, "stop:")
    }

    fun clear() {
    }
}
