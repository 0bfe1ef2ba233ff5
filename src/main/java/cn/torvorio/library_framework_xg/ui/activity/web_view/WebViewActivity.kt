/*
 * Hosts a WebViewFragment in an Activity set up from the Intent extras that the Launcher companion
 * writes: url, a Bundle of headers, title and isShowTitleBar. onCreate reads those extras and
 * finishes at once on an empty url. It then adds the optional header layout from MyAppFramework
 * and wires a WebViewCallback that ties fragment events to the swipe-refresh view, the title text
 * and title-bar visibility, and it loads the url last. Subclasses customise the page through
 * getJsInterfaces, onLoadError and loadUrl. The back key walks the web history before it leaves
 * the page.
 */
package cn.torvorio.library_framework_xg.ui.activity.web_view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import cn.torvorio.library_framework_xg.app.MyAppFramework
import cn.torvorio.library_framework_xg.databinding.ActivityWebviewBinding
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_utils.utils.KeyboardUtils
import cn.torvorio.library_utils.utils.StatusBarUtils
import cn.torvorio.library_framework_xg.R

/**
 * webview 页面基础类
 */
open class WebViewActivity : BaseActivity() {
    protected lateinit var binding: ActivityWebviewBinding
    /**
     * Stays null when the fragment under webview_fragment isn't a WebViewFragment, so every
     * fragment call through it is skipped.
     */
    protected var webViewFragment: WebViewFragment? = null
    /**
     * An empty value here makes onCreate show a toast and finish.
     */
    var url: String = ""
    /**
     * Filled from the "headers" Bundle extra.
     */
    protected val headers: HashMap<String, String> = hashMapOf()
    private var showTitleBar: Boolean = true
    /**
     * When empty, the web page's own title is shown in the header.
     */
    private var title: String = ""

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        /**
         * 设置状态栏颜色
         * 目前设置透明色，状态栏显示深色
         */
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarUtils.setStatusBarDarkMode(this)
        StatusBarUtils.applyStatusBarMargin(binding.viewForStatusBar)
        StatusBarUtils.setStatusBarOverlay(this,true)
        intent?.let {
            url = it.getStringExtra("url") ?: ""
            val bundle = it.getBundleExtra("headers")
            // Each Bundle key becomes a header; a missing string value is stored as an empty
            // string.
            bundle?.keySet()?.forEach { key ->
                this.headers[key] = bundle.getString(key) ?: ""
            }
            showTitleBar = it.getBooleanExtra("isShowTitleBar", true)
            title = it.getStringExtra("title") ?: ""
        }

        // Returning here skips the header, the callback and the load, so nothing is shown.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        /**
         * 自定义标题栏layout
         */
        val headerLayoutId = MyAppFramework.instance.pageHeaderLayout
        // A value of zero or less adds no custom header. The ids inside are looked up null-safely,
        // so a layout lacking headerLayout_containerForBg, headerLayout_btnBack or
        // headerLayout_titleTv is still accepted.
        if (headerLayoutId > 0) {
            val webViewToolbarLayout = layoutInflater.inflate(headerLayoutId, null, false)
            binding.pageHeaderContainer.addView(webViewToolbarLayout)

            webViewToolbarLayout.findViewById<View>(R.id.headerLayout_containerForBg)?.run {
                setBackgroundColor(Color.TRANSPARENT)
            }
            webViewToolbarLayout.findViewById<View>(R.id.headerLayout_btnBack)?.run {
                setOnClickListener {
                    finish()
                }
            }
            webViewToolbarLayout.findViewById<TextView>(R.id.headerLayout_titleTv)?.text = title
        }


        if (showTitleBar) {
            binding.pageHeaderContainer.visibility = View.VISIBLE
        } else {
            binding.pageHeaderContainer.visibility = View.GONE
        }
        // A safe cast, so a different fragment type yields null rather than a crash.
        webViewFragment = supportFragmentManager.findFragmentById(R.id.webview_fragment) as? WebViewFragment
        webViewFragment?.let {
            it.setLoadingEnabled(false)
            it.setCallback(object : WebViewFragment.WebViewCallback {
                override fun isJsInterfaceEnabled(): Boolean {
                    return true
                }

                // The fragment decides whether pull-to-refresh is allowed; it starts disabled
                // further down.
                override fun setPullToRefreshEnabled(enable: Boolean) {
                    binding.webviewSrl.isEnabled = enable
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?
                ): Boolean {
                    return false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                }

                // The refresh indicator is stopped either here or when progress reaches 100,
                // whichever comes first.
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.webviewSrl.isRefreshing = false
                }

                // Defers to onLoadError, which does nothing in this class.
                override fun onLogout(code: Int, msg: String?) {
                    this@WebViewActivity.onLoadError()
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    /*
                    * 没有传入标题时，展示网页标题
                    * */
                    if (!TextUtils.isEmpty(this@WebViewActivity.title)) return
                    // The lookup succeeds only if the custom header layout contains
                    // headerLayout_titleTv.
                    binding.pageHeaderContainer.findViewById<TextView>(R.id.headerLayout_titleTv)?.text = title
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return false
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (newProgress >= 100) {
                        binding.webviewSrl.isRefreshing = false
                    }
                }

                override fun getJsInterfaces(): List<Pair<Any, String>>? {
                    // Subclasses supply these through getJsInterfaces. The base class returns null.
                    return this@WebViewActivity.getJsInterfaces()
                }

                // RESULT_OK is set only when asked; otherwise the result is left as it is.
                override fun finishPage(setResult: Boolean) {
                    if (setResult) {
                        this@WebViewActivity.setResult(RESULT_OK)
                    }
                    finish()
                }

                override fun setNativeTitleBar(showTitleBar: Boolean) {
                    this@WebViewActivity.setShowTitleBar(showTitleBar)
                }

                // A null showTitleBar counts as false, and the empty title lets the new page show
                // its web title.
                override fun openPage(target: String, showTitleBar: Boolean?) {
                    startWebView(this@WebViewActivity, target, showTitleBar == true, "")
                }

                override fun startCustomService() {
                    MyAppFramework.instance.openWXCustomerService()
                }
            })
        }
        // Pull-to-refresh reloads the url taken from the Intent.
        binding.webviewSrl.setOnRefreshListener {
            webViewFragment?.loadUrl(url)
        }
        // Stays disabled until the fragment enables it through setPullToRefreshEnabled.
        binding.webviewSrl.isEnabled = false
        webViewFragment?.loadUrl(url)
    }


    /**
     * Pairs of an object and a name, passed on through the callback; returning null supplies none.
     */
    protected open fun getJsInterfaces() :List<Pair<Any, String>>?{
        return null
    }

    /**
     * 通过 Fragment 加载页面
     */
    protected fun loadUrl(url: String?, headers: Map<String, String>? = null) {
        webViewFragment?.loadUrl(url, headers)
    }

    protected open fun onLoadError() {}

    /**
     * Also stores the flag, so showTitleBar reflects the latest change made from the page.
     */
    fun setShowTitleBar(isShowTitleBar: Boolean) {
        showTitleBar = isShowTitleBar
        if (isShowTitleBar) {
            binding.pageHeaderContainer.visibility = View.VISIBLE
        } else {
            binding.pageHeaderContainer.visibility = View.GONE
        }
    }

    companion object Launcher {
        fun startWebView(
            context: Context,
            url: String,
            isShowTitleBar: Boolean,
            title: String?,
            headers: Map<String, String>? = null
        ) {
            // The explicit class means this always opens WebViewActivity itself, not a subclass.
            val intent = Intent()
            intent.setClass(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            // Null header values are stored as null strings, which onCreate turns into empty
            // strings.
            if (null != headers) {
                val bundle = Bundle()
                for (key in headers.keys) {
                    bundle.putString(key, headers[key])
                }
                intent.putExtra("headers", bundle)
            }
            intent.putExtra("title", title)
            intent.putExtra("isShowTitleBar", isShowTitleBar)
            // The new-task flag allows starting from a context that isn't an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The same as startWebView with the title bar always shown.
         */
        fun launch(context: Context, url: String, title: String?, headers: Map<String, String>? = null) {
            startWebView(
                context,
                url,
                true,
                title,
                headers
            )
        }
    }

    override fun finish() {
        // Hides the soft keyboard before the window goes away.
        KeyboardUtils.hideKeyboardFromWindow(window)
        super.finish()
    }

    override fun onDestroy() {
        try {
            webViewFragment?.onDestroy()
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // When the web view has history, back goes one page back and consumes the key. Otherwise
        // the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webViewFragment?.canGoBack() == true)) {
            webViewFragment?.getWebViewImpl()?.goBack()
            return true
        }


        return super.onKeyDown(keyCode, event)
    }

    override fun onNavigateUp(): Boolean {
        // Up navigation goes through onBackPressed rather than finishing directly.
        onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home item finishes at once, without stepping back through web history.
        if (id == android.R.id.home) {
            finish()
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }
}
