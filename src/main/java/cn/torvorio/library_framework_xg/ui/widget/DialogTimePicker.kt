package cn.torvorio.library_framework_xg.ui.widget

import android.content.Context
import config.BaseFeatureFlags

/**
 * Six fixed flags; only the fourth and fifth are true.
 */
class DialogFeatureFlags(context: Context) : BaseFeatureFlags(context) {

    override val featureFlags: BooleanArray
        get() = booleanArrayOf(
            false,
            false,
            false,
            true,
            true,
            false,
        )
}
