/*
 * Payload-free response carrying just a message and a status code.
 */
package cn.torvorio.library_framework_xg.repository.api_result_base

data class BaseResultEmpty(
    val msg: String,
    val code: Int
) : IBaseResponse<Void> {
    override fun code(): Int {
        return code
    }

    /**
     * Always null, as Void has no instances.
     */
    override fun data(): Void? {
        return null
    }

    override fun msg(): String {
        return msg
    }
}
