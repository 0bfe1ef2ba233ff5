/*
 * Binds the views of the activity_calculator layout to typed fields so callers can reach them
 * without repeated id lookups. Both inflate overloads build a fresh view tree and pass its root to
 * bind. bind resolves each child by id and only reaches the private constructor once all of them
 * are found. A missing view instead ends in a NullPointerException that names its resource id. The
 * binding holds only the views it found and keeps no other state.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityCalculatorBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it is the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerPwdHint;

  @NonNull
  public final GridLayout glKeypad;

  @NonNull
  public final ImageView ivBtnCloseHint;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView tvPwdHint;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final View viewForNavigationBar;

  @NonNull
  public final View viewForStatusBar;

  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without layout params from any parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attachToRoot as false and attaches by hand below, so bind gets the
    // layout's own root rather than the parent; passing attachToParent as true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so every instance comes from bind, which has already checked that each view argument
   * is non-null.
   */
  private ActivityCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerPwdHint, @NonNull GridLayout glKeypad,
      @NonNull ImageView ivBtnCloseHint, @NonNull TextView tvInput, @NonNull TextView tvPwdHint,
      @NonNull TextView tvResult, @NonNull View viewForNavigationBar,
      @NonNull View viewForStatusBar) {
    this.rootView = rootView;
    this.containerPwdHint = containerPwdHint;
    this.glKeypad = glKeypad;
    this.ivBtnCloseHint = ivBtnCloseHint;
    this.tvInput = tvInput;
    this.tvPwdHint = tvPwdHint;
    this.tvResult = tvResult;
    this.viewForNavigationBar = viewForNavigationBar;
    this.viewForStatusBar = viewForStatusBar;
  }

  @NonNull
  public static ActivityCalculatorBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a null result breaks out of this labeled block
    // with id still naming the view that failed; lookups run in this fixed order and only the
    // first missing one is reported.
    missingId: {
      id = R.id.container_pwd_hint;
      LinearLayout containerPwdHint = ViewBindings.findChildViewById(rootView, id);
      if (containerPwdHint == null) {
        break missingId;
      }

      id = R.id.gl_keypad;
      GridLayout glKeypad = ViewBindings.findChildViewById(rootView, id);
      if (glKeypad == null) {
        break missingId;
      }

      id = R.id.iv_btn_close_hint;
      ImageView ivBtnCloseHint = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCloseHint == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.tv_pwd_hint;
      TextView tvPwdHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdHint == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.view_for_navigation_bar;
      View viewForNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (viewForNavigationBar == null) {
        break missingId;
      }

      id = R.id.view_for_status_bar;
      View viewForStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewForStatusBar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws a
      // ClassCastException here, after every lookup has already passed.
      return new ActivityCalculatorBinding((LinearLayout) rootView, containerPwdHint, glKeypad,
          ivBtnCloseHint, tvInput, tvPwdHint, tvResult, viewForNavigationBar, viewForStatusBar);
    }
    // getResourceName turns the int id into its full resource name; for example, if tv_pwd_hint is
    // absent, the first four lookups pass, id holds R.id.tv_pwd_hint, and the message ends with
    // that id's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
