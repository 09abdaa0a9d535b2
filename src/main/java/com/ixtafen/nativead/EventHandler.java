/*
 * Handles messages on the given looper. A message with what equal to 1 carries a URL string, and
 * that URL is passed to every ad item of every activity.
 */
package com.ixtafen.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Set;

class EventHandler extends Handler {
    final AdManager owner;

    EventHandler(AdManager host, Looper looper) {
        super(looper);
        owner = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 1) {
            String url = (String) msg.obj;
            for (Set<AdItem> items : owner.activityListeners.values()) {
                for (AdItem item : items) {
                    item.onEvent(url);
                }
            }
        }
    }
}
