/*
 * Pairs a search keyword with the list of POI items found.
 */
package com.weltario.library_map

data class MyPoiSearchResult(
    val keyword: String,
    val result: List<MyPoiItem>,
)
