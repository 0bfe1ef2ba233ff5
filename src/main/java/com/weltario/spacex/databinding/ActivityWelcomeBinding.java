/*
 * Binds the activity_welcome layout: a RelativeLayout root with two children, centerLine and
 * welcomeBgView, both typed only as View. inflate inflates the layout and then calls bind. bind
 * finds both children by id and returns the wrapper, or throws naming the first one absent.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so a caller that needs a subclass's methods must cast it.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final View welcomeBgView;

  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull View centerLine,
      @NonNull View welcomeBgView) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.welcomeBgView = welcomeBgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached by the check below, not by the
    // inflater.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    // A null parent with attachToParent true throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // If center_line is missing, welcome_bg_view is never looked up and center_line is named in
    // the exception.
    missingId: {
      id = R.id.center_line;
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.welcome_bg_view;
      View welcomeBgView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBgView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a RelativeLayout.
      return new ActivityWelcomeBinding((RelativeLayout) rootView, centerLine, welcomeBgView);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
