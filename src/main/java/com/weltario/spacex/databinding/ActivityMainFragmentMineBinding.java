/*
 * Binds the twelve child views of the activity_main_fragment_mine layout to typed fields. Those
 * views are two image views, a user-info container and nine text views. inflate builds the tree
 * and passes its root to bind. bind looks up each child by id in a fixed order, and the private
 * constructor receives the full set only when none is missing. A missing view makes bind throw a
 * NullPointerException that carries the resource name of the first id it could not find. Callers
 * then reach every view directly through the final fields, and getRoot returns the root
 * LinearLayout.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityMainFragmentMineBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot; it is the same object that bind received, cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgMiddleIv;

  @NonNull
  public final LinearLayout containerUserInfo;

  @NonNull
  public final ImageView ivUserVipIcon;

  @NonNull
  public final TextView tvBtnAboutUs;

  @NonNull
  public final TextView tvBtnChargeVip;

  @NonNull
  public final TextView tvBtnContactHelpDesk;

  @NonNull
  public final TextView tvBtnFeedback;

  @NonNull
  public final TextView tvBtnHelpContent;

  @NonNull
  public final TextView tvBtnLogout;

  @NonNull
  public final TextView tvBtnUnregisterAccount;

  @NonNull
  public final TextView tvUserAccount;

  @NonNull
  public final TextView tvVipEndTime;

  @NonNull
  public static ActivityMainFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done only by the explicit addView below,
    // so bind always gets this layout's own root; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_main_fragment_mine, parent, false);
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

  /**
   * Private, so every instance comes from bind, and all twelve child views have passed their null
   * checks before reaching it.
   */
  private ActivityMainFragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bgMiddleIv, @NonNull LinearLayout containerUserInfo,
      @NonNull ImageView ivUserVipIcon, @NonNull TextView tvBtnAboutUs,
      @NonNull TextView tvBtnChargeVip, @NonNull TextView tvBtnContactHelpDesk,
      @NonNull TextView tvBtnFeedback, @NonNull TextView tvBtnHelpContent,
      @NonNull TextView tvBtnLogout, @NonNull TextView tvBtnUnregisterAccount,
      @NonNull TextView tvUserAccount, @NonNull TextView tvVipEndTime) {
    this.rootView = rootView;
    this.bgMiddleIv = bgMiddleIv;
    this.containerUserInfo = containerUserInfo;
    this.ivUserVipIcon = ivUserVipIcon;
    this.tvBtnAboutUs = tvBtnAboutUs;
    this.tvBtnChargeVip = tvBtnChargeVip;
    this.tvBtnContactHelpDesk = tvBtnContactHelpDesk;
    this.tvBtnFeedback = tvBtnFeedback;
    this.tvBtnHelpContent = tvBtnHelpContent;
    this.tvBtnLogout = tvBtnLogout;
    this.tvBtnUnregisterAccount = tvBtnUnregisterAccount;
    this.tvUserAccount = tvUserAccount;
    this.tvVipEndTime = tvVipEndTime;
  }

  @NonNull
  public static ActivityMainFragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a null result breaks out of this labeled block with
    // id naming the failing view; with twelve lookups in a fixed order, only the first missing
    // view is reported, even if several are absent.
    missingId: {
      id = R.id.bg_middle_iv;
      ImageView bgMiddleIv = ViewBindings.findChildViewById(rootView, id);
      if (bgMiddleIv == null) {
        break missingId;
      }

      id = R.id.container_user_info;
      LinearLayout containerUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (containerUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_user_vip_icon;
      ImageView ivUserVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserVipIcon == null) {
        break missingId;
      }

      id = R.id.tv_btn_about_us;
      TextView tvBtnAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_btn_charge_vip;
      TextView tvBtnChargeVip = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnChargeVip == null) {
        break missingId;
      }

      id = R.id.tv_btn_contact_help_desk;
      TextView tvBtnContactHelpDesk = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnContactHelpDesk == null) {
        break missingId;
      }

      id = R.id.tv_btn_feedback;
      TextView tvBtnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFeedback == null) {
        break missingId;
      }

      id = R.id.tv_btn_help_content;
      TextView tvBtnHelpContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnHelpContent == null) {
        break missingId;
      }

      // The lookups continue in the layout's alphabetical id order, so a missing tv_btn_logout is
      // reported only after the eight lookups before it have succeeded.
      id = R.id.tv_btn_logout;
      TextView tvBtnLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLogout == null) {
        break missingId;
      }

      id = R.id.tv_btn_unregister_account;
      TextView tvBtnUnregisterAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnUnregisterAccount == null) {
        break missingId;
      }

      id = R.id.tv_user_account;
      TextView tvUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAccount == null) {
        break missingId;
      }

      id = R.id.tv_vip_end_time;
      TextView tvVipEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVipEndTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after all twelve lookups pass; any
      // other root type throws a ClassCastException here instead of the missing-view exception.
      return new ActivityMainFragmentMineBinding((LinearLayout) rootView, bgMiddleIv,
          containerUserInfo, ivUserVipIcon, tvBtnAboutUs, tvBtnChargeVip, tvBtnContactHelpDesk,
          tvBtnFeedback, tvBtnHelpContent, tvBtnLogout, tvBtnUnregisterAccount, tvUserAccount,
          tvVipEndTime);
    }
    // getResourceName maps the int id to its full resource name; for example, if tv_user_account
    // alone is absent, the first ten lookups pass, id holds R.id.tv_user_account, and the message
    // ends with that id's package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
