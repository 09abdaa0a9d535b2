/*
 * Shows a page bundled in the app's assets inside a WebView, loaded from its local asset URL once
 * BaseActivity's setup has run.
 */
package com.ixtafen.colorfit;

import android.os.Bundle;
import android.webkit.WebView;

import com.ew.coloring.flowers.R;

public class PrivateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/html/privacypolicy.html");
    }
}
