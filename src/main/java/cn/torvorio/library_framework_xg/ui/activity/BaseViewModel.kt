/*
 * BaseViewModel sends UI requests (toasts, showing or hiding a loading dialog, message bundles) as
 * UiEvent values through one shared flow that a screen collects, and runs work in viewModelScope.
 * Network helpers unwrap a Retrofit Response holding an IBaseResponse envelope and throw
 * ApiException on a missing body or a failed envelope. They then hand the work to handleException,
 * which maps any Throwable through NetworkErrorMapper, calls error, and then runs complete. A
 * loading dialog shown for a request is hidden by emitting EmptyEvent.EMPTY in that completion
 * step.
 */
package cn.torvorio.library_framework_xg.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apierror.ApiException
import apierror.ErrorCode
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.repository.api_base.NetworkErrorMapper
import cn.torvorio.library_framework_xg.repository.api_result_base.IBaseResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import retrofit2.Response

open class BaseViewModel : ViewModel() {
    /**
     * With no replay or buffer, emit suspends until active collectors take the event, and an event
     * emitted while nothing collects is lost.
     */
    private val uiEvents = MutableSharedFlow<UiEvent>()
    val uiEventFlow: Flow<UiEvent> = uiEvents.asSharedFlow()

    fun showToast(message: String) {
        // emit is a suspend call, so every helper starts its own coroutine, on IO by default; two
        // quick calls therefore have no guaranteed order.
        launch {
            uiEvents.emit(UiEvent.ToastEvent(message))
        }
    }

    /**
     * 显示Loading提示框
     * @param message 提示框的内容
     * @param isCancelable 是否可以用BACK键来打断提示框
     * @param maxBlockingTimeMillisecond 最大屏蔽时间（毫秒），见名知意，比如当onInterruptCallback获取的数据，出现UI流程被阻塞的时候，这个变量可以决定最大阻塞多久时间
     * @param onInterruptCallback 当被BACK键打断时的回调函数，请注意有一个进入判断值，如果本对象绑定的loading弹窗正在使用，那么不会进入回调函数
     * @param onDismissCallback 当被打断时的回调函数
     */
    fun showLoadingDialog(
        message: String,
        isCancelable: Boolean = false,
        maxBlockingTimeMillisecond: Long = 300000L,
        onInterruptCallback: ((() -> Unit) -> Boolean)? = null,
        onDismissCallback: (() -> Unit)? = null
    ) {
        launch {
            uiEvents.emit(
                UiEvent.ShowLoadingDialog(
                    message,
                    isCancelable,
                    maxBlockingTimeMillisecond,
                    onInterruptCallback,
                    onDismissCallback
                )
            )
        }
    }

    /**
     * 隐藏Loading提示框
     */
    fun hideLoadingDialog() {
        // EmptyEvent.EMPTY is the hide signal for the loading dialog; requests that showed a
        // dialog emit the same event when they finish.
        launch {
            uiEvents.emit(UiEvent.EmptyEvent.EMPTY)
        }
    }

    fun onMessageEvent(messageBundle: Bundle) {
        launch {
            uiEvents.emit(UiEvent.MessageEvent(messageBundle))
        }
    }

    /**
     * Work defaults to Dispatchers.IO and is cancelled together with viewModelScope when the
     * ViewModel is cleared.
     */
    fun launch(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend CoroutineScope.() -> Unit
    ): Job = viewModelScope.launch(dispatcher) { block() }

    /**
     * 已经预先封装好异常的逻辑
     *
     * @param block        可以获取完整response的block的逻辑块
     * @param success      请求成功正常之后的回掉block
     * @param error        请求失败之后的回掉bloack
     * @param complete     请求完成（无论成功与失败）后的回掉block
     * @param isShowDialog 是否需要显示加载提示框
     * @param loadingText 加载提示框显示的文本
     */
    fun <T> launchAndHandleException(
        block: suspend CoroutineScope.() -> Response<IBaseResponse<T>>,
        success: (data: T?) -> Unit,
        error: (ApiException) -> Unit = { checkErrorAndShowToast(it) },
        complete: () -> Unit = {},
        isShowDialog: Boolean = false,
        loadingText: String = "加载中..."
    ) {
        launch {
            // The show event is emitted in the same coroutine before the request, so it always
            // comes before the matching hide.
            if (isShowDialog) uiEvents.emit(UiEvent.ShowLoadingDialog(loadingText))
            handleException(
                {
                    val response: Response<IBaseResponse<T>> = block()
                    val body: IBaseResponse<T>? = response.body()
                    // With a null body, the HTTP status code and message of the raw OkHttp
                    // response become the ApiException.
                    if (body == null) {
                        val raw: okhttp3.Response = response.raw()
                        throw ApiException(raw.code, raw.message)
                    }
                    if (!body.isSuccess()) {
                        // The login manager is told about an invalid token before the throw; the
                        // envelope's code and message then go through handleException's catch.
                        if (body.isTokenInvalid()) {
                            MyAppFramework.baseLoginManager.refuseByApi()
                        }
                        throw ApiException(body.code(), body.msg())
                    }
                    // The block runs on IO, so success is moved to Main to allow UI work.
                    withContext(Dispatchers.Main) {
                        success(body.data())
                    }
                },
                { ex ->
                    ex.printStackTrace()
                    withContext(Dispatchers.Main) {
                        error(ex)
                    }
                },
                {
                    // This runs inside handleException's finally, so complete is called on Main
                    // and the dialog is hidden even when the request failed.
                    withContext(Dispatchers.Main) {
                        complete()
                    }
                    if (isShowDialog) uiEvents.emit(UiEvent.EmptyEvent.EMPTY)
                }
            )
        }
    }

    /**
     * 已经预先封装好异常的逻辑
     *
     * @param block        可以获取完整response的block的逻辑块
     * @param error        请求失败之后的回掉bloack
     * @param complete     请求完成（无论成功与失败）后的回掉block
     * @param isShowDialog 是否需要显示加载提示框
     * @param loadingText 加载提示框显示的文本
     */
    fun launchAndHandleException(
        block: suspend CoroutineScope.() -> Unit = {},
        error: suspend CoroutineScope.(ApiException) -> Unit = { checkErrorAndShowToast(it) },
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = false,
        loadingText: String = "加载中..."
    ) {
        // In this overload, block, error and complete run on the launch dispatcher (IO), not on
        // Main, so callers must switch context for UI work.
        launch {
            if (isShowDialog) uiEvents.emit(UiEvent.ShowLoadingDialog(loadingText))
            handleException(
                block,
                error,
                {
                    complete()
                    if (isShowDialog) uiEvents.emit(UiEvent.EmptyEvent.EMPTY)
                }
            )
        }
    }

    /**
     * for view model
     */
    fun <T> launchFlow(block: suspend () -> T): Flow<T> {
        // The flow is cold: block runs again each time it is collected, in the collector's
        // context, and emits one value.
        return flow {
            emit(block())
        }
    }

    /**
     * 对异常的统一处理
     *
     * @param block    执行block逻辑的block
     * @param error    异常捕获以后，对异常的处理
     * @param complete 完全处理结束后的block
     */
    suspend fun handleException(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ApiException) -> Unit,
        complete: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope {
            try {
                block()
            } catch (e: Throwable) {
                val throwable = NetworkErrorMapper.map(e)
                error(throwable)
                // error runs first; only the TOKEN_ERROR code then triggers refuseByApi, and no
                // other code gets extra handling.
                if (throwable.code == ErrorCode.TOKEN_ERROR.key) {
                    MyAppFramework.baseLoginManager.refuseByApi()
                } else {
                    when (throwable.code) {
                        else -> {}
                    }
                }
            } finally {
                // complete runs last, whether block returned normally or threw.
                complete()
            }
        }
    }

    fun checkErrorAndShowToast(error: ApiException) {
        launch {
            // An ApiException with an empty errMsg shows no toast.
            if (error.errMsg.isNotEmpty()) {
                uiEvents.emit(UiEvent.ToastEvent(error.errMsg))
            }
        }
    }

    fun showErrorToast(error: ApiException) = checkErrorAndShowToast(error)

    /**
     * Runs request on IO; a failed HTTP status (its {code, msg} body read by NetworkErrorMapper), a
     * missing body or an envelope that is not a success goes to onFailure, else its data goes to
     * onSuccess, both on Main.
     */
    fun launchRequest(
        request: suspend CoroutineScope.() -> Response<out IBaseResponse<*>>,
        onSuccess: (Any?) -> Unit,
        onFailure: (ApiException) -> Unit
    ) {
        launch {
            handleException({
                val response = request()
                val body = response.body()
                // Unlike the generic overload, a non-2xx status becomes HttpException, so
                // NetworkErrorMapper can read the error body. A 2xx response with a null body
                // takes the same path.
                if (!response.isSuccessful || body == null) throw HttpException(response)
                if (!body.isSuccess()) throw ApiException(body.code(), body.msg())
                // Both callbacks run on Main; complete is empty because this path shows no dialog.
                withContext(Dispatchers.Main) { onSuccess(body.data()) }
            }, { withContext(Dispatchers.Main) { onFailure(it) } }, {})
        }
    }
}
