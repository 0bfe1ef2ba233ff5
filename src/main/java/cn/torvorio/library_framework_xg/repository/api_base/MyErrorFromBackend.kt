/*
 * Holds the code and message that a backend error body carries, and converts itself to and from
 * JSON with Gson.
 */
package cn.torvorio.library_framework_xg.repository.api_base

import com.google.gson.Gson
import androidx.annotation.Keep

/**
 * @param code 错误码
 * @param msg 错误信息 是服务端在请求失败时返回的信息
 */
@Keep
data class MyErrorFromBackend(
        val code: Int?,
        val msg: String?,
) {

    fun toJsonString(): String = Gson().toJson(this)

    companion object {
        fun fromJson(json: String?): MyErrorFromBackend = Gson().fromJson(json, MyErrorFromBackend::class.java)
    }
}
