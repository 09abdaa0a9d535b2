package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the countDownPlay view. The click goes to the dialog's shared onClick.
 */
class CommonDialogCountDownPlayListener extends DebouncingOnClickListener {
  final CommonDialog_ViewBinding binding;

  final CommonDialog dialog;

  CommonDialogCountDownPlayListener(CommonDialog_ViewBinding binding, CommonDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClick(view);
  }
}
