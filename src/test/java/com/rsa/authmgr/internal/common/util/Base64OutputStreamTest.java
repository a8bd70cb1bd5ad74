package com.rsa.authmgr.internal.common.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class Base64OutputStreamTest {

    /** Closed again (as try-with-resources does after an explicit close), the stream keeps its output. */
    @Test
    public void closeTwiceKeepsTheEncodedText() throws Exception {
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        try (Base64OutputStream out = new Base64OutputStream(target)) {
            out.write(new byte[] {'a', 'b', 'c', 'd'});
            out.close();
        }
        assertEquals("YWJjZA==", target.toString("US-ASCII"));
    }
}
