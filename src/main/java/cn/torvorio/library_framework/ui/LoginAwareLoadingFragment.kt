/*
 * Keeps the fragment registered with ManagerLogin from onCreate to onDestroy, so subclasses can
 * override onLoginChanged and onLoaded, which do nothing here.
 */
package cn.torvorio.library_framework.ui

import android.os.Bundle
import cn.torvorio.library_framework.manager.ManagerLogin

open class LoginAwareLoadingFragment :
    BasicLoadingSupportedFragment(),
    ManagerLogin.LoginListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ManagerLogin.addListener(this)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so ManagerLogin stops calling back into a destroyed
        // fragment.
        ManagerLogin.removeListener(this)
        super.onDestroy()
    }

    override fun onLoginChanged(isLoggedIn: Boolean, reason: ManagerLogin.LoginChangeReason?) {
    }

    override fun onLoaded(myInfo: Any?) {
    }
}
