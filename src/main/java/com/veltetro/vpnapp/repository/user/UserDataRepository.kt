/*
 * Declares user data accessors: dark mode, rating availability and last selected server each pair
 * a setter with a Flow reader, while device and account details come back as single values.
 */
package com.veltetro.vpnapp.repository.user

import kotlinx.coroutines.flow.Flow

interface UserDataRepository {

    suspend fun setDarkMode(isDarkMode: Boolean)
    suspend fun isDarkMode(): Flow<Boolean>

    suspend fun setRatingAvailable(ratingAvailable: Boolean)
    suspend fun isRatingAvailable(): Flow<Boolean>

    suspend fun setLastSelectedServerId(id: Int)
    suspend fun getLastSelectedServerId(): Flow<Int>

    suspend fun getOsVersion(): Int
    suspend fun getBuildVersion(): Int
    suspend fun getPlatform(): String
    suspend fun getAccountType(): String
    suspend fun getUserId(): String
}
