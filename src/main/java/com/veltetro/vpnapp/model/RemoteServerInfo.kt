/*
 * Wraps a paged server list; Gson fills remoteServers from the JSON "results" field.
 */
package com.veltetro.vpnapp.model

import com.google.gson.annotations.SerializedName
import javax.inject.Inject

data class RemoteServerInfo @Inject constructor(
    val count: Int,
    val next: Int,
    val previous: Int,
    @SerializedName("results") val remoteServers: List<RemoteServer>
)
