/*
 * Decodes standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '=' padding) into bytes or a string.
 * A static lookup table maps each ASCII character to its 6-bit value. Both decodeToString and
 * decodeToBytes funnel into decodeChars, which rejects bad lengths and bad characters with
 * IllegalArgumentException.
 */
package com.braretia.geo.model;

public class Base64Decoder
{

	private static char[] alphabet;
    private static byte[] decodeTable;
    
    /**
     * Runs once at class load. Every slot starts at -1, so any character outside the 64 symbols,
     * including '=' and whitespace, is rejected as illegal.
     */
    static
    {
        int i = 0;
        alphabet = new char[64];
        for (char c = 'A'; c <= 'Z'; c++)
        {
            alphabet[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++)
        {
            alphabet[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++)
        {
            alphabet[i++] = c;
        }
        alphabet[i++] = '+';
        alphabet[i++] = '/';
        decodeTable = new byte[128];
        for (int j = 0; j < decodeTable.length; j++)
        {
            decodeTable[j] = -1;
        }
        for (int j = 0; j < 64; j++)
        {
            decodeTable[alphabet[j]] = (byte) j;
        }
    }
        
	public static String decodeToString(String s) {
		// Turns the bytes into text with the platform default charset; a null input throws
		// NullPointerException in decodeToBytes.
		return new String(decodeToBytes(s));
	}
	
	public static byte[] decodeChars(char[] chars)
    {
        int i = 0;
        int length = chars.length;
        // Length is checked before padding is stripped, so the input must include its '=' padding.
        // Empty input passes and yields an empty array.
        if (length % 4 != 0)
        {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while ((length > 0) && (chars[length - 1] == '='))
        {
            length--;
        }
        // Each 4 characters give 3 bytes. An 8-character input ending in "==" keeps length 6, so
        // olen is 4.
        int olen = (length * 3) / 4;
        byte[] out = new byte[olen];
        int oi = 0;
        while (i < length)
        {
            char c0 = chars[i++];
            char c1 = chars[i++];
            // A trailing group of 2 or 3 characters is filled with 'A', which contributes zero
            // bits.
            char c2 = i < length ? chars[i++] : 'A';
            char c3 = i < length ? chars[i++] : 'A';
            if ((c0 > 127) || (c1 > 127) || (c2 > 127) || (c3 > 127))
            {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            byte b0 = decodeTable[(int) c0];
            byte b1 = decodeTable[(int) c1];
            byte b2 = decodeTable[(int) c2];
            byte b3 = decodeTable[(int) c3];
            if ((b0 < 0) || (b1 < 0) || (b2 < 0) || (b3 < 0))
            {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }
            int o0 = (b0 << 2) | (b1 >>> 4);
            int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
            int o2 = ((b2 & 3) << 6) | b3;
            out[oi++] = (byte) o0;
            // These checks stop a short final group from writing past olen.
            if (oi < olen)
            {
                out[oi++] = (byte) o1;
            }
            if (oi < olen)
            {
                out[oi++] = (byte) o2;
            }
        }
        return out;
    }
	
	public static byte[] decodeToBytes(String s)
	{
		return decodeChars(s.toCharArray());
	}
}
