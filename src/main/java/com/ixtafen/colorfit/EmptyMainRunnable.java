package com.ixtafen.colorfit;

/**
 * The activity's hideRunnable. Its run does nothing; it is posted and removed only by reference.
 */
class EmptyMainRunnable implements Runnable {

    final MainActivity activity;

    EmptyMainRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No action.
    }
}
