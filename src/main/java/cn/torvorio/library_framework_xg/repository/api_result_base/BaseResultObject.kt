/*
 * Response envelope holding a message, a status code and a single optional payload.
 */
package cn.torvorio.library_framework_xg.repository.api_result_base

data class BaseResultObject<T>(
    val msg: String,
    val code: Int,
    val data: T? = null
) : IBaseResponse<T> {
    override fun code(): Int {
        return code
    }

    /**
     * Null when constructed without data.
     */
    override fun data(): T? {
        return data
    }

    override fun msg(): String {
        return msg
    }
}
