/*
 * Binds activity_private_data_detail, which uses the same ids as activity_private_data for the
 * header, RecyclerView, cancel button and bottom action-button widget, and adds a
 * top_action_buttons LinearLayout plus import and select-all text buttons. bind checks eight ids
 * in a fixed order and throws for the first missing one. Lookups are made within the given root,
 * so the shared id names resolve to this layout's own views and never to the other screen's.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.spacex.R;
import com.weltario.spacex.ui.widget.WidgetPrivateDataActionButtons;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds no state beyond final references to views of one inflated tree.
 */
public final class ActivityPrivateDataDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WidgetPrivateDataActionButtons bottomActionButtons;

  @NonNull
  public final LinearLayout pageHeaderContainer;

  @NonNull
  public final LayoutPageHeaderBinding pageHeaderContainerInclude;

  @NonNull
  public final RecyclerView rvPrivateData;

  /**
   * Typed as LinearLayout, so the view under top_action_buttons must be a LinearLayout or a
   * subclass of it.
   */
  @NonNull
  public final LinearLayout topActionButtons;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnImport;

  @NonNull
  public final TextView tvBtnSelectAll;

  private ActivityPrivateDataDetailBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetPrivateDataActionButtons bottomActionButtons,
      @NonNull LinearLayout pageHeaderContainer,
      @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
      @NonNull RecyclerView rvPrivateData, @NonNull LinearLayout topActionButtons,
      @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnImport,
      @NonNull TextView tvBtnSelectAll) {
    this.rootView = rootView;
    this.bottomActionButtons = bottomActionButtons;
    this.pageHeaderContainer = pageHeaderContainer;
    this.pageHeaderContainerInclude = pageHeaderContainerInclude;
    this.rvPrivateData = rvPrivateData;
    this.topActionButtons = topActionButtons;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnImport = tvBtnImport;
    this.tvBtnSelectAll = tvBtnSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateDataDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateDataDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout parameters; when attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.activity_private_data_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateDataDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: with a layout that lacks the whole top bar, the first four lookups succeed and
      // top_action_buttons breaks out, so the message names it even though tv_btn_import and
      // tv_btn_select_all are also absent.
      id = R.id.bottom_action_buttons;
      WidgetPrivateDataActionButtons bottomActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButtons == null) {
        break missingId;
      }

      id = R.id.page_header_container;
      LinearLayout pageHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainer == null) {
        break missingId;
      }

      id = R.id.page_header_container_include;
      View pageHeaderContainerInclude = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainerInclude == null) {
        break missingId;
      }
      // The include becomes a nested binding before the remaining ids are checked, so an exception
      // from LayoutPageHeaderBinding.bind comes first.
      LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

      id = R.id.rv_private_data;
      RecyclerView rvPrivateData = ViewBindings.findChildViewById(rootView, id);
      if (rvPrivateData == null) {
        break missingId;
      }

      id = R.id.top_action_buttons;
      LinearLayout topActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (topActionButtons == null) {
        break missingId;
      }

      id = R.id.tv_btn_cancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_import;
      TextView tvBtnImport = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnImport == null) {
        break missingId;
      }

      id = R.id.tv_btn_select_all;
      TextView tvBtnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSelectAll == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; argument order must match the constructor's
      // parameters.
      return new ActivityPrivateDataDetailBinding((LinearLayout) rootView, bottomActionButtons,
          pageHeaderContainer, binding_pageHeaderContainerInclude, rvPrivateData, topActionButtons,
          tvBtnCancel, tvBtnImport, tvBtnSelectAll);
    }
    // Turns the id of the first failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
