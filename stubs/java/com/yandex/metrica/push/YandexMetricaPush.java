/* Stand-in for the AppMetrica Push SDK (not served): records that push was set up, receives nothing. */
package com.yandex.metrica.push;

import android.content.Context;

public class YandexMetricaPush {
    static Context context;

    public static void init(Context context) {
        YandexMetricaPush.context = context;
    }
}
