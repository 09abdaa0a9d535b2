/*
 * Forwards a cancel click to onCancel without dismissing the dialog, leaving that to the callback.
 */
package com.ixtafen.common;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PrivacyPolicyDialog.Callback callback;

    CancelClickListener(PrivacyPolicyDialog.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
    }
}
