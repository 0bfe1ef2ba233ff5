/*
 * Binds the views of the activity_main layout to typed fields, including a ViewPager2 and three
 * text views. inflate builds the tree and passes its root to bind. Unlike the other lookups, bind
 * takes mainFragmentContainer from the root itself rather than by id. bind then resolves the
 * remaining views in a fixed order and throws a NullPointerException that names the first id it
 * cannot find.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object that getRoot returns, so any change made through one is seen through
   * the other.
   */
  @NonNull
  public final LinearLayout mainFragmentContainer;

  @NonNull
  public final TextView tvBtnIndex;

  @NonNull
  public final TextView tvBtnMine;

  @NonNull
  public final TextView tvBtnVip;

  @NonNull
  public final ViewPager2 vpNoScroll;

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and attached only through addView, so bind always gets this
    // layout's root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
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

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainFragmentContainer, @NonNull TextView tvBtnIndex,
      @NonNull TextView tvBtnMine, @NonNull TextView tvBtnVip, @NonNull ViewPager2 vpNoScroll) {
    this.rootView = rootView;
    this.mainFragmentContainer = mainFragmentContainer;
    this.tvBtnIndex = tvBtnIndex;
    this.tvBtnMine = tvBtnMine;
    this.tvBtnVip = tvBtnVip;
    this.vpNoScroll = vpNoScroll;
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The root is cast before any lookup, so a root that is not a LinearLayout throws a
    // ClassCastException before any missing id can be reported.
    missingId: {
      // The root layout itself serves as the fragment container
      LinearLayout mainFragmentContainer = (LinearLayout) rootView;

      id = R.id.tv_btn_index;
      TextView tvBtnIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnIndex == null) {
        break missingId;
      }

      id = R.id.tv_btn_mine;
      TextView tvBtnMine = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnMine == null) {
        break missingId;
      }

      id = R.id.tv_btn_vip;
      TextView tvBtnVip = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnVip == null) {
        break missingId;
      }

      // Once all three text views are found, this is the last lookup and the only view that can
      // still fail.
      id = R.id.vp_no_scroll;
      ViewPager2 vpNoScroll = ViewBindings.findChildViewById(rootView, id);
      if (vpNoScroll == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, mainFragmentContainer, tvBtnIndex,
          tvBtnMine, tvBtnVip, vpNoScroll);
    }
    // For example, if tv_btn_mine is absent, tv_btn_index passes, id holds R.id.tv_btn_mine, and
    // its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
