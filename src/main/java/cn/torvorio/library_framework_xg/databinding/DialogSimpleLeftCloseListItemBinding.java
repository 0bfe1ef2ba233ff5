/*
 * Binds the one-row layout dialog_simple_left_close_list_item, whose LinearLayout root holds one
 * TextView for the row's content. Both inflate overloads inflate the layout and pass it to bind,
 * which finds the text view by ID and builds the binding; getRoot returns the row root.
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

public final class DialogSimpleLeftCloseListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemContentTv;

    private DialogSimpleLeftCloseListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView itemContentTv) {
        this.rootView = rootView;
        this.itemContentTv = itemContentTv;
    }

    @NonNull
    public static DialogSimpleLeftCloseListItemBinding bind(@NonNull View view) {
        int id = R.id.item_content_tv;
        TextView itemContentTv = (TextView) ViewBindings.findChildViewById(view, id);
        if (itemContentTv != null) {
            return new DialogSimpleLeftCloseListItemBinding((LinearLayout) view, itemContentTv);
        }
        // Reached only when item_content_tv is absent under the root; the message carries that
        // ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static DialogSimpleLeftCloseListItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogSimpleLeftCloseListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false the inflater still takes layout parameters from the parent but
        // returns the new row itself rather than the parent, which bind needs. Attaching is then
        // done with addView when asked.
        View view = layoutInflater.inflate(R.layout.dialog_simple_left_close_list_item, viewGroup, false);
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
