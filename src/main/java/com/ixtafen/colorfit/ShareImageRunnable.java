package com.ixtafen.colorfit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ew.coloring.flowers.R;
import com.ixtafen.common.util.AppUtils;

import java.io.File;

/**
 * Builds the current work's image off the UI thread, writes it under the cache's images folder and
 * shares it as a PNG through the FileProvider, to one app when a package is given or through a
 * chooser when it is null. Back on the UI thread the share controls are enabled again and the
 * dialog closes.
 */
class ShareImageRunnable implements Runnable {

    final CommonDialog dialog;
    final String packageName;
    final MainActivity activity;

    ShareImageRunnable(CommonDialog dialog, String packageName) {
        this.dialog = dialog;
        this.packageName = packageName;
        this.activity = (MainActivity) dialog.getActivity();
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.createSaveBitmap();
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        File file = new File(dir, "share.png");
        AppUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.authorities), file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName != null) {
            intent.setPackage(packageName);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        final Intent shareIntent = intent;

        dialog.progressBar.post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(shareIntent);
                dialog.progressBar.setVisibility(View.GONE);
                dialog.close.setEnabled(true);
                dialog.setCancelable(true);
                final int[] ids = { R.id.google_plus, R.id.instagram, R.id.facebook, R.id.twitter, R.id.more };
                for (int id : ids) {
                    dialog.shareContainer.findViewById(id).setEnabled(true);
                }
                dialog.dismiss();
            }
        });
    }
}
