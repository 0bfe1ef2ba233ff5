/*
 * One point-of-interest result with region names, code, text and coordinates; provinceAndCity
 * joins province and city with a space.
 */
package com.weltario.library_map

data class MyPoiItem(
    val adName: String,
    val cityName: String,
    val provinceName: String,
    val adCode: String,
    val title: String,
    val snippet: String,
    val latLng: MyLatLng,
) {
    fun provinceAndCity(): String {
        return "$provinceName $cityName"
    }
}
