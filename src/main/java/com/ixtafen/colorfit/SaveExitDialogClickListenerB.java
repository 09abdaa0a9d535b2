/*
 * Butter Knife click listener for SaveExitDialog that debounces rapid repeat clicks and passes
 * each accepted click's view to the same onClick handler as its sibling listener.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SaveExitDialogClickListenerB extends DebouncingOnClickListener {
    final SaveExitDialog dialog;
    final SaveExitDialog_ViewBinding binding;

    SaveExitDialogClickListenerB(SaveExitDialog_ViewBinding saveExitDialog_ViewBinding, SaveExitDialog saveExitDialog) {
        this.binding = saveExitDialog_ViewBinding;
        this.dialog = saveExitDialog;
    }

    @Override
    public void doClick(View view) {
        this.dialog.onClick(view);
    }
}
