/*
 * Checks and requests write access to external storage for MainActivity, then saves to the album
 * once it is granted. Request code 0 ties the requests made here to the result handled in
 * onStoragePermissionResult.
 */
package com.ixtafen.colorfit;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {

    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void askStoragePermission(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.saveToAlbum();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            // When a rationale is due, the activity decides when to continue, by calling the
            // request's proceed method.
            activity.handlePermissionRequest(new StoragePermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, /*REQUEST_STORAGE*/0);
        }
    }

    static void onStoragePermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case /*REQUEST_STORAGE*/0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.saveToAlbum();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showPermissionSnackbar();
                } else {
                    activity.postHideLoading();
                }
                break;
            // Other request codes are ignored, so unrelated permission results pass through.
            default:
                break;
        }
    }

    private static final class StoragePermissionRequest implements permissions.dispatcher.PermissionRequest {
        /**
         * Held weakly so a pending request does not keep the activity alive; proceed does nothing
         * once it has been collected.
         */
        private final WeakReference<MainActivity> activityRef;

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, storagePermissions, /*REQUEST_STORAGE*/0);
        }

        @Override
        public void cancel() {
        }

        private StoragePermissionRequest(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
