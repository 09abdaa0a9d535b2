/*
 * Forwards a debounced click on the R.id.action view, which CommonDialog_ViewBinding wires up, to
 * the dialog's onClick with the clicked view; the binding is only stored.
 */
package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommonDialogActionListener extends DebouncingOnClickListener {
  final CommonDialog_ViewBinding binding;

  final CommonDialog dialog;

  CommonDialogActionListener(CommonDialog_ViewBinding binding, CommonDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClick(view);
  }
}
