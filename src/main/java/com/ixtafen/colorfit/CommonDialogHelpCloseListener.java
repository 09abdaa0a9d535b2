package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the help_close view. The click goes to the dialog's shared onClick.
 */
class CommonDialogHelpCloseListener extends DebouncingOnClickListener {
  final CommonDialog_ViewBinding binding;

  final CommonDialog dialog;

  CommonDialogHelpCloseListener(CommonDialog_ViewBinding p1, CommonDialog target) {
    this.binding = p1;
    this.dialog = target;
  }

  @Override
  public void doClick(View p0) {
    dialog.onClick(p0);
  }
}
