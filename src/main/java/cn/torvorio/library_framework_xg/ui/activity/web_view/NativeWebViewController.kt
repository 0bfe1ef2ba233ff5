/*
 * Implements the web view contract with a plain Android WebView that attachTo creates, adds to the
 * container so it fills it, and configures for JavaScript, DOM storage and wide viewports. It also
 * gives the view a page client and a chrome client, both of which report to the fragment's
 * WebViewCallback. All other methods act on the stored webView through safe calls, so before
 * attachTo they do nothing, canGoBack gives false and getCurrentUrl gives an empty string. Reload
 * and lifecycle calls catch and print exceptions instead of letting them propagate.
 */
package cn.torvorio.library_framework_xg.ui.activity.web_view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeWebViewController : WebViewContract {

    /**
     * Created only by attachTo; calling attachTo twice adds a second WebView to the container and
     * replaces this reference to the first.
     */
    var webView: WebView? = null

    override fun reload() {
        try {
            webView?.reload()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun goBack() {
        webView?.goBack()
    }

    override fun canGoBack(): Boolean {
        return webView?.canGoBack() ?: false
    }

    @SuppressLint("JavascriptInterface")
    override fun addJsInterface(jsInterface: Any, interfaceName: String) {
        webView?.addJavascriptInterface(jsInterface, interfaceName)
    }

    override fun attachTo(
        fragment: WebViewFragment,
        webViewContainer: ViewGroup,
        eventCallback: WebViewFragment.WebViewCallback
    ) {
        webView = WebView(webViewContainer.context)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView?.let { view ->
            webViewContainer.addView(view, params)

            view.settings.apply {
                // Appends a marker to the platform's default agent instead of replacing it, so
                // pages can recognise the app while keeping the normal browser string.
                userAgentString += " AndroidApp"
                setGeolocationEnabled(true)
                javaScriptEnabled = true
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                databaseEnabled = true
                // Pages loaded over HTTPS never load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                setCacheMode(WebSettings.LOAD_DEFAULT)
                useWideViewPort = true
                loadWithOverviewMode = true
                allowFileAccess = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }

            // The client keeps the same view so it has a Context for resolving and starting
            // external intents.
            view.webViewClient = DefaultWebViewClient(view, eventCallback)
            view.webChromeClient = EventWebChromeClient(eventCallback)
        }
    }

    override fun getCurrentUrl(): String {
        return webView?.url ?: ""
    }

    /**
     * The result is delivered on the callback once the script has run; nothing is invoked when
     * webView is null.
     */
    override fun evaluateJavascript(js: String, callback: ValueCallback<String>?) {
        try {
            webView?.evaluateJavascript(js) {
                invokeCallback(callback, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadUrl(url: String, headers: Map<String, String>?) {
        if (headers == null) {
            webView?.loadUrl(url)
        } else {
            webView?.loadUrl(url, headers)
        }
    }

    override fun onDestroy() {
        try {
            webView?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            webView?.onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        try {
            webView?.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class EventWebChromeClient(private val eventCallback: WebViewFragment.WebViewCallback) :
        WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            eventCallback.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            eventCallback.onReceivedTitle(view, title)
        }

        /**
         * The fragment decides; returning true means it has taken over filePathCallback and must
         * invoke it.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            return eventCallback.onShowFileChooser(
                webView,
                filePathCallback,
                fileChooserParams
            )
        }
    }

    class DefaultWebViewClient(
        private val webView: WebView,
        private val eventCallback: WebViewFragment.WebViewCallback
    ) : WebViewClient() {
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Unauthorized main-frame response: launches an empty coroutine on the main thread
            if (request?.isForMainFrame == true && errorResponse?.statusCode == 401) {
                CoroutineScope(Dispatchers.Main).launch { }
            }
        }

        /**
         * Chooses between loading in the page and handing off to another app. Empty, http and
         * https URLs return false so the WebView loads them, tel URLs open the dialer, and any
         * other scheme goes to an ACTION_VIEW intent.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (eventCallback.shouldOverrideUrlLoading(view, request)) {
                return false
            }
            try {
                val url = (request.url?.toString() ?: "").orEmpty()
                if (url.isEmpty()) return false
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false
                }
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(url)
                    // When no app resolves the dial intent, returning false leaves the URL to the
                    // WebView.
                    if (intent.resolveActivity(webView.context.packageManager) != null) {
                        webView.context.startActivity(intent)
                        return true
                    }
                    return false
                } else {
                    // A scheme such as mailto: comes here with no resolve check; if no activity
                    // handles it, startActivity throws, the catch prints the error and false is
                    // returned.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    webView.context.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        @Deprecated("过时了")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The older string overload keeps the framework default.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            eventCallback.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Forwarded after super, so the callback sees the page as already started; view, url
            // and favicon may be null here.
            eventCallback.onPageStarted(view, url, favicon)
        }
    }

    companion object {
        fun dispatchResult(callback: ValueCallback<String>?, result: String) {
            invokeCallback(callback, result)
        }

        /**
         * A null callback drops the result; dispatchResult and evaluateJavascript both go through
         * here.
         */
        fun invokeCallback(callback: ValueCallback<String>?, result: String) {
            callback?.onReceiveValue(result)
        }
    }
}
