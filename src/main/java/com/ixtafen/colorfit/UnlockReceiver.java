/*
 * On a broadcast, looks up the mission key mapped to the package in the EXTRA_PKG extra, removes
 * that map entry, turns the mission's preference flag off and stores "mission_" plus the package
 * as true.
 */
package com.ixtafen.colorfit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtafen.colorfit.util.AppPreferences;
import com.ixtafen.common.util.IxtafenLog;

class UnlockReceiver extends BroadcastReceiver {

    final MainActivity activity;

    UnlockReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("EXTRA_PKG");
        String mission = MainActivity.stringMap.get(pkg);
        MainActivity.stringMap.remove(pkg);

        AppPreferences.setPreferenceFlag(activity, mission, false);
        AppPreferences.setBooleanValue(activity, "mission_" + pkg, true);

        IxtafenLog.debug("unlock " + mission);
    }
}
