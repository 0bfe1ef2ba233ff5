/*
 * Hosts a web page inside a fragment and connects page events and page-side JavaScript calls to an
 * external WebViewCallback. In onCreateView it inflates the binding and attaches a fresh
 * AgentWebController as the WebViewContract, passing it the layout's container and the delegate.
 * The delegate forwards every event to the external callback and shows or hides the progress bar
 * for page starts and finishes. AppBasicJSInterface and any extra interfaces named by the callback
 * are added to the current WebViewContract when setCallback runs. Lifecycle methods pause, resume
 * and destroy the current WebViewContract and ignore any exception it throws.
 */
package cn.torvorio.library_framework_xg.ui.activity.web_view

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.Keep
import cn.torvorio.library_framework_xg.R
import cn.torvorio.library_framework_xg.databinding.ActivityWebviewFragmentBinding
import cn.torvorio.library_framework_xg.ui.activity.BaseFragment

open class WebViewFragment : BaseFragment() {
    companion object {
        /**
         * Only the name goes into the arguments Bundle, under the key "fragmentName". The callback
         * is kept in an instance field through setCallback.
         */
        fun newInstance(
            fragmentName: String,
            callback: WebViewCallback
        ): WebViewFragment {
            val args = Bundle()
            args.putString("fragmentName", fragmentName)

            val fragment = WebViewFragment().apply {
                setCallback(callback)
            }
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var binding: ActivityWebviewFragmentBinding? = null

    /**
     * The web view implementation that is currently attached. All page operations go through
     * getWebViewImpl() and do nothing while this is null.
     */
    private var webViewImpl: WebViewContract? = null

    /**
     * External receiver of page events and JavaScript requests. Every forwarding call uses ?. so a
     * null callback turns the forward into a no-op.
     */
    private var callback: WebViewCallback? = null

    /**
     * 转发给外部callback，并根据加载状态显示或隐藏进度条
     */
    private var delegate: WebViewCallback = object : WebViewCallback {

        override fun setPullToRefreshEnabled(enable: Boolean) {
            callback?.setPullToRefreshEnabled(enable)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            callback?.onReceivedTitle(view, title)
        }

        override fun openPage(url: String, showTitleBar: Boolean?) {
            callback?.openPage(url, showTitleBar)
        }

        // With no callback this returns false, which lets the web view load the URL itself.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return callback?.shouldOverrideUrlLoading(view, request) ?: false
        }

        override fun onProgressChanged(view: WebView?, progress: Int) {
            callback?.onProgressChanged(view, progress)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            callback?.onPageFinished(view, url)
            // The bar is hidden after every finished load, even when loadingEnabled is false. This
            // needs the view to exist, because getBinding() throws while binding is null.
            getBinding().pb.visibility = View.GONE
        }

        override fun getJsInterfaces(): List<Pair<Any, String>>? {
            return callback?.getJsInterfaces() ?: null
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            callback?.onPageStarted(view, url, favicon)
            // Only the page start checks loadingEnabled, so turning loading off stops the bar from
            // appearing but never leaves it shown.
            if (loadingEnabled)
                getBinding().pb.visibility = View.VISIBLE
        }

        override fun onLogout(code: Int, message: String?) {
            callback?.onLogout(code, message)
        }

        override fun setNativeTitleBar(show: Boolean) {
            callback?.setNativeTitleBar(show)
        }

        override fun isJsInterfaceEnabled(): Boolean {
            return callback?.isJsInterfaceEnabled() ?: false
        }

        override fun onShowFileChooser(
            view: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: WebChromeClient.FileChooserParams?
        ): Boolean {
            // The parameter named callback hides the fragment's field here, so the qualified this
            // is needed to reach the external callback.
            return this@WebViewFragment.callback?.onShowFileChooser(view, callback, params) ?: false
        }

        override fun finishPage(enable: Boolean) {
            callback?.finishPage(enable)
        }

        override fun startCustomService() {
            callback?.startCustomService()
        }

    }

    /**
     * Read only in the delegate's onPageStarted and changed through setLoadingEnabled. The default
     * is to show the bar.
     */
    private var loadingEnabled = true


    open fun canGoBack(): Boolean {
        return getWebViewImpl()?.canGoBack() ?: false
    }

    /**
     * 调用js方法
     * 如果js不是以Javascript开头，方法内部会自动补充
     */
    open fun evaluateJavascript(js: String, resultCallback: ValueCallback<String>? = null) {
        // The prefix test ignores case. "foo()" becomes "JavaScript:foo()", while
        // "JAVASCRIPT:foo()" is passed on unchanged.
        val jsTmp = if (js.lowercase().startsWith("javascript:")) {
            js
        } else {
            "JavaScript:${js}"
        }
        getWebViewImpl()?.evaluateJavascript(jsTmp, resultCallback)
    }

    open fun getCurrentUrl(): String {
        // Returns an empty string when no implementation is attached or when it reports no URL.
        return getWebViewImpl()?.getCurrentUrl() ?: ""
    }

    open fun getDelegate(): WebViewCallback = delegate

    open fun getWebViewImpl() = webViewImpl

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    open fun getBinding() = binding!!

    open fun reload() {
        getWebViewImpl()?.reload()
    }


    @Keep
    inner class AppBasicJSInterface {
        /**
         * 是否允许下拉刷新
         */
        @JavascriptInterface
        fun enablePullToRefresh(enable: String?) {
            try {
                Handler(Looper.getMainLooper()).post {
                    try {
                        // String?.toBoolean() is true only for "true" in any letter case. null,
                        // "1" and "yes" all give false.
                        callback?.setPullToRefreshEnabled(enable.toBoolean())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 结束当前页面
         * @param notifyRefreshCaller 是否通知调用方刷新
         */
        @JavascriptInterface
        fun finishPage(notifyRefreshCaller: String?) {
            try {
                // A null or empty argument does nothing at all, rather than finishing with false.
                if (notifyRefreshCaller.isNullOrEmpty()) {
                    return
                }
                // Unlike the other bridge methods, this call is not posted, so the callback runs
                // on the JavaScript bridge thread.
                callback?.finishPage(notifyRefreshCaller.toBoolean())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * H5端触发退出登录
         * @param code  无法解析为数字时按0处理
         */
        @JavascriptInterface
        fun logout(code: String?) {
            try {
                if (code.isNullOrEmpty()) {
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    try {
                        // Any code that is not an integer becomes 0. For example, "401" gives 401
                        // and "abc" gives 0. No message is passed.
                        callback?.onLogout(code.toIntOrNull() ?: 0, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }

        /**
         * 调用电话号码
         */
        @JavascriptInterface
        fun makeCall(number: String?) {
            try {
                if (number.isNullOrEmpty()) {
                    // An empty number shows a toast and does not open the dialer.
                    Toast.makeText(requireContext(), R.string.phone_number_empty, Toast.LENGTH_SHORT).show()
                    return
                }
                // The number is wrapped as "tel:" plus the number. When it already starts with
                // "tel:" in any case, for example "TEL:123", it is parsed as given so the scheme
                // is not doubled.
                var uri = Uri.parse("tel:${number}")
                if (number.lowercase().startsWith("tel:")) {
                    uri = Uri.parse(number)
                }
                val intent = Intent(Intent.ACTION_DIAL, uri)
                // The new-task flag lets the dial screen start from this bridge call. Failures are
                // reported to the user with a toast.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), R.string.make_call_failed, Toast.LENGTH_SHORT).show()
            }

        }

        /**
         * 打开新一个页面，携带标题栏
         */
        @JavascriptInterface
        fun openPageNew(url: String?) {
            try {
                if (url.isNullOrEmpty()) {
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    try {
                        callback?.openPage(url, true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 打开新一个页面，不带标题栏
         */
        @JavascriptInterface
        fun openPageNewWithoutTitleBar(url: String?) {
            try {
                if (url.isNullOrEmpty()) {
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    try {
                        callback?.openPage(url, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 是否显示原生标题栏
         */
        @JavascriptInterface
        fun showNativeTitleBar(show: String?) {
            // There is no empty-string guard here. null or any value other than "true" hides the
            // native title bar.
            try {
                Handler(Looper.getMainLooper()).post {
                    try {
                        callback?.setNativeTitleBar(show.toBoolean())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * 显示Toast消息
         */
        @JavascriptInterface
        fun showToast(toast: String?) {
            try {
                if (toast.isNullOrEmpty()) {
                    return
                }
                Handler(Looper.getMainLooper()).post {
                    try {
                        Toast.makeText(requireContext(), toast, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 调用客户端的客服中心
         */
        @JavascriptInterface
        fun startCustomService() {
            try {
                Handler(Looper.getMainLooper()).post {
                    try {
                        callback?.startCustomService()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 是否在加载过程中显示loading
     * @param enable 是否显示
     */
    open fun setLoadingEnabled(enable: Boolean) {
        loadingEnabled = enable
    }

    /**
     * This replaces the forwarding object used by getDelegate(). An implementation that is already
     * attached keeps the object it was given in attachWebViewImpl.
     */
    open fun setDelegate(delegate: WebViewCallback) {
        this.delegate = delegate
    }

    open fun setWebViewImpl(webViewImpl: WebViewContract?) {
        this.webViewImpl = webViewImpl
    }

    /**
     * JavaScript interfaces are added only to the implementation attached at this moment. If
     * getWebViewImpl() is null, nothing is registered. Extra interfaces with an empty name are
     * skipped, and AppBasicJSInterface is added only when isJsInterfaceEnabled() returns true.
     */
    open fun setCallback(callback: WebViewCallback?) {
        this.callback = callback
        callback?.run {
            if (isJsInterfaceEnabled()) {
                getWebViewImpl()?.addJsInterface(AppBasicJSInterface(), "AppBasicJSInterface")
            }
            getJsInterfaces()?.forEach {
                if (it.second.isNotEmpty()) {
                    getWebViewImpl()?.addJsInterface(it.first, it.second)
                }
            }
        }

    }

    /**
     * Any earlier implementation is destroyed first, and errors from that are ignored. The new one
     * is then stored and attached to the binding's container with the current delegate.
     * getBinding() makes this valid only while the view exists.
     */
    fun attachWebViewImpl(webViewImpl: WebViewContract) {
        try {
            getWebViewImpl()?.onDestroy()
        } catch (e: Exception) {
        }
        setWebViewImpl(webViewImpl)
        getWebViewImpl()?.run {
            attachTo(this@WebViewFragment, getBinding().webViewContainer, getDelegate())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set before attachWebViewImpl, because attaching reads
        // getBinding().webViewContainer.
        binding = ActivityWebviewFragmentBinding.inflate(inflater, container, false)
        val root: FrameLayout = getBinding().root
        attachWebViewImpl(AgentWebController())
        return root
    }

    override fun onDestroy() {
        try {
            getWebViewImpl()?.onDestroy()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        try {
            // The implementation is destroyed here as well as in onDestroy, and exceptions are
            // ignored in both places. binding is cleared only after super.onDestroyView().
            getWebViewImpl()?.onDestroy()
        } catch (e: Exception) {
        }
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        try {
            getWebViewImpl()?.onPause()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            getWebViewImpl()?.onResume()
        } catch (e: Exception) {
        }
    }


    /**
     * 加载url
     */
    open fun loadUrl(url: String?, headersForWebView:Map<String, String>? = null) {
        try {
            // null, empty and whitespace-only URLs such as "  " are ignored. Headers are passed
            // unchanged and may be null.
            if (url.isNullOrBlank())
                return
            getWebViewImpl()?.loadUrl(url, headersForWebView)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * This is the contract between the fragment and its host. The delegate forwards every method
     * here, and the JavaScript bridge calls a subset of them.
     */
    interface WebViewCallback {
        /**
         * 退出登录
         */
        fun onLogout(code: Int, message: String?)

        /**
         * 是否提供 AppBasicJSInterface 接口实现
         */
        fun isJsInterfaceEnabled(): Boolean

        /**
         * 是否允许下拉刷新
         */
        fun setPullToRefreshEnabled(enable: Boolean)

        /**
         * 页面标题更改
         */
        fun onReceivedTitle(view: WebView?, title: String?)

        /**
         * The return value is passed back by the delegate, and a missing callback gives false.
         */
        fun onShowFileChooser(
            view: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: WebChromeClient.FileChooserParams?
        ): Boolean

        /**
         * 打开新的页面
         */
        fun openPage(url: String, showTitleBar: Boolean?)

        /**
         * 自定义当前页面请求加载的url，是否在本view中加载
         */
        fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean

        /**
         * Called from the bridge's finishPage with the parsed value of its argument.
         */
        fun finishPage(enable: Boolean)

        /**
         * 网页加载进度更改
         */
        fun onProgressChanged(view: WebView?, progress: Int)

        /**
         * 网页完成一次url的加载
         */
        fun onPageFinished(view: WebView?, url: String?)

        /**
         * 返回当前webview目前运行中使用的js接口，左侧是接口实现，右侧是接口实现的别名
         */
        fun getJsInterfaces(): List<Pair<Any, String>>?

        /**
         * 网页开始加载一次url
         */
        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

        /**
         * 设置是否显示原生标题栏
         */
        fun setNativeTitleBar(show: Boolean)

        /**
         * Called on the main thread when page JavaScript calls
         * AppBasicJSInterface.startCustomService.
         */
        fun startCustomService()
    }
}
