/*
 * Sets up analytics and push SDKs when the app process starts. AppMetrica is activated, with
 * activity tracking, in every process. Push init, Facebook debug logging, Firebase messaging
 * auto-init and analytics collection run only when the process name equals the package name. The
 * process name comes from Application.getProcessName on Android P and later, and from a pid match
 * among running processes on older versions. The FCM token is fetched asynchronously and only
 * logged.
 */
package com.veltetro.vpnapp

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import android.os.Process
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.push.YandexMetricaPush
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {

    override fun onCreate() {
        super.onCreate()

        // Создание расширенной конфигурации библиотеки.
        val config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        YandexMetrica.activate(applicationContext, config)
        // Отслеживание активности пользователей.
        // Автоматическое отслеживание переходов между Activity.
        YandexMetrica.enableActivityAutoTracking(this)

        // Every process of the app runs onCreate, so this check keeps the setup below to a single
        // process.
        if (isMainProcess()) {
            YandexMetricaPush.init(applicationContext)
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)

            FirebaseMessaging.getInstance().isAutoInitEnabled = true
            val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext)
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)

            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        // A failed token fetch is dropped with no retry and no logging.
                        return@OnCompleteListener
                    }
                    // Get new FCM registration token
                    val token = task.result
                    Timber.d(token)
                })
        }
    }

    private fun isMainProcess(): Boolean {
        val processName = getCurrentProcessName()
        // The main process is named after the package, so a helper process name or the empty
        // fallback gives false.
        return applicationContext.packageName == processName
    }

    private fun getCurrentProcessName(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        } else {
            val pid = Process.myPid()
            val activityManager =
                getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (processInfo in activityManager.runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
        }
        // Reached only before P when no running process matches this pid; the empty result makes
        // isMainProcess false.
        return ""
    }
}
