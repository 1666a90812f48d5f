/*
 * Declares a suspending contract that supplies the list of settings entries.
 */
package com.veltetro.vpnapp.repository.settings

import com.veltetro.vpnapp.model.Setting

interface SettingsRepository {
    suspend fun getSettingsList(): List<Setting>
}
