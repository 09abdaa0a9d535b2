package com.ixtafen.nativead;

import java.util.Map;

class EventForwarder implements EventTracker {
    final AdManager owner;

    EventForwarder(AdManager host) {
        owner = host;
    }

    @Override
    public void trackEvent(String event, Map<String, Object> props) {
        // Passes events on to AnalyticsHelper with this forwarder as source.
        AnalyticsHelper.report(this, event, props);
    }
}
