/*
 * Binds the views of the activity_main_fragment_index layout, whose root is a FrameLayout, to
 * typed fields. The bound views are a RecyclerView, four text views and a long-press hint
 * container with its own text view. inflate builds the tree and passes its root to bind. bind
 * finds each child by id in a fixed order and constructs the binding only if all seven are
 * present. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityMainFragmentIndexBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because this layout's root is one, so getRoot returns a FrameLayout
   * rather than a LinearLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView longPressMenuHintBtnOk;

  @NonNull
  public final FrameLayout longPressMenuHintContainer;

  @NonNull
  public final RecyclerView rvApps;

  @NonNull
  public final TextView tvBtnFunctionIcon;

  @NonNull
  public final TextView tvBtnFunctionImage;

  @NonNull
  public final TextView tvBtnFunctionPwd;

  @NonNull
  public final TextView tvBtnFunctionVideo;

  @NonNull
  public static ActivityMainFragmentIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainFragmentIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater; attaching happens below only on request, so
    // bind always sees this layout's root, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_main_fragment_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so only bind creates instances, and every field it receives has passed a null check.
   */
  private ActivityMainFragmentIndexBinding(@NonNull FrameLayout rootView,
      @NonNull TextView longPressMenuHintBtnOk,
      @NonNull FrameLayout longPressMenuHintContainer, @NonNull RecyclerView rvApps,
      @NonNull TextView tvBtnFunctionIcon, @NonNull TextView tvBtnFunctionImage,
      @NonNull TextView tvBtnFunctionPwd, @NonNull TextView tvBtnFunctionVideo) {
    this.rootView = rootView;
    this.longPressMenuHintBtnOk = longPressMenuHintBtnOk;
    this.longPressMenuHintContainer = longPressMenuHintContainer;
    this.rvApps = rvApps;
    this.tvBtnFunctionIcon = tvBtnFunctionIcon;
    this.tvBtnFunctionImage = tvBtnFunctionImage;
    this.tvBtnFunctionPwd = tvBtnFunctionPwd;
    this.tvBtnFunctionVideo = tvBtnFunctionVideo;
  }

  @NonNull
  public static ActivityMainFragmentIndexBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a null result breaks out with id naming the failing view;
      // the hint button and its container are checked first, then the list, then the four function
      // text views.
      id = R.id.long_press_menu_hint_btn_ok;
      TextView longPressMenuHintBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (longPressMenuHintBtnOk == null) {
        break missingId;
      }

      id = R.id.long_press_menu_hint_container;
      FrameLayout longPressMenuHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (longPressMenuHintContainer == null) {
        break missingId;
      }

      id = R.id.rv_apps;
      RecyclerView rvApps = ViewBindings.findChildViewById(rootView, id);
      if (rvApps == null) {
        break missingId;
      }

      id = R.id.tv_btn_function_icon;
      TextView tvBtnFunctionIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFunctionIcon == null) {
        break missingId;
      }

      id = R.id.tv_btn_function_image;
      TextView tvBtnFunctionImage = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFunctionImage == null) {
        break missingId;
      }

      id = R.id.tv_btn_function_pwd;
      TextView tvBtnFunctionPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFunctionPwd == null) {
        break missingId;
      }

      id = R.id.tv_btn_function_video;
      TextView tvBtnFunctionVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFunctionVideo == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws a ClassCastException
      // here, after every lookup has succeeded.
      return new ActivityMainFragmentIndexBinding((FrameLayout) rootView, longPressMenuHintBtnOk,
          longPressMenuHintContainer, rvApps, tvBtnFunctionIcon, tvBtnFunctionImage, tvBtnFunctionPwd,
          tvBtnFunctionVideo);
    }
    // For example, if rv_apps is absent, the two hint lookups pass, id holds R.id.rv_apps, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
