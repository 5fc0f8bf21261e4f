/*
 * Turns a server reply body of newline-separated name=value lines into a map of values, a token
 * and a status code, then marks the response done. Status starts at 10; parse moves it to 1, 2 or
 * 4 when the matching flag is "true", and forces it to 0 unless some line is successResponse=true.
 * Callers read getStatus, getValues and getToken once isDone returns true.
 */
package com.braretia.common.request;

import android.util.Log;

import com.braretia.android.PreferenceStore;

import java.util.HashMap;

public class Response
{
    protected boolean done;
    protected char delimiter = '\n';
    /**
     * Default status, which survives parsing only when the body carries successResponse=true and
     * no other recognised flag set to true.
     */
    protected int status = 10;
    protected String token = "";
    protected String rawBody;

    protected HashMap values = new HashMap();

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    // Parses newline-separated name=value pairs and derives the status from them
    public void parse(String body)
    {
        // Kept whole here because the loop below consumes body line by line.
        rawBody = body;
        boolean setValues = false;
        if (body != null && body.trim().length() > 0)
        {
            if (PreferenceStore.isDebugBuild())
                Log.i("HttpResponse", "response " + rawBody);
            while (body.length() > 0)
            {
                int index = body.indexOf(delimiter);
                String line;
                if (index != -1)
                {
                    line = body.substring(0, index);
                    body = body.substring(index + 1, body.length());
                }
                else
                {
                    line = body;
                    body = "";
                }

                // Split at the first '=', so a value may itself contain '='; the name is not
                // trimmed but the value is, and lines with no '=' are skipped.
                int delimPos = line.indexOf("=");
                if (delimPos != -1)
                {

                    String name = line.substring(0, delimPos);
                    String value = line.substring(delimPos + 1, line.length()).trim();
                    values.put(name, value);
                    // Later flag lines override earlier ones: 'invalidCredentials=true' followed
                    // by 'newVersion=true' leaves status 4.
                    if ("invalidCredentials".equals(name) && "true".equals(value))
                    {
                        status = 1;
                    }
                    else if ("invalidSubscription".equals(name) && "true".equals(value))
                    {
                        status = 2;
                    }
                    else if ("newVersion".equals(name) && "true".equals(value))
                    {
                        status = 4;
                    }
                    else if ("token".equals(name))
                    {
                        token = value;
                        if (PreferenceStore.isDebugBuild())
                            Log.i("HttpResponse", name + " received");
                    }
                    else if ("successResponse".equals(name) && "true".equals(value))
                    {
                        setValues = true;
                    }
                }
            }
        }
        // Null, blank or flag-only bodies end with status 0, so 'invalidCredentials=true' alone
        // gives 0, not 1.
        if (!setValues)
        {
            status = 0;
        }
        setDone(true);
    }




    public void setDone(boolean d)
    {
        done = d;
    }

    public HashMap getValues()
    {
        return values;
    }

    public String getToken()
    {
        return token;
    }

    public boolean isDone()
    {
        return done;
    }

}
