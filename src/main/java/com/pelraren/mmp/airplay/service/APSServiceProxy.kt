/*
 * Holds one process-wide IAPSListener and forwards cast, error and network-delay events to it;
 * while no listener is set, the events are dropped.
 */
package com.pelraren.mmp.airplay.service

object APSServiceProxy {

    private var clientListener: IAPSListener? = null

    fun setApsListener(listener: IAPSListener?) {
        clientListener = listener
    }

    fun getClientListener(): IAPSListener? {
        return clientListener
    }

    fun onCast(castInfo: CastInfo) {
        clientListener?.onCast(castInfo)
    }

    fun onError(protocol: String, errorMsg: String) {
        clientListener?.onError(protocol, errorMsg)
    }

    fun onNetDelay(nNetDelay: Long) {
        clientListener?.onNetDelay(nNetDelay)
    }

}
