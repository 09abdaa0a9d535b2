/*
 * Reacts when the app's UI is hidden: it unregisters the connectivity receiver, flags it to be
 * registered again on the next resume, and may start a stats upload on the IO executor.
 */
package com.ixtafen.nativead;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

class MemoryCallbacks implements ComponentCallbacks2 {
    final AdManager owner;
    final Application app;

    MemoryCallbacks(AdManager host, Application application) {
        owner = host;
        app = application;
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // ActivityTracker reads this flag on the next resume and registers the receiver again.
            owner.registerReceiverOnResume = true;
            if (owner.receiverRegistered) {
                // Unregistering a receiver that isn't registered throws, so failures are caught
                // and printed. The registered flag stays true if unregistering fails.
                try {
                    app.unregisterReceiver(owner.connectivityReceiver);
                    owner.receiverRegistered = false;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // Stats are uploaded only while connected and when stats upload is on.
            if (owner.uploadStats && owner.isConnected) {
                // The upload runs on the IO executor because it makes a network request.
                owner.ioExecutor.execute(new UploadStatsRunnable(this));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
