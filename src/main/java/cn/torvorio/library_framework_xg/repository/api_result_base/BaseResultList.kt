/*
 * Response envelope holding a message, a status code and a list payload.
 */
package cn.torvorio.library_framework_xg.repository.api_result_base

data class BaseResultList<T>(
    val msg: String,
    val code: Int,
    val data: List<T>
) : IBaseResponse<List<T>> {
    override fun code(): Int {
        return code
    }

    /**
     * Declared non-nullable, so callers can iterate without a null check.
     */
    override fun data(): List<T> {
        return data
    }

    override fun msg(): String {
        return msg
    }
}
