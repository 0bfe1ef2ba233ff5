/*
 * Drives BaseActivity, BaseFragment, BaseViewModel, ImageLoader and PermissionHelper under
 * Robolectric, with FrameworkTestApp as the application. Results that the helpers post to the main
 * thread or compute in the background are awaited with waitFor, and idleFor is used where a timed
 * deadline is under test. Fragments are hosted on a plain AppCompatActivity, so BaseFragment is
 * checked outside BaseActivity.
 */
package cn.torvorio.library_framework_xg

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.waitFor
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.ui.activity.BaseFragment
import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel
import cn.torvorio.library_framework_xg.utils.ImageLoader
import cn.torvorio.library_framework_xg.utils.PermissionHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = FrameworkTestApp::class)
class FrameworkUiTest {
    class PageFragment : BaseFragment() {
        /**
         * Returns a bare View, so the fragment needs no layout and can be added to any activity.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(context)
    }

    /**
     * JUnit makes a new test instance for each method, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    @Test
    fun viewModelEventsShowLoadingAndToastsInActivityAndFragment() {
        val viewModel = BaseViewModel().also { activity.setBaseViewModel(it) }
        viewModel.showLoadingDialog("加载中...")
        waitFor { activity.progressDialog?.isShowing == true }
        assertEquals("加载中...", shadowOf(activity.progressDialog).message)
        viewModel.hideLoadingDialog()
        // Hiding clears progressDialog to null rather than leaving a dismissed dialog behind.
        waitFor { activity.progressDialog == null }
        viewModel.showToast("保存成功")
        waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" }

        // A fragment on a plain activity keeps its own dialog and toasts through the app.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PageFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val fragmentModel = BaseViewModel().also { fragment.setBaseViewModel(it) }
        fragmentModel.showLoadingDialog("导入中")
        waitFor { fragment.progressDialog?.isShowing == true }
        fragmentModel.showToast("导入完成")
        waitFor { ShadowToast.getTextOfLatestToast() == "导入完成" }
    }

    @Test
    fun aLaterLoadingKeepsItsOwnDeadline() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PageFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        activity.showLoading("加载中", maxBlockingTimeMillisecond = 1000)
        activity.showLoading("仍在加载")
        fragment.showLoading("导入中", maxBlockingTimeMillisecond = 1000)
        fragment.showLoading("仍在导入")
        // Two seconds pass the first calls' 1000 ms limits, yet both dialogs still show, so the
        // later showLoading without a limit is not cut off by the earlier deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.progressDialog!!.isShowing && fragment.progressDialog!!.isShowing)
    }

    @Test
    fun imageLoaderShowsTheFileResized() {
        val file = File(activity.cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = ImageView(activity)
        ImageLoader.loadImage(view, file.path, true, 0, 0, false, false, false, true)
        waitFor { view.drawable is BitmapDrawable }
        // The 400×300 image comes back 200 pixels wide, so the loader halved it.
        assertEquals(200, (view.drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun permissionHelperReportsGrantedAndRefused() {
        assertFalse(PermissionHelper.hasPermissions(activity))
        var granted: List<String?>? = null
        var denied: List<String?>? = null
        // The first callback gets the granted permissions, the second the refused ones.
        PermissionHelper.requestPermissions(activity, { list, _ -> granted = list }, { list, _ -> denied = list })
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, matched by position to the
        // requested images, video and user-selected permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, -1, -1))
        waitFor { denied != null }
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), granted)
        assertEquals(listOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED), denied)

        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        // With every requested permission granted, hasPermissions now reports true.
        assertTrue(PermissionHelper.hasPermissions(activity))
    }
}
