package com.ixtafen.nativead;

import java.util.Map;

/**
 * Report any event if necessary
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public interface EventTracker {
  /**
   * Report an event
   *
   * @param event event name
   * @param params custom params
   */
  void trackEvent(String event, Map<String, Object> params);
}
