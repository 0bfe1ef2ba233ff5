/*
 * Binds the dialog_app_menu layout under a FrameLayout root, holding eleven views: four
 * ImageViews, five CardViews, one EditText and one TextView. Both inflate overloads go through
 * bind. bind resolves each id in a fixed order and stops at the first missing one with an
 * exception carrying its resource name. Otherwise it passes every view to the private constructor.
 * The fields are final, so views swapped in the hierarchy later need a fresh bind.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class DialogAppMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnRename;

  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final EditText etAppName;

  @NonNull
  public final ImageView ivBtnIcon;

  @NonNull
  public final ImageView ivIcon;

  /**
   * The four menu CardViews are separate ids and each is required; a layout lacking any one makes
   * bind throw.
   */
  @NonNull
  public final CardView menuBtnCleanData;

  @NonNull
  public final CardView menuBtnLocationProtect;

  @NonNull
  public final CardView menuBtnStop;

  @NonNull
  public final CardView menuBtnUninstall;

  @NonNull
  public final TextView tvEnabledMask;

  /**
   * Called only from bind once all eleven lookups succeed, so no field is ever null on a built
   * instance.
   */
  private DialogAppMenuBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnRename, @NonNull CardView cvContainer, @NonNull EditText etAppName,
      @NonNull ImageView ivBtnIcon, @NonNull ImageView ivIcon,
      @NonNull CardView menuBtnCleanData, @NonNull CardView menuBtnLocationProtect,
      @NonNull CardView menuBtnStop, @NonNull CardView menuBtnUninstall,
      @NonNull TextView tvEnabledMask) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRename = btnRename;
    this.cvContainer = cvContainer;
    this.etAppName = etAppName;
    this.ivBtnIcon = ivBtnIcon;
    this.ivIcon = ivIcon;
    this.menuBtnCleanData = menuBtnCleanData;
    this.menuBtnLocationProtect = menuBtnLocationProtect;
    this.menuBtnStop = menuBtnStop;
    this.menuBtnUninstall = menuBtnUninstall;
    this.tvEnabledMask = tvEnabledMask;
  }

  /**
   * Returns the FrameLayout that bind received, typically used as the dialog's content view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, while the parent, if given,
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_app_menu, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppMenuBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the message: if btn_rename and tv_enabled_mask are both absent, btn_rename
    // is reported and the later ids are not checked.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_rename;
      ImageView btnRename = ViewBindings.findChildViewById(rootView, id);
      if (btnRename == null) {
        break missingId;
      }

      // cv_container is also an id in the user-apps item layout; lookups search only under the
      // given root, so the two do not interfere.
      id = R.id.cv_container;
      CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      id = R.id.et_app_name;
      EditText etAppName = ViewBindings.findChildViewById(rootView, id);
      if (etAppName == null) {
        break missingId;
      }

      id = R.id.iv_btn_icon;
      ImageView ivBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.menu_btn_clean_data;
      CardView menuBtnCleanData = ViewBindings.findChildViewById(rootView, id);
      if (menuBtnCleanData == null) {
        break missingId;
      }

      id = R.id.menu_btn_location_protect;
      CardView menuBtnLocationProtect = ViewBindings.findChildViewById(rootView, id);
      if (menuBtnLocationProtect == null) {
        break missingId;
      }

      id = R.id.menu_btn_stop;
      CardView menuBtnStop = ViewBindings.findChildViewById(rootView, id);
      if (menuBtnStop == null) {
        break missingId;
      }

      id = R.id.menu_btn_uninstall;
      CardView menuBtnUninstall = ViewBindings.findChildViewById(rootView, id);
      if (menuBtnUninstall == null) {
        break missingId;
      }

      id = R.id.tv_enabled_mask;
      TextView tvEnabledMask = ViewBindings.findChildViewById(rootView, id);
      if (tvEnabledMask == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if bind was given another root type.
      return new DialogAppMenuBinding((FrameLayout) rootView, btnClose, btnRename, cvContainer,
          etAppName, ivBtnIcon, ivIcon, menuBtnCleanData, menuBtnLocationProtect, menuBtnStop,
          menuBtnUninstall, tvEnabledMask);
    }
    // Converts the int id into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
