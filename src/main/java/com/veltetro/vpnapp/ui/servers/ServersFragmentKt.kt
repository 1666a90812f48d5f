@file:JvmName("ServersFragmentKt")

package com.veltetro.vpnapp.ui.servers

import android.content.res.Resources

fun Int.dpToPx(): Int {
    val metrics = Resources.getSystem().displayMetrics
    // Truncates toward zero: 5 dp at density 2.625 is 13.125, giving 13 px.
    return (this * metrics.density).toInt()
}
