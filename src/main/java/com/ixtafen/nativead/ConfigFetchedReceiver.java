/*
 * A one-shot local broadcast receiver. On its first broadcast it shows pending ads and then
 * unregisters itself.
 */
package com.ixtafen.nativead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class ConfigFetchedReceiver extends BroadcastReceiver {
    final AdManager owner;
    final Context context;

    ConfigFetchedReceiver(AdManager adManager, Context context) {
        owner = adManager;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.showPendingAds();
        // The stored context, not the delivered one, is used to reach the LocalBroadcastManager it
        // was registered with.
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this);
    }
}
