/*
 * Robolectric tests of the web screen and of a forced update. The first test launches
 * WebViewActivity and reaches its WebViewFragment and the shadow of the WebView behind it. It then
 * drives back navigation, reload and pull-to-refresh, and each method of the JavaScript bridge,
 * before swapping in the plain WebView controller. The second test publishes a newer version,
 * walks the update dialog through the download, and checks the install intent and the file it
 * points to. Started activities are read back one at a time from the application shadow.
 */
package cn.torvorio.library_framework_xg.ui.activity

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_framework_xg.FrameworkTestApp
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.server
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.waitFor
import cn.torvorio.library_framework_xg.R
import cn.torvorio.library_framework_xg.ui.activity.web_view.AgentWebController
import cn.torvorio.library_framework_xg.ui.activity.web_view.NativeWebViewController
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewActivity
import cn.torvorio.library_framework_xg.ui.activity.web_view.WebViewFragment
import cn.torvorio.library_framework_xg.utils.MyUpdateHelper
import cn.torvorio.library_utils.utils.PackageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = FrameworkTestApp::class)
class WebAndUpdateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each call takes one recorded start off the application shadow, so the calls must stay in
     * step with the launches before them.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun webViewLoadsWalksBackRefreshesAndAnswersTheBridge() {
        val url = server.baseUrl + "page"
        // Launched from the application context; the recorded intent is then used to build the
        // activity.
        WebViewActivity.launch(app, url, "帮助")
        val a = Robolectric.buildActivity(WebViewActivity::class.java, started()).setup().get()
        assertEquals("帮助", a.findViewById<TextView>(R.id.headerLayout_titleTv).text)
        val fragment = a.supportFragmentManager.findFragmentById(R.id.webview_fragment) as WebViewFragment
        // The fragment starts with AgentWebController, whose WebView is shadowed so its loads and
        // call counts can be read.
        val web = shadowOf((fragment.getWebViewImpl() as AgentWebController).agentWeb!!.webView)
        assertEquals(url, web.lastLoadedUrl)

        // Two history entries let back go back within the page instead of closing the screen.
        web.pushEntryToHistory(url)
        web.pushEntryToHistory(server.baseUrl + "next")
        // onKeyDown returns true when it consumed the back key by going back.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, web.goBackInvocations)
        fragment.reload()
        assertEquals(1, web.reloadInvocations)

        val js = web.getJavascriptInterface("AppBasicJSInterface") as WebViewFragment.AppBasicJSInterface
        val srl = a.findViewById<SwipeRefreshLayout>(R.id.webview_srl)
        // Pull-to-refresh stays disabled until the page turns it on.
        assertFalse(srl.isEnabled)
        js.enablePullToRefresh("true")
        js.showNativeTitleBar("false")
        js.showToast("你好")
        // The bridge methods post their work to the main thread, so the looper is drained before
        // anything is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(srl.isEnabled)
        assertEquals(View.GONE, a.findViewById<View>(R.id.page_header_container).visibility)
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
        fragment.loadUrl(server.baseUrl + "next")
        srl.isRefreshing = true
        // Setting isRefreshing does not call the listener, so the listener is fetched by
        // reflection and invoked directly.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(srl, "mListener").onRefresh()
        // Refresh loads the screen's starting address, not the page loaded last.
        assertEquals(url, web.lastLoadedUrl)
        // The end of loading is what stops the refresh spinner.
        web.webViewClient.onPageFinished(null, url)
        assertFalse(srl.isRefreshing)

        js.makeCall("10086")
        // makeCall starts an activity whose data is a tel: URI built from the number.
        assertEquals(Uri.parse("tel:10086"), started().data)
        js.openPageNew(server.baseUrl + "other")
        js.startCustomService()
        ShadowLooper.idleMainLooper()
        assertEquals("在线客服", started().getStringExtra("title"))
        assertEquals(server.baseUrl + "other", started().getStringExtra("url"))
        js.finishPage("true")
        assertTrue(a.isFinishing)
        // finishPage("true") finishes with result -1, the value of Activity.RESULT_OK.
        assertEquals(-1, shadowOf(a).resultCode)

        // The plain WebView controller reloads as well, and lets no plain-HTTP content into a secure page.
        val native = NativeWebViewController().also { fragment.attachWebViewImpl(it) }
        fragment.reload()
        // After the plain controller is attached, reload goes to its own WebView, whose count
        // starts at zero.
        assertEquals(1, shadowOf(native.webView).reloadInvocations)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, native.webView!!.settings.mixedContentMode)
    }

    @Test
    fun forcedUpdateDownloadsWithProgressAndInstallsThroughTheFileProvider() {
        val a = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val current = PackageUtils.getCurrentVersionCode(a)
        // One above the installed code makes the update newer; the checks below show that this
        // update cannot be skipped.
        server.publishUpdate(current + 1, "2.0.1", "新版本", 2)
        MyUpdateHelper.checkUpdate(a)
        // Waits for the update dialog's layout, recognised by its confirm view.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.update_confirm_tv) != null }
        val dialog = ShadowDialog.getLatestDialog()
        val text = { id: Int -> dialog.findViewById<TextView>(id).text.toString() }
        assertEquals("新版本", text(R.id.update_content_tv))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.update_cancel_tv).visibility)
        // The dialog cannot be cancelled and hides its cancel button; tapping that hidden button
        // leaves the dialog showing.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<View>(R.id.update_cancel_tv).performClick()
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.update_confirm_tv).performClick()
        var install: Intent? = null
        // Waits for the install activity and keeps its intent, which is the one start taken off
        // the shadow.
        waitFor { shadowOf(app).nextStartedActivity?.also { install = it } != null }
        // Once the download is done, the progress reads full and the title asks for a tap to
        // install.
        assertEquals("100.0%", text(R.id.update_downloading_progress_tv))
        assertEquals("下载完成，点击安装", text(R.id.update_downloading_title_tv))
        // The download creates its notification channel.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("更新"))
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The package is handed over through the app's FileProvider authority rather than as a
        // file path.
        assertEquals(app.packageName + ".FileProvider", install!!.data!!.authority)
        // Reading through the content resolver proves that the URI serves the downloaded archive.
        assertEquals("version.txt", ZipInputStream(app.contentResolver.openInputStream(install!!.data!!)).nextEntry!!.name)
        server.publishUpdate(current, "1.0", "") // the shared stand-in has nothing newer again for the other tests
    }
}
