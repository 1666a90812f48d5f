/*
 * Groups a settings entry's id, resource id, title and url.
 */
package com.veltetro.vpnapp.model

import javax.inject.Inject

data class Setting @Inject constructor(
    val id: Int,
    val resId: Int,
    val title: String,
    val url: String
)
