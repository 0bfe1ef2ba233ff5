/*
 * Each entry pairs a key with user text; ApiLoginProvider compares a failure's code with
 * TOKEN_ERROR.key and drops the kept token when they match.
 */
package apierror

/**
 * The app's error kinds, each with its code and the text shown to the user.
 */
enum class ErrorCode(val key: Int, val msg: String) {
    UNKNOWN(1000, "未知错误"),
    PARSE_ERROR(1001, "数据解析错误"),
    PARSE_ERROR_EOF(1002, "数据不完整"),
    NETWORK_ERROR(1003, "网络连接失败，请检查网络"),
    SSL_ERROR(1004, "证书校验失败"),
    TIMEOUT_ERROR(1005, "网络连接超时"),
    UNKNOWN_HOST_ERROR(1006, "无法连接到服务器"),
    HTTP_ERROR(1007, "网络请求失败"),
    TOKEN_ERROR(401, "登录已失效，请重新登录"),
    IDENTITY_ERROR(403, "没有访问权限"),
}
