/*
 * Converts density-independent pixels to pixels as a Float, each overload narrowing down to
 * DisplayMetrics; for example, 8 dp at density 2.0 gives 16f.
 */
package cn.torvorio.library_utils.utils

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

fun Number.dpToPx(context: Context) = resourcesDpToPx(context.resources)

fun Number.resourcesDpToPx(resources: Resources) = displayMetricsDpToPx(resources.displayMetrics)

fun Number.displayMetricsDpToPx(displayMetrics: DisplayMetrics) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics)
