package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's set-up calls (the SDK is not served). It starts nothing.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
