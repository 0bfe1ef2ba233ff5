/*
 * Binds the views of the dialog_simple_left_close_list layout to typed fields. bind looks up a
 * close image, a list container and a title text by ID under a LinearLayout root. Both inflate
 * overloads inflate the layout and hand the new view to bind. Callers get the root through getRoot
 * and reach the children through the public final fields, which the private constructor sets once.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

public final class DialogSimpleLeftCloseListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final TextView tvTitle;

    private DialogSimpleLeftCloseListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull LinearLayout listContainer, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.listContainer = listContainer;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogSimpleLeftCloseListBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds the ID
        // that failed. With iv_close found but list_container missing, the message names
        // list_container.
        int id = R.id.iv_close;
        ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivClose != null) {
            id = R.id.list_container;
            LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (listContainer != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, id);
                if (tvTitle != null) {
                    // The root view is cast to LinearLayout, so binding a view whose root is
                    // another type fails with a ClassCastException rather than the missing-view
                    // message.
                    return new DialogSimpleLeftCloseListBinding((LinearLayout) view, ivClose, listContainer, tvTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogSimpleLeftCloseListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogSimpleLeftCloseListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.dialog_simple_left_close_list, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
