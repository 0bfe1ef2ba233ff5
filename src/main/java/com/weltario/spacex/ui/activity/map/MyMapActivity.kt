/*
 * Lets the user set or clear the saved location of one clone, named by the package name and user
 * id that startLocationProtect puts in the intent. The map listener keeps address in step with the
 * map, the keyword box fills MapItemAdapter through search, and both buttons end in saveLocation,
 * which writes through MyAppsManager. Picking a search result only moves the camera; the point
 * saved is read from the marker when select is tapped.
 */
package com.weltario.spacex.ui.activity.map

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import com.weltario.library_map.MapFragment
import com.weltario.library_map.MyPoiItem
import com.weltario.spacex.R
import com.weltario.spacex.databinding.ActivityMapBinding
import com.weltario.spacex.manager.MyAppsManager
import kotlinx.coroutines.launch

/**
 * 定位保护: the map's centre (its address shown below) or a picked search result becomes the
 * clone's location on select; "real location" turns the protection off. Both end with RESULT_OK.
 */
class MyMapActivity : BaseActivity() {
    companion object {
        private const val EXTRA_PACKAGE_NAME = "packageName"
        private const val EXTRA_USER_ID = "userId"

        /**
         * Started for a result, so the RESULT_OK set in saveLocation comes back to this fragment
         * under requestCode.
         */
        fun startLocationProtect(fragment: Fragment, packageName: String, userId: Int, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), MyMapActivity::class.java)
                .putExtra(EXTRA_PACKAGE_NAME, packageName)
                .putExtra(EXTRA_USER_ID, userId)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var binding: ActivityMapBinding
    private lateinit var mapFragment: MapFragment
    private lateinit var adapter: MapItemAdapter
    /**
     * Holds the text of the last finished lookup, which is saved with the point. It is empty until
     * the first lookup ends, and after a failed lookup it holds the failure tip, which is then
     * what gets saved.
     */
    private var address = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBaseViewModel(ViewModelProvider(this)[MapViewModel::class.java])
        setDarkMode(true)
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = "定位保护"
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener { finish() }
        // The cast fails at startup if the layout's map_fragment is not a MapFragment.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as MapFragment
        // Loading while the centre is looked up, then its address or the failure tip.
        mapFragment.setListener { loading, _, tips ->
            binding.pbCurrentAddressLoading.visibility = if (loading) View.VISIBLE else View.GONE
            // Updates arrive only once loading ends, so the old address stays shown during a
            // lookup.
            if (!loading) {
                address = tips
                binding.tvCurrentAddress.text = tips
            }
        }
        adapter = MapItemAdapter(mutableListOf(), object : MapItemAdapter.OnItemClickListener {
            override fun onItemClick(item: MyPoiItem) {
                binding.searchResultRv.visibility = View.GONE
                mapFragment.moveCameraToLatLng(item.latLng)
            }
        })
        binding.searchResultRv.adapter = adapter
        binding.ivKeywordClear.setOnClickListener {
            binding.etKeyword.setText("")
            binding.searchResultRv.visibility = View.GONE
        }
        binding.etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(binding.etKeyword.text.toString().trim())
            // Returning true consumes every editor action, not only search.
            true
        }
        binding.tvBtnSelect.setOnClickListener {
            // Read at tap time, so the point is wherever the map sits now, even if address still
            // holds an earlier lookup.
            val latLng = mapFragment.getMarkerLatLng()
            saveLocation(latLng.latitude, latLng.longitude, address)
        }
        // -1.0 for both coordinates and an empty address mark the protection as off, the same
        // values MyAppConfig starts with.
        binding.tvBtnRealLocation.setOnClickListener { saveLocation(-1.0, -1.0, "") }
    }

    private fun search(keyword: String) {
        // An empty keyword goes to the search too, which refuses it with no items.
        binding.ivKeywordClear.visibility = if (keyword.isEmpty()) View.GONE else View.VISIBLE
        binding.searchLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            mapFragment.searchPoi(keyword) { result ->
                binding.searchLoading.visibility = View.GONE
                adapter.replaceItems(result.result)
                // An empty list, as from an empty keyword, hides the list and shows the toast
                // instead.
                binding.searchResultRv.visibility = if (result.result.isEmpty()) View.GONE else View.VISIBLE
                if (result.result.isEmpty()) showToast("未搜索到相关地点")
            }
        }
    }

    private fun saveLocation(latitude: Double, longitude: Double, address: String) {
        // Without a package name nothing is saved and the screen stays open; a missing user id
        // falls back to 0.
        val packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME) ?: return
        MyAppsManager.getInstance().saveAppLocation(packageName, intent.getIntExtra(EXTRA_USER_ID, 0), latitude, longitude, 0.0, address)
        setResult(RESULT_OK)
        finish()
    }
}
