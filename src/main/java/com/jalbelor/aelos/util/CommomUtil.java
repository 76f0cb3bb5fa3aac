package com.jalbelor.aelos.util;

/**
 * Hex conversions of the robot protocol.
 */
public class CommomUtil {

    /**
     * "0A1f" gives {0x0A, 0x1F}; each pair of hex digits is one byte.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
