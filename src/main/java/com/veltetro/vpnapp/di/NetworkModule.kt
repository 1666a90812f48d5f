/*
 * Supplies the app-wide Retrofit client and the VpnApiService built from it through Hilt's
 * singleton component. provideRetrofit builds one Retrofit against API_URL with a Gson converter,
 * and Hilt passes that same instance into provideVpnApiService, so every injected service shares
 * one base URL and JSON mapping.
 */
package com.veltetro.vpnapp.di

import com.google.gson.Gson
import com.veltetro.vpnapp.retrofit.VpnApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val BASE_URL = "https://backend.example"
/**
 * The trailing slash is required, since Retrofit's baseUrl rejects a URL whose path does not end
 * in "/".
 */
const val API_URL = "$BASE_URL/api/"

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(API_URL)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
    }

    @Provides
    @Singleton
    fun provideVpnApiService(retrofit: Retrofit): VpnApiService {
        return retrofit.create(VpnApiService::class.java)
    }
}
