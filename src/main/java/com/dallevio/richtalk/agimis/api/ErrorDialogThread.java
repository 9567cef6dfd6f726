/*
 * Shows the crash report dialog on a new thread. The thread prepares its own Looper, which
 * creating a dialog needs, and then loops so that it keeps servicing the dialog's messages.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.os.Looper;

class ErrorDialogThread extends Thread {
  final AppException exception;
  private final Context context;
  private final String message;

  ErrorDialogThread(AppException exception, Context context, String message) {
    super();
    this.exception = exception;
    this.context = context;
    this.message = message;
  }

  public void run() {
    Looper.prepare();
    Navigator.showErrorDialog(context, message);
    Looper.loop();
  }
}
