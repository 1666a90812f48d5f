/*
 * Runs a suspending network call on a given dispatcher and turns its outcome into a ResultWrapper,
 * so callers branch on values instead of catching exceptions.
 */
package com.veltetro.vpnapp.repository

import com.veltetro.vpnapp.utils.ResultWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

open class BaseRepository{
    suspend fun <T : Any> safeApiCall(
        dispatcher: CoroutineDispatcher, apiCall: suspend () -> T
    ): ResultWrapper<T> {
        return withContext(dispatcher) {
            try {
                ResultWrapper.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                // I/O failures become NetworkError, and an HttpException keeps its status code, so
                // a 404 reply yields GenericError(404, "NetworkError"); any other throwable gives
                // GenericError with both fields null.
                when (throwable) {
                    is IOException -> ResultWrapper.NetworkError
                    is HttpException -> {
                        val code = throwable.code()
                        ResultWrapper.GenericError(code, "NetworkError")
                    }
                    else -> {
                        ResultWrapper.GenericError(null, null)
                    }
                }
            }
        }
    }
}
