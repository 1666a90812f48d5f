/*
 * Builds a fixed list of three settings entries, each pairing an id, an icon, a title and a link.
 */
package com.veltetro.vpnapp.repository.settings

import android.content.Context

import com.veltetro.vpnapp.R
import com.veltetro.vpnapp.model.Setting

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * The injected application context is read only for its package name.
 */
class SettingsRepositoryImpl @Inject constructor(@ApplicationContext val context: Context) :
    SettingsRepository {

    /**
     * Nothing is loaded or awaited here; each call returns a new list whose first link embeds the
     * running app's package name, so the store entry follows whichever build is installed.
     */
    override suspend fun getSettingsList(): List<Setting> {
        return listOf(
            Setting(
                1,
                R.drawable.ic_settings_rate,
                "Rate us",
                "http://play.google.com/store/apps/details?id=${context.packageName}"
            ),
            Setting(2, R.drawable.ic_settings_privacy, "Privacy policy", "https://app.example/privacy_m"),
            Setting(3, R.drawable.ic_settings_terms, "Terms of use", "https://app.example/terms_m")
        )
    }
}
