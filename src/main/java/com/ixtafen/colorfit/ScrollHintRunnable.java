package com.ixtafen.colorfit;

class ScrollHintRunnable implements Runnable {

    boolean started;
    final GestureHelpListener owner;

    ScrollHintRunnable(GestureHelpListener owner) {
        this.owner = owner;
        started = false;
    }

    // First run starts the scroll hint and reschedules itself; the second run ends it
    @Override
    public void run() {
        // Checked on both runs, so tapping the help away before or during the hint cancels the
        // rest of it.
        if (owner.swipeHelpShown) return;
        if (started) {
            owner.activity.endlessScrollFrameLayout.finishScrollHint();
            owner.activity.firstRun = false;
        } else {
            owner.activity.endlessScrollFrameLayout.startScrollHint();
            // Reschedules this same instance; the started flag makes the next run end the hint
            // about one second later.
            owner.activity.handler.postDelayed(this, 1000);
            started = true;
        }
    }
}
