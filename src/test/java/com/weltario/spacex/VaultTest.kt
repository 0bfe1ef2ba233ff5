/*
 * Drives the private image and video vault under Robolectric by tapping views and checking the
 * result on screen and in the app's files directory. Each test logs in, taps an index shortcut,
 * then moves through the vault, folder, import and preview screens. Each step pops the next
 * started intent from the previous activity and builds the named activity from it, so taps must
 * come in the order a user would make them. The nested Gallery provider answers MediaStore queries
 * and delete requests from companion fields that a test fills before registering it. Background
 * work is awaited with waitFor rather than assumed finished.
 */
package com.weltario.spacex

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.github.piasy.biv.view.BigImageView
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.ui.activity.main.MainActivity
import com.weltario.spacex.ui.activity.media_preview.MediaPreviewActivity
import com.weltario.spacex.ui.activity.private_data.PrivateDataActivity
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType
import com.weltario.spacex.ui.activity.private_data_detail.PrivateDataDetailActivity
import com.weltario.spacex.ui.activity.private_data_import_files.PrivateDataImportFilesActivity
import com.weltario.spacex.ui.activity.private_data_import_files.PrivateDataImportFilesAdapter
import com.weltario.spacex.ui.activity.private_data_import_folders.PrivateDataImportFoldersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File

/** The private vault's jobs, each reached from the index shortcuts after logging in. */
@RunWith(RobolectricTestRunner::class)
class VaultTest : AppTest() {
    /** The gallery as MediaStore holds it: a row per file; a delete request is noted and answered. */
    class Gallery : ContentProvider() {
        /**
         * Shared between the test and the provider instance: files must be set before the provider
         * is registered, and deleteAsked is overwritten by each call.
         */
        companion object { var files = listOf<File>(); var deleteAsked = listOf<Uri>() }
        override fun onCreate() = true
        /**
         * Ignores projection, selection and order and returns every file. The _id is the 1-based
         * index, so p1, p2 and p3 get ids 1, 2 and 3, which the import test later expects back as
         * 1 and 2.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data", "_id")).apply { files.forEachIndexed { i, f -> addRow(arrayOf(f.path, i + 1L)) } }
        /**
         * Any call is treated as a delete request. The uris in the "clip_data" ClipData are
         * recorded in order, and a PendingIntent with an empty Intent is returned under "result".
         * The test answers that request by hand with callOnActivityResult.
         */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            // Throws when the extras or the clip data are absent, so only callers that pass a
            // ClipData are handled.
            val clip = extras!!.getParcelable<ClipData>("clip_data")!!
            deleteAsked = List(clip.itemCount) { clip.getItemAt(it).uri }
            return bundleOf("result" to PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        }
        /**
         * Inserts, deletes, updates and type lookups do nothing, so files leave the gallery only
         * through the delete request the test answers.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * Typed as MyApp so filesDir and permission grants come from the application under test.
     */
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    /**
     * Always looks in the most recently shown dialog, so each call must follow the tap that opened
     * that dialog.
     */
    private fun dialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)
    /**
     * Depth-first: returns this view when it is a TextView with exactly that text, otherwise the
     * first match among its children in order, or null.
     */
    private fun View.find(text: String): View? =
        if (this is TextView && this.text == text) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(text) }
    private fun Activity.rv(id: Int) = findViewById<RecyclerView>(id)
    /**
     * Throws when row i has no view holder yet, so callers first wait until the row is laid out.
     */
    private fun RecyclerView.item(i: Int, id: Int) = findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id)
    /** The names a list shows, null for a row not laid out yet. */
    private fun RecyclerView.names() =
        List(adapter!!.itemCount) { findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.tv_folder_name)?.text?.toString() }
    /**
     * Waits until the set of names equals the expected set, ignoring order and duplicates. A row
     * not yet laid out adds null to the set and blocks the match: names [null, "b.png"] never
     * equal {"a.png", "b.png"}. Returns the list so calls can chain.
     */
    private fun RecyclerView.shows(vararg n: String) = apply { waitFor { names().toSet() == n.toSet() } }
    /**
     * An absent name gives index -1, which has no view holder, so item throws; shows or waitFor
     * must come first.
     */
    private fun RecyclerView.cover(name: String) = item(names().indexOf(name), R.id.cv_folder_cover_container)
    /**
     * Pops the next intent started from `from`, asserts it targets T, then builds T from that same
     * intent and runs it through setup. A second call reads the following intent.
     */
    private inline fun <reified T : Activity> started(from: Activity): T =
        Robolectric.buildActivity(T::class.java, shadowOf(from).nextStartedActivity.also { assertEquals(T::class.java.name, it.component!!.className) }).setup().get()

    /** Logs in through the stand-in, opens the index tab and taps the image or video shortcut. */
    private fun openVault(shortcut: Int): PrivateDataActivity {
        // The account must exist on the back end before logIn can succeed.
        server.addUser("13900000010", "abc12345")
        logIn("13900000010")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.click(shortcut)
        // Fails unless the shortcut started PrivateDataActivity.
        return started(main)
    }

    private fun openFolder(shortcut: Int, folder: String): PrivateDataDetailActivity {
        val vault = openVault(shortcut)
        // Folder names load in the background, so the tap waits until the name is listed.
        vault.rv(R.id.rv_private_data).apply { waitFor { folder in names() } }.cover(folder).performClick()
        return started(vault)
    }

    @Test
    fun foldersCreateRenameAndDeleteRecursively() {
        val a = openVault(R.id.tv_btn_function_image)
        assertEquals("私密照片", a.text(R.id.headerLayout_titleTv))
        // A fresh vault lists only the new-folder entry and the default folder.
        val rv = a.rv(R.id.rv_private_data).shows("新建文件夹", "默认图片")
        // Tapping the new-folder entry opens the name dialog.
        rv.cover("新建文件夹").performClick()
        (dialog(R.id.input_et) as EditText).setText("旅行")
        dialog(R.id.confirm_tv).performClick()
        // A long press selects the new folder and shows the bottom action bar that rename and
        // delete are reached from.
        rv.shows("新建文件夹", "默认图片", "旅行").cover("旅行").performLongClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bottom_action_buttons).visibility)
        a.click(R.id.cv_btn_rename)
        (dialog(R.id.input_et) as EditText).setText("假期")
        dialog(R.id.confirm_tv).performClick()
        // The rename is checked on disk because it completes in the background.
        val holiday = File(app.filesDir, "private_images/假期").also { waitFor { it.isDirectory } }
        // A file inside the folder means delete has to remove a non-empty directory.
        File(holiday, "a.jpg").writeText("x")
        // This tap selects the renamed folder, so the delete below applies to it alone.
        rv.shows("新建文件夹", "默认图片", "假期").cover("假期").performClick()
        a.click(R.id.cv_btn_delete)
        dialog(R.id.tv_confirm).performClick()
        rv.shows("新建文件夹", "默认图片")
        // Neither the new nor the old name remains, so the rename moved the directory rather than
        // copying it.
        assertFalse(holiday.exists() || File(app.filesDir, "private_images/旅行").exists())
    }

    @Test
    fun folderContentsPreviewRenameMoveDeleteAndExport() {
        // The folder exists on disk before the vault opens, so the vault lists it on first load.
        val trip = File(app.filesDir, "private_images/旅行").apply { mkdirs() }
        // Iterates the characters of the string, creating a.png through d.png with one letter of
        // content each.
        for (n in "abcd") File(trip, "$n.png").writeText("$n")
        // Export writes to public DCIM storage, which needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = openFolder(R.id.tv_btn_function_image, "旅行")
        assertEquals("旅行", a.text(R.id.headerLayout_titleTv))
        val rv = a.rv(R.id.rv_private_data).shows("a.png", "b.png", "c.png", "d.png")
        // Without a selection, a tap opens the preview; only the started intent is checked here.
        rv.cover("a.png").performClick()
        assertEquals(MediaPreviewActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        rv.cover("a.png").performLongClick()
        a.click(R.id.cv_btn_rename)
        (dialog(R.id.input_et) as EditText).setText("e.png")
        dialog(R.id.confirm_tv).performClick()
        // After the rename, a.png shows as e.png. The tap on b.png selects it for the move.
        rv.shows("b.png", "c.png", "d.png", "e.png").cover("b.png").performClick()
        a.click(R.id.cv_btn_move)
        // The move dialog fills its folder list in the background. performClick gives a Boolean
        // when the view is found and null otherwise, so the wait retries until the default folder
        // can be tapped.
        waitFor { ShadowDialog.getLatestDialog().window!!.decorView.find("默认图片")?.performClick() != null }
        rv.shows("c.png", "d.png", "e.png").cover("c.png").performClick()
        // Moving into the default folder lands the file in private_images_default_folder.
        assertTrue(File(app.filesDir, "private_images_default_folder/b.png").exists())
        a.click(R.id.cv_btn_delete)
        dialog(R.id.tv_confirm).performClick()
        rv.shows("d.png", "e.png")
        a.click(R.id.tv_btn_select_all)
        assertTrue(a.findViewById<View>(R.id.tv_btn_select_all).isSelected)
        a.click(R.id.cv_btn_export)
        // Checking cb_delete makes the export remove the originals, which is why the list ends
        // empty and the folder holds no files.
        dialog(R.id.cb_delete).performClick()
        dialog(R.id.tv_btn_confirm).performClick()
        rv.shows()
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        assertEquals(setOf("d.png", "e.png"), dcim.list()!!.toSet())
        // Every exported path is handed to the media scanner, and only those paths.
        waitFor { ShadowMediaScannerConnection.getSavedPaths() == dcim.listFiles()!!.map { it.path }.toSet() }
        assertEquals(setOf("image/png"), ShadowMediaScannerConnection.getSavedMimeTypes())
        assertEquals(0, trip.list()!!.size)
    }

    @Test
    fun importGroupsTheGalleryByFolderCopiesAndDeletesOriginalsOnceAllowed() {
        // Two folders are both named Camera but sit under different parents. Each file's content
        // is its relative path.
        val ext = Environment.getExternalStorageDirectory()
        Gallery.files = listOf("DCIM/Camera/p1.png", "DCIM/Camera/p2.png", "Pictures/Camera/p3.png")
            .map { File(ext, it).apply { parentFile!!.mkdirs(); writeText(it) } }
        // Registered under MediaStore.AUTHORITY so the app's MediaStore queries and delete
        // requests reach Gallery.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val detail = openFolder(R.id.tv_btn_function_image, "默认图片")
        detail.click(R.id.tv_btn_import)
        dialog(R.id.btn_confirm).performClick()
        val folders = started<PrivateDataImportFoldersActivity>(detail)
        val frv = folders.rv(R.id.rv_folders)
        // Grouping is by parent directory, not by folder name, so two separate Camera entries
        // appear.
        waitFor { frv.names() == listOf("Camera", "Camera") }
        // The first entry's count of 2 can only be DCIM/Camera, which holds p1 and p2.
        assertEquals("2", (frv.item(0, R.id.tv_folder_count) as TextView).text)
        frv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val files = started<PrivateDataImportFilesActivity>(folders)
        val rv = files.rv(R.id.rv_data)
        // Both rows must be laid out before their checkboxes can be tapped.
        waitFor { rv.adapter!!.itemCount == 2 && rv.findViewHolderForAdapterPosition(1) != null }
        rv.item(0, R.id.cb_select_container).performClick()
        rv.item(1, R.id.cb_select_container).performClick()
        rv.item(0, R.id.cv_cover_container).performClick()
        // The preview opens from a selected row and is closed at once, leaving the file list in
        // front.
        started<MediaPreviewActivity>(files).finish()
        files.click(R.id.iv_btn_save)
        // The dialog appears only after copying, so the copied files are checked once it shows.
        waitFor { dialog(R.id.tv_cancel) != null }
        assertEquals(setOf("p1.png", "p2.png"), File(app.filesDir, "private_images_default_folder").list()!!.toSet())
        // Cancelling this dialog still leads to the system delete request, sent through the
        // Gallery provider.
        dialog(R.id.tv_cancel).performClick()
        waitFor { shadowOf(files).lastIntentSenderRequest != null }
        // Ids 1 and 2 come from Gallery.query's index-plus-one numbering, so p1 and p2 are the
        // files asked to be deleted.
        assertEquals(listOf(1L, 2L).map { ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it) }, Gallery.deleteAsked)
        // A real second passes and the main looper is drained to show the screen keeps waiting for
        // the delete request's answer.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(files.isFinishing)
        shadowOf(files).callOnActivityResult(0, Activity.RESULT_OK, null)
        // Only the answered request lets the file list finish, and it does so with RESULT_OK.
        waitFor { files.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(files).resultCode)
        // Results are passed back up the chain by hand: the folders screen finishes with OK, then
        // the detail screen reloads and lists the imported files.
        shadowOf(folders).callOnActivityResult(666, Activity.RESULT_OK, null)
        assertTrue(folders.isFinishing && shadowOf(folders).resultCode == Activity.RESULT_OK)
        shadowOf(detail).callOnActivityResult(333, Activity.RESULT_OK, null)
        detail.rv(R.id.rv_private_data).shows("p1.png", "p2.png")
    }

    @Test
    fun previewSwipesImagesAndPlaysVideos() {
        val trip = File(app.filesDir, "private_images/旅行").apply { mkdirs() }
        for (n in "ab") File(trip, "$n.png").writeText("$n")
        var detail = openFolder(R.id.tv_btn_function_image, "旅行")
        // The file order is not assumed; pos is wherever b.png sits.
        val pos = detail.rv(R.id.rv_private_data).shows("a.png", "b.png").names().indexOf("b.png")
        detail.rv(R.id.rv_private_data).cover("b.png").performClick()
        var a = started<MediaPreviewActivity>(detail)
        // The title is the 1-based page over the total: pos 1 gives "2/2".
        assertEquals("${pos + 1}/2", a.text(R.id.headerLayout_titleTv))
        val vp = a.findViewById<ViewPager2>(R.id.vp_main)
        // The ViewPager2's first child is its inner RecyclerView, which holds the page view
        // holders.
        val pages = vp.getChildAt(0) as RecyclerView
        waitFor { pages.findViewHolderForAdapterPosition(pos) != null }
        assertEquals(View.VISIBLE, pages.item(pos, R.id.iv_target_view).visibility)
        assertTrue(pages.item(pos, R.id.iv_target_view) is BigImageView)
        // Switches to the other page: with pos 1, 1 - pos is page 0 and the title becomes "1/2".
        vp.currentItem = 1 - pos
        assertEquals("${2 - pos}/2", a.text(R.id.headerLayout_titleTv))
        // the index counts the whole list, a new-folder entry (type 0) before the files included
        val files = listOf("a", "b").map { PrivateDataItem(1, "$it.png", File(trip, "$it.png").path, cover = "", count = 0, isFile = true) }
        // Index 1 points at a.png in the combined list. With the type-0 entry left out, a.png is
        // first of two files, so the title reads "1/2".
        MediaPreviewActivity.start(detail, listOf(PrivateDataItem(0, "新建文件夹", "", null, "", 0)) + files, index = 1)
        assertEquals("1/2", started<MediaPreviewActivity>(detail).text(R.id.headerLayout_titleTv))
        // a restored selection keeps the files still listed
        val listed = PrivateDataImportFilesAdapter(PrivateDataType.IMAGE, files.take(1).toMutableList(), object : PrivateDataImportFilesAdapter.SelectionListener {
            override fun onItemClick(item: PrivateDataItem) {}
            override fun onSelectionChanged(selected: List<PrivateDataItem>) {}
        }).apply { restoreSelection(files) }
        assertEquals(files.take(1), listed.getSelection())

        File(app.filesDir, "private_videos/片").mkdirs()
        File(app.filesDir, "private_videos/片/v.mp4").writeText("v")
        detail = openFolder(R.id.tv_btn_function_video, "片")
        detail.rv(R.id.rv_private_data).shows("v.mp4").cover("v.mp4").performClick()
        a = started(detail)
        assertEquals("1/1", a.text(R.id.headerLayout_titleTv))
        val page = (a.findViewById<ViewPager2>(R.id.vp_main).getChildAt(0) as RecyclerView).apply { waitFor { findViewHolderForAdapterPosition(0) != null } }
        // A video page hides the image view.
        assertEquals(View.GONE, page.item(0, R.id.iv_target_view).visibility)
        page.item(0, R.id.iv_video_play).performClick()
        val video = page.item(0, R.id.vv_video_view) as VideoView
        assertTrue(video.isPlaying)
        // The first back press only stops playback and keeps the preview open; the second closes
        // it.
        a.onBackPressed()
        assertFalse(video.isPlaying || a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
