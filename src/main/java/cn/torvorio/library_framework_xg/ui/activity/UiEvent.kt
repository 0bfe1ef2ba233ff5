/*
 * Defines a sealed set of four one-shot UI events: a loading-dialog request with cancel,
 * blocking-time limit and callbacks, a reusable empty placeholder, a Bundle-carrying message, and
 * a toast. Being sealed lets a `when` over them be exhaustive.
 */
package cn.torvorio.library_framework_xg.ui.activity

import android.os.Bundle

sealed class UiEvent {


    /**
     * 显示加载对话框
     */
    data class ShowLoadingDialog(
        val message: String,
        val isCancelable: Boolean = true,
        val maxBlockingTimeMillisecond: Long = 30 * 1000L,
        val onInterruptCallback: ((onFinishCallback: () -> Unit) -> Boolean)? = null,
        val onDismissCallback: (() -> Unit)? = null
    ) : UiEvent()

    /**
     * 空事件
     */
    class EmptyEvent : UiEvent() {
        /**
         * EmptyEvent is not a data class, so two instances are equal only if they are the same
         * object; reusing EMPTY keeps such checks consistent.
         */
        companion object {
            @JvmField
            val EMPTY = EmptyEvent()
        }
    }

    /**
     * 消息事件
     * @param messageBundle Bundle 事件携带的消息数据包
     */
    data class MessageEvent(
        val messageBundle: Bundle
    ) : UiEvent()

    data class ToastEvent(
        val message: String,
        val duration: Int = 0
    ) : UiEvent()


}
