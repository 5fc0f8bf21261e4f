/*
 * Binder returned by UploadService.onBind, holding a reference to that service instance.
 */
package com.braretia.android.ui.activity.review;

import android.os.Binder;

public class UploadBinder extends Binder {
	
	final UploadService service;

	public UploadBinder(UploadService service) {
		super();
		this.service = service;
	}

}
