/*
 * Holds one server entry: location, address, numeric id and icon.
 */
package com.veltetro.vpnapp.model

import javax.inject.Inject

data class RemoteServer @Inject constructor(
    val location: String,
    val address: String,
    val id: Int,
    val icon: String
)
