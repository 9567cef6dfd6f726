/*
 * Runs reloadAttendance on the activity reached through the DelayedRefreshCallback that posted it.
 */
package com.dallevio.richtalk.agimis.ui;

class RefreshRunnable implements Runnable {
    final DelayedRefreshCallback parent;

    RefreshRunnable(DelayedRefreshCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.reloadAttendance();
    }
}
