package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's event analytics (not served): events go nowhere.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
