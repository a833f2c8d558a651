/*
 * Decides whether a USB device is the product's microphone, either by its manufacturer name or by
 * its vendor and product id pair.
 */
package com.pelraren.utils.util

import android.hardware.usb.UsbDevice

import java.util.Locale

object DongleUtils {

    private val vendorId = arrayOf("1105","3190","28741","3468")
    private val productId = arrayOf("5659", "5639", "5887","48","6421", "5650")

    /**
     * A null device gives false; otherwise a lowercased manufacturer name containing either brand
     * substring matches, else the numeric ids are compared as decimal strings.
     */
    fun isPelrarenMic(device: UsbDevice?): Boolean {
        return if (device == null) {
            false
        } else {
            device.manufacturerName?.lowercase(Locale.getDefault())?.run {
                contains("loostone") || contains("pelraren")
            } ?: false ||
                    isPelrarenMicrophone(
                        device.vendorId.toString(),
                        device.productId.toString()
                    )
        }
    }

    /**
     * The two lists are checked independently, so any listed vendor paired with any listed product
     * matches.
     */
    fun isPelrarenMicrophone(vendorId: String, productId: String): Boolean {
        return this.vendorId.contains(vendorId) && this.productId.contains(productId)
    }
}
