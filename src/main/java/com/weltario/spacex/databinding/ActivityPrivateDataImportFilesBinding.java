/*
 * Binds the activity_private_data_import_files layout to typed final fields: a save image view, a
 * frame container, a nested header binding and a recycler view. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each required id in a fixed order and either
 * returns a new binding or throws an exception that names the first id it could not find. Callers
 * reach the whole tree through getRoot.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityPrivateDataImportFilesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBtnSave;

    @NonNull
    public final FrameLayout pageHeaderContainer;

    /**
     * Holds the included header as its own binding object, so the header's inner views are reached
     * through it rather than through a plain View.
     */
    @NonNull
    public final LayoutPageHeaderBinding pageHeaderContainerInclude;

    @NonNull
    public final RecyclerView rvData;

    @NonNull
    public static ActivityPrivateDataImportFilesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrivateDataImportFilesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment forced off and attaches by hand below; a non-null parent still
        // supplies layout parameters for the root. If attachToParent is true, parent must be
        // non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_private_data_import_files, parent, false);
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

    private ActivityPrivateDataImportFilesBinding(@NonNull LinearLayout rootView,
        @NonNull ImageView ivBtnSave, @NonNull FrameLayout pageHeaderContainer,
        @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
        @NonNull RecyclerView rvData) {
        this.rootView = rootView;
        this.ivBtnSave = ivBtnSave;
        this.pageHeaderContainer = pageHeaderContainer;
        this.pageHeaderContainerInclude = pageHeaderContainerInclude;
        this.rvData = rvData;
    }

    @NonNull
    public static ActivityPrivateDataImportFilesBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // id is assigned before each lookup, so a break leaves it holding the failing id. For
        // example, if iv_btn_save is found but page_header_container is not, the second break
        // leaves id equal to R.id.page_header_container, and that name goes into the exception.
        missingId: {
            id = R.id.iv_btn_save;
            ImageView ivBtnSave = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnSave == null) {
                break missingId;
            }

            id = R.id.page_header_container;
            FrameLayout pageHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainer == null) {
                break missingId;
            }

            id = R.id.page_header_container_include;
            View pageHeaderContainerInclude = ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainerInclude == null) {
                break missingId;
            }
            // Binding of the header's inner views is handed to LayoutPageHeaderBinding.bind, which
            // is called only after the include root is known to be non-null.
            LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

            id = R.id.rv_data;
            RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
            if (rvData == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a LinearLayout; any other root
            // type fails here with a ClassCastException.
            return new ActivityPrivateDataImportFilesBinding((LinearLayout) rootView, ivBtnSave,
                pageHeaderContainer, binding_pageHeaderContainerInclude, rvData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
