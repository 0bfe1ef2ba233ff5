/*
 * Base activity that turns a view model's UI events into loading dialogs, toasts and message
 * callbacks while the screen is started. It also offers a status-bar helper. setBaseViewModel
 * stores the model and passes a collector of uiEventFlow to repeatOnStart.
 */
package cn.torvorio.library_framework_xg.ui.activity

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.torvorio.library_utils.utils.StatusBarUtils
import kotlinx.coroutines.launch

open class BaseActivity(
) : cn.torvorio.library_framework.ui.BaseActivity() {
    private var viewModel: BaseViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    /**
     * repeatOnLifecycle runs block each time the activity reaches STARTED and cancels it when it
     * drops below STARTED, so events are handled only while visible. The outer launch ends with
     * lifecycleScope.
     */
    fun repeatOnStart(block: suspend () -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                block()
            }
        }
    }
    open fun handleMessage(messageBundle: Bundle) {

    }
    fun setBaseViewModel(viewModel: BaseViewModel) {
        this.viewModel = viewModel
        // Each call starts its own collector, and the lambda reads the parameter, not the stored
        // field.
        repeatOnStart  {
            viewModel.uiEventFlow.collect { event ->
                when (event) {
                    is UiEvent.ShowLoadingDialog -> {
                        showLoading(
                            msg = event.message,
                            isCancelable = event.isCancelable,
                            maxBlockingTimeMillisecond = event.maxBlockingTimeMillisecond,
                            onInterruptCallback = event.onInterruptCallback,
                            onDismissCallback = event.onDismissCallback
                        )
                    }

                    is UiEvent.EmptyEvent -> {
                        dismissLoading()
                    }

                    is UiEvent.ToastEvent -> {
                        showToast(event.message, event.duration)
                    }
                    is UiEvent.MessageEvent -> {
                        handleMessage(event.messageBundle)
                    }
                }
            }
        }
    }
    /**
     * The status bar is made transparent on every call. Dark mode is applied only for true; false
     * and null apply nothing further.
     */
    fun setDarkMode(darkMode: Boolean?) {
        StatusBarUtils.setStatusBarColor(
            this,
            Color.TRANSPARENT
        )
        if (darkMode == true) {
            StatusBarUtils.setStatusBarDarkMode(this)
        }
    }
}
