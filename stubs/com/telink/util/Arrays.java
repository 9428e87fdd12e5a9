// Stand-in for the Telink mesh SDK's byte helpers.
package com.telink.util;

public final class Arrays {

    /** Two upper-case hex digits per byte, joined with separator, e.g. {0x68, 0x0A} and "," give "68,0A". */
    public static String bytesToHexString(byte[] array, String separator) {
        if (array == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(String.format("%02X", array[i] & 0xFF));
        }
        return sb.toString();
    }
}
