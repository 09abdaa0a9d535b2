/*
 * Reads online parameters and the check-control flag from the SDK agent, through a single shared
 * instance.
 */
package com.ixtafen.nativead;

import com.yifants.sdk.SDKAgent;

class SdkParamProvider implements AdStrategy {
    public static final SdkParamProvider INSTANCE = new SdkParamProvider();

    public static boolean isCheckCtrl() {
        return SDKAgent.getCheckCtrl();
    }

    @Override
    public String getValue(String name) {
        return SDKAgent.getOnlineParam(name);
    }
}
