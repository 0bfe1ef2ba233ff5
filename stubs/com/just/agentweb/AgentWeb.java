// Stand-in for AgentWeb: builds an android.webkit.WebView (JavaScript and DOM storage on, a thin
// progress bar on top) in the given parent and hands each call on to it. Its life cycle, creator,
// JS holder and URL loader are this object itself.
package com.just.agentweb;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.Map;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    /**
     * The fragment is not used here, while AgentWeb builds on the fragment's activity; this web
     * view takes its context from the parent given later.
     */
    public static Builder with(Fragment fragment) {
        return new Builder();
    }

    public static class Builder {
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator;
        private android.webkit.WebViewClient client;
        private AgentWeb agentWeb;

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient client) {
            this.client = client;
            return this;
        }

        public Builder createAgentWeb() {
            WebView webView = new WebView(parent.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            if (client != null) webView.setWebViewClient(client);
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (indicator) {
                ProgressBar bar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
                frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        bar.setProgress(progress);
                        bar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                    }
                });
            }
            parent.addView(frame, params);
            agentWeb = new AgentWeb(webView);
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public AgentWeb getUrlLoader() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Goes one page back; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public void addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void reload() {
        webView.reload();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }
}
