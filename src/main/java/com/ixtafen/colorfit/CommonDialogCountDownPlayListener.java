package com.ixtafen.colorfit;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the countDownPlay view. The click goes to the dialog's shared onClick.
 */
class CommonDialogCountDownPlayListener extends DebouncingOnClickListener {
  final CommonDialog_ViewBinding binding;

  final CommonDialog dialog;

  CommonDialogCountDownPlayListener(CommonDialog_ViewBinding p1, CommonDialog target) {
    this.binding = p1;
    this.dialog = target;
  }

  @Override
  public void doClick(View p0) {
    dialog.onClick(p0);
  }
}
