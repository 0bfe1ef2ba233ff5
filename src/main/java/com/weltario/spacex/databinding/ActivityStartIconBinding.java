/*
 * Binds the activity_start_icon layout to a header container, a nested header binding, a text view
 * used as the change-icon control and a description text view. The inflate overloads create the
 * view tree and pass it to bind. bind checks the ids in order and either constructs the binding or
 * throws with the resource name of the first view it could not find.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityStartIconBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout pageHeaderContainer;

    @NonNull
    public final LayoutPageHeaderBinding pageHeaderContainerInclude;

    @NonNull
    public final TextView tvBtnChangeIcon;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public static ActivityStartIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartIconBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added below only on request; with attachToParent
        // true, parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_start_icon, parent, false);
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

    private ActivityStartIconBinding(@NonNull LinearLayout rootView,
        @NonNull LinearLayout pageHeaderContainer,
        @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
        @NonNull TextView tvBtnChangeIcon, @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.pageHeaderContainer = pageHeaderContainer;
        this.pageHeaderContainerInclude = pageHeaderContainerInclude;
        this.tvBtnChangeIcon = tvBtnChangeIcon;
        this.tvDesc = tvDesc;
    }

    @NonNull
    public static ActivityStartIconBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // Checks run header container, include, change-icon view, then description. If
        // tv_btn_change_icon is missing, id holds R.id.tv_btn_change_icon at the break, tv_desc is
        // never looked up, and the exception names the change-icon id.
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
            // The inner header views are bound through LayoutPageHeaderBinding.bind, which runs
            // only after the include root has passed its null check.
            LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

            id = R.id.tv_btn_change_icon;
            TextView tvBtnChangeIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnChangeIcon == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; the nested header binding is stored here in
            // place of the raw include view.
            return new ActivityStartIconBinding((LinearLayout) rootView, pageHeaderContainer,
                binding_pageHeaderContainerInclude, tvBtnChangeIcon, tvDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
