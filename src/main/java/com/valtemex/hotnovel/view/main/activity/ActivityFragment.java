/*
 * Hosts a WebView that loads a URL given through newInstance or loadUrl. JavaScript is enabled,
 * and a JsBridge object is exposed to pages under the name "Android". If the main-frame request
 * fails, a bundled error page is loaded and a button appears that hides itself and reloads the
 * stored URL. The URL is kept both in a field and in the arguments. createContentView uses the
 * argument only when the field is null.
 */
package com.valtemex.hotnovel.view.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valtemex.hotnovel.R;
import app.ui.BaseFragment;
import com.valtemex.hotnovel.view.web.JsBridge;

public class ActivityFragment extends BaseFragment {
    private WebView webView;
    private TextView requestButton;
    private String url;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the bridge added in initWebView so pages can no longer reach it once the
        // fragment is destroyed.
        webView.removeJavascriptInterface("Android");
    }

    private void bindRequestButton(){
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button before retrying; a new main-frame error will show it again.
                requestButton.setVisibility(View.GONE);
                webView.loadUrl(url);
            }
        });
    }
    private void initWebView() {

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);


        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Reacts only to failures of the page itself, so a failing image or script inside
                // a page does not swap in the error page.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&request.isForMainFrame()){
                    requestButton.setVisibility(View.VISIBLE);
                    // The url field is left unchanged, so the retry button reloads the original
                    // address and not the error page.
                    webView.loadUrl("file:///android_asset/error.html");
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Pages call into JsBridge through the JavaScript name "Android"; onDestroy removes the
        // interface by that same name.
        webView.addJavascriptInterface(new JsBridge(getLifecycleActivity()),"Android");
        webView.getSettings().setAllowFileAccess(false);
        webView.loadUrl(url);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_activity, null);
        webView = view.findViewById(R.id.webView);
        requestButton=view.findViewById(R.id.requestBtn);
        bindRequestButton();
        // A URL already set by newInstance or loadUrl takes precedence over the argument.
        if(url==null&&getArguments()!=null){
            url=getArguments().getString("url");
        }
        initWebView();
        return view;
    }

    public static ActivityFragment newInstance(String url){
        ActivityFragment fragment=new ActivityFragment();
        fragment.url=url;
        Bundle args=new Bundle();
        args.putString("url",url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the view does not exist yet, this only stores the URL, and createContentView loads it
     * later.
     */
    public void loadUrl(String url){
        this.url=url;
        if(webView!=null){
            webView.loadUrl(url);
        }
    }

}
