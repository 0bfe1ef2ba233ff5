/*
 * Turns the activity_start_pwd_input layout into one object whose fourteen public final fields
 * hold its child views and whose getRoot returns the top LinearLayout. Both inflate overloads end
 * in bind. bind looks up each child by resource id in a fixed order. It then either builds the
 * object through the private constructor or throws, naming the first id it could not find. The
 * fields are final, so each view is found once; if a view is later swapped in the hierarchy, bind
 * must run again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityStartPwdInputBinding implements ViewBinding {
  /**
   * Holds the same view passed to bind, cast to LinearLayout, and is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout containerInputBigNum0;

  @NonNull
  public final RelativeLayout containerSetBack;

  @NonNull
  public final RelativeLayout containerSetNum0;

  @NonNull
  public final LinearLayout containerSetTitle;

  @NonNull
  public final GridLayout glKeypad;

  @NonNull
  public final ImageView headerLayoutBtnBack;

  @NonNull
  public final RelativeLayout headerLayoutContainerForBg;

  /**
   * tvInputNumA through tvInputNumD are four separate lookups of distinct ids, and a layout that
   * lacks any one of them makes bind fail even when the other three exist.
   */
  @NonNull
  public final TextView tvInputNumA;

  @NonNull
  public final TextView tvInputNumB;

  @NonNull
  public final TextView tvInputNumC;

  @NonNull
  public final TextView tvInputNumD;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final View viewForNavigationBar;

  @NonNull
  public final View viewForStatusBar;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so any instance has all
   * fields non-null.
   */
  private ActivityStartPwdInputBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout containerInputBigNum0, @NonNull RelativeLayout containerSetBack,
      @NonNull RelativeLayout containerSetNum0, @NonNull LinearLayout containerSetTitle,
      @NonNull GridLayout glKeypad, @NonNull ImageView headerLayoutBtnBack,
      @NonNull RelativeLayout headerLayoutContainerForBg, @NonNull TextView tvInputNumA,
      @NonNull TextView tvInputNumB, @NonNull TextView tvInputNumC, @NonNull TextView tvInputNumD,
      @NonNull TextView tvUpdateTitle, @NonNull View viewForNavigationBar,
      @NonNull View viewForStatusBar) {
    this.rootView = rootView;
    this.containerInputBigNum0 = containerInputBigNum0;
    this.containerSetBack = containerSetBack;
    this.containerSetNum0 = containerSetNum0;
    this.containerSetTitle = containerSetTitle;
    this.glKeypad = glKeypad;
    this.headerLayoutBtnBack = headerLayoutBtnBack;
    this.headerLayoutContainerForBg = headerLayoutContainerForBg;
    this.tvInputNumA = tvInputNumA;
    this.tvInputNumB = tvInputNumB;
    this.tvInputNumC = tvInputNumC;
    this.tvInputNumD = tvInputNumD;
    this.tvUpdateTitle = tvUpdateTitle;
    this.viewForNavigationBar = viewForNavigationBar;
    this.viewForStatusBar = viewForStatusBar;
  }

  /**
   * Returns the same instance on every call, so the view can be handed to the activity as its
   * content and still match the fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached and gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityStartPwdInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartPwdInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater build layout params from it
    // while returning the layout's own root rather than the parent; attaching is left to the next
    // step.
    View root = inflater.inflate(R.layout.activity_start_pwd_input, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that already exists and does no inflating, so the same lookups apply whether
   * the view came from inflate or from elsewhere.
   */
  @NonNull
  public static ActivityStartPwdInputBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Any failed lookup breaks out of this block to the throw below; the only normal exit from the
    // block is the return.
    missingId: {
      // The lookups run in this fixed order, so when several ids are absent the first one is
      // reported; for example, if both gl_keypad and tv_update_title are missing, the message
      // names gl_keypad.
      id = R.id.container_input_big_num_0;
      RelativeLayout containerInputBigNum0 = ViewBindings.findChildViewById(rootView, id);
      if (containerInputBigNum0 == null) {
        break missingId;
      }

      id = R.id.container_set_back;
      RelativeLayout containerSetBack = ViewBindings.findChildViewById(rootView, id);
      if (containerSetBack == null) {
        break missingId;
      }

      id = R.id.container_set_num_0;
      RelativeLayout containerSetNum0 = ViewBindings.findChildViewById(rootView, id);
      if (containerSetNum0 == null) {
        break missingId;
      }

      id = R.id.container_set_title;
      LinearLayout containerSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (containerSetTitle == null) {
        break missingId;
      }

      id = R.id.gl_keypad;
      GridLayout glKeypad = ViewBindings.findChildViewById(rootView, id);
      if (glKeypad == null) {
        break missingId;
      }

      id = R.id.header_layout_btn_back;
      ImageView headerLayoutBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutBtnBack == null) {
        break missingId;
      }

      id = R.id.header_layout_container_for_bg;
      RelativeLayout headerLayoutContainerForBg = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutContainerForBg == null) {
        break missingId;
      }

      id = R.id.tv_input_num_A;
      TextView tvInputNumA = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNumA == null) {
        break missingId;
      }

      id = R.id.tv_input_num_B;
      TextView tvInputNumB = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNumB == null) {
        break missingId;
      }

      id = R.id.tv_input_num_C;
      TextView tvInputNumC = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNumC == null) {
        break missingId;
      }

      id = R.id.tv_input_num_D;
      TextView tvInputNumD = ViewBindings.findChildViewById(rootView, id);
      if (tvInputNumD == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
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

      // The cast runs only after every lookup has passed, and it throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new ActivityStartPwdInputBinding((LinearLayout) rootView, containerInputBigNum0,
          containerSetBack, containerSetNum0, containerSetTitle, glKeypad, headerLayoutBtnBack,
          headerLayoutContainerForBg, tvInputNumA, tvInputNumB, tvInputNumC, tvInputNumD,
          tvUpdateTitle, viewForNavigationBar, viewForStatusBar);
    }
    // Converts the int id into its full "package:type/entry" resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout without a required id is reported at bind time instead of when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
