/*
 * Sealed result type, so a when over Success (with data) and Error (with exception) needs no else
 * branch.
 */
package com.mvsjd.qahsa.ioskan.mvkal

/**
 * Outcome of a repository call: the response data, or the failure with the server's message.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
