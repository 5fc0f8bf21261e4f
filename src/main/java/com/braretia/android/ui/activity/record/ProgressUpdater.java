package com.braretia.android.ui.activity.record;

/**
 * Progress is max minus remaining, for example max 10 with 3 remaining gives 7. Clearing stopping,
 * on completion or on failure, ends the TrackingThread loop.
 */
class ProgressUpdater  implements Runnable 
{
    final DashboardActivity activity;

    ProgressUpdater(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int remaining = ServiceLocator.getService().getUpdateManager().pendingCount();
            int progress = activity.sendingDialog.getMax() - remaining;
            activity.sendingDialog.setProgress(progress);
            if (remaining == 0) {
                activity.stopping = false;
                activity.sendingDialog.dismiss();
            }
        } catch (Throwable t) {
            activity.stopping = false;
            if (activity.sendingDialog != null && activity.sendingDialog.isShowing())
                activity.sendingDialog.dismiss();
        }
    }
 
}
