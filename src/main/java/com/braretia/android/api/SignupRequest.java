/*
 * Fills a caller-supplied ResponseHandler with the "signup" fields: device token, operation,
 * username, first and last name, email and password from the credentials, and a platform field. It
 * then hands a new Response to onResponse and returns it. Unlike InitRequest, signup always sends
 * email and password, never a token.
 */
package com.braretia.android.api;

import com.braretia.android.Credentials;
import com.braretia.common.request.Response;
import com.braretia.common.request.ResponseHandler;

/**
 * Signup api. 
 */
public class SignupRequest {
	
	public static Response buildSignupRequest(String deviceToken, String firstName, String lastName, String username, Credentials credentials, ResponseHandler responseHandler) {
		
		final String op = "signup";
		responseHandler.onField("v", deviceToken);  
		responseHandler.onField("op", op); // operation: signup
		responseHandler.onField("username", username);
		responseHandler.onField("firstname", firstName); // first name
		responseHandler.onField("lastname", lastName); // last name
		responseHandler.onField("em", credentials.getEmail()); // email
		responseHandler.onField("pw", credentials.getPassword()); // password
		String platform = "";
		responseHandler.onField("platform", platform);
		
		final Response response = new Response();
		responseHandler.onResponse(response);
		return response;
	}

}
