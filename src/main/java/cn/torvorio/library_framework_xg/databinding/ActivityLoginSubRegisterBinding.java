/*
 * Binds the registration form layout, used alone or as the body_register include of the login
 * screen. inflate builds R.layout.activity_login_sub_register and hands the root to bind. bind
 * gathers the phone, password, graphical-verify and SMS fields with their buttons and icons, then
 * calls the private constructor. The root LinearLayout is also stored as registerContainer, so a
 * binding exists only when all eight child lookups succeed.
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

public final class ActivityLoginSubRegisterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView registerBtn;

    /**
     * Same object as rootView; set from the root in bind rather than found by id.
     */
    @NonNull
    public final LinearLayout registerContainer;

    @NonNull
    public final EditText registerGraphicalVerifyEt;

    @NonNull
    public final ImageView registerGraphicalVerifyIv;

    @NonNull
    public final EditText registerPhoneNumEt;

    @NonNull
    public final EditText registerPwdEt;

    @NonNull
    public final ImageView registerPwdVisibilityIv;

    @NonNull
    public final EditText registerSmsEt;

    /**
     * A TextView, not a Button; bind casts to TextView, so any TextView subclass in the layout
     * fits.
     */
    @NonNull
    public final TextView registerSmsRequestBtn;

    private ActivityLoginSubRegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView registerBtn,
                                            @NonNull LinearLayout registerContainer,
                                            @NonNull EditText registerGraphicalVerifyEt,
                                            @NonNull ImageView registerGraphicalVerifyIv,
                                            @NonNull EditText registerPhoneNumEt, @NonNull EditText registerPwdEt,
                                            @NonNull ImageView registerPwdVisibilityIv,
                                            @NonNull EditText registerSmsEt,
                                            @NonNull TextView registerSmsRequestBtn) {
        this.rootView = rootView;
        this.registerBtn = registerBtn;
        this.registerContainer = registerContainer;
        this.registerGraphicalVerifyEt = registerGraphicalVerifyEt;
        this.registerGraphicalVerifyIv = registerGraphicalVerifyIv;
        this.registerPhoneNumEt = registerPhoneNumEt;
        this.registerPwdEt = registerPwdEt;
        this.registerPwdVisibilityIv = registerPwdVisibilityIv;
        this.registerSmsEt = registerSmsEt;
        this.registerSmsRequestBtn = registerSmsRequestBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginSubRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving the caller to decide where the root
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginSubRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind expects; with
        // attachToParent true, a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.activity_login_sub_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginSubRegisterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Checks run in field-name order, so when several views are missing the error names
            // the first in this order.
            id = R.id.register_btn;
            TextView registerBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerBtn == null) {
                break missingId;
            }
            // The root itself is the container; findChildViewById looks only at descendants, so it
            // could not find the root by id. The cast throws ClassCastException for a
            // non-LinearLayout root.
            LinearLayout registerContainer = (LinearLayout) rootView;

            id = R.id.register_graphical_verify_et;
            EditText registerGraphicalVerifyEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (registerGraphicalVerifyEt == null) {
                break missingId;
            }
            id = R.id.register_graphical_verify_iv;
            // The found view is cast to ImageView; a view of another class under this id throws
            // ClassCastException rather than the missing-view error.
            ImageView registerGraphicalVerifyIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (registerGraphicalVerifyIv == null) {
                break missingId;
            }
            id = R.id.register_phone_num_et;
            EditText registerPhoneNumEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (registerPhoneNumEt == null) {
                break missingId;
            }
            id = R.id.register_pwd_et;
            EditText registerPwdEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (registerPwdEt == null) {
                break missingId;
            }
            id = R.id.register_pwd_visibility_iv;
            ImageView registerPwdVisibilityIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (registerPwdVisibilityIv == null) {
                break missingId;
            }
            id = R.id.register_sms_et;
            EditText registerSmsEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (registerSmsEt == null) {
                break missingId;
            }
            id = R.id.register_sms_request_btn;
            TextView registerSmsRequestBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerSmsRequestBtn == null) {
                break missingId;
            }
            // Reached only after all eight lookups pass; rootView and registerContainer hold the
            // same view.
            return new ActivityLoginSubRegisterBinding((LinearLayout) rootView, registerBtn, registerContainer,
                    registerGraphicalVerifyEt, registerGraphicalVerifyIv, registerPhoneNumEt, registerPwdEt,
                    registerPwdVisibilityIv, registerSmsEt, registerSmsRequestBtn);
        }
        // Example: with only register_sms_request_btn absent, seven checks pass, id keeps
        // R.id.register_sms_request_btn, and the message ends with
        // package:id/register_sms_request_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
