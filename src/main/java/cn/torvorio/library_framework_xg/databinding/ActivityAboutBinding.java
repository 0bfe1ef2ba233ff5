/*
 * Binds the about-screen layout to typed view fields. inflate builds the view tree from
 * R.layout.activity_about and passes its root to bind. bind looks up each required child by id and
 * hands them all to the private constructor. Both paths end in bind, so a binding object exists
 * only when every listed view was found. The root must be a RelativeLayout, and getRoot returns
 * that same view for use as the screen's content.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

public final class ActivityAboutBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView appLogoIv;

    @NonNull
    public final TextView appVersionTv;

    @NonNull
    public final TextView btnCheckUpdateText;

    @NonNull
    public final LinearLayout checkUpdateBtn;

    /**
     * Typed as plain View, so bind takes it without a cast and any view class in the layout fits.
     */
    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final LinearLayout pageHeaderContainer;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvUserAgreement;

    private ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appLogoIv,
                                 @NonNull TextView appVersionTv, @NonNull TextView btnCheckUpdateText,
                                 @NonNull LinearLayout checkUpdateBtn, @NonNull View dividerMiddle,
                                 @NonNull LinearLayout pageHeaderContainer, @NonNull TextView tvPrivacyPolicy,
                                 @NonNull TextView tvUserAgreement) {
        this.rootView = rootView;
        this.appLogoIv = appLogoIv;
        this.appVersionTv = appVersionTv;
        this.btnCheckUpdateText = btnCheckUpdateText;
        this.checkUpdateBtn = checkUpdateBtn;
        this.dividerMiddle = dividerMiddle;
        this.pageHeaderContainer = pageHeaderContainer;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvUserAgreement = tvUserAgreement;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflates against parent only so its layout params apply; attachToRoot is false and
        // attaching is done by hand below. With attachToParent true, parent must be non-null or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Lookups run in field-name order, and each cast throws ClassCastException if the
            // found view has another type. findChildViewById searches below rootView, not rootView
            // itself.
            id = R.id.app_logo_iv;
            ImageView appLogoIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (appLogoIv == null) {
                break missingId;
            }
            id = R.id.app_version_tv;
            TextView appVersionTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (appVersionTv == null) {
                break missingId;
            }
            id = R.id.btn_check_update_text;
            TextView btnCheckUpdateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnCheckUpdateText == null) {
                break missingId;
            }
            id = R.id.check_update_btn;
            LinearLayout checkUpdateBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (checkUpdateBtn == null) {
                break missingId;
            }
            id = R.id.divider_middle;
            View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
            if (dividerMiddle == null) {
                break missingId;
            }
            id = R.id.page_header_container;
            LinearLayout pageHeaderContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainer == null) {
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
            // The root cast fails with ClassCastException unless the layout's top view is a
            // RelativeLayout.
            return new ActivityAboutBinding((RelativeLayout) rootView, appLogoIv, appVersionTv, btnCheckUpdateText,
                    checkUpdateBtn, dividerMiddle, pageHeaderContainer, tvPrivacyPolicy, tvUserAgreement);
        }
        // Example: if app_version_tv is absent, id still holds R.id.app_version_tv, so the message
        // ends with the full resource name, of the form package:id/app_version_tv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
