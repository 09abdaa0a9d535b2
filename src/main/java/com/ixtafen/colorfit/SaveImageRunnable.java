/*
 * Saves the current Work's painting and a thumbnail snapshot, updates the Work record, then posts
 * ResetUiRunnable to the root view to restore the screen. The paint and snapshot files are reused
 * when their stored paths exist. Otherwise new files with random UUID names are created in the
 * app's files directory.
 */
package com.ixtafen.colorfit;

import android.text.TextUtils;

import com.ixtafen.colorfit.dao.Work;

import java.io.File;
import java.util.Date;
import java.util.UUID;

class SaveImageRunnable implements Runnable {

    final MainActivity activity;

    SaveImageRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Work work = activity.currentWork;
        String path = work.getPaintPath();
        File paint;
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            paint = new File(activity.getFilesDir(), UUID.randomUUID().toString());
        } else {
            paint = new File(path);
        }
        path = work.getSnapshotPath();
        // The snapshot path gets no empty check, unlike the paint path, so it must be non-null
        // here or new File throws.
        File snapshot = new File(path);
        if (!snapshot.exists()) {
            snapshot = new File(activity.getFilesDir(), UUID.randomUUID().toString());
            work.setSnapshotPath(snapshot.getAbsolutePath());
        }
        // The thumbnail size is 80% of the screen width; a 1080-pixel-wide display gives 864.
        int size = (int) (0.8f * activity.getResources().getDisplayMetrics().widthPixels);
        activity.tintView.saveWithThumbnail(paint, snapshot, size);

        work.setHasModified(true);
        work.setPaintPath(paint.getAbsolutePath());
        work.setShowInGallery(true);
        work.setUpdatedAt(new Date());
        activity.workDao.update(work);

        activity.rootView.post(new ResetUiRunnable(this));
    }
}
