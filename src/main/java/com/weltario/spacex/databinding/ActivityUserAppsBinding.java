/*
 * Binds the activity_user_apps layout. bind finds five child views by id, then wraps an included
 * header in its own LayoutPageHeaderBinding before building this object; both inflate overloads
 * end in that same bind. A missing id stops the lookups at once and throws with that id's resource
 * name. The nested bind can also throw on its own before the last lookup runs.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class ActivityUserAppsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLoading;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivKeywordClear;

  @NonNull
  public final LinearLayout pageHeaderContainer;

  /**
   * A nested binding rather than a view; the header's children are reached through its fields and
   * its top view through its getRoot.
   */
  @NonNull
  public final LayoutPageHeaderBinding pageHeaderContainerInclude;

  @NonNull
  public final RecyclerView rvUserApps;

  private ActivityUserAppsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLoading, @NonNull EditText etKeyword,
      @NonNull ImageView ivKeywordClear, @NonNull LinearLayout pageHeaderContainer,
      @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
      @NonNull RecyclerView rvUserApps) {
    this.rootView = rootView;
    this.containerLoading = containerLoading;
    this.etKeyword = etKeyword;
    this.ivKeywordClear = ivKeywordClear;
    this.pageHeaderContainer = pageHeaderContainer;
    this.pageHeaderContainerInclude = pageHeaderContainerInclude;
    this.rvUserApps = rvUserApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here; attaching is done separately below, so the
    // returned root is the layout's own.
    View root = inflater.inflate(R.layout.activity_user_apps, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserAppsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw after this block, with id still set to the id that
    // failed.
    missingId: {
      id = R.id.container_loading;
      LinearLayout containerLoading = ViewBindings.findChildViewById(rootView, id);
      if (containerLoading == null) {
        break missingId;
      }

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
      // Looked up as a plain View and only then handed to LayoutPageHeaderBinding.bind, which
      // checks the header's own children.
      View pageHeaderContainerInclude = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainerInclude == null) {
        break missingId;
      }
      // If the header lacks one of its own required views, that bind throws with its own message,
      // so rv_user_apps is never checked in that case.
      LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

      id = R.id.rv_user_apps;
      RecyclerView rvUserApps = ViewBindings.findChildViewById(rootView, id);
      if (rvUserApps == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityUserAppsBinding((LinearLayout) rootView, containerLoading, etKeyword,
          ivKeywordClear, pageHeaderContainer, binding_pageHeaderContainerInclude, rvUserApps);
    }
    // Maps the failing int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
