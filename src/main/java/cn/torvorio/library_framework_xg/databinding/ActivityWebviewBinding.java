/*
 * Binds activity_webview's three views to typed fields. bind checks each id in turn and throws
 * naming the first absent one, while inflate parses the layout and then calls bind.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

/**
 * Typed views of activity_webview. The web view fragment inside webview_srl is found through the
 * fragment manager, not here.
 */
public final class ActivityWebviewBinding implements ViewBinding {
    /**
     * The root given to bind, cast to LinearLayout only after all three lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout pageHeaderContainer;

    /**
     * Typed as plain View, so the layout may use any view class under this id.
     */
    @NonNull
    public final View viewForStatusBar;

    @NonNull
    public final SwipeRefreshLayout webviewSrl;

    /**
     * Private; only bind creates instances, after every view is found.
     */
    private ActivityWebviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout pageHeaderContainer, @NonNull View viewForStatusBar, @NonNull SwipeRefreshLayout webviewSrl) {
        this.rootView = rootView;
        this.pageHeaderContainer = pageHeaderContainer;
        this.viewForStatusBar = viewForStatusBar;
        this.webviewSrl = webviewSrl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false here with a manual addView keeps root as the layout's view instead of parent;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View rootView) {
        // A break leaves the block with id naming the first missing view.
        int id;
        // Example: without view_for_status_bar, id holds R.id.view_for_status_bar at the break, so
        // the message names it even though page_header_container was found.
        missingId: {
            id = R.id.page_header_container;
            LinearLayout pageHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (pageHeaderContainer == null) {
                break missingId;
            }
            id = R.id.view_for_status_bar;
            View viewForStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (viewForStatusBar == null) {
                break missingId;
            }
            id = R.id.webview_srl;
            SwipeRefreshLayout webviewSrl = ViewBindings.findChildViewById(rootView, id);
            if (webviewSrl == null) {
                break missingId;
            }
            return new ActivityWebviewBinding((LinearLayout) rootView, pageHeaderContainer, viewForStatusBar, webviewSrl);
        }
        // getResourceName gives package:type/entry text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
