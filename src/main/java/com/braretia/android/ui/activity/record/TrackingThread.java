package com.braretia.android.ui.activity.record;

import android.os.Handler;
import android.util.Log;

/**
 * Posts task every 1500 ms while stopping is true, then calls finishShutdown on this background
 * thread. An exception skips finishShutdown.
 */
class TrackingThread extends Thread 
{
    final DashboardActivity activity;
    final Handler handler;
    final Runnable task;

    TrackingThread(DashboardActivity activity, Handler handler, Runnable task) {
        this.activity = activity;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            while (activity.stopping) {
                handler.post(task);
                sleep(1500L);
            }
            activity.finishShutdown();
        } catch (Throwable e) {
            Log.e("DashboardActivity", "tracking failed", e);
        }
    }

};
