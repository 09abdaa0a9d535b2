/*
 * Holds the config manager and a context for use as the config callback.
 */
package com.ixtafen.nativead;

import android.content.Context;

import com.ixtafen.ad.core.IxtafenAdConfig;

public final class AdConfigCallback implements IxtafenAdConfig.Callback {
    private final Context context;
    private final AdConfigManager manager;
    public AdConfigCallback(AdConfigManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }
}
