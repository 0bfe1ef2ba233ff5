/*
 * Binds the activity_start_pwd_hint layout to a header container, a nested header binding, two
 * text views used as change-password and remove-password controls, and a description text view.
 * Both inflate overloads create the view tree and delegate to bind. bind resolves each required id
 * in a fixed order and either builds the binding or throws an exception naming the first missing
 * id. getRoot returns the LinearLayout root.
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

public final class ActivityStartPwdHintBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout pageHeaderContainer;

    @NonNull
    public final LayoutPageHeaderBinding pageHeaderContainerInclude;

    @NonNull
    public final TextView tvBtnChangePassword;

    @NonNull
    public final TextView tvBtnRemovePassword;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public static ActivityStartPwdHintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartPwdHintBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is unattached; the addView call below attaches only when asked and needs a
        // non-null parent in that case.
        View root = inflater.inflate(R.layout.activity_start_pwd_hint, parent, false);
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

    private ActivityStartPwdHintBinding(@NonNull LinearLayout rootView,
        @NonNull LinearLayout pageHeaderContainer,
        @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
        @NonNull TextView tvBtnChangePassword, @NonNull TextView tvBtnRemovePassword,
        @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.pageHeaderContainer = pageHeaderContainer;
        this.pageHeaderContainerInclude = pageHeaderContainerInclude;
        this.tvBtnChangePassword = tvBtnChangePassword;
        this.tvBtnRemovePassword = tvBtnRemovePassword;
        this.tvDesc = tvDesc;
    }

    @NonNull
    public static ActivityStartPwdHintBinding bind(@NonNull View rootView) {
        // Leaving the block early reports the id of the first missing view.
        int id;
        // Five ids are checked, and the first missing one stops the rest. For example, if the
        // header and include are found but tv_btn_change_password is missing, id is
        // R.id.tv_btn_change_password at the break, so the remove-password and description views
        // are never looked up.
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
            // LayoutPageHeaderBinding.bind is called only once the include root is non-null, so a
            // missing include is reported by its own id here.
            LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

            id = R.id.tv_btn_change_password;
            // The generic lookup takes its type from this variable; a view with this id that is
            // not a TextView throws a ClassCastException rather than breaking to the missing-id
            // path.
            TextView tvBtnChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnChangePassword == null) {
                break missingId;
            }

            id = R.id.tv_btn_remove_password;
            TextView tvBtnRemovePassword = ViewBindings.findChildViewById(rootView, id);
            if (tvBtnRemovePassword == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // The root element must be a LinearLayout for this cast; all five children have passed
            // their null checks by this point.
            return new ActivityStartPwdHintBinding((LinearLayout) rootView, pageHeaderContainer,
                binding_pageHeaderContainerInclude, tvBtnChangePassword, tvBtnRemovePassword,
                tvDesc);
        }
        // getResourceName turns the numeric id left over from the failed lookup into a readable
        // name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
