/*
 * Debounced click listener that hands each click and its view to the dialog's onClick; repeated
 * taps within the debounce window reach it once.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommonDialogNoListener extends DebouncingOnClickListener {

    final CommonDialog_ViewBinding binding;
    final CommonDialog dialog;

    CommonDialogNoListener(CommonDialog_ViewBinding binding, CommonDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View v) {
        dialog.onClick(v);
    }
}
