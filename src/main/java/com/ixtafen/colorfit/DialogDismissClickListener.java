package com.ixtafen.colorfit;

import android.view.View;

/**
 * Closes the dialog when its content is tapped.
 */
class DialogDismissClickListener implements View.OnClickListener {

    final CommonDialog dialog;

    DialogDismissClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
