/*
 * Hosts an AMap map view with a marker pinned at the screen centre, and turns map positions into
 * addresses for a listener set by the host. Lifecycle callbacks are forwarded to the map view
 * between onViewCreated and onDestroyView, and binding, map and geocodeSearch exist only in that
 * window. Once the map loads, addCenterMarker creates the marker. Each time the camera stops,
 * animateMarkerUp bounces the marker and queryCurrentAddress reverse-geocodes its coordinate for
 * listener. When fine location is granted, location fixes refresh city, which scopes the keyword
 * search in searchPoi; a "longitude,latitude" keyword is reverse-geocoded instead.
 */
package com.weltario.library_map

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.weltario.library_map.databinding.FragmentMapBinding
import com.weltario.library_map.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mapsdk.MapSdkSettings
import kotlin.math.sqrt

class MapFragment: Fragment() {

    /**
     * Set through setListener. It receives true with an empty tip when a lookup starts, then false
     * with the address or a failure tip, always with the coordinate the lookup was started for.
     */
    private var listener: ((success:Boolean, latLng: MyLatLng, tips:String)->Unit)? = null
    private var binding:FragmentMapBinding? = null
    private var map:AMap? = null
    private var marker:Marker? = null
    private var geocodeSearch:GeocodeSearch? = null
    /**
     * City name from the latest location lookup; it is empty until one returns a city and is
     * passed as the city of keyword POI searches.
     */
    private var city = ""

    fun setListener(listener: ((success: Boolean, latLng: MyLatLng, tips: String) -> Unit)) {
        this.listener = listener
    }

    fun moveCameraTo(latitude:Double, longitude:Double) {
        // Does nothing until onViewCreated has obtained the map, and always sets zoom level 17.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude,longitude),17f))
    }

    fun moveCameraToLatLng(latLng: MyLatLng) {
        moveCameraTo(latLng.latitude,latLng.longitude)
    }

    fun dpToPx(context: Context,dpValue:Float):Int{
        val scale = context.resources.displayMetrics.density
        // Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 125dp at
        // density 2.75 gives 343.75 + 0.5 = 344.25, which becomes 344.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Targets the coordinate 125dp above the marker on screen. Because EaseInOut rises from 0 to
     * 0.5 and falls back to 0, the marker climbs about half that distance and lands where it
     * started within 300 ms. This relies on map being set whenever marker is, which holds because
     * marker is created only from the map-loaded callback.
     */
    fun animateMarkerUp() {
        marker?.let {
            val currentPos = it.position

            val projection = map!!.projection

            val startPoint = projection.toScreenLocation(currentPos) // LatLng to Point
            startPoint.y -= dpToPx(requireContext(),125f)

            val endLatLng = map!!.projection.fromScreenLocation(startPoint) // 回到 LatLng

            val translateAnime = TranslateAnimation(endLatLng).apply {
                setInterpolator(EaseInOut)
                setDuration(300)
            }

            it.setAnimation(translateAnime)
            it.startAnimation()
        }
    }

    /**
     * Throws when called outside the window between onCreateView and onDestroyView, because
     * binding is null there.
     */
    fun getBinding() = binding!!
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMapBinding.inflate(inflater,container,false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map view is destroyed while binding still references it, since clearing binding on
        // the next line leaves no way to reach it.
        binding!!.map.onDestroy()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding!!.map.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.map.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Also called after onDestroyView, when there is no view to save.
        binding?.map?.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The privacy flags are set here so they are in place before the map view and
        // GeocodeSearch are created in onViewCreated.
        MapsInitializer.updatePrivacyShow(requireContext(),true,true)
        MapsInitializer.updatePrivacyAgree(requireContext(),true)
        MapSdkSettings.setEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map view has to receive onCreate, with any saved state, before its map is read on
        // the next line.
        binding!!.map.onCreate(savedInstanceState)
        map = binding!!.map.map

        map?.also {
            it.moveCamera(CameraUpdateFactory.zoomTo(17f))
            // 定位按钮
            it.uiSettings.isMyLocationButtonEnabled = true
            // 缩放控件
            it.uiSettings.zoomPosition = 1

            it.isMyLocationEnabled = true
            it.setMyLocationType(AMap.LOCATION_TYPE_LOCATE)
            // The marker is added only after the map has loaded, so until then getMarkerLatLng
            // reports 0.0, 0.0.
            it.setOnMapLoadedListener {
                addCenterMarker()
            }
            //监听镜头变化
            it.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
                override fun onCameraChange(position: CameraPosition?) {
                }

                // Runs once per finished camera move. Any exception from the bounce or the lookup
                // is discarded, so later camera moves are still handled.
                override fun onCameraChangeFinish(position: CameraPosition?) {
                    try {
                        animateMarkerUp()
                        queryCurrentAddress()
                    }catch (e:Exception) {

                    }
                }

            })

            geocodeSearch = GeocodeSearch(requireContext())
        }
        // Location fixes feed city only when fine location is already granted; this code never
        // requests the permission.
        val hasLocationPermission = PermissionChecker.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION)
        if (hasLocationPermission == PermissionChecker.PERMISSION_GRANTED) {
            updateLocationListener()
        }

    }

    fun getMarkerLatLng():MyLatLng {
        // Falls back to 0.0, 0.0 while no marker exists.
        return MyLatLng(marker?.position?.latitude ?: 0.0,marker?.position?.longitude ?: 0.0)
    }

    /**
     * Returns without suspending, and results arrive later through onResult. A keyword such as
     * "116.4,39.9" (a full-width comma is accepted) is read as longitude, then latitude, and
     * reverse-geocoded. In that case onResult fires at most once, for the final callback, with one
     * item or none. Any other keyword, including one whose first two parts do not both parse, goes
     * to a keyword POI search.
     */
    suspend fun searchPoi(keyword:String,onResult:(MyPoiSearchResult)->Unit):Unit {
        val key = keyword.replace("，",",")
        if (key.contains(",")) {
            val arr = key.split(",")
            if (arr.size >= 2) {
                val lng = arr[0].toDoubleOrNull()
                val lat = arr[1].toDoubleOrNull()
                if (lng != null && lat != null) {
                    queryAddressByLatLng(lat,lng) { success: Boolean, latlng: MyLatLng, tips: String, poi: MyPoiItem? ->
                        if (!success) {
                            onResult(MyPoiSearchResult(keyword, poi?.let { listOf(it) } ?: emptyList()))
                        }
                    }
                    return
                }
            }
        }

        // Searches for the original keyword within city, asking for the first page of up to 50
        // results.
        val query = PoiSearchV2.Query(keyword,"",city)
            .apply {
                setPageSize(50)
                setPageNum(1)
            }

        PoiSearchV2(requireContext(),query).apply {
            setOnPoiSearchListener(object:PoiSearchV2.OnPoiSearchListener{
                override fun onPoiItemSearched(item: PoiItemV2?, rCode: Int) {

                }

                override fun onPoiSearched(result: PoiResultV2?, rcode: Int) {
                    // A failed search, or one without a list, reports no items.
                    val dataList = result?.pois?.takeIf { rcode == AMapException.CODE_AMAP_SUCCESS }?.map { item->
                        MyPoiItem(item.adName,item.cityName,item.provinceName,item.adCode,item.title,item.snippet,MyLatLng(item.latLonPoint.latitude,item.latLonPoint.longitude))
                    }
                    onResult(MyPoiSearchResult(keyword,dataList ?: emptyList()))
                }


            })
            // The search runs asynchronously, and onPoiSearched reports back later.
            searchPOIAsyn()
        }
    }

    /**
     * The callback fires twice: first at once with success true and an empty tip before any
     * lookup, then with success false carrying the address and a MyPoiItem, or "查询失败" and no MyPoiItem
     * when the address is empty or the lookup throws.
     */
    fun queryAddressByLatLng(latitude: Double, longitude: Double, callback: (success:Boolean, latlng: MyLatLng, tips:String, poi: MyPoiItem?)->Unit) {
        // Runs in the fragment's lifecycle scope, so a pending lookup is cancelled once the
        // fragment is destroyed.
        lifecycleScope.launch {
            val markerLatLng = MyLatLng(latitude,longitude)
            withContext(Dispatchers.Main) {
                callback(true,markerLatLng,"",null)
            }
            // getFromLocation blocks until the service answers, so it runs on the Default
            // dispatcher and only the callbacks switch back to Main.
            withContext(Dispatchers.Default) {
                try {
                    // Searches within 500 metres of the point and treats the coordinate as AMap's
                    // own coordinate system.
                    val query = RegeocodeQuery(LatLonPoint(markerLatLng.latitude,markerLatLng.longitude),500f,GeocodeSearch.AMAP)
                    val result: RegeocodeAddress = geocodeSearch!!.getFromLocation(query)

                    withContext(Dispatchers.Main) {
                        val address =  result.formatAddress
                        if (address.isNullOrEmpty()) {
                            //结果错误
                            callback(false,markerLatLng,"查询失败",null)
                            return@withContext
                        }
                        // The address serves as the item's name, title and snippet, alongside the
                        // returned city, province and adCode.
                        callback(false,markerLatLng,address, MyPoiItem(address,result.city,result.province,result.adCode,address,address,markerLatLng))
                    }

                }catch (e:AMapException) {
                    withContext(Dispatchers.Main) {
                        callback(false,markerLatLng,"查询失败",null)
                    }
                }

            }
        }
    }

    fun queryCurrentAddress() {
        val markerLatLng = getMarkerLatLng()
        // Each result is compared with the marker's current coordinate by MyLatLng equality, and
        // results for a position the marker has since left are dropped. The first, successful
        // callback becomes listener(true, …, ""). The final callback passes its tip, normally the
        // address, or "查询失败" when the tip is empty.
        queryAddressByLatLng(markerLatLng.latitude,markerLatLng.longitude) { success: Boolean, latlng: MyLatLng, tips: String, poi: MyPoiItem? ->
            if (latlng != getMarkerLatLng()) {//结果中的坐标



                return@queryAddressByLatLng
            }

            if (success) {
                listener?.let { it.invoke(true,markerLatLng,"") }
                return@queryAddressByLatLng
            }

            if (tips.isNotEmpty()) {
                listener?.let { it.invoke(false,markerLatLng,tips) }
                return@queryAddressByLatLng
            }

            listener?.let { it.invoke(false,markerLatLng,"查询失败") }
        }
    }

    /**
     * Places the marker by pixels at the screen point of the camera target, anchored at the icon's
     * centre. The marker therefore stays at the screen centre while the map pans, and its position
     * reads as the coordinate under it.
     */
    fun addCenterMarker() {
        map?.let {
            val centerPos = it.cameraPosition.target
            val pointF = it.projection.toScreenLocation(centerPos)

            marker = it.addMarker(
                MarkerOptions().anchor(0.5f,0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_center_marker))
            )?.apply {
                setPositionByPixels(pointF.x,pointF.y)
            }
        }
    }

    private fun updateLocationListener() {
        // Clearing the listener first leaves a single listener even if this method is called
        // again.
        map?.setOnMyLocationChangeListener(null)
        map?.setOnMyLocationChangeListener {
            // Every fix triggers a lookup. The immediate first callback carries no poi, so city is
            // empty until the address returns, and it stays empty if the lookup fails.
            queryAddressByLatLng(it.latitude,it.longitude) { success: Boolean, latlng: MyLatLng, tips: String, poi: MyPoiItem? ->
                city = poi?.cityName ?: ""
            }
        }
    }

    companion object {
        /**
         * Rises from 0 to 0.5 at t = 0.5 and falls back to 0 at t = 1. For example, t = 0.25 gives
         * 0.375, and t = 0.75 gives 0.5 − √0.1875 ≈ 0.067.
         */
        private fun easeInOutQuad(t: Float): Float {
            return if (t <= 0.5) {
                 (0.5f - 2 * (0.5 - t) * (0.5 - t)).toFloat()
            } else {
                 (0.5f - sqrt(((1.5f - t) * (t - 0.5f)).toDouble())).toFloat()

            }
        }

        /**
         * Wraps easeInOutQuad as an Android Interpolator for the marker animation.
         */
        val EaseInOut = Interpolator { input -> easeInOutQuad(input) }

        /**
         * Exposes the same curve as a static method callable from Java.
         */
        @JvmStatic
        fun easeInOut(t: Float) = easeInOutQuad(t)
    }
}
