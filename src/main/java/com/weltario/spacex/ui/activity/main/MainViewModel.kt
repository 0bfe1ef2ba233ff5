package com.weltario.spacex.ui.activity.main

import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import cn.torvorio.library_framework_xg.utils.MyUpdateHelper
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.repository.bean.LoginUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MainViewModel : BaseViewModel() {
    /** The collector of the screen now showing; a recreated screen's call replaces it. */
    private var updateJob: Job? = null

    fun checkUpdate(onUpdate: () -> Unit) {
        updateJob?.cancel()
        updateJob = launch(Dispatchers.Main) {
            // Every non-null emission calls onUpdate, on the main thread that its dialog needs;
            // null emissions are ignored.
            MyUpdateHelper.updateFlow.collect {
                if (it != null) {
                    onUpdate()
                }
            }
        }
    }

    fun reloadSelfInfo() {
        launch(Dispatchers.IO) {
            val before = MyApp.instance.loginUser;
            MyApp.managerLogin.load(false, { code, data ->
                if (data != null) {
                    try {
                        val user = data as LoginUser
                        // Listeners are notified only when there was no earlier user or the level
                        // or endTime changed, so a refresh with unchanged data stays quiet. Data
                        // that is not a LoginUser is caught below.
                        if ((before == null) || (before.level != user.level) || (before.endTime != user.endTime)) {
                            ManagerLogin.notifyLoaded(user)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, false)


        }
    }
}
