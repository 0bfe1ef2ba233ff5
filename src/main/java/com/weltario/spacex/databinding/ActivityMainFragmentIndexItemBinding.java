/*
 * Binds the views of the activity_main_fragment_index_item layout, a LinearLayout holding a
 * CardView, an icon, two text views and a FrameLayout, to typed fields. inflate builds the tree
 * and passes its root to bind. bind resolves the five children by id in a fixed order and builds
 * the binding only when all are found. Otherwise it throws a NullPointerException that names the
 * first missing id.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityMainFragmentIndexItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final FrameLayout installingContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAppNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public static ActivityMainFragmentIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainFragmentIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent lets the root take layout params from it, while attaching stays optional
    // and done by hand below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main_fragment_index_item, parent, false);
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
   * Private, so each instance comes from bind with all five child views already checked as
   * non-null.
   */
  private ActivityMainFragmentIndexItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvContainer, @NonNull FrameLayout installingContainer,
      @NonNull ImageView ivIcon, @NonNull TextView tvAppNum, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cvContainer = cvContainer;
    this.installingContainer = installingContainer;
    this.ivIcon = ivIcon;
    this.tvAppNum = tvAppNum;
    this.tvName = tvName;
  }

  @NonNull
  public static ActivityMainFragmentIndexItemBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block with id still set to the id just tried, so
    // the throw below can name it.
    missingId: {
      id = R.id.cv_container;
      CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      // This id is referenced as R.id.installingContainer, exactly as it is spelled in the layout.
      id = R.id.installingContainer;
      FrameLayout installingContainer = ViewBindings.findChildViewById(rootView, id);
      if (installingContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_app_num;
      TextView tvAppNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and runs only after every lookup passes; any other root
      // throws a ClassCastException.
      return new ActivityMainFragmentIndexItemBinding((LinearLayout) rootView, cvContainer,
          installingContainer, ivIcon, tvAppNum, tvName);
    }
    // For example, if iv_icon is absent, cv_container and installingContainer pass, id holds
    // R.id.iv_icon, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
