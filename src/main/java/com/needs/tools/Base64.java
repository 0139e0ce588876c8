/*
 * Decodes Base64 text with Android's decoder using its default flags.
 */
package com.needs.tools;

public class Base64 {

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
