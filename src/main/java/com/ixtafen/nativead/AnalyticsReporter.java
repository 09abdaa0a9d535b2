/*
 * Sends analytics events through an SDK object that is created in the constructor. If creating it
 * throws, the error is printed and creation is tried again on each later event until it succeeds.
 */
package com.ixtafen.nativead;

import com.fineboost.sdk.dataacqu.d;

import java.util.Map;

class AnalyticsReporter implements EventTracker {
    private d sdk;
    private boolean initialized = false;

    public AnalyticsReporter() {
        initSdk();
    }

    private void initSdk() {
        try {
            if (AdLog.debugEnabled) {
                d.a(true);
            }
            sdk = d.a("YOUR_APP_KEY");
            initialized = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void trackEvent(String event, Map<String, Object> props) {
        if (!initialized) {
            initSdk();
        }
        if (initialized) {
            // A failure while sending is printed and the event is dropped; nothing is thrown to
            // the caller.
            try {
                sdk.a(event, props);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
