/*
 * Binds the views of the activity_map layout: a LinearLayout root holding a keyword field with a
 * clear icon, an included page header, a current-address text with its progress bar, a FrameLayout
 * loading overlay, a RecyclerView and two text buttons. inflate builds the view tree and hands its
 * root to bind. bind resolves each required child by id, wraps the included header in its own
 * binding, and stores everything in final fields. Callers keep the returned object and reach views
 * through its fields instead of repeated lookups, and getRoot gives the view to install as
 * content.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every field is final and set once by the constructor, so a binding stays tied to the one view
 * tree it was built from; a new tree needs a new call to bind or inflate.
 */
public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivKeywordClear;

  @NonNull
  public final LinearLayout pageHeaderContainer;

  /**
   * Holds a nested binding rather than a plain View, so the header's own children are reached
   * through this object.
   */
  @NonNull
  public final LayoutPageHeaderBinding pageHeaderContainerInclude;

  @NonNull
  public final ProgressBar pbCurrentAddressLoading;

  @NonNull
  public final FrameLayout searchLoading;

  @NonNull
  public final RecyclerView searchResultRv;

  @NonNull
  public final TextView tvBtnRealLocation;

  @NonNull
  public final TextView tvBtnSelect;

  @NonNull
  public final TextView tvCurrentAddress;

  /**
   * Private, so instances only come from bind (directly or through inflate), which has already
   * checked that every view exists.
   */
  private ActivityMapBinding(@NonNull LinearLayout rootView, @NonNull EditText etKeyword,
      @NonNull ImageView ivKeywordClear, @NonNull LinearLayout pageHeaderContainer,
      @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
      @NonNull ProgressBar pbCurrentAddressLoading, @NonNull FrameLayout searchLoading,
      @NonNull RecyclerView searchResultRv, @NonNull TextView tvBtnRealLocation,
      @NonNull TextView tvBtnSelect, @NonNull TextView tvCurrentAddress) {
    this.rootView = rootView;
    this.etKeyword = etKeyword;
    this.ivKeywordClear = ivKeywordClear;
    this.pageHeaderContainer = pageHeaderContainer;
    this.pageHeaderContainerInclude = pageHeaderContainerInclude;
    this.pbCurrentAddressLoading = pbCurrentAddressLoading;
    this.searchLoading = searchLoading;
    this.searchResultRv = searchResultRv;
    this.tvBtnRealLocation = tvBtnRealLocation;
    this.tvBtnSelect = tvBtnSelect;
    this.tvCurrentAddress = tvCurrentAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without any parent's layout
    // parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout parameters to the root, while false keeps
    // the inflater from attaching it, so the add happens only once below. When attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional add, so a layout missing a required id throws only after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The checks run in this fixed order and id is overwritten before each lookup, so the
      // exception names the first absent view: if both et_keyword and tv_btn_select are missing,
      // the message names et_keyword.
      id = R.id.et_keyword;
      // The target type comes from the assignment, so a view found under this id but of another
      // class fails with a ClassCastException rather than taking the null branch.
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
      // The include is looked up as a plain View and then passed to LayoutPageHeaderBinding.bind,
      // so its own children are resolved there; only the include's absence is reported with this
      // file's id.
      View pageHeaderContainerInclude = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainerInclude == null) {
        break missingId;
      }
      LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

      id = R.id.pb_current_address_loading;
      ProgressBar pbCurrentAddressLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbCurrentAddressLoading == null) {
        break missingId;
      }

      id = R.id.search_loading;
      FrameLayout searchLoading = ViewBindings.findChildViewById(rootView, id);
      if (searchLoading == null) {
        break missingId;
      }

      id = R.id.search_result_rv;
      RecyclerView searchResultRv = ViewBindings.findChildViewById(rootView, id);
      if (searchResultRv == null) {
        break missingId;
      }

      id = R.id.tv_btn_real_location;
      TextView tvBtnRealLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnRealLocation == null) {
        break missingId;
      }

      id = R.id.tv_btn_select;
      TextView tvBtnSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSelect == null) {
        break missingId;
      }

      id = R.id.tv_current_address;
      TextView tvCurrentAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentAddress == null) {
        break missingId;
      }

      // The cast assumes the root element of activity_map is a LinearLayout; any other root type
      // throws ClassCastException here, after all the children were found.
      return new ActivityMapBinding((LinearLayout) rootView, etKeyword, ivKeywordClear,
          pageHeaderContainer, binding_pageHeaderContainerInclude, pbCurrentAddressLoading,
          searchLoading, searchResultRv, tvBtnRealLocation, tvBtnSelect, tvCurrentAddress);
    }
    // Reached only through a break, so id still holds the missing view's id; getResourceName turns
    // it into the package:type/entry form for the message, for example a name ending in
    // id/et_keyword.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so code catching a
    // missing-view failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
