/*
 * Reports the ports chosen when mDNS advertising starts, or a failure.
 */
package com.pelraren.mmp.airplay.service.manager

interface MdnsStateCallBack {
    fun onStartSucceed(airplayPort: Int, roapPort: Int)
    fun onStartFailed()
}
