/*
 * Applies a delayed connectivity state to the ad manager, then marks that no update is pending.
 */
package com.ixtafen.nativead;

class SetConnectedRunnable implements Runnable {
    final NetworkReceiver owner;
    final boolean connected;

    SetConnectedRunnable(NetworkReceiver host, boolean connected) {
        owner = host;
        this.connected = connected;
    }

    @Override
    public void run() {
        owner.owner.setConnected(connected);
        // Clearing this tells NetworkReceiver that there is no scheduled task left to cancel.
        owner.owner.pendingTask = null;
    }
}
