package com.dallevio.richtalk.agimis.ui;

import com.dallevio.richtalk.agimis.widget.OnCompleteListener;

/**
 * Reloads the attendance list one second after a completion event.
 */
class DelayedRefreshCallback implements OnCompleteListener {
    final AttendanceActivity activity;

    DelayedRefreshCallback(AttendanceActivity attendanceactivity) {
        activity = attendanceactivity;
    }

    @Override
    public void onComplete() {
        // Posted on handler, so the reload runs on that handler's thread after 1000 ms.
        activity.handler.postDelayed(new RefreshRunnable(this), 1000);
    }
}
