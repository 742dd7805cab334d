/*
 * Hosts a WebView that loads one URL with JavaScript on and exposes a JavascriptBridge to the
 * page. When the main frame fails, it swaps in a local error page and a tap-to-retry view. The url
 * field is set by newInstance or loadUrl2 and restored from the arguments in createContentView.
 * That method must wire errorView before initWebView starts the load. onDestroy tears the WebView
 * down and nulls it, after which loadUrl2 only records the URL.
 */
package webview;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import bridge.JavascriptBridge;
import com.valtemex.hotnovel.R;
import app.ui.BaseFragment;

public class WebViewFragment extends BaseFragment {
    public WebView webView;
    public String url;
    public TextView errorView;

    /**
     * Retry hides the error view and reloads the stored url, not the error page now shown.
     */
    private void reload(View v) {
        errorView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /**
     * The url is kept in this field and in the arguments; initWebView loads it once the view has
     * been created.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_webview, null);
        webView = v.findViewById(R.id.webView);
        errorView = v.findViewById(R.id.error_view);
        // After the system recreates the fragment the field is empty but the arguments survive, so
        // the URL comes from there.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        bindRetryClick();
        initWebView();
        return v;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failed images or scripts are ignored; only a main-frame failure shows the error
                // view and loads the bundled error.html.
                if (!request.isForMainFrame()) {
                    return;
                }
                errorView.setVisibility(View.VISIBLE);
                webView.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request instead of proceeding.
                handler.cancel();
            }
        });
        // Page scripts reach the bridge as the global object Android.
        webView.addJavascriptInterface(new JavascriptBridge(getActivity()), "Android");
        webView.loadUrl(url);
    }

    /**
     * Stores the URL so a later createContentView loads it, and loads it now only while a WebView
     * exists.
     */
    public void loadUrl2(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detached from its parent and emptied before destroy, with its clients cleared so no
            // callback reaches this fragment afterwards.
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Stops any in-progress load when the fragment pauses.
            webView.stopLoading();
        }
    }

    public final void bindRetryClick() {
        errorView.setOnClickListener(v -> {
            reload(v);
        });
    }
}
