package com.ixtafen.colorfit;

import android.os.Bundle;
import android.webkit.WebView;

import com.ew.coloring.flowers.R;

public class TermActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the privacy layout to show the bundled terms page.
        setContentView(R.layout.activity_private);

        WebView webView = findViewById(R.id.webView);
        String url = "file:///android_asset/html/termsofservice.html";
        webView.loadUrl(url);
    }
}
