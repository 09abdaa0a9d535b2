/*
 * Butter Knife click listener that debounces rapid repeat clicks and routes each accepted click's
 * view to CommonDialog.onClick, the same handler used by the other dialog listeners.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommonDialogRetryListener extends DebouncingOnClickListener {
    final CommonDialog dialog;
    final CommonDialog_ViewBinding binding;

    CommonDialogRetryListener(CommonDialog_ViewBinding commonDialog_ViewBinding, CommonDialog commonDialog) {
        this.binding = commonDialog_ViewBinding;
        this.dialog = commonDialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onClick(view);
    }
}
