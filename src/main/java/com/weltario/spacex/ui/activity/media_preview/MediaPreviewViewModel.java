/*
 * Subclasses BaseViewModel without adding any fields or methods of its own.
 */
package com.weltario.spacex.ui.activity.media_preview;

import cn.torvorio.library_framework_xg.ui.activity.BaseViewModel;

public final class MediaPreviewViewModel extends BaseViewModel {
}
