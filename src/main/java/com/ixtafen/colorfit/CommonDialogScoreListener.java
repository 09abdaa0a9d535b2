/*
 * Debounced click listener that passes each click and its view to the dialog's onClick, so all
 * dialog buttons share one handler there.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommonDialogScoreListener extends DebouncingOnClickListener {

    final CommonDialog_ViewBinding binding;
    final CommonDialog dialog;

    CommonDialogScoreListener(CommonDialog_ViewBinding binding, CommonDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View v) {
        dialog.onClick(v);
    }
}
