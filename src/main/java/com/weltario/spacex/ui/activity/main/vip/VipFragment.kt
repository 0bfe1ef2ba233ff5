/*
 * Shows a VIP web page in a WebView and lets that page start WeChat payments. The page URL
 * combines the configured base URL, the login token and a timestamp. It is loaded when the view is
 * created, when onLoaded fires and on every login change. The page sends payment JSON through a
 * bridge named android, and that JSON becomes a WeChat PayReq sent through the API created in
 * onViewCreated.
 */
package com.weltario.spacex.ui.activity.main.vip

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import cn.torvorio.library_framework.manager.ManagerLogin
import cn.torvorio.library_framework.ui.showToast
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewFragment
import com.google.gson.Gson
import com.weltario.spacex.app.MyApp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import androidx.annotation.Keep
import config.AppConfig

class VipFragment : WebViewFragment() {

    private var wxApi: IWXAPI? = null

    /**
     * When the WebView has back history it reloads the current page and reports true; otherwise it
     * reports false.
     */
    override fun isAutoLoadEnabled(): Boolean {
        return if (canGoBack()) {
            reload()
            true
        } else {
            false
        }
    }

    /**
     * 构建带 token 的 URL
     */
    private fun buildVipUrl(): String {
        val baseUrl = AppConfig.UrlConstants.baseUrl
        val token = MyApp.loginManager.getToken()
        // 添加随机数（简单：使用当前时间毫秒）
        val timestamp = System.currentTimeMillis()
        // The token goes straight after baseUrl with no separator, then the current milliseconds
        // as t, so each call yields a different URL.
        val url = "${baseUrl}$token&t=$timestamp"
        return url
    }

    override fun onLoaded(myInfo: Any?) {
        try {
            loadUrl(buildVipUrl())
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLoadingEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID", false)
        // The bridge is registered before the first loadUrl so the page's script can reach payWx
        // under the name android.
        getWebViewImpl()?.addJsInterface(VipJSInterface(), "android")
        loadUrl(buildVipUrl())
    }

    override fun onLoginChanged(isLoggedIn: Boolean, reason: ManagerLogin.LoginChangeReason?) {
        try {
            loadUrl(buildVipUrl())
        } catch (e: Exception) {
            // ignore
        }
    }

    @Keep
    inner class VipJSInterface {
        @JavascriptInterface
        @Keep
        fun payWx(payParams: String?) {
            //处理微信支付
            Handler(Looper.getMainLooper()).post {
                val dw = Gson()
                    .fromJson(payParams, WxDataFromHtml::class.java)
                if (!TextUtils.isEmpty(payParams) && dw != null) {
                    val request = PayReq()
                    request.appId = dw.appid
                    request.partnerId = dw.partnerId
                    request.prepayId = dw.prepayId
                    request.packageValue = dw.packageVal
                    request.nonceStr = dw.nonceStr
                    request.timeStamp = dw.timestamp
                    request.sign = dw.sign
                    // A missing API instance or a false sendReq both show the failure toast; a
                    // successful send shows nothing here.
                    if (wxApi == null || !wxApi!!.sendReq(request)) {
                        showToast("支付失败，微信支付调用失败！")
                    }
                } else {
                    showToast("支付失败，参数为空")
                }
            }

        }
    }
}
