/*
 * Binds the activity_private_data screen: a LinearLayout root with an included page header and its
 * container, a RecyclerView, a cancel text button and a WidgetPrivateDataActionButtons view from
 * the app's widget package. inflate creates the tree and bind checks each required id in a fixed
 * order, throwing for the first that is absent. The custom widget is located the same way as
 * framework views, so the layout must declare that exact class, or a subclass of it, under
 * bottom_action_buttons.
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

public final class ActivityPrivateDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own widget class, so callers use its API directly without casting.
   */
  @NonNull
  public final WidgetPrivateDataActionButtons bottomActionButtons;

  @NonNull
  public final LinearLayout pageHeaderContainer;

  @NonNull
  public final LayoutPageHeaderBinding pageHeaderContainerInclude;

  @NonNull
  public final RecyclerView rvPrivateData;

  @NonNull
  public final TextView tvBtnCancel;

  private ActivityPrivateDataBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetPrivateDataActionButtons bottomActionButtons,
      @NonNull LinearLayout pageHeaderContainer,
      @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
      @NonNull RecyclerView rvPrivateData, @NonNull TextView tvBtnCancel) {
    this.rootView = rootView;
    this.bottomActionButtons = bottomActionButtons;
    this.pageHeaderContainer = pageHeaderContainer;
    this.pageHeaderContainerInclude = pageHeaderContainerInclude;
    this.rvPrivateData = rvPrivateData;
    this.tvBtnCancel = tvBtnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a true attachToParent then adds the root to parent, which must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_private_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateDataBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_action_buttons;
      // bottom_action_buttons is checked first, so a layout lacking it reports that id even if the
      // header is missing too.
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
      // The include's raw View is replaced by a LayoutPageHeaderBinding, which is what the field
      // stores.
      LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

      id = R.id.rv_private_data;
      RecyclerView rvPrivateData = ViewBindings.findChildViewById(rootView, id);
      if (rvPrivateData == null) {
        break missingId;
      }

      id = R.id.tv_btn_cancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the five children were all found by this point.
      return new ActivityPrivateDataBinding((LinearLayout) rootView, bottomActionButtons,
          pageHeaderContainer, binding_pageHeaderContainerInclude, rvPrivateData, tvBtnCancel);
    }
    // Converts the id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
