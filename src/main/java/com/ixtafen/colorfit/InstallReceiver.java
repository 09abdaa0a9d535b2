package com.ixtafen.colorfit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtafen.common.util.IxtafenLog;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent data must be a package URI, so the scheme-specific part is the package name.
        // A missing data URI throws here.
        String pkg = intent.getData().getEncodedSchemeSpecificPart();
        // Only packages that are keys in MainActivity.stringMap are rebroadcast locally, with the
        // package name as an extra.
        if (MainActivity.stringMap.containsKey(pkg)) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_INSTALL").putExtra("EXTRA_PKG", pkg));
        }
        IxtafenLog.error("onInstall " + pkg);
    }
}
