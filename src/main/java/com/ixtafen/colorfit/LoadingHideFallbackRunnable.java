package com.ixtafen.colorfit;

/**
 * Hides the loading view after an album save and gives touches back to the children of the root
 * view, as LoadingHideRunnable does.
 */
class LoadingHideFallbackRunnable extends LoadingHideRunnable {

    LoadingHideFallbackRunnable(MainActivity activity) {
        super(activity);
    }
}
