/*
 * On message 0, marks the gesture session as long-pressed and, when a listener is set and a tap is
 * still pending, calls onReady.
 */
package com.ixtafen.paintboard;

import android.os.Handler;
import android.os.Message;

class ReadyHandler extends Handler {
  final PaintBoard.GestureHandler session;

  ReadyHandler(PaintBoard.GestureHandler session) {
    this.session = session;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 0) {
      session.longPressed = true;
      if (session.listener != null) {
        if (session.tapPending) {
          session.listener.onReady();
        }
      }
    }
  }
}
