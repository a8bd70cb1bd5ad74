/*
 * Checks that two EAP32Session objects built separately with the same ID, principal and creation
 * date are found as one element in a HashSet. That needs equals and hashCode to agree.
 */
package com.rsa.authmgr.internal.eap32.dal;

import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

/** Two instances of one stored EAP-32 session, as two reads of its row give. */
public class EAP32SessionTest {

    private static EAP32Session session(GUID principal, Date created) {
        EAP32Session session = new EAP32Session();
        session.setSessionID("0a1b_abc");
        session.setAmPrincipalGuid(principal);
        session.setCreationDate(created);
        return session;
    }

    @Test
    public void equalSessionsFoundInHashSet() {
        GUID principal = new IMSGUID();
        Date created = new Date();
        Set<EAP32Session> sessions = new HashSet<EAP32Session>();
        sessions.add(session(principal, created));
        // A second object, not the one added, so the lookup relies on hashCode and equals rather
        // than identity.
        assertTrue(sessions.contains(session(principal, created)));
    }
}
