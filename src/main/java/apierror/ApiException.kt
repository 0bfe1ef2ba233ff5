/*
 * Carries a numeric code and user text; errMsg always equals the exception message, taken from an
 * ErrorCode or given directly, with an optional cause.
 */
package apierror

/**
 * A failed request as the app reports it: a code and the text to show.
 */
class ApiException : Exception {
    val code: Int
    val errMsg: String

    constructor(error: ErrorCode, e: Throwable?) : super(error.msg, e) {
        code = error.key
        errMsg = error.msg
    }

    constructor(code: Int, msg: String, e: Throwable?) : super(msg, e) {
        this.code = code
        errMsg = msg
    }

    constructor(code: Int, msg: String) : this(code, msg, null)
}
