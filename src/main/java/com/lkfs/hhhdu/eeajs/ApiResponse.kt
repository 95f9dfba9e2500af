package com.lkfs.hhhdu.eeajs

/**
 * The envelope of every ntyyap/agmbrv answer: code 200 is success, message the server's text.
 */
class ApiResponse<T>(
    val code: Int,
    val message: String,
    val data: T
)
