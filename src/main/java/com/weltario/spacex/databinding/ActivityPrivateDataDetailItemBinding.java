/*
 * Binds one activity_private_data_detail_item cell: a CardView root with a second CardView, a
 * cover ImageView, name and time TextViews, a CheckBox and a FrameLayout. inflate creates the tree
 * and passes it to bind. bind resolves the six ids in a fixed order, throwing with the first
 * missing id, and otherwise fills the final fields.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityPrivateDataDetailItemBinding implements ViewBinding {
  /**
   * An androidx CardView, so getRoot returns that type and callers can use card properties without
   * casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final FrameLayout cbSelectContainer;

  /**
   * A CardView separate from the root, found by its own id like the other children.
   */
  @NonNull
  public final CardView cvCoverContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ActivityPrivateDataDetailItemBinding(@NonNull CardView rootView,
      @NonNull CheckBox cbSelect, @NonNull FrameLayout cbSelectContainer,
      @NonNull CardView cvCoverContainer, @NonNull ImageView ivCover, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.cbSelectContainer = cbSelectContainer;
    this.cvCoverContainer = cvCoverContainer;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateDataDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_width and layout_height unapplied; for cells in a
    // list, use the three-argument form with the list as parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateDataDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_private_data_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateDataDetailItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // cb_select is checked before its container, so when both are missing the message names
      // cb_select.
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.cb_select_container;
      FrameLayout cbSelectContainer = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectContainer == null) {
        break missingId;
      }

      id = R.id.cv_cover_container;
      CardView cvCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvCoverContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the item layout's root to be a CardView, matching getRoot's declared
      // type.
      return new ActivityPrivateDataDetailItemBinding((CardView) rootView, cbSelect,
          cbSelectContainer, cvCoverContainer, ivCover, tvName, tvTime);
    }
    // id holds the failed lookup's id, which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
