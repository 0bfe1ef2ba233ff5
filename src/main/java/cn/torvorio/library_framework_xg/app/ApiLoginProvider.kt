/*
 * Runs login state on an IO coroutine scope: each request goes through AuthApiService.post, its
 * BaseResultObject envelope is unwrapped, and the data becomes a userClass object. token and user
 * are the shared state. loginWith persists the token, every successful call fills user, and a
 * refused token or logout clears both. login and load both end in refreshUser, whose loading flag
 * lets load answer at once while a read is running.
 */
package cn.torvorio.library_framework_xg.app

import android.os.Bundle
import api.AuthApiService
import apierror.ApiException
import apierror.ErrorCode
import cn.torvorio.library_framework.app.MyBaseApp
import cn.torvorio.library_framework.manager.LoginCallback
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework_xg.repository.api_base.NetworkErrorMapper
import cn.torvorio.library_framework_xg.repository.api_result_base.BaseResultObject
import cn.torvorio.library_framework_xg.utils.AppInfoCollector
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import config.LoginProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.HttpException

/**
 * The login provider that the app hands ManagerLogin: logs in through the back-end at loginUrl,
 * keeps the token (persisted in ManagerAppConfig) and the user read from userInfoUrl as userClass,
 * and sends the token with every request in the "token" header. Callbacks run on the main thread.
 */
open class ApiLoginProvider(
    private val loginUrl: String,
    private val userInfoUrl: String,
    private val userClass: Class<*>
) : LoginProvider {
    /**
     * SupervisorJob keeps one failed request from cancelling the others, and cancelChildren in
     * stop leaves the scope usable.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Read from the persisted store at construction, so MyBaseApp.myBaseConfigManager must be
     * ready before this object is built; the token survives restarts, while user does not.
     */
    private var token: String? = MyBaseApp.myBaseConfigManager.getObject(TOKEN_KEY, String::class.java) as String?
    private var user: Any? = null
    /**
     * True while refreshUser waits for a reply; load uses it to skip a second request.
     */
    private var loading = false

    companion object {
        const val TOKEN_KEY = "loginToken"
    }

    override fun getUserData(): Any? = user

    override fun getToken(): String? = token

    /**
     * Logged in once the back-end has given the user for the kept token.
     */
    override fun isLoggedIn(): Boolean = user != null

    override fun canAutoLogin(): Boolean = !token.isNullOrEmpty()

    /**
     * Without a token this returns null and never calls proceed; otherwise header replaces any
     * token header already on the request.
     */
    override fun intercept(chain: Interceptor.Chain): Response? {
        val current = token ?: return null
        return chain.proceed(chain.request().newBuilder().header("token", current).build())
    }

    override fun login(reason: ManagerLogin.LoginChangeReason, callback: LoginCallback) {
        // Fails at once, on the caller's thread, with the TOKEN_ERROR key when no token is kept.
        if (!canAutoLogin()) {
            callback.onFailure(null, ErrorCode.TOKEN_ERROR.key, "未登录")
            return
        }
        refreshUser(callback)
    }

    /**
     * Reads the user again; unless forced, a refresh already running answers with the data at hand.
     */
    override fun load(force: Boolean, callback: (isLogin: Boolean, resp: Any?) -> Unit) {
        // Reads as (loading && !force) || no token. For example, a refresh running with force
        // false, or an empty token, answers at once with the current state.
        if (loading && !force || !canAutoLogin()) {
            callback(isLoggedIn(), user)
            return
        }
        refreshUser(object : LoginCallback {
            override fun onSuccess(userData: Any?) = callback(true, userData)
            // A failure reports the present state; after a refused token refreshUser has already
            // cleared it, so this gives false and null.
            override fun onFailure(t: Throwable?, code: Int, desc: String?) = callback(isLoggedIn(), user)
        })
    }

    override fun loginWith(
        loginType: Int,
        account: String?,
        code: String?,
        password: String?,
        thirdCode: String?,
        other: Bundle?,
        callback: LoginCallback
    ) {
        val body = mapOf("loginType" to loginType, "phoneNumber" to account, "smsCode" to code, "password" to password)
        // The reply's data must hold a string token; a missing one throws inside call's try and
        // reaches callback.onFailure. The same data is then read as the user.
        call(loginUrl, body, callback) { data ->
            token = data.asJsonObject.get("token").asString
            // Persisted before the data is returned, so a later failure to parse the user still
            // leaves the token kept.
            MyBaseApp.myBaseConfigManager.putObject(TOKEN_KEY, token!!)
            data
        }
    }

    override fun logout(reason: ManagerLogin.LoginChangeReason, notifyRemote: Boolean, rePlaceLogInFragment: Boolean) {
        stop()
        clear()
    }

    private fun clear() {
        // Clears memory and the persisted copy, so canAutoLogin turns false until loginWith stores
        // a new token.
        token = null
        user = null
        MyBaseApp.myBaseConfigManager.remove(TOKEN_KEY)
    }

    override fun stop() {
        scope.coroutineContext.cancelChildren()
        // Reset here because cancelled requests never reach the callbacks that clear loading.
        loading = false
    }

    private fun refreshUser(callback: LoginCallback) {
        // Set before launching, so a load arriving meanwhile is answered from the current state.
        loading = true
        // The info call sends an empty body, and its data is the user itself, so onData passes it
        // through unchanged.
        call(userInfoUrl, emptyMap<String, String>(), object : LoginCallback {
            override fun onSuccess(userData: Any?) {
                loading = false
                callback.onSuccess(userData)
            }

            override fun onFailure(t: Throwable?, code: Int, desc: String?) {
                loading = false
                // A refused token is dropped, so the app is logged out and stops retrying with it.
                if (code == ErrorCode.TOKEN_ERROR.key) clear()
                callback.onFailure(t, code, desc)
            }
        }) { it }
    }

    /**
     * Posts body to url; a reply whose envelope is a success gives its data, which onData may
     * use before it is read as the user.
     */
    private fun call(url: String, body: Any, callback: LoginCallback, onData: (JsonElement) -> JsonElement) {
        scope.launch {
            try {
                val response = MyBaseApp.myBaseApiServicesManager.createService(AuthApiService::class.java)
                    .post(url, emptyMap(), AppInfoCollector.collectAppInfo(), body)
                // Retrofit leaves body null for a non-2xx status, which becomes an HttpException
                // here.
                val json = response.body() ?: throw HttpException(response)
                val type = object : TypeToken<BaseResultObject<JsonElement>>() {}.type
                val result: BaseResultObject<JsonElement> = Gson().fromJson(json, type)
                // An envelope that is not a success, or that has no data, fails with the server's
                // own code and msg.
                if (!result.isSuccess() || result.data == null) throw ApiException(result.code, result.msg)
                val loaded = Gson().fromJson(onData(result.data), userClass)
                // Set before switching to Main, so isLoggedIn is already true when onSuccess runs.
                user = loaded
                withContext(Dispatchers.Main) { callback.onSuccess(loaded) }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation by stop ends quietly instead of reaching
                // onFailure.
                throw e
            } catch (e: Throwable) {
                // NetworkErrorMapper turns any other error, including the ApiException above, into
                // the code and text passed to onFailure.
                val error = NetworkErrorMapper.map(e)
                withContext(Dispatchers.Main) { callback.onFailure(e, error.code, error.errMsg) }
            }
        }
    }
}
