/*
 * Binds the activity_private_data_item layout, whose root is a CardView, to six views: a checkbox
 * with its frame container, a folder cover card and image, and text views for the folder count and
 * name. Both inflate overloads build the tree and pass it to bind. bind looks up the six ids in a
 * fixed order and either returns a binding that holds all of them or throws with the first missing
 * id's resource name.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityPrivateDataItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final FrameLayout cbSelectContainer;

    @NonNull
    public final CardView cvFolderCoverContainer;

    @NonNull
    public final ImageView ivFolderCover;

    @NonNull
    public final TextView tvFolderCount;

    @NonNull
    public final TextView tvFolderName;

    @NonNull
    public static ActivityPrivateDataItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivateDataItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; the root is added to parent below only when asked, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_private_data_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    private ActivityPrivateDataItemBinding(@NonNull CardView rootView, @NonNull CheckBox cbSelect,
        @NonNull FrameLayout cbSelectContainer, @NonNull CardView cvFolderCoverContainer,
        @NonNull ImageView ivFolderCover, @NonNull TextView tvFolderCount,
        @NonNull TextView tvFolderName) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.cbSelectContainer = cbSelectContainer;
        this.cvFolderCoverContainer = cvFolderCoverContainer;
        this.ivFolderCover = ivFolderCover;
        this.tvFolderCount = tvFolderCount;
        this.tvFolderName = tvFolderName;
    }

    @NonNull
    public static ActivityPrivateDataItemBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // Six lookups run in order, and the first null one ends the block. For example, if the
        // first four views are found but tv_folder_count is missing, id equals
        // R.id.tv_folder_count at the break, and tv_folder_name is never looked up.
        missingId: {
            id = R.id.cb_select;
            // The generic lookup takes CheckBox from this assignment; a view with this id of
            // another class throws a ClassCastException instead of being reported as missing.
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            id = R.id.cb_select_container;
            FrameLayout cbSelectContainer = ViewBindings.findChildViewById(rootView, id);
            if (cbSelectContainer == null) {
                break missingId;
            }

            id = R.id.cv_folder_cover_container;
            CardView cvFolderCoverContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvFolderCoverContainer == null) {
                break missingId;
            }

            id = R.id.iv_folder_cover;
            ImageView ivFolderCover = ViewBindings.findChildViewById(rootView, id);
            if (ivFolderCover == null) {
                break missingId;
            }

            id = R.id.tv_folder_count;
            TextView tvFolderCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderCount == null) {
                break missingId;
            }

            id = R.id.tv_folder_name;
            TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }

            // This is reached only when all six lookups return non-null; the cast requires the
            // root element to be a CardView.
            return new ActivityPrivateDataItemBinding((CardView) rootView, cbSelect,
                cbSelectContainer, cvFolderCoverContainer, ivFolderCover, tvFolderCount,
                tvFolderName);
        }
        // getResourceName turns the numeric id into its resource name, which makes the exception
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
