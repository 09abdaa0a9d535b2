package com.ixtafen.nativead;

import com.ixtafen.nativead.AdConfig.AdSlotConfig;

import java.util.List;

class ListenerNotifier implements Runnable {
    final AdManager owner;
    final AdItem listener;
    final List list;
    final AdSlotConfig result;

    ListenerNotifier(AdManager host, AdItem listener, List list, AdSlotConfig result) {
        owner = host;
        this.listener = listener;
        this.list = list;
        this.result = result;
    }

    @Override
    public void run() {
        // Delivers the loaded list and slot config to the listener on whatever thread runs this.
        listener.onAdsLoaded(list, result);
    }
}
