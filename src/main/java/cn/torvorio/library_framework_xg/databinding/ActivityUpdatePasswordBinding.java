/*
 * Binds the views of activity_update_password to typed fields. bind looks up each required id
 * under the given root in a fixed order and throws on the first one absent. Both inflate overloads
 * parse the layout and then call bind, so every route runs the same checks.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

/**
 * Typed views of activity_update_password, for both the forgotten and the update password mode.
 */
public final class ActivityUpdatePasswordBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to LinearLayout; that cast runs only after all lookups
     * succeed, and a root of another type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field holds the view found under its layout id; bind builds nothing when any
     * lookup fails, so none is null.
     */
    @NonNull
    public final ImageView btnIvShowPwd;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final TextView btnSmsCode;

    @NonNull
    public final EditText etGarphicalVerifyCode;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etPhoneNumber;

    @NonNull
    public final EditText etSmsCode;

    @NonNull
    public final ImageView ivGarphicalVerifyCode;

    @NonNull
    public final LinearLayout pageHeaderContainer;

    /**
     * Private, so instances come only from bind, after every lookup has passed.
     */
    private ActivityUpdatePasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnIvShowPwd, @NonNull TextView btnOk, @NonNull TextView btnSmsCode, @NonNull EditText etGarphicalVerifyCode, @NonNull EditText etPassword, @NonNull EditText etPhoneNumber, @NonNull EditText etSmsCode, @NonNull ImageView ivGarphicalVerifyCode, @NonNull LinearLayout pageHeaderContainer) {
        this.rootView = rootView;
        this.btnIvShowPwd = btnIvShowPwd;
        this.btnOk = btnOk;
        this.btnSmsCode = btnSmsCode;
        this.etGarphicalVerifyCode = etGarphicalVerifyCode;
        this.etPassword = etPassword;
        this.etPhoneNumber = etPhoneNumber;
        this.etSmsCode = etSmsCode;
        this.ivGarphicalVerifyCode = ivGarphicalVerifyCode;
        this.pageHeaderContainer = pageHeaderContainer;
    }

    /**
     * Narrows ViewBinding's View return type to the layout's LinearLayout root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes have no container to resolve against and are
     * dropped.
     */
    @NonNull
    public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params even when attachToParent is false; passing true requires a
     * non-null parent.
     */
    @NonNull
    public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding by hand keeps root as the layout's own view, since
        // inflate with true would return parent instead.
        View root = inflater.inflate(R.layout.activity_update_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if btn_sms_code is absent, id still holds R.id.btn_sms_code when the break runs,
     * the two views found before it are dropped, and the message names that id.
     */
    @NonNull
    public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
        // A break leaves the block with id naming the first missing view.
        int id;
        missingId: {
            id = R.id.btn_iv_show_pwd;
            // findChildViewById gives null when no view under rootView has the id, which triggers
            // the break.
            ImageView btnIvShowPwd = ViewBindings.findChildViewById(rootView, id);
            if (btnIvShowPwd == null) {
                break missingId;
            }
            id = R.id.btn_ok;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }
            id = R.id.btn_sms_code;
            TextView btnSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (btnSmsCode == null) {
                break missingId;
            }
            id = R.id.et_garphical_verify_code;
            EditText etGarphicalVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (etGarphicalVerifyCode == null) {
                break missingId;
            }
            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }
            id = R.id.et_phone_number;
            EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneNumber == null) {
                break missingId;
            }
            id = R.id.et_sms_code;
            EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (etSmsCode == null) {
                break missingId;
            }
            id = R.id.iv_garphical_verify_code;
            ImageView ivGarphicalVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (ivGarphicalVerifyCode == null) {
                break missingId;
            }
            id = R.id.page_header_container;
            LinearLayout pageHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainer == null) {
                break missingId;
            }
            // Arguments must follow the constructor's parameter order; the four EditTexts share a
            // type, so swapping two of them would still compile.
            return new ActivityUpdatePasswordBinding((LinearLayout) rootView, btnIvShowPwd, btnOk, btnSmsCode, etGarphicalVerifyCode, etPassword, etPhoneNumber, etSmsCode, ivGarphicalVerifyCode, pageHeaderContainer);
        }
        // getResourceName gives the package:type/entry form, so the text names the exact id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
