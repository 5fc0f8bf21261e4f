package com.braretia.android.ui.activity.record;

/**
 * Progress is max minus remaining, for example max 10 with 3 remaining gives 7. Clearing tracking,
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
            int remaining = ServiceLocator.getService().getUpdateManager().getRemaining();
            int progress = activity.progressDialog.getMax() - remaining;
            activity.progressDialog.setProgress(progress);
            if (remaining == 0) {
                activity.tracking = false;
                activity.progressDialog.dismiss();
            }
        } catch (Throwable t) {
            activity.tracking = false;
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
        }
    }
 
}
