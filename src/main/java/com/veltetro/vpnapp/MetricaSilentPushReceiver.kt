/*
 * Broadcast receiver whose onReceive reads the payload string extra from a non-null incoming
 * intent.
 */
package com.veltetro.vpnapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MetricaSilentPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.getStringExtra(".extra.payload")
    }
}
