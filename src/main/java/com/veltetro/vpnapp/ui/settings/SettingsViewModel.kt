/*
 * Holds the settings list and the saved dark-mode flag for the settings screen. Both come from
 * repositories in coroutines on viewModelScope and are published through read-only LiveData.
 * Dark-mode and server choices are written back to UserDataRepository without changing any state
 * here.
 */
package com.veltetro.vpnapp.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veltetro.vpnapp.model.RemoteServer
import com.veltetro.vpnapp.model.Setting
import com.veltetro.vpnapp.repository.settings.SettingsRepository
import com.veltetro.vpnapp.repository.user.UserDataRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * View Model to keep a reference to the settings repository and an up-to-date list of all settings.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(private val userDataRepository: UserDataRepository,
                                            private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * The mutable backing field stays private, and only the LiveData view is exposed, so observers
     * cannot push values.
     */
    private val _settings = MutableLiveData<List<Setting>>()
    val settings: LiveData<List<Setting>> = _settings

    private val _darkMode = MutableLiveData<Boolean>()
    val darkMode: LiveData<Boolean> = _darkMode

    init {
        // The empty list is set before loading, so observers get a value at once while the
        // repository call is pending.
        _settings.value = emptyList()
        getSettingsList()
        getSavedDarkMode()
    }

    /**
     * This is a one-shot load. Calling it again refetches and replaces the list, which makes the
     * fragment rebuild its adapter.
     */
    fun getSettingsList() {
        viewModelScope.launch {
            val list = settingsRepository.getSettingsList()
            _settings.value = list
        }
    }

    /**
     * The collect call runs until viewModelScope is cancelled, pushing every emitted value into
     * darkMode. Each call starts another collector.
     */
    fun getSavedDarkMode() {
        viewModelScope.launch {
            userDataRepository.isDarkMode().collect {
                _darkMode.value = it
            }
        }
    }

    /**
     * This only writes the flag. darkMode changes only if isDarkMode() emits the new value to the
     * collector.
     */
    fun changeDarkModeSetting(enabled : Boolean)
    {
        viewModelScope.launch { userDataRepository.setDarkMode(enabled) }
    }

    /**
     * Only the server's id is stored, not the whole RemoteServer.
     */
    fun serversListClick(remoteServer : RemoteServer)
    {
        viewModelScope.launch { userDataRepository.setLastSelectedServerId(remoteServer.id) }
    }
}
