/*
 * Implements the web view contract on top of AgentWeb. attachTo builds an AgentWeb inside the
 * given container, with a default progress indicator and a client that passes navigation and
 * page-finished events to the fragment's callback. Every other method delegates to that instance.
 * Until attachTo has run, the nullable agentWeb makes each call a no-op: canGoBack reports false
 * and getCurrentUrl returns an empty string.
 */
package cn.torvorio.library_framework_xg.ui.activity.web_view

import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient

class AgentWebController : WebViewContract {
    /**
     * Null until attachTo sets it; all other methods read it through safe calls.
     */
    var agentWeb: AgentWeb? = null

    override fun reload() {
        agentWeb?.urlLoader?.reload()
    }

    override fun goBack() {
        agentWeb?.back()
    }

    override fun canGoBack(): Boolean {
        return agentWeb?.webCreator?.webView?.canGoBack() ?: false
    }

    override fun addJsInterface(jsInterface: Any, interfaceName: String) {
        // AgentWeb takes the name first and the object second, the reverse of this method's
        // parameter order.
        agentWeb?.jsInterfaceHolder?.addJavaObject(interfaceName, jsInterface)
    }

    override fun attachTo(
        fragment: WebViewFragment,
        webViewContainer: ViewGroup,
        eventCallback: WebViewFragment.WebViewCallback
    ) {
        // ready() finishes setup and get() returns the instance stored here; calling attachTo
        // again replaces the reference to the earlier instance.
        agentWeb = AgentWeb.with(fragment)
            .setAgentWebParent(
                webViewContainer,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .setWebViewClient(EventWebViewClient(eventCallback))
            .createAgentWeb()
            .ready()
            .get()
    }

    override fun getCurrentUrl(): String {
        return agentWeb?.webCreator?.webView?.url ?: ""
    }

    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        try {
            // The result string arrives later on the callback; with no web view yet, the callback
            // is never invoked.
            agentWeb?.webCreator?.webView?.evaluateJavascript(js) {
                invokeCallback(callback, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadUrl(url: String, headers: Map<String, String>?) {
        if (headers == null) {
            agentWeb?.urlLoader?.loadUrl(url)
        } else {
            agentWeb?.urlLoader?.loadUrl(url, headers)
        }
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
    }

    class EventWebViewClient(private val eventCallback: WebViewFragment.WebViewCallback) :
        WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A missing view or request skips the fragment callback and falls back to AgentWeb's
            // default decision.
            if (view == null || request == null) return super.shouldOverrideUrlLoading(view, request)
            // True from the fragment means it has handled the URL, so the web view does not load
            // it.
            if (eventCallback.shouldOverrideUrlLoading(view, request)) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            eventCallback.onPageFinished(view, url)
        }
    }

    companion object {
        fun dispatchResult(callback: ValueCallback<String>?, result: String) {
            invokeCallback(callback, result)
        }

        /**
         * A null callback drops the result without notice; dispatchResult routes through here as
         * well.
         */
        fun invokeCallback(callback: ValueCallback<String>?, result: String) {
            callback?.onReceiveValue(result)
        }
    }
}
