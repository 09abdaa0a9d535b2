package com.ixtafen.nativead;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The default strategy, used until an app sets its own: parameters come from the ad config
 * library. This build carries none of that library's service, so no parameter has a value; a
 * fetch only announces that it is over (ACTION_CONFIG_FETCHED), which replays pending requests.
 */
class AdConfigManager implements AdStrategy {
    public static final AdConfigManager INSTANCE = new AdConfigManager();

    @Override
    public String getValue(String key) {
        return null;
    }

    void fetchConfig(final Context context, DownloadExecutor executor) {
        executor.submit(() -> LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("ACTION_CONFIG_FETCHED")));
    }
}
