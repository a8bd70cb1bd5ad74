/*
 * Plain unit checks with no server context. They cover the RadiusClientDTO clone, RadiusProfileDTO
 * equality and the IPv4 address string validator.
 */
package com.rsa.authmgr.admin.radius.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.common.InvalidArgumentException;

import org.junit.Test;

/** RADIUS client copies, profile equality and the client address check. */
public class RadiusDataTest {

    @Test
    public void clientCopyKeepsSecretAndAddresses() {
        RadiusClientDTO client = new RadiusClientDTO();
        client.setName("nas1");
        client.setSharedSecret("s3cret");
        client.setIpaddress("10.0.0.1");
        client.setIpV6address("fe80::1");
        client.setAgentGuid("IMS:agent-1");

        // The copy reports the name upper-cased ("nas1" becomes "NAS1"). Secret, IPv6 address and
        // agent GUID come back as set, and setting only the shared secret leaves the accounting
        // secret marked unset.
        RadiusClientDTO copy = client.clone();
        assertEquals("NAS1", copy.getName());
        assertEquals("s3cret", copy.getSharedSecret());
        assertTrue(copy.isSharedSecretSet());
        assertFalse(copy.isAcctSecretSet());
        assertEquals("fe80::1", copy.getIpV6address());
        assertEquals("IMS:agent-1", copy.getAgentGuid());
    }

    @Test
    public void unnamedClientCopied() {
        // With no name set, cloning does not fail and the copy's name stays null.
        assertNull(new RadiusClientDTO().clone().getName());
    }

    @Test
    public void profileWithoutIdEqualsNoOther() {
        RadiusProfileDTO named = new RadiusProfileDTO();
        named.setId("gold");
        // A profile whose id was never set is not equal to one whose id is "gold".
        assertFalse(new RadiusProfileDTO().equals(named));
    }

    @Test
    public void clientAddressWithStrayDotRefused() {
        try {
            // "10.0.0.1." has four valid octets followed by a trailing dot, and the validator must
            // throw InvalidArgumentException for it.
            RadiusValidators.validateIpV4AddressString("10.0.0.1.");
            fail("address with a trailing dot accepted");
        } catch (InvalidArgumentException expected) {
        }
    }
}
