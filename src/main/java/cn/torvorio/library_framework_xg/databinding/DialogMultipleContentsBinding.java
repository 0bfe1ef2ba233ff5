/*
 * Binds dialog_multiple_contents' two buttons, title and content container to typed fields. bind
 * looks them up in order and throws naming the first absent id, and inflate parses the layout
 * before calling bind.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

/**
 * Typed views of dialog_multiple_contents; the content blocks are added to contentContainer.
 */
public final class DialogMultipleContentsBinding implements ViewBinding {
    /**
     * LinearLayout root given to bind; the cast runs only after all four lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Both buttons are TextViews in this layout, not Button.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final TextView titleTv;

    /**
     * Private; bind is the only way to create one.
     */
    private DialogMultipleContentsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull LinearLayout contentContainer, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.contentContainer = contentContainer;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMultipleContentsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMultipleContentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand so root stays the layout's own view;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_multiple_contents, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMultipleContentsBinding bind(@NonNull View rootView) {
        // A break leaves the block with id naming the first missing view.
        int id;
        // Example: with content_container absent, id holds R.id.content_container at the break,
        // and both buttons already found are dropped.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }
            id = R.id.title_tv;
            // title_tv is searched only under this root, so a view with the same id elsewhere on
            // screen does not interfere.
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }
            return new DialogMultipleContentsBinding((LinearLayout) rootView, btnCancel, btnConfirm, contentContainer, titleTv);
        }
        // getResourceName yields package:type/entry text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
