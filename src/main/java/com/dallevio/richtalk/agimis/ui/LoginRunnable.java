/*
 * Calls the activity's authorize when run, so authorization can be posted or scheduled.
 */
package com.dallevio.richtalk.agimis.ui;

class LoginRunnable implements Runnable {
    final LoginActivity activity;

    LoginRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.authorize();
    }
}
