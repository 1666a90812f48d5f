/*
 * Tests the data layer against the backend replacement process and against injected failures. The
 * first test compares what HomeViewModel holds after home appears with a direct API call for the
 * same device id. The second runs the repository over an API whose calls throw. It checks that
 * each exception becomes one ResultWrapper and one error message. The third checks the
 * device-derived values and the DataStore round trips of the user data repository.
 */
package com.veltetro.vpnapp

import android.os.Build
import android.provider.Settings
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.ViewModelProvider
import com.veltetro.vpnapp.di.NetworkModule
import com.veltetro.vpnapp.di.RepositoryModule
import com.veltetro.vpnapp.di.dataStore
import com.veltetro.vpnapp.model.RemoteServerInfo
import com.veltetro.vpnapp.model.UserCredentials
import com.veltetro.vpnapp.repository.VpnServerRepositoryImpl
import com.veltetro.vpnapp.repository.connection.VpnConnectionRepositoryImpl
import com.veltetro.vpnapp.retrofit.VpnApiService
import com.veltetro.vpnapp.ui.home.HomeViewModel
import com.veltetro.vpnapp.utils.ResultWrapper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class BackendDataTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun serversAndCredentialsFromTheBackendReachHome() {
        BackendProcess.start()
        val activity = launchApp()
        activity.awaitHome()
        val viewModel = ViewModelProvider(activity)[HomeViewModel::class.java]

        // The app's start has already registered DEVICE_ID, and a repeated request gets the same
        // stored record. That is why the id and certificate equal those in the view model.
        val issued = runBlocking {
            NetworkModule.provideVpnApiService(NetworkModule.provideRetrofit())
                .getUserCredentials(DEVICE_ID, 1086538, Build.VERSION.SDK_INT, "android")
        }
        assertEquals(issued.id, viewModel.userCredentials.value!!.id)
        assertEquals(issued.certificate, viewModel.userCredentials.value!!.certificate)
        // The certificate arrives as PEM text, with its escaped line breaks already decoded by the
        // JSON parsing.
        assertEquals(true, issued.certificate.startsWith("-----BEGIN CERTIFICATE-----"))
        // A list is compared, so the server order matters as well as the names.
        assertEquals(
            listOf("Germany", "Netherlands", "United States", "United Kingdom", "Japan"),
            viewModel.servers.value!!.map { it.location }
        )
        assertEquals("de1.vpn.example", viewModel.servers.value!![0].address)
    }

    /**
     * Both calls throw the given error, so every repository call fails the same way.
     */
    private class FailingApi(val error: Throwable) : VpnApiService {
        override suspend fun getUserCredentials(userId: String, buildVersion: Int, osVersion: Int, platform: String): UserCredentials = throw error
        override suspend fun getServers(): RemoteServerInfo = throw error
    }

    @Test
    fun failuresBecomeResultsAndMessages() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        // Each case holds the thrown error, the ResultWrapper that both repository calls must
        // return, and the errorData text. An HTTP 503 gives GenericError(503, "NetworkError") and
        // that same text. An exception of no recognised kind gives GenericError with neither code
        // nor message, and the text "Error".
        val cases = listOf(
            Triple(IOException("unreachable"), ResultWrapper.NetworkError, "No internet connection"),
            Triple(HttpException(Response.error<Any>(503, ResponseBody.create(null, ""))), ResultWrapper.GenericError(503, "NetworkError"), "NetworkError"),
            Triple(IllegalStateException("malformed"), ResultWrapper.GenericError(null, null), "Error")
        )
        for ((error, result, message) in cases) {
            // Dispatchers.Unconfined runs the repository's work on the calling thread, so
            // runBlocking returns the mapped result directly.
            val repository = VpnServerRepositoryImpl(Dispatchers.Unconfined, FailingApi(error))
            assertEquals(result, runBlocking { repository.getServersList() })
            assertEquals(result, runBlocking { repository.getUser(DEVICE_ID, 1, 1, "android") })

            // Constructing the view model is enough to start the failing load. waitUntil turns the
            // main looper until errorData is set.
            val viewModel = HomeViewModel(repository, RepositoryModule.provideUserDataRepository(app), VpnConnectionRepositoryImpl(app))
            waitUntil { viewModel.errorData.value != null }
            assertEquals(message, viewModel.errorData.value)
        }
    }

    @Test
    fun userDataComesFromTheDeviceAndDataStore() = runBlocking {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        // Clearing the store makes the defaults below independent of earlier tests in the JVM.
        app.dataStore.edit { it.clear() }
        val repository = RepositoryModule.provideUserDataRepository(app)

        // The user id is the ANDROID_ID set above, the build version is the fixed 1086538, and the
        // OS version is SDK_INT.
        assertEquals(DEVICE_ID, repository.getUserId())
        assertEquals(1086538, repository.getBuildVersion())
        assertEquals(Build.VERSION.SDK_INT, repository.getOsVersion())
        assertEquals("android", repository.getPlatform())
        assertEquals("Basic", repository.getAccountType())

        assertEquals(false, repository.isDarkMode().first())
        assertEquals(true, repository.isRatingAvailable().first())
        assertEquals(0, repository.getLastSelectedServerId().first())

        repository.setDarkMode(true)
        repository.setRatingAvailable(false)
        repository.setLastSelectedServerId(14)
        assertEquals(true, repository.isDarkMode().first())
        assertEquals(false, repository.isRatingAvailable().first())
        assertEquals(14, repository.getLastSelectedServerId().first())

        // Reading the raw preferences pins the key names and types, so renaming a key in the
        // repository fails here.
        val stored = app.dataStore.data.first()
        assertEquals(true, stored[booleanPreferencesKey("dark_mode_on")])
        assertEquals(false, stored[booleanPreferencesKey("show_rating_view")])
        assertEquals(14, stored[intPreferencesKey("server_id")])
    }
}
