/*
 * Response subtype returned by InitRequest; it adds no members.
 */
package com.braretia.android.api;

import com.braretia.common.request.Response;

public class InitResponse extends Response {

}
