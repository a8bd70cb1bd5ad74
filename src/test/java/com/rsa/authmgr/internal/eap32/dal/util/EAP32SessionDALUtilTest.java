/*
 * Checks that a session holding an ID and a principal but no SRK is converted to null, not to a
 * stored session.
 */
package com.rsa.authmgr.internal.eap32.dal.util;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.rsa.ims.common.IMSGUID;
import com.rsa.security.RSAPrincipal;
import com.rsa.ims.session.impl.SessionImpl;
import com.rsa.ims.session.impl.SessionManagerImpl;

/** An EAP-32 session in the session manager converted for storage. */
public class EAP32SessionDALUtilTest {

    @Test
    public void sessionWithoutSrkNotConverted() throws Exception {
        // The cast assumes the manager returns a SessionImpl, whose setPrincipal is used next.
        SessionImpl session = (SessionImpl) new SessionManagerImpl().createSession("0a1b_abc", false, false, null);
        session.setPrincipal(new RSAPrincipal("jdoe", new IMSGUID(), null, null), false);
        assertNull(EAP32SessionDALUtil.convertToEAP32Session(session));
    }
}
