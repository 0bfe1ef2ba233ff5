/*
 * Fragment counterpart of the activity base. Event collection is bound to the view's lifecycle,
 * and toasts go through showToastText. setBaseViewModel passes a collector of uiEventFlow to
 * repeatOnStart, which sends each event to showLoading, dismissLoading, showToastText or
 * handleMessage.
 */
package cn.torvorio.library_framework_xg.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cn.torvorio.library_framework.ui.DefaultFragment
import cn.torvorio.library_framework.ui.showToastText
import kotlinx.coroutines.launch

open class BaseFragment : DefaultFragment() {
    private var viewModel: BaseViewModel? = null
    open fun isAutoLoadEnabled(): Boolean {
        return false
    }
    /**
     * Receives the bundle of each MessageEvent; the default ignores it.
     */
    open fun handleMessage(messageBundle: Bundle) {

    }
    /**
     * Uses viewLifecycleOwner, so it must be called between onCreateView and onDestroyView, or the
     * getter throws. Collection is cancelled when the view is destroyed, not when the fragment is.
     */
    fun repeatOnStart(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                block()
            }
        }
    }
    /**
     * Call from onViewCreated or later for the same reason. Each call adds another collector.
     */
    fun setBaseViewModel(viewModel: BaseViewModel) {
        this.viewModel = viewModel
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
                        showToastText(event.message, event.duration)
                    }
                    is UiEvent.MessageEvent -> {
                        handleMessage(event.messageBundle)
                    }
                }
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
