/*
 * Binds the search variant of the page header: inflate builds layout_page_header_search, and bind
 * collects the keyword field, clear icon and header container by id. The included header is bound
 * through LayoutPageHeaderBinding.bind, so this binding owns a nested one whose views are reached
 * via pageHeaderContainerInclude. Lookups run in a fixed order. The first missing id, whether here
 * or inside the include, stops binding with a NullPointerException.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class LayoutPageHeaderSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final FrameLayout headerSearchContainer;

  @NonNull
  public final ImageView ivKeywordClear;

  @NonNull
  public final LinearLayout pageHeaderContainer;

  /**
   * Nested binding for the included header. Its back button and title are found under the
   * include's root, not under this binding's root.
   */
  @NonNull
  public final LayoutPageHeaderBinding pageHeaderContainerInclude;

  private LayoutPageHeaderSearchBinding(@NonNull FrameLayout rootView,
      @NonNull EditText etKeyword, @NonNull FrameLayout headerSearchContainer,
      @NonNull ImageView ivKeywordClear, @NonNull LinearLayout pageHeaderContainer,
      @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude) {
    this.rootView = rootView;
    this.etKeyword = etKeyword;
    this.headerSearchContainer = headerSearchContainer;
    this.ivKeywordClear = ivKeywordClear;
    this.pageHeaderContainer = pageHeaderContainer;
    this.pageHeaderContainerInclude = pageHeaderContainerInclude;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_page_header_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageHeaderSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.et_keyword;
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.iv_keyword_clear;
      ImageView ivKeywordClear = ViewBindings.findChildViewById(rootView, id);
      if (ivKeywordClear == null) {
        break missingId;
      }

      id = R.id.page_header_container;
      LinearLayout pageHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainer == null) {
        break missingId;
      }

      id = R.id.page_header_container_include;
      // Found as a plain View because the include is typed by the nested binding. Its children are
      // checked by that binding's bind.
      View pageHeaderContainerInclude = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainerInclude == null) {
        break missingId;
      }
      // A missing view inside the include makes the nested bind throw with that inner id, so the
      // error never reaches the throw at the end of this method.
      LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

      // The root doubles as headerSearchContainer, so both fields refer to the same FrameLayout.
      FrameLayout headerSearchContainer = (FrameLayout) rootView;

      return new LayoutPageHeaderSearchBinding((FrameLayout) rootView, etKeyword, headerSearchContainer, ivKeywordClear, pageHeaderContainer, binding_pageHeaderContainerInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
