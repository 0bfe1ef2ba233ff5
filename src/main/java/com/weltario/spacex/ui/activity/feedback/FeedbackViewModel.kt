/*
 * Sends a feedback entry through AppApiService and reports the outcome to the caller as a boolean.
 */
package com.weltario.spacex.ui.activity.feedback

import api.AppApiService

import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel

import com.weltario.spacex.app.MyApp
import com.weltario.spacex.repository.bean.FeedbackRequest

class FeedbackViewModel : BaseViewModel() {
    fun submitFeedback(
        title: String,
        remark: String,
        contactInfo: String,
        onSuccessCallback: (Boolean) -> Unit
    ) {
        // The first lambda builds the service and request and returns the result of the feedback
        // call. The second reports true, and the third shows the error and reports false.
        launchRequest(
            {
                val appConfig = MyApp.managerApi.createService(AppApiService::class.java)
                val request = FeedbackRequest(title, remark, contactInfo)
                return@launchRequest appConfig.feedback(request)
            },
            {
                onSuccessCallback(true)
            },
            {
                // 展示错误信息
                showErrorToast(it)
                // The activity does nothing on false, since the error toast above already informs
                // the user.
                onSuccessCallback(false)
            }
        )
    }
}
