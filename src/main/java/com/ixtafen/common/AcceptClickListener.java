/*
 * Handles the accept button by first dismissing the dialog it was given, then reporting acceptance
 * through the callback's onAccept.
 */
package com.ixtafen.common;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class AcceptClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final PrivacyPolicyDialog.Callback callback;

    AcceptClickListener(AlertDialog dialog, PrivacyPolicyDialog.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onAccept();
    }
}
