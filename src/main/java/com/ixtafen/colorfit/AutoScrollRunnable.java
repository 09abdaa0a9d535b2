/*
 * Plays a two-step scroll demo on the activity's pen list. The first run scrolls to the end and
 * reposts itself 1000 ms later. The second run scrolls back to position 0 and records that the
 * first run is over, both on the activity and in saved preferences.
 */
package com.ixtafen.colorfit;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.colorfit.util.AppPreferences;

class AutoScrollRunnable implements Runnable {

    boolean scrolledOnce;
    final AnimationEndListener owner;

    AutoScrollRunnable(AnimationEndListener owner) {
        this.owner = owner;
        this.scrolledOnce = false;
    }

    @Override
    public void run() {
        if (scrolledOnce) {
            owner.activity.penContainer.smoothScrollToPosition(0);
            owner.activity.firstRun = false;
            AppPreferences.setFirstTime(owner.activity, false);
        } else {
            RecyclerView recyclerView = owner.activity.penContainer;
            recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
            owner.activity.handler.postDelayed(this, 1000);
            scrolledOnce = true;
        }
    }
}
