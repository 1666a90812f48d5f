/*
 * A generic callback that receives the item a user clicked, typed by T.
 */
package com.veltetro.vpnapp.utils

interface OnItemClickListener<T> {
    fun onItemClicked(item: T)
}
