/*
 * Declares the Retrofit endpoints the app calls: one fetches a user's credentials by id, with
 * build, OS version and platform as query parameters, and the other fetches the server list.
 */
package com.veltetro.vpnapp.retrofit

import com.veltetro.vpnapp.model.RemoteServerInfo
import com.veltetro.vpnapp.model.UserCredentials

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VpnApiService {
    @GET("clients/{userId}")
    suspend fun getUserCredentials(
        @Path("userId") userId: String,
        @Query("build_version") buildVersion: Int,
        @Query("os_version") osVersion: Int,
        @Query("platform") platform: String
    ): UserCredentials

    @GET("servers")
    suspend fun getServers(): RemoteServerInfo
}
