/* Stand-in for the AppMetrica SDK (the served SDK cannot start in the host): records activation, sends nothing. */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public class YandexMetrica {
    static YandexMetricaConfig activeConfig;
    static Application trackedApplication;

    public static void activate(Context context, YandexMetricaConfig config) {
        activeConfig = config;
    }

    public static void enableActivityAutoTracking(Application application) {
        trackedApplication = application;
    }
}
