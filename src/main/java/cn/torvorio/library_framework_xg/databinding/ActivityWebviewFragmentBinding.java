/*
 * Binds activity_webview_fragment's ProgressBar and FrameLayout to typed fields. bind checks pb,
 * then web_view_container, and throws naming the first absent id; inflate parses the layout before
 * calling bind.
 */
package cn.torvorio.library_framework_xg.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.torvorio.library_framework_xg.R;

/**
 * Typed views of activity_webview_fragment: the loading bar and the container the web view is
 * attached to.
 */
public final class ActivityWebviewFragmentBinding implements ViewBinding {
    /**
     * The FrameLayout root passed to bind, also the type that getRoot returns.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar pb;

    @NonNull
    public final FrameLayout webViewContainer;

    /**
     * Private, so a binding exists only after both lookups pass.
     */
    private ActivityWebviewFragmentBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar pb, @NonNull FrameLayout webViewContainer) {
        this.rootView = rootView;
        this.pb = pb;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Adding root by hand after inflating with false keeps the return value the layout's own
        // view; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_webview_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewFragmentBinding bind(@NonNull View rootView) {
        // A break leaves the block with id naming the first missing view.
        int id;
        // Example: if pb is present but web_view_container is not, id is R.id.web_view_container
        // at the break and the message names it.
        missingId: {
            id = R.id.pb;
            ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
            if (pb == null) {
                break missingId;
            }
            id = R.id.web_view_container;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }
            return new ActivityWebviewFragmentBinding((FrameLayout) rootView, pb, webViewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
