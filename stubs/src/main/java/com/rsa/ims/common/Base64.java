// Stands in for the platform's Base64 codec; hands on to java.util.Base64 (decoding skips line
// breaks and other characters outside the alphabet; text that is not Base64 is an IOException).
package com.rsa.ims.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) throws IOException {
        try {
            return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
        } catch (IllegalArgumentException e) {
            throw new IOException("Not Base64: " + e.getMessage(), e);
        }
    }
}
