/*
 * Fills a caller-supplied ResponseHandler with the "init" fields: device token, version code,
 * operation, either the token or the email and password, platform and, when not null, the IMEI. It
 * then passes a new InitResponse to onResponse and returns it.
 */
package com.braretia.android.api;

import com.braretia.android.Credentials;
import com.braretia.common.request.ResponseHandler;

public class InitRequest {
	
	public static InitResponse buildInitRequest(String deviceToken, String imei, Credentials credentials, int versionCode, String platform, ResponseHandler responseHandler) {
		
		final String op = "init";
		responseHandler.onField("v", deviceToken);  
		responseHandler.onField("vc", "" + versionCode);  
		responseHandler.onField("op", op);

		boolean useCookie = credentials.hasValidToken();
		if (!useCookie) {
			responseHandler.onField("em", credentials.getEmail());
			responseHandler.onField("pw", credentials.getPassword());
		} else {
			responseHandler.onField("tk", credentials.getToken());
		}
		responseHandler.onField("platform", platform);
		if (imei != null) {
			responseHandler.onField("imei", imei);
		}
		
		final InitResponse response = new InitResponse();
		responseHandler.onResponse(response);
		return response;
	}

}
