/*
 * Spreads out connectivity broadcasts over time. Each broadcast cancels the pending state update
 * and schedules a new one after retryIntervalMs, so only the last state in a burst is applied.
 */
package com.ixtafen.nativead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkReceiver extends BroadcastReceiver {
    final AdManager owner;

    NetworkReceiver(AdManager host) {
        owner = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = AppUtils.isNetworkConnected(context);
        if (owner.pendingTask != null) {
            owner.mainHandler.removeCallbacks(owner.pendingTask);
            owner.pendingTask = null;
        }
        owner.pendingTask = new SetConnectedRunnable(this, connected);
        owner.mainHandler.postDelayed(owner.pendingTask, AdManager.retryIntervalMs);
        // Install reporting is not delayed; it runs on every broadcast that finds a connection.
        if (connected) {
            InstallReferrerHelper.reportInstall(context);
        }
    }
}
