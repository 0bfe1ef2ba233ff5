/*
 * Sends the account-removal request for the profile screen and reports its outcome to the caller
 * through a Boolean callback.
 */
package com.weltario.spacex.ui.activity.main.mine

import api.AppApiService
import cn.torvorio.library_framework_xg.repository.api_result_base.IBaseResponse
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.weltario.spacex.app.MyApp
import retrofit2.Response

class MineViewModel : BaseViewModel() {

    /**
     * Reports true on any successful response without reading its body; on an exception it shows
     * an error toast first, then reports false.
     */
    fun unregisterAccount(onSuccessCallback: (Boolean) -> Unit) {
        launchAndHandleException(
            block = {
                MyApp.apiManager.createService(AppApiService::class.java).unregisterAccount() as Response<IBaseResponse<Void>>
            },
            success = { response ->
                onSuccessCallback(true)
            },
            error = { e ->
                showErrorToast(e)
                onSuccessCallback(false)
            }
        )
    }
}
