/*
 * Receives AirPlay service and mDNS start results, cast events, errors and network delay reports.
 */
package com.pelraren.mmp.airplay.service

interface IAPSListener {
    fun notifyAirPlayServiceStartResult(succeed: Boolean)

    fun notifyAirPlayMdnsStartResult(succeed: Boolean)

    fun onCast(castInfo: CastInfo?)

    fun onError(protocol: String, errorMsg: String)

    fun onNetDelay(nNetDelay: Long)
}
