/*
 * Supplies a device identifier, build and OS numbers, fixed account and platform strings, and
 * three user settings kept in a Preferences DataStore. Each reader maps dataStore.data to a Flow
 * with a default for a missing key, and each setter writes that same key through edit, so
 * collectors of the matching Flow receive the new value.
 */
package com.veltetro.vpnapp.repository.user

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserDataRepositoryImpl @Inject constructor(
    @ApplicationContext val context: Context,
    private val dataStore: DataStore<Preferences>
) : UserDataRepository {
    /**
     * These key names are what is stored on disk; renaming one makes earlier saved values
     * unreachable, so readers fall back to their defaults.
     */
    val serverIdKey = intPreferencesKey("server_id")
    val darkModeKey = booleanPreferencesKey("dark_mode_on")
    val showRatingKey = booleanPreferencesKey("show_rating_view")
    override suspend fun getUserId(): String {
       return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    override suspend fun getBuildVersion(): Int = 1086538

    override suspend fun getOsVersion() = Build.VERSION.SDK_INT

    override suspend fun isDarkMode(): Flow<Boolean> {
        return dataStore.data.map { preferences ->
            preferences[darkModeKey] ?: false
        }
    }

    override suspend fun setDarkMode(isDarkMode: Boolean) {
       // edit applies the change as an atomic read-modify-write and suspends until it is
       // persisted.
       dataStore.edit { preferences ->
           preferences[darkModeKey] = isDarkMode
       }
    }

    override suspend fun isRatingAvailable(): Flow<Boolean> {
        // Defaults to true, so the rating view counts as available until false is stored.
        return dataStore.data.map { preferences ->
            preferences[showRatingKey] ?: true
        }
    }

    override suspend fun setRatingAvailable(ratingAvailable: Boolean) {
        dataStore.edit { preferences ->
            preferences[showRatingKey] = ratingAvailable
        }
    }

    override suspend fun getLastSelectedServerId(): Flow<Int> {
      // Yields 0 until a server id has been saved.
      return dataStore.data.map { preferences ->
          preferences[serverIdKey] ?: 0
      }
    }

    override suspend fun setLastSelectedServerId(id: Int) {
        dataStore.edit { preferences ->
            preferences[serverIdKey] = id
        }
    }

    override suspend fun getAccountType() = "Basic"
    override suspend fun getPlatform() = "android"

}
