/*
 * Binds the activity_private_data_import_folders layout to a header container, a nested header
 * binding and a recycler view for folders. Both inflate overloads pass the inflated tree to bind.
 * bind checks the three ids in order and either builds the binding or throws with the resource
 * name of the first missing view.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityPrivateDataImportFoldersBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * In this layout the view with this id must be a LinearLayout, because bind assigns the lookup
     * result to that type.
     */
    @NonNull
    public final LinearLayout pageHeaderContainer;

    @NonNull
    public final LayoutPageHeaderBinding pageHeaderContainerInclude;

    @NonNull
    public final RecyclerView rvFolders;

    @NonNull
    public static ActivityPrivateDataImportFoldersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivateDataImportFoldersBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is turned off for inflation and done with addView below, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_private_data_import_folders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private ActivityPrivateDataImportFoldersBinding(@NonNull LinearLayout rootView,
        @NonNull LinearLayout pageHeaderContainer,
        @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
        @NonNull RecyclerView rvFolders) {
        this.rootView = rootView;
        this.pageHeaderContainer = pageHeaderContainer;
        this.pageHeaderContainerInclude = pageHeaderContainerInclude;
        this.rvFolders = rvFolders;
    }

    @NonNull
    public static ActivityPrivateDataImportFoldersBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // Lookups run header container, include, then folders list. If only rv_folders is absent,
        // the first two checks pass, id ends as R.id.rv_folders, and the exception names it.
        missingId: {
            id = R.id.page_header_container;
            LinearLayout pageHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainer == null) {
                break missingId;
            }

            id = R.id.page_header_container_include;
            View pageHeaderContainerInclude = ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainerInclude == null) {
                break missingId;
            }
            // The inner header views are bound by LayoutPageHeaderBinding.bind, and only once the
            // include root has been found.
            LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

            id = R.id.rv_folders;
            RecyclerView rvFolders = ViewBindings.findChildViewById(rootView, id);
            if (rvFolders == null) {
                break missingId;
            }

            // The layout's root element must be a LinearLayout, or this cast throws a
            // ClassCastException.
            return new ActivityPrivateDataImportFoldersBinding((LinearLayout) rootView,
                pageHeaderContainer, binding_pageHeaderContainerInclude, rvFolders);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
