/*
 * Covers the clone list on the index tab: adding a clone through the app picker, launching it
 * through BridgeActivity, the long-press menu, VIP and login gates, and per-copy location
 * settings. Host apps are installed into the shadow package manager, clones go through
 * MyAppsManager, and a new account logs in before MainActivity is built. The clone list is read by
 * measuring and laying out its RecyclerView at a fixed size, so every read reflects the latest
 * adapter state. Screens launched for a result are built from the popped intent, and their results
 * are handed back with receiveResult.
 */
package com.weltario.spacex.ui.activity.main.index

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import cn.torvorio.library_framework_xg.ui.activity.login.LoginActivity
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.elrozo.virtual.client.stub.BridgeActivity
import com.weltario.spacex.AppTest
import com.weltario.spacex.R
import com.weltario.spacex.app.MyApp
import com.weltario.spacex.manager.MyAppsManager
import com.weltario.spacex.repository.bean.MyAppConfig
import com.weltario.spacex.ui.activity.main.MainActivity
import com.weltario.spacex.ui.activity.map.MyMapActivity
import com.weltario.spacex.ui.activity.user_apps.UserAppsActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ClonedAppsTest : AppTest() {
    companion object {
        /**
         * The host package that every clone in these tests copies.
         */
        const val NOTES = "com.example.notes"
    }

    /**
     * Empties the place list after every test, so places added by one test never reach another.
     */
    @After
    fun clearPlaces() = PoiSearchV2.places.clear()

    /**
     * Both getters fetch the instance on every access.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val apps get() = MyAppsManager.getInstance()

    /** A host app with a launcher activity, as the device lists it. */
    private fun hostApp(pkg: String, label: String) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** Installs the clones, logs a new account in (VIP only through the back-end's own call) and opens the main screen. */
    private fun start(phone: String, vip: Boolean, vararg clones: String): MainActivity {
        hostApp(NOTES, "记事本")
        // Clones are installed before login. Installing the same package twice gives copies 0 and
        // 1.
        runBlocking { for (p in clones) apps.installApp(p, onStart = { _, _ -> }, onProgress = { _, _ -> }, onComplete = { _, _ -> }) }
        server.addUser(phone, "abc12345")
        // The account is made VIP for one day when asked.
        if (vip) server.setVip(phone, 1, System.currentTimeMillis() + 86_400_000)
        logIn(phone)
        // Privacy consent is given before the screen is built.
        MyApp.instance.onPrivacyAgreed()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun RecyclerView.rows(): List<View> {
        // Lays the list out at a fixed 1080 by 1920 pixels so rows exist without a window. Only
        // rows that fit on that screen are returned.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.rv_apps).rows()

    /** The index list as shown: each name, with "#" and the copy number when one shows. */
    private fun Activity.names() = rows().map {
        it.findViewById<TextView>(R.id.tv_name).text.toString() +
            it.findViewById<TextView>(R.id.tv_app_num).let { n -> if (n.visibility == View.VISIBLE) "#" + n.text else "" }
    }

    /**
     * Row i of the laid-out list, counted from the add entry at 0. Each call lays the list out
     * again.
     */
    private fun Activity.row(i: Int) = rows()[i].findViewById<View>(R.id.cv_container)
    private fun Activity.page() = findViewById<ViewPager2>(R.id.vp_no_scroll).currentItem
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun view(id: Int) = dialog().findViewById<View>(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun addACloneThroughThePickerWithPinyinSearch() {
        hostApp("com.example.camera", "相机")
        shadowOf(app).grantPermissions("android.permission.QUERY_ALL_PACKAGES")
        val main = start("13900000001", vip = true)
        // Before any clone exists, only the add entry is listed.
        waitFor { main.names() == listOf("添加应用") }
        main.row(0).performClick()
        // The add entry opens the app picker for a result.
        val pick = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(UserAppsActivity::class.java.name, pick.component!!.className)

        val picker = Robolectric.buildActivity(UserAppsActivity::class.java, pick).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_user_apps)
        // The picker lists both host apps.
        waitFor { list.rows().size == 2 }
        // The keyword matches the notes app by the pinyin initials of its label.
        picker.findViewById<EditText>(R.id.et_keyword).setText("jsb")
        waitFor { list.rows().size == 1 }
        list.rows()[0].findViewById<View>(R.id.cv_container).performClick()
        val picked = shadowOf(picker).resultIntent
        assertEquals(NOTES, picked.getStringExtra(UserAppsActivity.RESULT_PACKAGE_NAME))

        // The picked package is passed back to the main screen as the picker's result.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked)
        // While installing, the new row shows its progress overlay.
        waitFor { main.rows().size == 2 && main.rows()[1].findViewById<View>(R.id.installingContainer).visibility == View.VISIBLE }
        waitFor { toast() == "安装成功" && main.names() == listOf("添加应用", "记事本") }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.long_press_menu_hint_container).visibility)
        // Installing stamps copy 0's config with an install time.
        assertTrue(MyApp.managerConfig.getAppConfig(NOTES, 0).installTime > 0)
    }

    @Test
    fun installFinishingAfterTheScreenIsRecreatedShowsInTheNewOne() {
        start("13900000006", vip = true)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        lateinit var index: IndexFragment
        // Keeps the index fragment once it exists, to hand it a result directly.
        waitFor { screen.get().supportFragmentManager.fragments.filterIsInstance<IndexFragment>().firstOrNull()?.also { index = it } != null }
        index.onActivityResult(334, Activity.RESULT_OK, Intent().putExtra(UserAppsActivity.RESULT_PACKAGE_NAME, NOTES))
        // The screen is rebuilt before the install ends, and the new screen still shows the
        // finished install.
        screen.recreate()
        waitFor { toast() == "安装成功" && screen.get().names() == listOf("添加应用", "记事本") }
    }

    @Test
    fun tapLaunchesTheCloneThroughTheBridge() {
        val main = start("13900000002", true, NOTES, NOTES)
        // With two copies, each row shows its copy number after "#".
        waitFor { main.names() == listOf("添加应用", "记事本1#1", "记事本2#2") }
        // Row 2 is the second copy, which is copy index 1.
        main.row(2).performClick()
        // The launch goes through the application context to BridgeActivity.
        val bridge = shadowOf(app).nextStartedActivity
        assertEquals(BridgeActivity::class.java.name, bridge.component!!.className)
        val forwarded = Robolectric.buildActivity(BridgeActivity::class.java, bridge).create().get()
        // Creating the bridge forwards to the host app's launcher activity.
        assertEquals(ComponentName(NOTES, "$NOTES.Main"), shadowOf(forwarded).nextStartedActivity.component)
        assertTrue(apps.isAppRunning(NOTES, 1) && !apps.isAppRunning(NOTES, 0))
    }

    @Test
    fun menuRenamesStopsClearsAndUninstalls() {
        val main = start("13900000003", true, NOTES)
        waitFor { main.names() == listOf("添加应用", "记事本") }
        // Long-presses the clone to open its menu, then taps one entry in that dialog.
        fun menu(id: Int) = main.row(1).performLongClick().also { view(id).performClick() }
        // Both clearing data and stopping are checked to leave a running copy stopped.
        apps.startApp(NOTES, 0)
        menu(R.id.menu_btn_clean_data)
        waitFor { toast() == "数据已清除" }
        assertFalse(apps.isAppRunning(NOTES, 0))
        apps.startApp(NOTES, 0)
        menu(R.id.menu_btn_stop)
        waitFor { toast() == "已停止" }
        assertFalse(apps.isAppRunning(NOTES, 0))

        menu(R.id.btn_rename)
        (view(R.id.et_app_name) as EditText).apply { setText("日记") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { main.names() == listOf("添加应用", "日记") }
        // The rename dialog is closed so the next long press opens a fresh menu.
        dialog().dismiss()

        menu(R.id.menu_btn_uninstall)
        // The uninstall dialog names the clone by its new name.
        assertTrue(text(R.id.tv_content).contains("“日记”"))
        view(R.id.tv_confirm).performClick()
        waitFor { toast() == "应用已卸载" && main.names() == listOf("添加应用") }
        // Uninstalling clears copy 0's saved display name.
        assertEquals("", MyApp.managerConfig.getAppConfig(NOTES, 0).showName)
    }

    @Test
    fun withoutVipTheDialogsLeadToTheVipTabAndLoggedOutAsksForLogin() {
        val main = start("13900000004", false, NOTES)
        waitFor { main.names() == listOf("添加应用", "记事本") }
        // Without VIP, the add entry opens a dialog instead of the picker.
        main.row(0).performClick()
        assertEquals("本功能需要开通VIP后使用", text(R.id.tv_content))
        assertNotEquals(0, (view(R.id.tv_content) as TextView).currentTextColor)
        view(R.id.tv_confirm).performClick()
        assertEquals(MainActivity.PAGE_VIP, main.page())
        main.findViewById<View>(R.id.tv_btn_index).performClick()
        // An installed clone of a non-VIP account opens the expired dialog and is not launched.
        main.row(1).performClick()
        assertEquals("VIP已过期", text(R.id.tv_title))
        view(R.id.tv_confirm).performClick()
        assertEquals(MainActivity.PAGE_VIP, main.page())
        assertFalse(apps.isAppRunning(NOTES, 0))

        main.findViewById<View>(R.id.tv_btn_index).performClick()
        MyApp.managerLogin.logout(false, false)
        waitFor { !MyApp.managerLogin.isLoggedIn() }
        // The latest dialog is kept to show later that no new dialog appears.
        val refused = dialog()
        main.row(1).performClick()
        // When logged out, tapping a clone asks for login for a result.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(LoginActivity::class.java.name, request.component!!.className)
        logIn("13900000004")
        // logged in from a tapped clone, the add flow (and its VIP dialog) does not start
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        // The latest dialog is still the one kept before the tap.
        assertTrue(refused === dialog())
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun locationProtectFromTheMenuKeepsEachClonesOwnPlace() {
        PoiSearchV2.places.add(PoiItemV2("天安门", "东长安街", LatLonPoint(39.9087, 116.3975), "北京市", "北京市", "东城区", "110101"))
        PoiSearchV2.places.add(PoiItemV2("外滩", "中山东一路", LatLonPoint(31.24, 121.49), "上海市", "上海市", "黄浦区", "310101"))
        // The third place lies south and west, with negative latitude and longitude and an empty
        // code.
        PoiSearchV2.places.add(PoiItemV2("宪法广场", "莫内达宫", LatLonPoint(-33.4429, -70.6539), "智利", "圣地亚哥", "中央区", ""))
        val main = start("13900000005", true, NOTES, NOTES)
        waitFor { main.names().size == 3 }
        // Long-presses a row, opens the location menu and builds the map screen from the started
        // intent. A null pick taps the real-location button; otherwise the clone is set to the
        // searched place.
        fun protect(row: Int, pick: String?, shows: String = "") {
            main.row(row).performLongClick()
            view(R.id.menu_btn_location_protect).performClick()
            val request = shadowOf(main).nextStartedActivityForResult.intent
            val map = Robolectric.buildActivity(MyMapActivity::class.java, request).setup().get()
            val results = map.findViewById<RecyclerView>(R.id.search_result_rv)
            val address = map.findViewById<TextView>(R.id.tv_current_address)
            fun search(keyword: String) = map.findViewById<EditText>(R.id.et_keyword).apply { setText(keyword) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            if (pick == null) {
                map.findViewById<View>(R.id.tv_btn_real_location).performClick()
            } else {
                // An empty search finds nothing, shows a toast and hides the results.
                search("")
                waitFor { toast() == "未搜索到相关地点" }
                assertEquals(View.GONE, results.visibility)
                search(pick)
                waitFor { results.visibility == View.VISIBLE && results.rows().size == 1 }
                results.rows()[0].performClick()
                // The pick is done once the address reads the expected text and the loading
                // indicator is gone.
                waitFor { address.text.toString() == shows && map.findViewById<View>(R.id.pb_current_address_loading).visibility == View.GONE }
                map.findViewById<View>(R.id.tv_btn_select).performClick()
            }
            assertTrue(map.isFinishing)
            // The map screen's own result code is passed back to the main screen.
            shadowOf(main).receiveResult(request, shadowOf(map).resultCode, null)
        }
        // Reads whether the protection mask shows in the row's long-press menu, then closes that
        // menu.
        fun protectedShown(row: Int) = main.row(row).performLongClick().let { view(R.id.tv_enabled_mask).visibility == View.VISIBLE }
            .also { dialog().dismiss() }

        // The address joins province, city, district and snippet: "北京市" + "北京市" + "东城区" + "东长安街".
        protect(1, "天安门", "北京市北京市东城区东长安街")
        protect(2, "外滩", "上海市上海市黄浦区中山东一路")
        // Install time is zeroed so only the location fields are compared; each copy keeps its own
        // place.
        assertEquals(MyAppConfig(latitude = 39.9087, longitude = 116.3975, address = "北京市北京市东城区东长安街"),
            MyApp.managerConfig.getAppConfig(NOTES, 0).copy(installTime = 0))
        assertEquals(MyAppConfig(latitude = 31.24, longitude = 121.49, address = "上海市上海市黄浦区中山东一路"),
            MyApp.managerConfig.getAppConfig(NOTES, 1).copy(installTime = 0))
        waitFor { protectedShown(1) && protectedShown(2) }

        protect(1, null)
        // Going back to the real location sets the latitude to -1.0 for that copy only.
        assertEquals(-1.0, MyApp.managerConfig.getAppConfig(NOTES, 0).latitude, 0.0)
        waitFor { !protectedShown(1) && protectedShown(2) }
        // south of the equator and west of Greenwich is a location too
        protect(1, "宪法广场", "智利圣地亚哥中央区莫内达宫")
        waitFor { protectedShown(1) }
    }
}
