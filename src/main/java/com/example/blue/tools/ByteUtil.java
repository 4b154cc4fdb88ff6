package com.example.blue.tools;

public class ByteUtil {

    /**
     * Hex text, two digits a byte, such as CommandUtil.string2Unicode makes, to those bytes:
     * "4100" gives {0x41, 0x00}.
     */
    public static byte[] hex2byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
