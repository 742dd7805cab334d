/*
 * Shows the service agreement as a web page: BaseActivity takes the layout and title from the two
 * getters, then calls setupViews, which loads the page into the WebView.
 */
package com.valtemex.hotnovel.view.main.my;

import android.webkit.WebView;

import app.ui.BaseActivity;

import com.valtemex.hotnovel.R;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The service agreement: the app's web page for it in a WebView. Opened from the settings, the
 * agreement text and the coin store.
 */
@Route(path = "/base/AgreementActivity")
public class AgreementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_service_agreement);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        WebView webView = findViewById(R.id.webView);
        // The address comes from a string resource, so the page can change without a code change.
        webView.loadUrl(getString(R.string.app_service_agreement));
    }
}
