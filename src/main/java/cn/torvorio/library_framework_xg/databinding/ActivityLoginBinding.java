/*
 * Binds the login-screen layout: a LinearLayout root holding a tab bar, a logo, an agreement
 * checkbox, two links and two included bodies for signing in and registering. inflate builds the
 * tree from R.layout.activity_login and passes it to bind. bind finds each child by id and wraps
 * each of the two found bodies in its own nested binding. As a result, this binding exposes those
 * bodies as ActivityLoginSubLoginBinding and ActivityLoginSubRegisterBinding rather than as raw
 * views. Any missing view aborts with a NullPointerException naming it.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding whose own fields reach the sign-in form inside body_login; its getRoot is the
     * body_login view.
     */
    @NonNull
    public final ActivityLoginSubLoginBinding bodyLogin;

    /**
     * Same arrangement for the body_register view and the registration form inside it.
     */
    @NonNull
    public final ActivityLoginSubRegisterBinding bodyRegister;

    @NonNull
    public final CheckBox cbAgreeAll;

    @NonNull
    public final LinearLayout cbContainer;

    @NonNull
    public final ImageView ivTopLogo;

    @NonNull
    public final LinearLayout pageHeaderContainer;

    /**
     * Material TabLayout; bind casts to this type, so the layout must use TabLayout or a subclass.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvUserAgreement;

    private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ActivityLoginSubLoginBinding bodyLogin,
                                 @NonNull ActivityLoginSubRegisterBinding bodyRegister, @NonNull CheckBox cbAgreeAll,
                                 @NonNull LinearLayout cbContainer, @NonNull ImageView ivTopLogo,
                                 @NonNull LinearLayout pageHeaderContainer, @NonNull TabLayout tabLayout,
                                 @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvUserAgreement) {
        this.rootView = rootView;
        this.bodyLogin = bodyLogin;
        this.bodyRegister = bodyRegister;
        this.cbAgreeAll = cbAgreeAll;
        this.cbContainer = cbContainer;
        this.ivTopLogo = ivTopLogo;
        this.pageHeaderContainer = pageHeaderContainer;
        this.tabLayout = tabLayout;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvUserAgreement = tvUserAgreement;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root for bind; a true
        // attachToParent then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.body_login;
            // Only the include's root is found here; its inner views are checked by the nested
            // bind call below.
            View bodyLogin = ViewBindings.findChildViewById(rootView, id);
            if (bodyLogin == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so a view missing inside body_login is reported,
            // with its own id, ahead of a missing cb_agree_all. The nested bind also throws
            // ClassCastException if that root is not a LinearLayout.
            ActivityLoginSubLoginBinding bodyLoginBinding = ActivityLoginSubLoginBinding.bind(bodyLogin);

            id = R.id.body_register;
            View bodyRegister = ViewBindings.findChildViewById(rootView, id);
            if (bodyRegister == null) {
                break missingId;
            }
            ActivityLoginSubRegisterBinding bodyRegisterBinding = ActivityLoginSubRegisterBinding.bind(bodyRegister);

            id = R.id.cb_agree_all;
            CheckBox cbAgreeAll = (CheckBox) ViewBindings.findChildViewById(rootView, id);
            if (cbAgreeAll == null) {
                break missingId;
            }
            id = R.id.cb_container;
            LinearLayout cbContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cbContainer == null) {
                break missingId;
            }
            id = R.id.iv_top_logo;
            ImageView ivTopLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivTopLogo == null) {
                break missingId;
            }
            id = R.id.page_header_container;
            LinearLayout pageHeaderContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainer == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            // findChildViewById returns a View; the cast makes a wrong widget type fail here
            // rather than later.
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.tv_privacy_policy;
            TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.tv_user_agreement;
            TextView tvUserAgreement = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUserAgreement == null) {
                break missingId;
            }
            // Reached only after all nine lookups succeed; the root cast requires a LinearLayout.
            return new ActivityLoginBinding((LinearLayout) rootView, bodyLoginBinding, bodyRegisterBinding, cbAgreeAll,
                    cbContainer, ivTopLogo, pageHeaderContainer, tabLayout, tvPrivacyPolicy, tvUserAgreement);
        }
        // Example: with tab_layout absent, id was last set to R.id.tab_layout, so the message
        // names that id as package:id/tab_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
