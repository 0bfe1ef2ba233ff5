/*
 * Binds the activity_media_preview layout: a FrameLayout root with a ViewPager2, a top header
 * LinearLayout, a status-bar placeholder View, a page header container and an included page header
 * wrapped in its own binding. inflate creates the tree and passes it to bind. bind resolves the
 * five children in a fixed order, stops at the first missing id, and otherwise stores them all in
 * final fields for callers.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout pageHeaderContainer;

  @NonNull
  public final LayoutPageHeaderBinding pageHeaderContainerInclude;

  @NonNull
  public final LinearLayout topHeaderContainer;

  /**
   * Typed as plain View, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View viewForStatusBar;

  /**
   * An androidx ViewPager2, so the layout must declare that class, or a subclass of it, under
   * vp_main for the lookup's cast to succeed.
   */
  @NonNull
  public final ViewPager2 vpMain;

  private ActivityMediaPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout pageHeaderContainer,
      @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
      @NonNull LinearLayout topHeaderContainer, @NonNull View viewForStatusBar,
      @NonNull ViewPager2 vpMain) {
    this.rootView = rootView;
    this.pageHeaderContainer = pageHeaderContainer;
    this.pageHeaderContainerInclude = pageHeaderContainerInclude;
    this.topHeaderContainer = topHeaderContainer;
    this.viewForStatusBar = viewForStatusBar;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done by the explicit addView,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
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
      // The header binding is built before top_header_container is checked, so any exception from
      // LayoutPageHeaderBinding.bind surfaces before the later ids are looked at.
      LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

      id = R.id.top_header_container;
      LinearLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.view_for_status_bar;
      // Because the lookup type is View, this check can fail only when the id is absent, never
      // because of the view's class.
      View viewForStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewForStatusBar == null) {
        break missingId;
      }

      id = R.id.vp_main;
      ViewPager2 vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, matching the type getRoot declares.
      return new ActivityMediaPreviewBinding((FrameLayout) rootView, pageHeaderContainer,
          binding_pageHeaderContainerInclude, topHeaderContainer, viewForStatusBar, vpMain);
    }
    // Example: if only vp_main is missing, the four earlier lookups succeed, the last one breaks
    // out, and the message names vp_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
