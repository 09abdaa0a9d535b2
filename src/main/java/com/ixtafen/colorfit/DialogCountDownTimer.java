package com.ixtafen.colorfit;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * Counts the PURCHASE_PATTERN offer down in the dialog's countDown text as mm:ss; when the time is
 * up the view animator moves on to its next child.
 */
class DialogCountDownTimer extends CountDownTimer {

    final CommonDialog dialog;

    DialogCountDownTimer(CommonDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        dialog.countDownTextView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        dialog.viewAnimator.showNext();
    }
}
