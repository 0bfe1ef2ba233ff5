/*
 * Lets the user pick one installed app and returns its package name to the caller as an activity
 * result. On Android 11 and later it first asks for QUERY_ALL_PACKAGES and loads the app list only
 * once that is granted; on older releases it loads at once. The loaded list is kept in allApps as
 * the source for filtering. Typing a keyword filters allApps in a coroutine on the lifecycle
 * scope, cancelling the previous search. Tapping a row stores the package name under
 * RESULT_PACKAGE_NAME, sets RESULT_OK and finishes.
 */
package com.weltario.spacex.ui.activity.user_apps

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_framework_xg.utils.PermissionHelper
import cn.torvorio.library_utils.utils.KeyboardUtils
import com.weltario.spacex.databinding.ActivityUserAppsBinding
import com.weltario.spacex.repository.bean.AppItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserAppsActivity : BaseActivity() {

    lateinit var binding: ActivityUserAppsBinding
    lateinit var viewModel: UserAppsViewModel

    private var adapter: AppListAdapter? = null

    /**
     * Holds the latest search so that the next keyword can cancel it.
     */
    private var keywordJob: Job? = null

    /**
     * Every app from the last load. Searches always filter this full list, and an empty keyword
     * restores it unchanged.
     */
    private val allApps = mutableListOf<AppItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserAppsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[UserAppsViewModel::class.java]
        setBaseViewModel(viewModel)
        setDarkMode(true)
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.visibility = View.GONE
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener {
            finish()
        }
        adapter = AppListAdapter(mutableListOf(), object : AppListAdapter.OnAppClickListener {
            override fun onAppClick(
                item: AppItem,
                allItems: List<AppItem>
            ) {
                // Items without appInfo are ignored, so the screen stays open and no result is
                // set.
                val appInfo = item.appInfo ?: return
                Intent().apply {
                    putExtra(RESULT_PACKAGE_NAME, appInfo.packageName)
                    setResult(RESULT_OK, this)
                    finish()
                }
            }
        })
        binding.rvUserApps.adapter = adapter
        binding.ivKeywordClear.setOnClickListener {
            binding.etKeyword.setText("")
        }
        binding.etKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                val keyword = editable?.toString()
                // An empty field shows every app again and hides the clear button without starting
                // a search.
                if (keyword.isNullOrEmpty()) {
                    adapter?.replaceItems(allApps)
                    binding.ivKeywordClear.visibility = View.GONE
                    return
                }
                binding.ivKeywordClear.visibility = View.VISIBLE
                // 取消
                keywordJob?.cancel()
                // 搜索
                keywordJob = lifecycleScope.launch {
                    val resultList = mutableListOf<AppItem>()
                    allApps.forEach { item ->
                        if (item.isAnythingContainsKeyword(this@UserAppsActivity, keyword)) {
                            resultList.add(item)
                        }
                    }
                    // 再次检查 搜索文本对不对
                    val keywordText = binding.etKeyword.text.toString()
                    // Results are applied only if the field still holds the keyword this search
                    // was started with.
                    if (keywordText == keyword) {
                        adapter?.replaceItems(resultList)
                    }
                }
            }
        })
        // The permission prompt happens only on Android 11 (R) and later. Refusal at any stage
        // shows a toast and closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionHelper.requestSpecificPermissions(
                this,
                arrayOf(
                    Manifest.permission.QUERY_ALL_PACKAGES
                ),
                onResultGranted = { permission, isGranted ->
                    if (isGranted) {
                        loadUserApps()
                    } else {
                        showToast("未授予权限")
                        finish()
                    }
                },
                onResultDenied = { permission, doNotAsk ->
                    showToast("未授予权限")
                    finish()
                }
            )
        } else {
            loadUserApps()
        }
        KeyboardUtils.showKeyboard(binding.etKeyword)
    }

    private fun loadUserApps() {
        viewModel.loadUserApps(this) { appList ->
            // 读取完成
            binding.containerLoading.visibility = View.GONE
            // allApps is refilled before the adapter is updated, so later searches filter the new
            // list.
            allApps.clear()
            allApps.addAll(appList)
            adapter?.replaceItems(appList)
            // An empty list is treated as a read or permission failure, and the screen closes.
            if (appList.isEmpty()) {
                showToast("应用列表读取失败，可能没有读取应用列表的权限，请授权后重试！")
                finish()
            }
        }
    }

    companion object {

        const val RESULT_PACKAGE_NAME = "result_packageName"

        // Activity 专用：Activity.startActivityForResult
        fun startForResult(activity: Activity, requestCode: Int? = -1) {
            val intent = Intent(activity, UserAppsActivity::class.java)
            activity.startActivityForResult(intent, requestCode ?: -1)
        }

        // Fragment 专用：Fragment.startActivityForResult
        fun startForResult(fragment: Fragment, requestCode: Int? = -1) {
            val intent = Intent(fragment.requireContext(), UserAppsActivity::class.java)
            fragment.startActivityForResult(intent, requestCode ?: -1)
        }
    }
}
