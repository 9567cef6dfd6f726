package com.dallevio.richtalk.agimis.ui;

/**
 * Runs the attendance reload through the callback's activity.
 */
class RefreshRunnable implements Runnable {
    final DelayedRefreshCallback parent;

    RefreshRunnable(DelayedRefreshCallback delayedrefreshcallback) {
        parent = delayedrefreshcallback;
    }

    @Override
    public void run() {
        parent.activity.reloadAttendance();
    }
}
