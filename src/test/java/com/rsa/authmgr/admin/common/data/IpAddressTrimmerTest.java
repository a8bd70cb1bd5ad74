package com.rsa.authmgr.admin.common.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An address the resolver does not take is parsed part by part; octets of 128 and up stay positive. */
public class IpAddressTrimmerTest {

    @Test
    public void highOctetsKeptWhenParsed() {
        assertEquals("192.168.1.10", IpAddressTrimmer.trimAddress("192:168:1:10"));
    }
}
