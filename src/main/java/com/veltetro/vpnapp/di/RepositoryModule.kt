/*
 * Binds each repository interface to its implementation, with @Singleton so each is built once and
 * shared by every injection point. Only the server repository talks to the network, through the
 * VpnApiService that NetworkModule provides. The user-data, connection and settings repositories
 * are built from the application context rather than an activity context, so holding them for the
 * app's lifetime does not keep a screen alive.
 */
package com.veltetro.vpnapp.di

import android.content.Context
import com.veltetro.vpnapp.repository.VpnServerRepository
import com.veltetro.vpnapp.repository.VpnServerRepositoryImpl
import com.veltetro.vpnapp.repository.connection.VpnConnectionRepository
import com.veltetro.vpnapp.repository.connection.VpnConnectionRepositoryImpl
import com.veltetro.vpnapp.repository.settings.SettingsRepository
import com.veltetro.vpnapp.repository.settings.SettingsRepositoryImpl
import com.veltetro.vpnapp.repository.user.UserDataRepository
import com.veltetro.vpnapp.repository.user.UserDataRepositoryImpl
import com.veltetro.vpnapp.retrofit.VpnApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideVpnServerRepository(
        vpnApiService: VpnApiService
    ): VpnServerRepository {
        return VpnServerRepositoryImpl(
            vpnApiService = vpnApiService
        )
    }

    @Provides
    @Singleton
    fun provideUserDataRepository(
        @ApplicationContext context: Context
    ): UserDataRepository {
        return UserDataRepositoryImpl(
            context = context,
            dataStore = context.dataStore
        )
    }

    @Provides
    @Singleton
    fun provideVpnConnectionRepository(
        @ApplicationContext context: Context
    ): VpnConnectionRepository {
        return VpnConnectionRepositoryImpl(context)
    }

    @Provides
    @Singleton
    fun provideSettingsRepository(
        @ApplicationContext context: Context
    ): SettingsRepository {
        return SettingsRepositoryImpl(context)
    }
}
