/*
 * Supplies native ad settings from remote config and falls back to local defaults when a key has
 * no remote value. The constructor reads default_native_ads.json from the assets once; if that
 * read throws, the fallback for "native_ads" stays the empty string set first. An empty remote
 * "native_switch" becomes "1", and any other key returns whatever remote config gave.
 */
package com.ixtafen.colorfit;

import android.text.TextUtils;

import com.umeng.cconfig.UMRemoteConfig;
import com.ixtafen.nativead.AdStrategy;

import core.common.io.util.StreamUtils;

import java.io.InputStream;

class NativeAdConfig implements AdStrategy {

    final App app;
    String defaultAdsJson;

    NativeAdConfig(App app) {
        this.app = app;
        defaultAdsJson = "";
        try {
            InputStream is = app.getAssets().open("default_native_ads.json");
            defaultAdsJson = StreamUtils.readText(is);
        } catch (Exception e) {
        }
    }

    @Override
    public String getValue(String key) {
        String result = UMRemoteConfig.getInstance().getConfigValue(key);

        if (TextUtils.isEmpty(result)) {
            switch (key) {
                case "native_switch":
                    result = "1";
                    break;
                case "native_ads":
                    result = defaultAdsJson;
                    break;
            }
        }
        return result;
    }
}
