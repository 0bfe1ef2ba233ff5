/*
 * Binds dialog_never_again's title, description, confirm button, and btn_never_again row with its
 * CheckBox to typed fields. bind checks five ids in order and throws naming the first absent one,
 * and inflate parses the layout before calling bind.
 */
package cn.torvorio.library_framework_xg.databinding;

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

import cn.torvorio.library_framework_xg.R;

/**
 * Typed views of dialog_never_again.
 */
public final class DialogNeverAgainBinding implements ViewBinding {
    /**
     * The LinearLayout root given to bind, cast only after all five lookups pass.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnConfirm;

    /**
     * btnNeverAgain is a LinearLayout and cbNeverAgain a CheckBox: two separate views with
     * separate ids.
     */
    @NonNull
    public final LinearLayout btnNeverAgain;

    @NonNull
    public final CheckBox cbNeverAgain;

    @NonNull
    public final TextView descTv;

    @NonNull
    public final TextView titleTv;

    /**
     * Private, so every instance has all five views set.
     */
    private DialogNeverAgainBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull LinearLayout btnNeverAgain, @NonNull CheckBox cbNeverAgain, @NonNull TextView descTv, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnNeverAgain = btnNeverAgain;
        this.cbNeverAgain = cbNeverAgain;
        this.descTv = descTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNeverAgainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNeverAgainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with false and added by hand so the result is the layout's root, not parent;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_never_again, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNeverAgainBinding bind(@NonNull View rootView) {
        // A break leaves the block with id naming the first missing view.
        int id;
        // Example: if cb_never_again is absent, id is R.id.cb_never_again at the break, and
        // btn_confirm and btn_never_again, already found, are dropped.
        missingId: {
            id = R.id.btn_confirm;
            // findChildViewById returns null when no descendant of rootView has the id.
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.btn_never_again;
            LinearLayout btnNeverAgain = ViewBindings.findChildViewById(rootView, id);
            if (btnNeverAgain == null) {
                break missingId;
            }
            id = R.id.cb_never_again;
            CheckBox cbNeverAgain = ViewBindings.findChildViewById(rootView, id);
            if (cbNeverAgain == null) {
                break missingId;
            }
            id = R.id.desc_tv;
            TextView descTv = ViewBindings.findChildViewById(rootView, id);
            if (descTv == null) {
                break missingId;
            }
            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }
            return new DialogNeverAgainBinding((LinearLayout) rootView, btnConfirm, btnNeverAgain, cbNeverAgain, descTv, titleTv);
        }
        // getResourceName gives package:type/entry, naming the exact missing id in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
