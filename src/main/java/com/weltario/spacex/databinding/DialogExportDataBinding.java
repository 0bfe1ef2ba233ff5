/*
 * Binds the dialog_export_data layout: a LinearLayout root with a CheckBox and two TextViews,
 * which bind finds by id in order. Inflating always goes through bind. So either an instance holds
 * all three views, or none is made and an exception names the first missing id.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltario.spacex.R;

public final class DialogExportDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDelete;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnConfirm;

  /**
   * Private; bind is the only caller and passes it only non-null views.
   */
  private DialogExportDataBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbDelete,
      @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnConfirm) {
    this.rootView = rootView;
    this.cbDelete = cbDelete;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnConfirm = tvBtnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root; attaching, if asked, is done
    // by the next step.
    View root = inflater.inflate(R.layout.dialog_export_data, parent, false);
    // A null parent combined with attachToParent true throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportDataBinding bind(@NonNull View rootView) {
    int id;
    // A missing id breaks here with id still set, so the throw below can name it; for example, a
    // layout without tv_btn_cancel is reported as tv_btn_cancel, and tv_btn_confirm is not
    // checked.
    missingId: {
      id = R.id.cb_delete;
      CheckBox cbDelete = ViewBindings.findChildViewById(rootView, id);
      if (cbDelete == null) {
        break missingId;
      }

      id = R.id.tv_btn_cancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tv_btn_confirm;
      TextView tvBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnConfirm == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogExportDataBinding((LinearLayout) rootView, cbDelete, tvBtnCancel,
          tvBtnConfirm);
    }
    // Maps the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
