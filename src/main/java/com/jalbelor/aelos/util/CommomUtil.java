/*
 * Converts between hex strings and the byte arrays written to and read from the robot.
 */
package com.jalbelor.aelos.util;

import java.util.Locale;

/**
 * Hex conversions of the robot protocol.
 */
public class CommomUtil {

    /**
     * "0A1f" gives {0x0A, 0x1F}; each pair of hex digits is one byte.
     */
    public static byte[] hexStringToBytes(String hexString) {
        // An odd length drops the last digit, so "0A1" gives {0x0A}; a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * {0x0A, 0x1F} gives "0a1f", in lower case.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes to two digits, so (byte) 0xF0 gives "f0".
            hex.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return hex.toString();
    }
}
