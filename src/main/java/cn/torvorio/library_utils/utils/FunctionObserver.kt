/*
 * Wraps a Kotlin function as a LiveData Observer whose identity is that function. onChanged passes
 * each value to the function, and equals and hashCode go through the function delegate. Two
 * wrappers around the same lambda instance therefore count as the same observer, for example when
 * an observer is removed.
 */
package cn.torvorio.library_utils.utils

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 函数监听者
 *
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    /**
     * 获取函数
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * 接收到消息
     *
     * @param value T               消息
     */
    override fun onChanged(value: T) {
        function(value)
    }

    /**
     * equals
     *
     * @param other Any?
     * @return Boolean
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return function == other.getFunctionDelegate()
    }

    /**
     * hashCode
     *
     * @return Int                  哈希代码
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
