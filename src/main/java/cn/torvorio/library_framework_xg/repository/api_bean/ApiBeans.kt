/*
 * Immutable request bodies, one per login-screen call. Each carries the phone number; the register
 * and reset bodies also carry the SMS code, the password and the graphical code.
 */
package cn.torvorio.library_framework_xg.repository.api_bean

/**
 * Request bodies of the login screens' calls.
 */
data class RequestRegister(
    val phoneNumber: String,
    val smsCode: String,
    val password: String,
    val graphicalVerifyCode: String
)

data class RequestGraphicalCode(val phoneNumber: String)

data class RequestSmsCode(val phoneNumber: String, val graphicalVerifyCode: String)

data class RequestResetPwd(
    val phoneNumber: String,
    val smsCode: String,
    val password: String,
    val graphicalVerifyCode: String
)
