/*
 * Handles the registration screen's network calls and its resend countdown. register and
 * requestSmsCode build a request body, post it through AuthApiService with the collected app info
 * as query, and turn the Retrofit response into a converted success, an error Response or a thrown
 * ApiException for launchRequest. They then report true or false to the caller.
 * requestGraphicalVerifyCode fetches the image on the IO dispatcher and hands back a bitmap or
 * null on the main thread. startCountdown and cancelCountdown share the countdown state and the
 * job that drives it.
 */
package cn.torvorio.library_framework_xg.ui.activity.login

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.repository.api_bean.RequestGraphicalCode
import cn.torvorio.library_framework_xg.repository.api_bean.RequestRegister
import cn.torvorio.library_framework_xg.repository.api_bean.RequestSmsCode
import cn.torvorio.library_framework_xg.repository.api_result_base.BaseResultEmpty
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import cn.torvorio.library_framework_xg.utils.AppInfoCollector
import api.AuthApiService
import api.ResponseHelper
import apierror.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

open class LoginViewModel : BaseViewModel() {

    /**
     * Only this class writes it; starting at 60 means a collector sees the full count before any
     * countdown runs.
     */
    private val countdownState = MutableStateFlow(60) // 初始值 60
    val countdownFlow: StateFlow<Int> = countdownState.asStateFlow()

    /**
     * Null until startCountdown first runs; kept so cancelCountdown can stop the loop.
     */
    private var countdownJob: Job? = null

    fun register(
        phoneNumber: String,
        smsCode: String,
        graphicalVerifyCode: String,
        password: String,
        onSuccessCallback: (Boolean) -> Unit
    ) {
        // The request block either yields a Response or throws; failures go to showErrorToast
        // before the caller is told false.
        launchRequest(
            request = {
                val apiUrl = MyAppFramework.instance.loginPage.registerUrl
                val bodyParams = RequestRegister(phoneNumber, smsCode, password, graphicalVerifyCode)
                val response = MyAppFramework.baseApiManager.createService(AuthApiService::class.java).post(
                    apiUrl,
                    headers = emptyMap(),
                    query = AppInfoCollector.collectAppInfo(),
                    body = bodyParams
                )
                // 将原始响应转换为统一的结果响应
                val rawResponse = response.raw()
                if (rawResponse.isSuccessful && response.body() != null) {
                    // Success needs both a 2xx status and a non-null body; only then is the body
                    // converted to BaseResultEmpty.
                    Response.success(ResponseHelper.convert(response, BaseResultEmpty::class.java))
                } else {
                    val errorBody = response.errorBody()
                    // With no error body there is nothing to return, so an exception is thrown
                    // instead: a 500 with no error body becomes ApiException(500, ...).
                    if (errorBody == null) {
                        val code = rawResponse.code
                        // A 200 status reaching here means the body came back null, so -200 keeps
                        // this case apart from real HTTP codes.
                        if (code == 200) {
                            throw ApiException(-200, "接口返回数据错误")
                        } else {
                            throw ApiException(code, "接口请求失败")
                        }
                    } else {
                        // A failed status that has an error body is returned unconverted, wrapped
                        // with the raw response.
                        Response.error(errorBody, rawResponse)
                    }
                }
            },
            onSuccess = {
                onSuccessCallback(true)
            },
            onFailure = {
                showErrorToast(it)
                onSuccessCallback(false)
            }
        )
    }

    fun requestGraphicalVerifyCode(phoneNumber: String, onSuccessCallback: (Bitmap?) -> Unit) {
        launch(Dispatchers.IO) {
            val baseUrl = MyAppFramework.instance.loginPage.graphicalCodeUrl
            // The phone number goes into both the query string and the request body.
            val apiUrl = "$baseUrl?phone=$phoneNumber"
            val bodyParams = RequestGraphicalCode(phoneNumber)
            try {
                val response = MyAppFramework.baseApiManager.createService(AuthApiService::class.java).getGraphicalCode(
                    apiUrl,
                    headers = emptyMap(),
                    query = AppInfoCollector.collectAppInfo(),
                    body = bodyParams
                )
                val bitMap = response.body()
                if (bitMap != null) {
                    withContext(Dispatchers.Main) {
                        onSuccessCallback(bitMap)
                    }
                    // Returning here skips the null callback below once an image has been
                    // delivered.
                    return@launch
                }
            } catch (ex: Exception) {
                // The exception is printed and swallowed so the caller still gets the null
                // callback.
                ex.printStackTrace()
            }
            // Reached when the body is empty or the call threw; null tells the caller, on the main
            // thread as well, that no image arrived.
            withContext(Dispatchers.Main) {
                onSuccessCallback(null)
            }
        }
    }

    /**
     * Follows the same response mapping as register, sending the phone number and the image code.
     */
    fun requestSmsCode(phoneNumber: String, graphicalVerifyCode: String, onSuccessCallback: (Boolean) -> Unit) {
        launchRequest(
            request = {
                val apiUrl = MyAppFramework.instance.loginPage.smsCodeUrl
                val bodyParams = RequestSmsCode(phoneNumber, graphicalVerifyCode)
                val response = MyAppFramework.baseApiManager.createService(AuthApiService::class.java).post(
                    apiUrl,
                    headers = emptyMap(),
                    query = AppInfoCollector.collectAppInfo(),
                    body = bodyParams
                )
                // 将原始响应转换为统一的结果响应
                val rawResponse = response.raw()
                if (rawResponse.isSuccessful && response.body() != null) {
                    Response.success(ResponseHelper.convert(response, BaseResultEmpty::class.java))
                } else {
                    val errorBody = response.errorBody()
                    if (errorBody == null) {
                        val code = rawResponse.code
                        if (code == 200) {
                            throw ApiException(-200, "接口返回数据错误")
                        } else {
                            throw ApiException(code, "接口请求失败")
                        }
                    } else {
                        Response.error(errorBody, rawResponse)
                    }
                }
            },
            onSuccess = {
                onSuccessCallback(true)
            },
            onFailure = {
                showErrorToast(it)
                onSuccessCallback(false)
            }
        )
    }


    /**
     * Counts down from 60 to 0, one step per second; each call starts again at 60.
     */
    fun startCountdown() {
        // Resetting before the launch lets collectors see 60 at once, even if a previous run had
        // reached 0.
        countdownState.value = 60
        countdownJob = viewModelScope.launch(Dispatchers.IO) {
            // The check comes before each delay, so a run starting at 60 emits 59 down to 0 over
            // about 60 seconds and stops at 0.
            while (countdownState.value > 0) {
                delay(1000) // 每次延迟 1 秒
                countdownState.value -= 1 // 更新倒计时状态
            }
        }
    }

    fun cancelCountdown() {
        // The safe call covers a countdown that was never started; the value stays wherever it
        // stopped.
        countdownJob?.cancel()
    }
}
