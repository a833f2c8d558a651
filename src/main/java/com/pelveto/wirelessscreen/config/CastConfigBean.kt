/*
 * Holds three immutable flags: enableLebo, enableAPSDLNA and enableAPSAirPlay.
 */
package com.pelveto.wirelessscreen.config

data class CastConfigBean(
    val enableLebo: Boolean,
    val enableAPSDLNA: Boolean,
    val enableAPSAirPlay: Boolean
)
