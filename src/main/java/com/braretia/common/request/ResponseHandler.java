/*
 * Callback pair for receiving a whole parsed Response or single name/value fields.
 */
package com.braretia.common.request;

public abstract class ResponseHandler
{

    public abstract void onResponse(Response response);

    public abstract void onField(String name, String value);

}
