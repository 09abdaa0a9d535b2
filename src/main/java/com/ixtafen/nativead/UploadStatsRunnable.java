/*
 * Runs the stats upload on whatever thread executes it; MemoryCallbacks submits it to the IO
 * executor.
 */
package com.ixtafen.nativead;

class UploadStatsRunnable implements Runnable {
    final MemoryCallbacks owner;

    UploadStatsRunnable(MemoryCallbacks host) {
        owner = host;
    }

    @Override
    public void run() {
        owner.owner.statsUploader.upload();
    }
}
