/*
 * ApiLoginProvider calls one of these two methods once per login or refresh request.
 */
package cn.torvorio.library_framework.manager

/**
 * The outcome of a login: the user data on success, or the error with its code and text.
 */
interface LoginCallback {
    fun onSuccess(userData: Any?)

    fun onFailure(t: Throwable?, code: Int, desc: String?)
}
