// Stand-in for the AMap POI search service: searches the places in its in-memory store (empty until a host or test adds some) by keyword and city, page by page; answers on the main thread.
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItemV2

class PoiSearchV2(context: Context, private val query: Query) {
    class Query(val queryString: String, val category: String, val city: String) {
        internal var size = 20
        internal var num = 1

        fun setPageSize(size: Int) {
            this.size = size
        }

        fun setPageNum(num: Int) {
            this.num = num
        }
    }

    interface OnPoiSearchListener {
        fun onPoiItemSearched(item: PoiItemV2?, rCode: Int)
        fun onPoiSearched(result: PoiResultV2?, rCode: Int)
    }

    companion object {
        @JvmField
        val places = mutableListOf<PoiItemV2>()
    }

    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener?) {
        this.listener = listener
    }

    /** A blank keyword is an invalid parameter: the result then holds no list. */
    fun searchPOIAsyn() {
        val q = query
        // Unlike AMap's online search, the category is ignored here, and a place matches by a
        // case-insensitive substring of its title, snippet or adName within the given city.
        val found = if (q.queryString.isBlank()) null else synchronized(places) {
            places.filter { p -> (q.city.isEmpty() || p.cityName.contains(q.city)) &&
                    listOf(p.title, p.snippet, p.adName).any { it.contains(q.queryString, true) } }
        }?.drop((q.num - 1) * q.size)?.take(q.size)
        Handler(Looper.getMainLooper()).post {
            listener?.onPoiSearched(PoiResultV2(q, found?.let { ArrayList(it) }),
                if (found == null) AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER else AMapException.CODE_AMAP_SUCCESS)
        }
    }
}

class PoiResultV2(val query: PoiSearchV2.Query, val pois: ArrayList<PoiItemV2>?)
