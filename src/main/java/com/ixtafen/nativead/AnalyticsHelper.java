package com.ixtafen.nativead;

import java.util.Map;

/**
 * EventTracker adapter
 */
@SuppressWarnings("unused")
public final class AnalyticsHelper {

  /**
   * Reporting hook; currently does nothing.
   *
   * @param tracker instance of event tracker
   * @param event event name
   * @param params event parameters
   */
  public static void report(EventTracker tracker, String event,
                            Map params) {
  }
}
