/*
 * Binds the activity_private_data_import_folders_item layout, whose root is a CardView, to a cover
 * card, a cover image and two text views for a folder's count and name. The inflate overloads
 * create the tree and hand it to bind. bind resolves the four ids in a fixed order and either
 * returns the binding or throws an exception naming the first missing id.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityPrivateDataImportFoldersItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cvFolderCoverContainer;

    @NonNull
    public final ImageView ivFolderCover;

    @NonNull
    public final TextView tvFolderCount;

    @NonNull
    public final TextView tvFolderName;

    @NonNull
    public static ActivityPrivateDataImportFoldersItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivateDataImportFoldersItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root to parent only on request. With attachToParent
        // true, a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.activity_private_data_import_folders_item, parent, false);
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

    private ActivityPrivateDataImportFoldersItemBinding(@NonNull CardView rootView,
        @NonNull CardView cvFolderCoverContainer, @NonNull ImageView ivFolderCover,
        @NonNull TextView tvFolderCount, @NonNull TextView tvFolderName) {
        this.rootView = rootView;
        this.cvFolderCoverContainer = cvFolderCoverContainer;
        this.ivFolderCover = ivFolderCover;
        this.tvFolderCount = tvFolderCount;
        this.tvFolderName = tvFolderName;
    }

    @NonNull
    public static ActivityPrivateDataImportFoldersItemBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // The order of the checks decides which id is reported. If both tv_folder_count and
        // tv_folder_name are missing, the break after the tv_folder_count lookup fires first, so
        // only R.id.tv_folder_count is named.
        missingId: {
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
            // Because the lookup is generic, a view with this id that is not a TextView throws a
            // ClassCastException on assignment rather than returning null.
            TextView tvFolderCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderCount == null) {
                break missingId;
            }

            id = R.id.tv_folder_name;
            TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }

            // The root itself must be a CardView for this cast; it is stored apart from the four
            // children found by id.
            return new ActivityPrivateDataImportFoldersItemBinding((CardView) rootView,
                cvFolderCoverContainer, ivFolderCover, tvFolderCount, tvFolderName);
        }
        // Reached only through a break, when id still holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
