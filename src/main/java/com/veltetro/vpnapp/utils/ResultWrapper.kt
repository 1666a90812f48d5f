package com.veltetro.vpnapp.utils

/**
 * Outcome of a backend call: its value, an error with an optional HTTP code and message, or no
 * network.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class GenericError(val code: Int? = null, val error: String? = null) : ResultWrapper<Nothing>()
    object NetworkError : ResultWrapper<Nothing>()
}
