/*
 * Holds a user's certificate and key; Gson maps privateKey from "private_key". Not a data class,
 * so equality is by reference.
 */
package com.veltetro.vpnapp.model

import com.google.gson.annotations.SerializedName
import javax.inject.Inject

class UserCredentials @Inject constructor(
    val id: Int,
    val certificate: String,
    @SerializedName("private_key") val privateKey: String,
    val created: String
)
