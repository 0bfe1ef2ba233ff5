/*
 * Binds the sign-in form layout, used on its own or as the body_login include of the login screen.
 * inflate builds R.layout.activity_login_sub_login and passes the root to bind. bind collects the
 * button, the forgot-password text, the phone and password fields and the visibility icon, then
 * builds the binding. The root LinearLayout doubles as the loginContainer field.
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

public final class ActivityLoginSubLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView loginBtn;

    /**
     * Holds the same object as rootView, so getRoot() and loginContainer can be used
     * interchangeably.
     */
    @NonNull
    public final LinearLayout loginContainer;

    @NonNull
    public final TextView loginForgetPwdBtn;

    @NonNull
    public final EditText loginPhoneEt;

    @NonNull
    public final EditText loginPwdEt;

    @NonNull
    public final ImageView loginPwdVisibilityIv;

    private ActivityLoginSubLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView loginBtn,
                                         @NonNull LinearLayout loginContainer, @NonNull TextView loginForgetPwdBtn,
                                         @NonNull EditText loginPhoneEt, @NonNull EditText loginPwdEt,
                                         @NonNull ImageView loginPwdVisibilityIv) {
        this.rootView = rootView;
        this.loginBtn = loginBtn;
        this.loginContainer = loginContainer;
        this.loginForgetPwdBtn = loginForgetPwdBtn;
        this.loginPhoneEt = loginPhoneEt;
        this.loginPwdEt = loginPwdEt;
        this.loginPwdVisibilityIv = loginPwdVisibilityIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginSubLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginSubLoginBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; the view is added to it below only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login_sub_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginSubLoginBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.login_btn;
            TextView loginBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
                break missingId;
            }
            // Not looked up by id: findChildViewById searches only below rootView, so the
            // container, being the root itself, is taken by casting rootView. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            LinearLayout loginContainer = (LinearLayout) rootView;

            id = R.id.login_forget_pwd_btn;
            TextView loginForgetPwdBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (loginForgetPwdBtn == null) {
                break missingId;
            }
            id = R.id.login_phone_et;
            EditText loginPhoneEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (loginPhoneEt == null) {
                break missingId;
            }
            id = R.id.login_pwd_et;
            // Each found view is cast to the field type; a wrong widget class fails with
            // ClassCastException instead of the missing-view error.
            EditText loginPwdEt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (loginPwdEt == null) {
                break missingId;
            }
            id = R.id.login_pwd_visibility_iv;
            ImageView loginPwdVisibilityIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (loginPwdVisibilityIv == null) {
                break missingId;
            }
            return new ActivityLoginSubLoginBinding((LinearLayout) rootView, loginBtn, loginContainer,
                    loginForgetPwdBtn, loginPhoneEt, loginPwdEt, loginPwdVisibilityIv);
        }
        // Example: if login_pwd_et is absent, the checks for login_btn, login_forget_pwd_btn and
        // login_phone_et pass, id holds R.id.login_pwd_et, and the message ends with
        // package:id/login_pwd_et.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
