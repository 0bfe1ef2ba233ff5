package com.weltario.spacex.ui.activity.main.mine

import api.AppConfig
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.weltario.spacex.app.MyApp

class MineViewModel : BaseViewModel() {

    /**
     * Reports the outcome through the callback on both paths. The response body is ignored, and on
     * error a toast is shown before false is passed.
     */
    fun unregisterAccount(onSuccessCallback: (Boolean) -> Unit) {
        launchAndHandleException(
            operation = {
                MyApp.apiManager.getService(AppConfig::class.java).unregisterAccount()
            },
            onSuccess = { response ->
                onSuccessCallback(true)
            },
            onError = { e ->
                showErrorToast(e)
                onSuccessCallback(false)
            }
        )
    }
}
