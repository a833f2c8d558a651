/*
 * Pairs an optional network interface name with its IPv4 address text.
 */
package com.pelraren.common.utils

data class InterfaceNameAndIPV4Addr(
    val interfaceName: String? = null,
    val ip: String? = null
)
