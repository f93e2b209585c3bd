/*
 * Shows a web page whose address comes from the launching Intent's "address" extra, and keeps the
 * screen on while it is open. A WebView client shows the loading view when each page starts, hides
 * it when the page finishes, and keeps every followed link inside the same WebView.
 */
package com.brivetor.pan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ManageActivity extends Activity {
    public View loadingView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingView = findViewById(R.id.loading);
        Intent intent = getIntent();
        String address = intent.getStringExtra("address");
        WebView webView = findViewById(R.id.WebView);
        webView.loadUrl(address);
        // The client set below replaces this plain one, so only that one receives page events.
        webView.setWebViewClient(new WebViewClient());
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts can call ProductBridge under the name "startActivity".
        webView.addJavascriptInterface(new ProductBridge(), "startActivity");
        // On API 19 and above, images load at once. On older versions they stay off until
        // onPageFinished turns them on, so text shows first.
        webSettings.setLoadsImagesAutomatically(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);
                // 页面finish后再加载图片
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public final class ProductBridge {
        @JavascriptInterface
        public void jump_product_detail() {
        }
    }
}
