/*
 * Binds the dialog_update layout: a RelativeLayout root holding a top image container, a content
 * container with its text, cancel and confirm texts, and a downloading container with a progress
 * bar and title, size and progress texts. bind looks up the ten child views by ID in a fixed order
 * and fails on the first missing one. The inflate overloads create the layout and delegate to
 * bind. The private constructor stores each view once, so the fields are final and filled for the
 * life of the binding.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

public final class DialogUpdateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout containerTopImage;

    @NonNull
    public final TextView updateCancelTv;

    @NonNull
    public final TextView updateConfirmTv;

    @NonNull
    public final LinearLayout updateContentContainer;

    @NonNull
    public final TextView updateContentTv;

    /**
     * bind only checks that each ID exists somewhere among the root's descendants, not which
     * container holds it.
     */
    @NonNull
    public final LinearLayout updateDownloadingContainer;

    @NonNull
    public final ProgressBar updateDownloadingPb;

    @NonNull
    public final TextView updateDownloadingProgressTv;

    @NonNull
    public final TextView updateDownloadingSizeTv;

    @NonNull
    public final TextView updateDownloadingTitleTv;

    /**
     * Holds the same RelativeLayout instance as rootView, because bind passes the root view for
     * both; this field has no lookup of its own.
     */
    @NonNull
    public final RelativeLayout updateRootContainer;

    /**
     * Instances come only from bind, which has already checked that every child view is present.
     */
    private DialogUpdateBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout containerTopImage, @NonNull TextView updateCancelTv, @NonNull TextView updateConfirmTv, @NonNull LinearLayout updateContentContainer, @NonNull TextView updateContentTv, @NonNull LinearLayout updateDownloadingContainer, @NonNull ProgressBar updateDownloadingPb, @NonNull TextView updateDownloadingProgressTv, @NonNull TextView updateDownloadingSizeTv, @NonNull TextView updateDownloadingTitleTv, @NonNull RelativeLayout updateRootContainer) {
        this.rootView = rootView;
        this.containerTopImage = containerTopImage;
        this.updateCancelTv = updateCancelTv;
        this.updateConfirmTv = updateConfirmTv;
        this.updateContentContainer = updateContentContainer;
        this.updateContentTv = updateContentTv;
        this.updateDownloadingContainer = updateDownloadingContainer;
        this.updateDownloadingPb = updateDownloadingPb;
        this.updateDownloadingProgressTv = updateDownloadingProgressTv;
        this.updateDownloadingSizeTv = updateDownloadingSizeTv;
        this.updateDownloadingTitleTv = updateDownloadingTitleTv;
        this.updateRootContainer = updateRootContainer;
    }

    @NonNull
    public static DialogUpdateBinding bind(@NonNull View view) {
        // Lookups run in this order, and id holds the ID of the latest lookup, so the exception
        // below names the first missing view. If update_cancel_tv and update_content_tv were both
        // absent, only update_cancel_tv is reported.
        int id = R.id.container_top_image;
        LinearLayout containerTopImage = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (containerTopImage != null) {
            id = R.id.update_cancel_tv;
            TextView updateCancelTv = (TextView) ViewBindings.findChildViewById(view, id);
            if (updateCancelTv != null) {
                id = R.id.update_confirm_tv;
                TextView updateConfirmTv = (TextView) ViewBindings.findChildViewById(view, id);
                if (updateConfirmTv != null) {
                    id = R.id.update_content_container;
                    LinearLayout updateContentContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (updateContentContainer != null) {
                        id = R.id.update_content_tv;
                        TextView updateContentTv = (TextView) ViewBindings.findChildViewById(view, id);
                        if (updateContentTv != null) {
                            id = R.id.update_downloading_container;
                            LinearLayout updateDownloadingContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (updateDownloadingContainer != null) {
                                id = R.id.update_downloading_pb;
                                ProgressBar updateDownloadingPb = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                if (updateDownloadingPb != null) {
                                    id = R.id.update_downloading_progress_tv;
                                    TextView updateDownloadingProgressTv = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (updateDownloadingProgressTv != null) {
                                        id = R.id.update_downloading_size_tv;
                                        TextView updateDownloadingSizeTv = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (updateDownloadingSizeTv != null) {
                                            id = R.id.update_downloading_title_tv;
                                            TextView updateDownloadingTitleTv = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (updateDownloadingTitleTv != null) {
                                                // The root layout is also the update root container
                                                RelativeLayout rootLayout = (RelativeLayout) view;
                                                return new DialogUpdateBinding(rootLayout, containerTopImage, updateCancelTv, updateConfirmTv, updateContentContainer, updateContentTv, updateDownloadingContainer, updateDownloadingPb, updateDownloadingProgressTv, updateDownloadingSizeTv, updateDownloadingTitleTv, rootLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the ten lookups returns null; getResourceName turns the numeric ID
        // into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The one-argument form inflates with no parent and no attaching, so the root gets no
        // parent-derived layout parameters until it is added somewhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that the inflater returns the dialog's own root, not viewGroup.
        // The parent, when given, still supplies layout parameters, and addView attaches it
        // afterwards when attachToParent is true.
        View view = layoutInflater.inflate(R.layout.dialog_update, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override // ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout root, narrowing the View return type that ViewBinding
        // declares for getRoot.
        return this.rootView;
    }
}
