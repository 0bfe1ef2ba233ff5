/*
 * Tests the update check in three cases. With nothing newer published, it tells the user the app
 * is up to date. After a higher version code is published, it exposes the update through
 * `updateFlow`, with a download address that serves a zip archive. Without network, it still calls
 * the caller's callback and still shows something to the user.
 */
package cn.torvorio.library_framework_xg

import androidx.test.core.app.ApplicationProvider
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.server
import cn.torvorio.library_framework_xg.FrameworkTestApp.Companion.waitFor
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.MyUpdateHelper
import cn.torvorio.library_utils.utils.PackageUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = FrameworkTestApp::class)
class UpdateCheckTest {
    @Test
    fun noneSaysLatestAndANewVersionIsPublished() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        MyUpdateHelper.checkUpdate(activity)
        // Nothing newer has been published yet, so a check made with an activity ends in the
        // up-to-date toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "已是最新版本" }

        val current = PackageUtils.getCurrentVersionCode(ApplicationProvider.getApplicationContext())
        // One above the installed code, so an installed 1 becomes 2 and the server reports a newer
        // version.
        server.publishUpdate(current + 1, "2.0.0", "修复问题")
        // Called without an activity, so the result is read from `updateFlow` rather than from a
        // dialog.
        MyUpdateHelper.checkUpdate()
        waitFor { MyUpdateHelper.updateFlow.value?.versionName == "2.0.0" }
        val update = MyUpdateHelper.updateFlow.value!!
        assertTrue(update.isHaveNewVersion)
        // A non-null first entry shows that the downloaded file opens as a zip archive.
        assertTrue(ZipInputStream(URL(update.downloadUrl).openStream()).nextEntry != null)
    }

    @Test
    fun aCheckWithoutNetworkStillAnswersTheCallerAndTheUser() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        var answered = false
        // The offline flag is kept on FrameworkTestApp and outlives this test, hence the finally
        // that resets it.
        FrameworkTestApp.offline = true
        try {
            MyUpdateHelper.checkUpdate(activity) { answered = true }
            // The failure toast, or the dialog of an update accepted by an earlier check.
            waitFor { answered && (ShadowToast.shownToastCount() > 0 || ShadowDialog.getLatestDialog()?.isShowing == true) }
        } finally {
            FrameworkTestApp.offline = false
        }
    }
}
