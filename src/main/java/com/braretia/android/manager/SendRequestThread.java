/*
 * Runs one request on its own thread by handing it the shared Response, which
 * WorkoutUploader.sendRequest polls until it reports done.
 */
package com.braretia.android.manager;

import com.braretia.common.request.Response;
import com.braretia.common.request.ResponseHandler;

class SendRequestThread extends Thread
{
	final WorkoutUploader uploader;
	final ResponseHandler request;
	final Response response;

	SendRequestThread(WorkoutUploader uploader, ResponseHandler request, Response response)
	{
		this.uploader = uploader;
		this.request = request;
		this.response = response;
	}
	public void run()
	{
		request.onResponse(response);
	}
}
