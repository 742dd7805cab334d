package com.valtemex.hotnovel.view.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import bridge.JavascriptBridge;

@Route(path = "/base/WebActivity")
public class WebActivity extends BaseActivity {
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Read once, in initWebView, so it must hold the page address before setupViews runs.
     */
    @Autowired
    public String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Binding has to come before initWebView, which dereferences webView straight away.
        ButterKnife.bind(this);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the top-level document swaps in the error page; failed images
                // or scripts leave the current page showing.
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/error.html");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared and BROWSABLE added, the parsed
                        // intent can only reach activities that accept browsable links, not a
                        // class named inside the URL.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            startActivity(intent);
                        } else {
                            // No installed activity matched, so the store page for the intent's
                            // package is opened instead.
                            String packageName = intent.getPackage();
                            String marketUrl = "market://details?id=" + packageName;
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse(marketUrl));
                            startActivity(marketIntent);
                        }
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error aborts the request; there is no path that proceeds.
                handler.cancel();
            }
        });
        // The bridge is registered before loadUrl so the first page's scripts can already reach it
        // as window.Android.
        webView.addJavascriptInterface(new JavascriptBridge(this), "Android");
        webView.loadUrl(url);
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent first, then blanked and stripped of its clients, so
        // no later callback reaches this finished activity.
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(webView);
            }
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            // destroy runs only when the activity is really finishing; the field is cleared in
            // every case so that onPause and a second onDestroy skip it.
            if (isFinishing() && webView != null) {
                webView.destroy();
            }
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Halts in-flight requests while the activity is not in the foreground; nothing
            // restarts them on resume.
            webView.stopLoading();
        }
    }
}
