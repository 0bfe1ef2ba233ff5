/*
 * Binds the dialog_select_icon layout: four RadioButtons and two TextViews under a LinearLayout
 * root. bind fetches them by id in declared order and builds the instance through the private
 * constructor. If an id is absent, it throws naming the first one missing. Both inflate overloads
 * lead into bind.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class DialogSelectIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each RadioButton is a separate field; this class keeps no group, so whether checking one
   * clears the others depends on the layout, not on this class.
   */
  @NonNull
  public final RadioButton rbIcon1;

  @NonNull
  public final RadioButton rbIcon2;

  @NonNull
  public final RadioButton rbIcon3;

  @NonNull
  public final RadioButton rbIcon4;

  @NonNull
  public final TextView tvSelectIconCancel;

  @NonNull
  public final TextView tvSelectIconConfirm;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private DialogSelectIconBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbIcon1,
      @NonNull RadioButton rbIcon2, @NonNull RadioButton rbIcon3, @NonNull RadioButton rbIcon4,
      @NonNull TextView tvSelectIconCancel, @NonNull TextView tvSelectIconConfirm) {
    this.rootView = rootView;
    this.rbIcon1 = rbIcon1;
    this.rbIcon2 = rbIcon2;
    this.rbIcon3 = rbIcon3;
    this.rbIcon4 = rbIcon4;
    this.tvSelectIconCancel = tvSelectIconCancel;
    this.tvSelectIconConfirm = tvSelectIconConfirm;
  }

  /**
   * Returns the LinearLayout handed to bind, the view to place in a dialog.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The optional parent gives layout params only; the inflater does not attach the root.
    View root = inflater.inflate(R.layout.dialog_select_icon, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectIconBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run rb_icon_1 through rb_icon_4 and then the two TextViews; for example, if
    // rb_icon_3 is absent, the TextViews are never looked up and rb_icon_3 is named.
    missingId: {
      id = R.id.rb_icon_1;
      RadioButton rbIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (rbIcon1 == null) {
        break missingId;
      }

      id = R.id.rb_icon_2;
      RadioButton rbIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (rbIcon2 == null) {
        break missingId;
      }

      id = R.id.rb_icon_3;
      RadioButton rbIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (rbIcon3 == null) {
        break missingId;
      }

      id = R.id.rb_icon_4;
      RadioButton rbIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (rbIcon4 == null) {
        break missingId;
      }

      id = R.id.tv_select_icon_cancel;
      TextView tvSelectIconCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectIconCancel == null) {
        break missingId;
      }

      id = R.id.tv_select_icon_confirm;
      TextView tvSelectIconConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectIconConfirm == null) {
        break missingId;
      }

      // Runs only when all six views were found; the cast fails with ClassCastException for a
      // non-LinearLayout root.
      return new DialogSelectIconBinding((LinearLayout) rootView, rbIcon1, rbIcon2, rbIcon3,
          rbIcon4, tvSelectIconCancel, tvSelectIconConfirm);
    }
    // Converts the int id into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
