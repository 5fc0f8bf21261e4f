/*
 * Offers loose text checks: an email shape test and an ASCII letter-and-digit test.
 */
package com.braretia.geo.model;

public class Validator
{

    public static boolean isValidEmail(String str)
    {
        boolean valid = false;
        if (str != null)
        {
            str = str.trim();
            int indexOfAtSign = str.indexOf('@');
            int indexOfLastPoint = str.lastIndexOf('.');
            int indexOfSpace = str.indexOf(' ');
            int length = str.length();
            if (length >= 7 && indexOfLastPoint != -1 && indexOfAtSign >= 1 && indexOfLastPoint <= length - 2 && indexOfSpace == -1)
            {
                valid = true;
            }
        }
        return valid;
    }

    public static boolean isAlphanumeric(String str, boolean allowDotsCommasAndSpaces)
    {
        boolean alpha = true;
        // Lowercasing lets one a-z range cover both cases; an empty string returns true.
        char[] chars = str.toLowerCase().toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            if ((chars[i] >= '0' && chars[i] <= '9') ||
                    (chars[i] >= 'a' && chars[i] <= 'z') ||
                    (allowDotsCommasAndSpaces && (chars[i] == '.' || chars[i] == ',' || chars[i] == ' ')))
            {
                alpha = true;
            }
            else
            {
                alpha = false;
                break;
            }
        }
        return alpha;
    }

}
