/*
 * Binds the page header layout. inflate builds the view tree from R.layout.layout_page_header and
 * hands its root to bind. bind looks up the back button, background container and title by id and
 * stores them with the root in a new immutable binding. bind can also be called directly on a view
 * that is already inflated, such as an included header. A missing child makes bind throw rather
 * than return a partial binding.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class LayoutPageHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerLayoutBtnBack;

  @NonNull
  public final RelativeLayout headerLayoutContainerForBg;

  @NonNull
  public final TextView headerLayoutTitleTv;

  @NonNull
  public final RelativeLayout headerOutContainer;

  private LayoutPageHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView headerLayoutBtnBack,
      @NonNull RelativeLayout headerLayoutContainerForBg, @NonNull TextView headerLayoutTitleTv,
      @NonNull RelativeLayout headerOutContainer) {
    this.rootView = rootView;
    this.headerLayoutBtnBack = headerLayoutBtnBack;
    this.headerLayoutContainerForBg = headerLayoutContainerForBg;
    this.headerLayoutTitleTv = headerLayoutTitleTv;
    this.headerOutContainer = headerOutContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the layout params
    // computed from parent while attaching only on request. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_page_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this block with id still set to the missing view, skipping
    // the return and reaching the throw.
    missingId: {
      id = R.id.headerLayout_btnBack;
      ImageView headerLayoutBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutBtnBack == null) {
        break missingId;
      }

      id = R.id.headerLayout_containerForBg;
      RelativeLayout headerLayoutContainerForBg = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutContainerForBg == null) {
        break missingId;
      }

      id = R.id.headerLayout_titleTv;
      TextView headerLayoutTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutTitleTv == null) {
        break missingId;
      }

      // The root itself serves as the outer container, so this field and getRoot return the same
      // view. A root that is not a RelativeLayout fails the cast.
      RelativeLayout headerOutContainer = (RelativeLayout) rootView;

      return new LayoutPageHeaderBinding((RelativeLayout) rootView, headerLayoutBtnBack,
          headerLayoutContainerForBg, headerLayoutTitleTv, headerOutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
