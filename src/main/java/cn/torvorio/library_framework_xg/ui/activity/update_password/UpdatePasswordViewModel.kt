/*
 * Resets a password by sending the phone number, graphical code, SMS code and new password to the
 * URL set on MyAppFramework's update-password page, using launchRequest and showErrorToast
 * inherited from LoginViewModel. The request lambda turns the Retrofit response into a success
 * Response wrapping a BaseResultEmpty, an error Response rebuilt from the error body, or a thrown
 * ApiException. The caller learns the outcome only through the Boolean callback.
 */
package cn.torvorio.library_framework_xg.ui.activity.update_password

import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.repository.api_bean.RequestResetPwd
import cn.torvorio.library_framework_xg.repository.api_result_base.BaseResultEmpty
import cn.torvorio.library_framework_xg.repository.api_result_base.IBaseResponse
import cn.torvorio.library_framework_xg.ui.activity.login.LoginViewModel
import cn.torvorio.library_framework_xg.utils.AppInfoCollector
import api.AuthApiService
import api.ResponseHelper
import apierror.ApiException
import retrofit2.Response

class UpdatePasswordViewModel:LoginViewModel() {
    /**
     * 重置密码
     */
    fun resetPassword(
        phoneNumber: String,
        graphicalVerifyCode: String,
        smsCode: String,
        password: String,
        onSuccessCallback: (success: Boolean) -> Unit
    ) {
        // The callback receives true from onSuccess, or false after the error toast in onFailure.
        launchRequest(
            request = {
                val url = MyAppFramework.instance.updatePasswordPage.url
                val requestBean = RequestResetPwd(
                    phoneNumber = phoneNumber,
                    smsCode = smsCode,
                    password = password,
                    graphicalVerifyCode = graphicalVerifyCode
                )
                val apiService = MyAppFramework.baseApiManager.createService(AuthApiService::class.java)
                val headers = mapOf<String,String>()

                val response = apiService.resetPassword( url,headers, AppInfoCollector.collectAppInfo(),requestBean)
                val responseRaw = response.raw()
                val errorBody = response.errorBody()
                if (responseRaw.isSuccessful && response.body() != null) {
                    // Both a 2xx raw status and a non-null parsed body are needed to reach here;
                    // the body is converted by ResponseHelper.
                    retrofit2.Response.success(
                        ResponseHelper.convert(
                            response,
                            BaseResultEmpty::class.java
                        )
                    )
                } else {
                    // A call with no error body throws instead. For example, a 200 with a null
                    // body throws code -200, and a 204 with no body throws code 204.
                    if (errorBody == null) {
                        val code = responseRaw.code
                        if (code == 200) { //请求成功，但没有返回数据
                            throw ApiException(-200, "接口返回数据错误")
                        } else {
                            throw ApiException(code, "接口请求失败")
                        }
                    } else {
                        // The error body and raw response are repackaged as an error Response with
                        // an empty payload type.
                        Response.error<IBaseResponse<Nothing?>>(errorBody, responseRaw)
                    }
                }
            },
            onSuccess = {
                onSuccessCallback.invoke(true)
            },
            onFailure = {
                showErrorToast(it)
                onSuccessCallback.invoke(false)
            }
        )
    }
}
