/*
 * Binds the private-date action bar: inflate builds widget_private_date_action_buttons, and bind
 * fetches a container card, four action cards and three spacers by id into one immutable binding.
 * Callers reach these views through the public fields, and the binding itself adds no behaviour.
 * All eight views are required. The lookups run in declaration order, so the first absent view is
 * the one reported.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class WidgetPrivateDateActionButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView bottomBtnContainer;

  @NonNull
  public final CardView cvBtnDelete;

  @NonNull
  public final CardView cvBtnExport;

  @NonNull
  public final CardView cvBtnMove;

  @NonNull
  public final CardView cvBtnRename;

  /**
   * The three Space fields are bound like the cards. A layout without any of them fails bind even
   * though they hold no content.
   */
  @NonNull
  public final Space spaceA;

  @NonNull
  public final Space spaceB;

  @NonNull
  public final Space spaceC;

  private WidgetPrivateDateActionButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView bottomBtnContainer, @NonNull CardView cvBtnDelete,
      @NonNull CardView cvBtnExport, @NonNull CardView cvBtnMove, @NonNull CardView cvBtnRename,
      @NonNull Space spaceA, @NonNull Space spaceB, @NonNull Space spaceC) {
    this.rootView = rootView;
    this.bottomBtnContainer = bottomBtnContainer;
    this.cvBtnDelete = cvBtnDelete;
    this.cvBtnExport = cvBtnExport;
    this.cvBtnMove = cvBtnMove;
    this.cvBtnRename = cvBtnRename;
    this.spaceA = spaceA;
    this.spaceB = spaceB;
    this.spaceC = spaceC;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivateDateActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivateDateActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets inflation compute LayoutParams for it without attaching. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_private_date_action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivateDateActionButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Example: if the layout has bottom_btn_container and cv_btn_delete but no cv_btn_export, the
    // third lookup returns null with id set to R.id.cv_btn_export. The break skips the rest, and
    // the message names that id even if later views are also missing.
    missingId: {
      id = R.id.bottom_btn_container;
      CardView bottomBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnContainer == null) {
        break missingId;
      }

      id = R.id.cv_btn_delete;
      CardView cvBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnDelete == null) {
        break missingId;
      }

      id = R.id.cv_btn_export;
      CardView cvBtnExport = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnExport == null) {
        break missingId;
      }

      id = R.id.cv_btn_move;
      CardView cvBtnMove = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnMove == null) {
        break missingId;
      }

      id = R.id.cv_btn_rename;
      CardView cvBtnRename = ViewBindings.findChildViewById(rootView, id);
      if (cvBtnRename == null) {
        break missingId;
      }

      id = R.id.space_a;
      Space spaceA = ViewBindings.findChildViewById(rootView, id);
      if (spaceA == null) {
        break missingId;
      }

      id = R.id.space_b;
      Space spaceB = ViewBindings.findChildViewById(rootView, id);
      if (spaceB == null) {
        break missingId;
      }

      id = R.id.space_c;
      Space spaceC = ViewBindings.findChildViewById(rootView, id);
      if (spaceC == null) {
        break missingId;
      }

      // No field comes from the root itself here. The root is only cast to LinearLayout, which
      // fails if the layout's top view is another type.
      return new WidgetPrivateDateActionButtonsBinding((LinearLayout) rootView, bottomBtnContainer,
          cvBtnDelete, cvBtnExport, cvBtnMove, cvBtnRename, spaceA, spaceB, spaceC);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
