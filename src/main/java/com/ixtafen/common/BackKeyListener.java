/*
 * Keeps the back key from closing the privacy dialog by consuming every back event, and reports
 * each press through onBack.
 */
package com.ixtafen.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final PrivacyPolicyDialog.Callback callback;

    BackKeyListener(PrivacyPolicyDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = keyCode == KeyEvent.KEYCODE_BACK;
        // Checking for ACTION_DOWN skips the matching key-up, so onBack runs once per press.
        if (result && event.getAction() == KeyEvent.ACTION_DOWN) {
            callback.onBack();
        }
        return result;
    }
}
