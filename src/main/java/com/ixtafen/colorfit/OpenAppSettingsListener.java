package com.ixtafen.colorfit;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Snackbar action: opens this app's details page in the system settings, where a refused
 * permission can be granted.
 */
class OpenAppSettingsListener implements View.OnClickListener {

    final MainActivity activity;

    OpenAppSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
