/*
 * Binder that only carries the AppService instance for clients that bind to it.
 */
package com.braretia.android.ui.activity.record;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final AppService service;

    public ServiceBinder(AppService service) {  
        this.service = service;
    }
}
