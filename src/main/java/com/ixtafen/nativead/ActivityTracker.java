/*
 * Keeps the ad manager's record of the foreground activity current by listening to activity
 * lifecycle events. Each resume records the activity, registers the connectivity receiver again
 * when MemoryCallbacks has asked for it, fires a saved one-shot resume listener for a matching
 * activity, and then shows pending ads. Each destroy drops the per-activity state the manager
 * keeps under the activity's class name.
 */
package com.ixtafen.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.util.Set;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    final AdManager owner;
    final Application app;

    ActivityTracker(AdManager host, Application application) {
        owner = host;
        app = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        owner.currentActivityName = activity.getClass().getName();
        owner.currentActivity = activity;
        // MemoryCallbacks sets this flag when the UI is hidden. It is cleared before registering,
        // so later resumes don't register the same receiver a second time.
        if (owner.registerReceiverOnResume) {
            owner.registerReceiverOnResume = false;
            app.registerReceiver(owner.connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            owner.receiverRegistered = true;
        }

        // The saved listener fires at most once, because both fields are cleared after the call. A
        // later resume of the same class then finds nothing to call.
        if (owner.currentActivityName.equals(owner.savedActivityName)
                && owner.savedListener != null) {
            owner.savedListener.onResumed();
            owner.savedActivityName = null;
            owner.savedListener = null;
        }

        owner.showPendingAds();
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Entries are keyed by class name, so destroying any instance of a class drops the entries
        // of every instance of that class.
        String name = activity.getClass().getName();
        owner.postponedRunnables.remove(name);
        owner.pendingListeners.remove(name);
        Set<AdItem> items = owner.activityListeners.remove(name);
        if (items != null) {
            for (AdItem item : items) {
                owner.overflowAds.remove(item);
                owner.requestCounts.remove(item);
            }
        }
        if (name.equals(owner.savedActivityName)) {
            owner.savedListener = null;
        }
    }
}
