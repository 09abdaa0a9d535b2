/*
 * Butter Knife click listener for SaveExitDialog that debounces rapid repeat clicks and forwards
 * each accepted click's view to the dialog's shared onClick handler.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveExitDialogClickListener extends DebouncingOnClickListener {
    final SaveExitDialog dialog;
    final SaveExitDialog_ViewBinding binding;

    SaveExitDialogClickListener(SaveExitDialog_ViewBinding saveExitDialog_ViewBinding, SaveExitDialog saveExitDialog) {
        this.binding = saveExitDialog_ViewBinding;
        this.dialog = saveExitDialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onClick(view);
    }
}
