package cn.torvorio.library_framework_xg

import apierror.ErrorCode
import cn.torvorio.library_framework.manager.LoginCallback
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.server
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.waitFor
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.repository.api_base.NetworkErrorMapper
import cn.torvorio.library_framework_xg.repository.api_result_base.BaseResultEmpty
import cn.torvorio.library_framework_xg.repository.api_result_base.BaseResultObject
import cn.torvorio.library_framework_xg.repository.api_result_base.IBaseResponse
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import com.google.gson.JsonParseException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
@Config(application = FrameworkTestApp::class)
class ApiErrorTest {
    /**
     * feedback and unregister return the whole Retrofit Response, while info returns the parsed
     * body directly, so both shapes pass through launchAndHandleException.
     */
    interface Api {
        @POST("feedback") suspend fun feedback(@Body body: Map<String, String>): Response<BaseResultEmpty>
        @POST("user/info") suspend fun info(): BaseResultObject<Any>
        @POST("user/unregister") suspend fun unregister(): Response<BaseResultEmpty>
    }

    @Test
    fun mapsFailuresToCodesAndTexts() {
        // Builds the HttpException that Retrofit raises for a non-2xx status with the given body.
        fun http(code: Int, body: String) = HttpException(Response.error<Any>(code, body.toResponseBody()))
        assertEquals(ErrorCode.TOKEN_ERROR.key, NetworkErrorMapper.map(http(401, "")).code)
        assertEquals(ErrorCode.IDENTITY_ERROR.key, NetworkErrorMapper.map(http(403, "")).code)
        // A JSON error body with code and msg wins over the status, so this 500 maps to 1234 and
        // 服务繁忙. A 500 whose body is not such JSON maps to HTTP_ERROR.
        NetworkErrorMapper.map(http(500, """{"code":1234,"msg":"服务繁忙"}""")).let { assertEquals(1234 to "服务繁忙", it.code to it.errMsg) }
        assertEquals(ErrorCode.HTTP_ERROR.key, NetworkErrorMapper.map(http(500, "oops")).code)
        assertEquals(ErrorCode.NETWORK_ERROR.key, NetworkErrorMapper.map(ConnectException()).code)
        assertEquals(ErrorCode.TIMEOUT_ERROR.key, NetworkErrorMapper.map(SocketTimeoutException()).code)
        assertEquals(ErrorCode.PARSE_ERROR.key, NetworkErrorMapper.map(JsonParseException("x")).code)
        assertEquals(ErrorCode.PARSE_ERROR_EOF.key, NetworkErrorMapper.map(EOFException()).code)
        // Anything not matched maps to UNKNOWN and keeps the exception's own message.
        NetworkErrorMapper.map(IllegalStateException("坏了")).let { assertEquals(ErrorCode.UNKNOWN.key to "坏了", it.code to it.errMsg) }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun refusedCallsToastAndInvalidTokenLogsOut() {
        server.addUser("13800000002", "abc12345")
        var loggedIn = false
        MyAppFramework.baseLoginManager.loginWith(1, "13800000002", null, "abc12345", null, null, object : LoginCallback {
            override fun onSuccess(userData: Any?) { loggedIn = true }
            override fun onFailure(t: Throwable?, code: Int, desc: String?) {}
        })
        // The callback lands on a later main-looper pass, so waitFor pumps the looper until it
        // does.
        waitFor { loggedIn }
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val viewModel = BaseViewModel().also { activity.setBaseViewModel(it) }
        val api = MyAppFramework.baseApiManager.createService(Api::class.java)

        // The server refuses the empty body, and its message text reaches the user as a toast.
        viewModel.launchAndHandleException<Void>({ api.feedback(emptyMap()) as Response<IBaseResponse<Void>> }, {})
        waitFor { ShadowToast.getTextOfLatestToast() == "反馈内容不能为空" }

        FrameworkTestApp.offline = true
        viewModel.launchAndHandleException({ api.info() })
        waitFor { ShadowToast.getTextOfLatestToast() == ErrorCode.NETWORK_ERROR.msg }
        FrameworkTestApp.offline = false
        // A network failure shows a toast but leaves the login in place.
        assertTrue(MyAppFramework.baseLoginManager.isLoggedIn())

        // The account goes away on the server; the next call is refused with 401 and logs out.
        var removed = false
        viewModel.launchAndHandleException<Void>({ api.unregister() as Response<IBaseResponse<Void>> }, { removed = true })
        waitFor { removed }
        viewModel.launchAndHandleException({ api.info() })
        waitFor { !MyAppFramework.baseLoginManager.isLoggedIn() }
        assertEquals("", MyAppFramework.baseLoginManager.getToken())
    }
}
