package cn.torvorio.library_framework_xg.ui.activity.web_view;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.view.ViewGroup;
import android.webkit.ValueCallback;

import java.util.Map;

public interface WebViewContract {

    // Helpers that fill in the optional second argument when bit 2 of the mask is set
    public static final class WebViewContractDefaults {
        /**
         * Bit 2 of mask replaces headers with null, and other bits are ignored. With mask 2 the
         * caller's headers are dropped; with mask 0 it is passed through unchanged.
         */
        public static void loadUrlWithDefaults(WebViewContract webViewContract, String url, Map headers, int mask, Object obj) {
            // A non-null obj always throws, before the mask is read.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "loadUrl");
            }
            if ((mask & 2) != 0) {
                headers = null;
            }
            webViewContract.loadUrl(url, headers);
        }

        /**
         * The same rule applies to the callback: with mask 2, evaluateJavascript receives null
         * instead of valueCallback.
         */
        public static void evaluateJavascriptWithDefaults(WebViewContract webViewContract, String script, ValueCallback valueCallback, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: " + "evaluateJavascript");
            }
            if ((mask & 2) != 0) {
                valueCallback = null;
            }
            webViewContract.evaluateJavascript(script, valueCallback);
        }
    }

    void addJsInterface(@NotNull Object jsInterface, @NotNull String name);

    void attachTo(@NotNull WebViewFragment webViewFragment, @NotNull ViewGroup viewGroup, @NotNull WebViewFragment.WebViewCallback webViewCallback);

    boolean canGoBack();

    void evaluateJavascript(@NotNull String script, @Nullable ValueCallback<String> valueCallback);

    void goBack();

    @NotNull
    String getCurrentUrl();

    void loadUrl(@NotNull String url, @Nullable Map<String, String> headers);

    void onDestroy();

    void onPause();

    void onResume();

    void reload();
}
