package com.rsa.tcgen.eap32.algorithm;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class EAP32AuthenticatorTest {

    /** A 16-bit pepper length: the candidates run up to 65535, which is tried as two bytes. */
    @Test
    public void sixteenBitPepperReachesTheLastTwoByteCandidate() {
        byte[] last = new EAP32Authenticator().encodePepperIndex((short) 65535, EAP32Authenticator.maxValueForBits(16));
        assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFF }, last);
    }
}
