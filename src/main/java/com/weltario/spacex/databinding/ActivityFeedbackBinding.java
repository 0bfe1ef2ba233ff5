/*
 * Binds the views of the activity_feedback layout, including an included header layout, to typed
 * fields. inflate builds the tree and hands its root to bind. bind looks up each required view by
 * id in a fixed order and builds the binding only when all are present. The included header is
 * found as a plain View and wrapped in its own LayoutPageHeaderBinding, so callers reach the
 * header's children through that nested binding. Any missing view ends in a NullPointerException
 * that carries the resource name of its id.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot; it is the same object bind received, cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final LinearLayout pageHeaderContainer;

  /**
   * Holds a nested binding for the included header rather than a raw view, so the header's
   * children are reached through this object's fields.
   */
  @NonNull
  public final LayoutPageHeaderBinding pageHeaderContainerInclude;

  @NonNull
  public final RadioButton rbFunctionFail;

  @NonNull
  public final RadioButton rbOthers;

  @NonNull
  public final RadioButton rbSuggestion;

  @NonNull
  public final RadioGroup rgType;

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so bind always receives the layout's own
    // root; attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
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
   * Private, so every instance comes from bind, and each argument has passed its null check there.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull EditText etDesc, @NonNull EditText etPhoneNumber,
      @NonNull LinearLayout pageHeaderContainer,
      @NonNull LayoutPageHeaderBinding pageHeaderContainerInclude,
      @NonNull RadioButton rbFunctionFail, @NonNull RadioButton rbOthers,
      @NonNull RadioButton rbSuggestion, @NonNull RadioGroup rgType) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etDesc = etDesc;
    this.etPhoneNumber = etPhoneNumber;
    this.pageHeaderContainer = pageHeaderContainer;
    this.pageHeaderContainerInclude = pageHeaderContainerInclude;
    this.rbFunctionFail = rbFunctionFail;
    this.rbOthers = rbOthers;
    this.rbSuggestion = rbSuggestion;
    this.rgType = rgType;
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup the break jumps to the throw below, with id still holding the id just
    // tried.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.page_header_container;
      LinearLayout pageHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainer == null) {
        break missingId;
      }

      // The container and the include are looked up under separate ids, so the layout must carry
      // both for binding to succeed.
      id = R.id.page_header_container_include;
      View pageHeaderContainerInclude = ViewBindings.findChildViewById(rootView, id);
      if (pageHeaderContainerInclude == null) {
        break missingId;
      }
      // The header is bound before the radio button lookups, so whatever
      // LayoutPageHeaderBinding.bind does with that subtree happens before the remaining ids are
      // checked.
      LayoutPageHeaderBinding binding_pageHeaderContainerInclude = LayoutPageHeaderBinding.bind(pageHeaderContainerInclude);

      id = R.id.rb_function_fail;
      RadioButton rbFunctionFail = ViewBindings.findChildViewById(rootView, id);
      if (rbFunctionFail == null) {
        break missingId;
      }

      id = R.id.rb_others;
      RadioButton rbOthers = ViewBindings.findChildViewById(rootView, id);
      if (rbOthers == null) {
        break missingId;
      }

      id = R.id.rb_suggestion;
      RadioButton rbSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (rbSuggestion == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and runs only after all lookups pass; any other root
      // type throws a ClassCastException here.
      return new ActivityFeedbackBinding((LinearLayout) rootView, btnSubmit, etDesc, etPhoneNumber,
          pageHeaderContainer, binding_pageHeaderContainerInclude, rbFunctionFail, rbOthers,
          rbSuggestion, rgType);
    }
    // For example, if et_phone_number is absent, btn_submit and et_desc pass, id holds
    // R.id.et_phone_number, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
