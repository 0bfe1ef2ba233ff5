/*
 * Binds the activity_private_data_import_files_item layout, whose root is a CardView, to a
 * checkbox, its frame container, an inner card and a cover image. The inflate overloads create the
 * tree and delegate to bind, which resolves the four ids in a fixed order. bind either returns a
 * binding holding every view or throws an exception that names the first id it did not find.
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

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityPrivateDataImportFilesItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CheckBox cbSelect;

    @NonNull
    public final FrameLayout cbSelectContainer;

    @NonNull
    public final CardView cvCoverContainer;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public static ActivityPrivateDataImportFilesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivateDataImportFilesItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is forced off here and done manually below; when attachToParent is true,
        // parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_private_data_import_files_item, parent, false);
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

    private ActivityPrivateDataImportFilesItemBinding(@NonNull CardView rootView,
        @NonNull CheckBox cbSelect, @NonNull FrameLayout cbSelectContainer,
        @NonNull CardView cvCoverContainer, @NonNull ImageView ivCover) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.cbSelectContainer = cbSelectContainer;
        this.cvCoverContainer = cvCoverContainer;
        this.ivCover = ivCover;
    }

    @NonNull
    public static ActivityPrivateDataImportFilesItemBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // For example, if cb_select and cb_select_container are found but cv_cover_container is
        // missing, id holds R.id.cv_cover_container when the block is left, and the exception
        // reports that resource name.
        missingId: {
            id = R.id.cb_select;
            // findChildViewById is generic, so the target type comes from this assignment; a view
            // with this id of a different class throws a ClassCastException.
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            id = R.id.cb_select_container;
            FrameLayout cbSelectContainer = ViewBindings.findChildViewById(rootView, id);
            if (cbSelectContainer == null) {
                break missingId;
            }

            id = R.id.cv_cover_container;
            CardView cvCoverContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvCoverContainer == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            // The root must be a CardView for this cast to succeed; the root itself is passed as
            // rootView, while the four children come from the lookups.
            return new ActivityPrivateDataImportFilesItemBinding((CardView) rootView, cbSelect,
                cbSelectContainer, cvCoverContainer, ivCover);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
