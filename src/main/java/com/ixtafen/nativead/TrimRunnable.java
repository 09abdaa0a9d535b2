package com.ixtafen.nativead;

class TrimRunnable implements Runnable {
    final MemoryCallbacks owner;

    TrimRunnable(MemoryCallbacks host) {
        owner = host;
    }

    @Override
    public void run() {
        // Uploads ad stats on the I/O executor.
        owner.owner.adStorage.upload();
    }
}
