package com.rsa.authmgr.internal.radius.sbr.xui;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Data read from the RADIUS server over XUI, handed on as a UTF-8 stream.
 */
public class RSARadiusDataStream {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private byte[] data;

    public RSARadiusDataStream(String data) {
        this.data = data == null ? new byte[0] : data.getBytes(UTF8);
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }

    /**
     * The XUI read has already released its HTTP connection; this drops the data held.
     */
    public void releaseConnection() {
        data = new byte[0];
    }
}
