/*
 * Keeps each activity registered with ManagerLogin from onCreate until onDestroy; the two empty
 * callbacks are hooks for subclasses to override.
 */
package cn.torvorio.library_framework.ui

import android.os.Bundle
import cn.torvorio.library_framework.manager.ManagerLogin

open class BasicLoginSupportedActivity : BasicLoadingSupportedActivity(), ManagerLogin.LoginListener {

    override fun onLoaded(myInfo: Any?) {


    }

    override fun onLoginChanged(isLoggedIn: Boolean, reason: ManagerLogin.LoginChangeReason?) {

    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ManagerLogin.addListener(this)
    }

    public override fun onDestroy() {
        ManagerLogin.removeListener(this)
        super.onDestroy()
    }
}
