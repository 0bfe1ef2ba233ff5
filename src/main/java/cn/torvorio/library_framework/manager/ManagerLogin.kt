/*
 * Singleton that coordinates login state over a pluggable LoginProvider. It forwards login,
 * logout, token, load and OkHttp interception calls to the provider. State changes are broadcast
 * to registered LoginListeners on the main thread. The listener list and the last change reason
 * live in companion state shared by all callers, and every state change passes through
 * setChangeReason, which records the reason and posts a dispatch to the main looper. Automatic
 * logins (start, network restore, token update) are skipped while the refreshing or
 * loginInProgress flag is set. init must run first; without a provider most calls do nothing and
 * isLoggedIn reports true.
 */
package cn.torvorio.library_framework.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import cn.torvorio.library_framework.receiver.MyNetworkChangeReceiver
import cn.torvorio.library_framework.manager.LoginCallback
import config.LoginProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 登录
 * Token刷新(Response触发)
 * 登出
 * 状态变更监听
 */
@SuppressLint("StaticFieldLeak")
public class ManagerLogin : MyNetworkChangeReceiver.NetworkChangeListener {

    /**
     * Set in init to the application context, or to the given context when that is null.
     */
    private var appContext: Context? = null

    /**
     * 登录状态变更监听器
     */
    interface LoginListener {
        /**
         * isLogin is read from isLoggedIn at delivery time; reason is the cause of the latest
         * change.
         */
        fun onLoginChanged(isLogin: Boolean, reason: LoginChangeReason?)

        /**
         * 最新用户数据加载回调
         * @param userData 业务相关数据
         */
        fun onLoaded(userData: Any?)
    }

    companion object {

        const val DEBUG = false

        @SuppressLint("StaticFieldLeak")
        private var instance: ManagerLogin? = null
        /**
         * Fast path returns an existing instance without locking; the synchronized block re-checks
         * so only one instance is created.
         */
        fun getInstance(): ManagerLogin {
            instance?.let {
                return it
            }
            synchronized(this) {
                return instance ?: ManagerLogin().also {
                    instance = it
                }
            }
        }

        /**
         * Guarded by the companion object's lock; callbacks always run on a copy, outside the
         * lock.
         */
        private val listeners = ArrayList<LoginListener>()

        /**
         * Starts as SYSTEM_START so a listener added before any change still receives a reason.
         */
        private var changeReason = LoginChangeReason.SYSTEM_START

        /**
         * 添加监听器，自动回调登录与未登录
         */
        public fun addListener(obj: Any?): Boolean {
            // Non-LoginListener objects return false. A duplicate is not added again but still
            // gets both callbacks immediately, on the caller's thread. The result tells whether
            // the object was newly added. Any exception returns false.
            try {
                if (obj is LoginListener) {
                    val r = synchronized(this) {
                        if (listeners.contains(obj)) {
                            false
                        } else {
                            listeners.add(obj)
                        }
                    }
                    obj.onLoginChanged(getInstance().isLoggedIn(), changeReason)
                    obj.onLoaded(getInstance().loginApi?.getUserData())
                    return r
                }
                return false
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        public fun clearListeners() {
            try {
                synchronized(this) {
                    listeners.clear()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns true only when the object was registered and has been removed.
         */
        public fun removeListener(obj: Any?): Boolean {
            try {
                if (obj is LoginListener) {
                    synchronized(this) {
                        if (listeners.contains(obj)) {
                            return listeners.remove(obj)
                        }
                    }
                }
                return false
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        internal fun notifyLoaded(userData: Any?) {
            try {
                // A copy is walked, so a listener may add or remove listeners from its callback.
                synchronized(this) { listeners.toList() }.forEach {
                    try {
                        it.onLoaded(userData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Only records the reason and schedules a broadcast; beforeLogin is accepted but not read.
         */
        internal fun dispatchChangeReason(
            manager: ManagerLogin,
            beforeLogin: Boolean,
            reason: LoginChangeReason
        ) {
            manager.setChangeReason(reason)
        }

        /**
         * Each listener reads isLoggedIn when the posted task runs, so it sees the state at
         * delivery, not at the change.
         */
        internal fun dispatchLoginChanged(manager: ManagerLogin, reason: LoginChangeReason) {
            try {
                // A copy is walked, so a listener may add or remove listeners from its callback.
                synchronized(this) { listeners.toList() }.forEach {
                    try {
                        it.onLoginChanged(manager.isLoggedIn(), reason)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Null means no login backend: tokens are "", intercept returns null, and isLoggedIn is true.
     */
    private var loginApi: LoginProvider? = null

    /**
     * Set by loginWith and cleared by its callbacks, stop and logout; while true, automatic logins
     * return at once.
     */
    private var loginInProgress = false

    /**
     * True while an automatic login waits for its callback; set only when a provider exists, so it
     * never blocks without one.
     */
    private var refreshing = false

    /**
     * User data is read on the calling thread, then delivered to listeners on the main thread.
     */
    private fun postNotifyLoaded() {
        loginApi?.let {
            val userData = it.getUserData()
            Handler(Looper.getMainLooper()).post {
                notifyLoaded(userData)
            }
        }
    }

    /**
     * 主动触发用户数据重新加载
     */
    public fun load(
        force: Boolean,
        onLoaded: ((isLogin: Boolean, resp: Any?) -> Unit)? = null,
        notifyToListeners: Boolean? = true
    ) {
        // The caller's callback always runs. Listeners are notified only when isLogin is true and
        // notifyToListeners is exactly true; null counts as false.
        loginApi?.load(force) { isLogin, resp ->
            onLoaded?.let {
                it(isLogin, resp)
            }
            if (isLogin && notifyToListeners == true) {
                postNotifyLoaded()
            }
        }
    }

    /**
     * 交由登录接口处理请求链，无登录接口时返回空
     */
    public fun intercept(chain: Interceptor.Chain): Response? {
        return loginApi?.intercept(chain)
    }

    /**
     * Clears loginInProgress but leaves refreshing as it is.
     */
    public fun stop() {
        loginApi?.stop()
        loginInProgress = false
    }

    internal fun loginOnNetwork(callback: LoginCallback?) {
        login(LoginChangeReason.SYSTEM_NETWORK, callback)
    }

    internal fun loginOnStart(callback: LoginCallback?) {
        login(LoginChangeReason.SYSTEM_START, callback)
    }

    /**
     * 以Token失效为原因重新登录，成功时不通知登录状态变更
     */
    public fun loginOnUpdateToken(callback: LoginCallback?) {
        login(LoginChangeReason.SYSTEM_UPDATE_TOKEN, callback)
    }

    /**
     * 销毁
     */
    public fun destroy() {
        try {
            // Clears the shared listener list for all callers, then detaches from network events;
            // failures are ignored.
            clearListeners()
            MyNetworkChangeReceiver.removeListener(this)
        } catch (e: Exception) {

        }
    }

    /**
     * When skipped by a guard the callback is never invoked. For example, during a loginWith call,
     * a network-triggered login returns without any result.
     */
    private fun login(reason: LoginChangeReason, callback: LoginCallback?) {
        val beforeLogin = isLoggedIn()
        if (loginInProgress) {
            return
        }
        if (refreshing) {
            return
        }
        refreshing = loginApi != null
        loginApi?.let {
            it.login(reason, object : LoginCallback {
                override fun onFailure(t: Throwable?, code: Int, desc: String?) {
                    callback?.let {
                        it.onFailure(t, code, desc)
                    }
                    dispatchChangeReason(this@ManagerLogin, beforeLogin, reason)
                    refreshing = false
                }

                override fun onSuccess(userData: Any?) {
                    callback?.let {
                        it.onSuccess(userData)
                    }
                    // A successful token refresh is not broadcast, but a failed one is, with
                    // SYSTEM_UPDATE_TOKEN.
                    if (reason != LoginChangeReason.SYSTEM_UPDATE_TOKEN) {
                        dispatchChangeReason(this@ManagerLogin, beforeLogin, reason)
                    }
                    refreshing = false
                }
            })
        }
    }

    /**
     * 获取Token，无Token时返回空字符串
     */
    public fun getToken(): String {
        loginApi?.let {
            // A null token from the provider becomes "".
            return it.getToken() ?: ""
        }
        return ""
    }

    public fun init(context: Context, login: LoginProvider?): ManagerLogin {
        this.appContext = context.applicationContext ?: context
        this.loginApi = login
        MyNetworkChangeReceiver.addListener(this)
        // Starts an automatic SYSTEM_START login with no callback as soon as the manager is set
        // up.
        loginOnStart(null)
        return this
    }

    /**
     * 用户是否登录
     */
    public fun isLoggedIn(): Boolean {
        // With no provider the user counts as logged in, so onNetworkChanged never tries to log
        // in.
        loginApi?.let { return it.isLoggedIn() }
        return true
    }

    public fun loginWith(
        loginType: Int,
        account: String?,
        code: String?,
        password: String?,
        thirdCode: String?,
        other: Bundle?,
        callback: LoginCallback?
    ) {
        // Set before the provider call so that automatic logins are suppressed until this one
        // finishes; a provider is required here.
        loginInProgress = true
        val beforeLogin = isLoggedIn()
        loginApi!!.loginWith(
            loginType,
            account,
            code,
            password,
            thirdCode,
            other,
            object : LoginCallback {
                override fun onFailure(t: Throwable?, code: Int, desc: String?) {
                    callback?.onFailure(t, code, desc)
                    loginInProgress = false
                    // Both outcomes broadcast USER_LOGIN; listeners tell success from failure by
                    // the isLogin value they receive.
                    setChangeReason(LoginChangeReason.USER_LOGIN)
                }

                override fun onSuccess(userData: Any?) {
                    callback?.onSuccess(userData)
                    loginInProgress = false
                    setChangeReason(LoginChangeReason.USER_LOGIN)
                }
            })
    }

    /**
     * 退出登录
     */
    public fun logout(notifyRemote: Boolean, rePlaceLogInFragment: Boolean) {
        val beforeLogin = isLoggedIn()
        loginApi?.let { it.logout(LoginChangeReason.USER_LOGOUT, notifyRemote, rePlaceLogInFragment) }
        // The USER_LOGOUT broadcast happens even without a provider, and it happens before the
        // provider's logout completes if that logout is asynchronous.
        setChangeReason(LoginChangeReason.USER_LOGOUT)
        loginInProgress = false
    }

    /**
     * 因API返回Token失效而退出登录
     */
    public fun refuseByApi() {
        val beforeLogin = isLoggedIn()
        // Logs out locally only: notifyRemote and the log-in screen replacement are both false.
        loginApi?.let { it.logout(LoginChangeReason.API_REFUSE, false, false) }
        setChangeReason(LoginChangeReason.API_REFUSE)
    }

    /**
     * 因被服务端踢下线
     */
    public fun refuseByServer() {
        val beforeLogin = isLoggedIn()
        loginApi?.let { it.logout(LoginChangeReason.SERVER_REFUSE, false, false) }
        setChangeReason(LoginChangeReason.SERVER_REFUSE)
    }

    /**
     * The reason is stored at once, but listeners are called later from the main looper, even when
     * this runs on the main thread.
     */
    private fun setChangeReason(reason: LoginChangeReason) {
        changeReason = reason
        Handler(Looper.getMainLooper()).post {
            dispatchLoginChanged(this, reason)
        }
    }

    /**
     * 网络变更监听器
     */
    override fun onNetworkChanged(connect: Boolean) {
        // Only a reconnect while logged out, with a provider that allows auto-login, starts a
        // SYSTEM_NETWORK login.
        if (connect && !isLoggedIn()) {
            loginApi?.let {
                if (it.canAutoLogin()) {
                    loginOnNetwork(null)
                }
            }
        }
    }

    /**
     * 登录来源
     */
    public enum class LoginChangeReason(var reason: Int, var desc: String) {

        /**
         * APP启动时自动登录
         */
        SYSTEM_START(1, "APP启动时自动登录"),

        /**
         * 未登录状态下网络恢复时自动登录
         */
        SYSTEM_NETWORK(2, "未登录状态下网络恢复时自动登录"),

        /**
         * Token失效，自动更新Token
         */
        SYSTEM_UPDATE_TOKEN(3, "Token失效，自动更新Token"),

        /**
         * 用户主动登录
         */
        USER_LOGIN(4, "用户主动登录"),

        /**
         * 用户退出登录
         */
        USER_LOGOUT(5, "用户主动退出"),

        /**
         * 服务器踢下线
         */
        SERVER_REFUSE(6, "服务器踢下线"),

        /**
         * API判定Token失效
         */
        API_REFUSE(7, "API返回Token失效"),

        /**
         * 其他
         */
        OTHERS(8, "其他原因");

    }

}
