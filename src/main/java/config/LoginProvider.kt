/*
 * Every member is abstract, so an implementation supplies all of them; load and the login calls
 * answer through callbacks, while the user, the token and the login state are read synchronously.
 */
package config

import android.os.Bundle
import cn.torvorio.library_framework.manager.LoginCallback
import cn.torvorio.library_framework.manager.ManagerLogin
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The login provider behind ManagerLogin: it logs in, keeps the token and the user, signs the
 * requests and logs out.
 */
interface LoginProvider {
    fun getUserData(): Any?

    fun load(force: Boolean, callback: (isLogin: Boolean, resp: Any?) -> Unit)

    /**
     * A non-null response ends the request chain; null lets the request go on unchanged.
     */
    fun intercept(chain: Interceptor.Chain): Response?

    fun stop()

    fun login(reason: ManagerLogin.LoginChangeReason, callback: LoginCallback)

    fun getToken(): String?

    fun isLoggedIn(): Boolean

    /**
     * Only loginType and callback are non-null; any other input can be passed as null.
     */
    fun loginWith(
        loginType: Int,
        account: String?,
        code: String?,
        password: String?,
        thirdCode: String?,
        other: Bundle?,
        callback: LoginCallback
    )

    fun logout(reason: ManagerLogin.LoginChangeReason, notifyRemote: Boolean, rePlaceLogInFragment: Boolean)

    fun canAutoLogin(): Boolean
}
