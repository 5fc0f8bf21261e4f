/*
 * Runnable whose run does nothing; BikeDataListener posts one per int pair.
 */
package com.braretia.android.antplus.activity;

class NoOpRunnable
    implements Runnable
{

    final BikeDataListener listener;

    NoOpRunnable(BikeDataListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
    }

}
