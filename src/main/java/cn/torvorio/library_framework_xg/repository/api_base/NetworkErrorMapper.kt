/*
 * Turns any throwable from a network call into the app's ApiException. An existing ApiException
 * passes through unchanged. HTTP failures are classified by status code, then by a backend error
 * body parsed as MyErrorFromBackend. Known parse, connection, SSL, timeout, host and EOF
 * exceptions map to fixed error types. Anything else becomes UNKNOWN, carrying its message when it
 * has one.
 */
package cn.torvorio.library_framework_xg.repository.api_base

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import apierror.ApiException as AppException
import apierror.ErrorCode as ErrorType
import org.json.JSONException
import retrofit2.HttpException
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

object NetworkErrorMapper {

    fun map(e: Throwable): AppException {
        when (e) {
            is AppException -> {
                return e
            }
            is HttpException -> {
                // response() and raw() are reached by safe calls; a missing response skips both
                // status checks, yields a null body and ends as HTTP_ERROR.
                return if (e.response()?.raw()?.code == 401) {
                    // 401: token失效
                    AppException(ErrorType.TOKEN_ERROR, e)
                } else if (e.response()?.raw()?.code == 403) {
                    //请求到达后台,后台拒绝本次请求
                    AppException(ErrorType.IDENTITY_ERROR, e)
                } else {
                    //自定义的错误格式,后台服务操作不成功
                    val body = e.response()?.errorBody()?.string()
                    if (body?.isNotEmpty() == true) {
                        try {
                            val backendError = MyErrorFromBackend.fromJson(body)
                            // A body that parses without a code, such as {"msg":"x"}, falls
                            // through to HTTP_ERROR; a body such as {"code":1002} with status 500
                            // yields code 1002 with the HTTP status message.
                            if (backendError.code != null) {
                                return AppException(backendError.code, backendError.msg ?: e.message(), e)
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                    return AppException(ErrorType.HTTP_ERROR, e)
                }
            }
            is JsonParseException, is JSONException,
            is ParseException, is MalformedJsonException -> {
                return AppException(ErrorType.PARSE_ERROR, e)
            }
            is ConnectException -> {
                return AppException(ErrorType.NETWORK_ERROR, e)
            }
            is SSLException -> {
                return AppException(ErrorType.SSL_ERROR, e)
            }
            is SocketTimeoutException -> {
                return AppException(ErrorType.TIMEOUT_ERROR, e)
            }
            is UnknownHostException -> {
                return AppException(ErrorType.UNKNOWN_HOST_ERROR, e)
            }
            is EOFException -> {
                return AppException(ErrorType.PARSE_ERROR_EOF, e)
            }
            else -> {
                // For example, IllegalStateException("boom") gives UNKNOWN's key with the message
                // "boom", while a null or empty message uses the ErrorType-only constructor.
                if (e.message.isNullOrEmpty()) {
                    return AppException(ErrorType.UNKNOWN, e)
                } else {
                    return AppException(ErrorType.UNKNOWN.key, e.message!!, e)
                }
            }
        }
    }
}
