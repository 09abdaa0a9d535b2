package com.ixtafen.colorfit;

import android.view.View;

/**
 * Closes the mission dialog and opens the no-ads dialog in its place.
 */
class DialogDismissAndRunListener implements View.OnClickListener {

    final CommonDialog dialog;

    DialogDismissAndRunListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.showNoAdsDialog();
    }
}
