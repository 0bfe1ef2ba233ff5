/*
 * Robolectric tests of the login manager that the app sets up at start. One test checks that
 * setup. One runs a full session against the server object from FrameworkTestApp: a failed login,
 * a good login, the kept token, automatic login on restart, an offline start followed by
 * reconnecting, and logout. One checks that listeners removing themselves during a callback do not
 * stop later listeners from being called. Each step waits with `waitFor` for its result before the
 * next step, because results arrive asynchronously. ManagerLogin holds its listeners statically,
 * so the calls within a test must keep their order.
 */
package cn.torvorio.library_framework_xg

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_framework.app.MyBaseApp
import cn.torvorio.library_framework.manager.LoginCallback
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework.manager.ManagerLogin.LoginChangeReason
import cn.torvorio.library_framework.receiver.MyNetworkChangeReceiver
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.server
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.waitFor
import cn.torvorio.library_framework_xg.app.ApiLoginProvider
import cn.torvorio.library_framework_xg.app.MyAppFramework
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = FrameworkTestApp::class)
class LoginStateTest {
    private val app = ApplicationProvider.getApplicationContext<FrameworkTestApp>()
    private val login get() = MyAppFramework.baseLoginManager
    /**
     * Every login change seen by `listener`, in arrival order; most waits read its last entry to
     * know which step has finished.
     */
    private val events = ArrayList<Pair<Boolean, LoginChangeReason?>>()
    private val listener = object : ManagerLogin.LoginListener {
        override fun onLoginChanged(isLogin: Boolean, reason: LoginChangeReason?) {
            // Fails the test if a login change is delivered off the main looper.
            assertTrue(Looper.myLooper() == Looper.getMainLooper())
            events += isLogin to reason
        }
        override fun onLoaded(userData: Any?) {}
    }

    @Test
    fun startWiresManagersAndReceiver() {
        assertTrue(MyBaseApp.myBaseInstance === app && MyAppFramework.instance === app)
        assertTrue(MyAppFramework.baseLoginManager === MyBaseApp.myBaseLoginManager)
        // single() fails on zero registrations and on more than one, so a missing network receiver
        // and a doubled one are both caught.
        val receivers = shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is MyNetworkChangeReceiver }
        assertTrue(receivers.single().intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION))
        assertFalse(login.isLoggedIn())
    }

    @Test
    fun logInKeepTokenAutoLoginAndLogOut() {
        server.addUser("13800000001", "abc12345")
        ManagerLogin.addListener(listener)
        var failure: String? = null
        // The trailing lambda is the failure handler; `?: ""` turns a null description into a
        // non-null value, so the wait below still ends.
        login.loginWith(1, "13800000001", null, "bad-pass", null, null, callback { failure = it ?: "" })
        waitFor { failure != null }
        assertEquals("手机号或密码错误", failure)

        var user: Any? = null
        login.loginWith(1, "13800000001", null, "abc12345", null, null, callback(onSuccess = { user = it }))
        // Waits for both the success callback and the login event, since the two arrive
        // separately.
        waitFor { user != null && events.last() == (true to LoginChangeReason.USER_LOGIN) }
        assertEquals("13800000001", (user as Map<*, *>)["phone"])
        val token = login.getToken()
        assertTrue(token.isNotEmpty())

        // A new start reads the kept token and logs in by itself, also after a start without provider.
        ManagerLogin.getInstance().init(app, null)
        // Only this second init has a provider, and its automatic login must keep the token stored
        // by the login above.
        ManagerLogin.getInstance().init(app, ApiLoginProvider("user/login", "user/info", Map::class.java))
        waitFor { events.last() == (true to LoginChangeReason.SYSTEM_START) }
        assertEquals(token, login.getToken())

        // Offline at start: not logged in, token kept; back online, the receiver logs in again.
        FrameworkTestApp.offline = true
        ManagerLogin.getInstance().init(app, ApiLoginProvider("user/login", "user/info", Map::class.java))
        waitFor { events.last() == (false to LoginChangeReason.SYSTEM_START) }
        // The flag is cleared before the broadcast, or the renewed login would find the network
        // down again.
        FrameworkTestApp.offline = false
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { events.last() == (true to LoginChangeReason.SYSTEM_NETWORK) }

        login.logout(false, false)
        waitFor { events.last() == (false to LoginChangeReason.USER_LOGOUT) }
        // Logout leaves an empty token rather than the old one.
        assertEquals("", login.getToken())
    }

    @Test
    fun listenersLeavingInTheirCallbackLetTheNextOnesHear() {
        // Implements both listener kinds, so one object can remove itself from each list from
        // inside its own callback.
        val leaving = object : ManagerLogin.LoginListener, MyNetworkChangeReceiver.NetworkChangeListener {
            var armed = false
            // Removes itself only once armed, so earlier login events cannot take it off the list
            // before the logout below.
            override fun onLoginChanged(isLogin: Boolean, reason: LoginChangeReason?) { if (armed) ManagerLogin.removeListener(this) }
            override fun onLoaded(userData: Any?) {}
            // Removes itself on the first network event; the listener added after it must still be
            // called for that same event.
            override fun onNetworkChanged(isConnected: Boolean) { MyNetworkChangeReceiver.removeListener(this) }
        }
        var heard = false
        MyNetworkChangeReceiver.addListener(leaving)
        MyNetworkChangeReceiver.addListener(object : MyNetworkChangeReceiver.NetworkChangeListener {
            override fun onNetworkChanged(isConnected: Boolean) { heard = true }
        })
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { heard }

        ManagerLogin.addListener(leaving)
        leaving.armed = true
        ManagerLogin.addListener(listener)
        // Drops earlier events so the check below sees only what the logout caused.
        events.clear()
        login.logout(false, false)
        // Checks membership rather than the last entry, so events arriving after the logout do not
        // affect the result.
        waitFor { (false to LoginChangeReason.USER_LOGOUT) in events }
    }

    /**
     * Adapts two lambdas to LoginCallback. Both default to doing nothing, and a failure passes on
     * only its description, dropping the throwable and the code.
     */
    private fun callback(onSuccess: (Any?) -> Unit = {}, onFailure: (String?) -> Unit = {}) = object : LoginCallback {
        override fun onSuccess(userData: Any?) = onSuccess(userData)
        override fun onFailure(t: Throwable?, code: Int, desc: String?) = onFailure(desc)
    }
}
