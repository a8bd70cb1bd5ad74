package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.common.InvalidArgumentException;

import org.junit.Test;

/** The tokencode message template checks of the on-demand configuration. */
public class SMSConfigurationManagerImplTest {

    /**
     * A template of 110 bytes with $OTT grows by four bytes once the tokencode is in it, so the
     * message no longer fits 140 bytes with the two 14-character identifiers.
     */
    @Test(expected = InvalidArgumentException.class)
    public void templateTooLongOnceTokencodeSubstitutedRefused() throws Exception {
        StringBuilder template = new StringBuilder("$OTT");
        while (template.length() < 110) {
            template.append('x');
        }
        new SMSConfigurationManagerImpl().validateOTTTemplate(template.toString());
    }
}
