/*
 * Callers can test an envelope's outcome from its code alone: isSuccess compares it with 200, and
 * isTokenInvalid compares it with ErrorCode.TOKEN_ERROR's key.
 */
package cn.torvorio.library_framework_xg.repository.api_result_base

import apierror.ErrorCode

/**
 * The back-end's envelope {code, msg, data}: code 200 is success, 401 an invalid token.
 */
interface IBaseResponse<T> {
    fun code(): Int

    fun msg(): String

    fun data(): T?

    fun isSuccess(): Boolean = code() == 200

    fun isTokenInvalid(): Boolean = code() == ErrorCode.TOKEN_ERROR.key
}
