/*
 * Opens WebActivity with a url extra and checks through ShadowWebView that the page is loaded with
 * JavaScript enabled and the bridge attached, and that the WebView is destroyed when the screen
 * goes away.
 */
package com.valtemex.hotnovel.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.view.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import bridge.JavascriptBridge;

/**
 * The web page screen opened with a url extra, as the store and the agreement links open it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends StartHost {

    @Test
    public void loadsTheUrlExtraWithTheBridgeAndReleasesThePageOnLeaving() {
        // The shadow WebView only records the URL and never fetches it, so nothing needs to be
        // served there.
        String url = "http://localhost/agreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebView webView = controller.get().findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);

        assertEquals(url, page.getLastLoadedUrl());
        // The bridge is looked up by the name "Android", the name page scripts use to reach it.
        assertTrue(page.getJavascriptInterface("Android") instanceof JavascriptBridge);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // finish alone does not destroy the activity; the controller then drives pause, stop and
        // destroy, after which the activity must have destroyed its WebView.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(page.wasDestroyCalled());
    }
}
