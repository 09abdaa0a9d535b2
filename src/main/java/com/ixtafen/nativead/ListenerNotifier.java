/*
 * Wraps a single onAdsLoaded call as a Runnable, so the loaded list and slot config reach the
 * listener on whatever thread runs it.
 */
package com.ixtafen.nativead;

import com.ixtafen.nativead.AdConfig.AdSlotConfig;

import java.util.List;

class ListenerNotifier implements Runnable {
    final AdManager owner;
    final AdItem listener;
    final List list;
    final AdSlotConfig slotConfig;

    ListenerNotifier(AdManager host, AdItem listener, List list, AdSlotConfig slotConfig) {
        owner = host;
        this.listener = listener;
        this.list = list;
        this.slotConfig = slotConfig;
    }

    @Override
    public void run() {
        listener.onAdsLoaded(list, slotConfig);
    }
}
