/*
 * Carries traffic speeds and byte counts as display strings, each defaulting to empty.
 */
package com.veltetro.vpnapp.model

data class VpnConnectionData (
    val speedIn: String = "",
    val speedOut: String = "",
    val byteIn: String = "",
    val byteOut: String = ""
)
