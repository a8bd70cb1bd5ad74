/*
 * Checks that a note set on a new session is returned by the helper's getter under the same key.
 */
package com.rsa.authmgr.internal.common.util.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.rsa.ims.session.Session;
import com.rsa.ims.session.impl.SessionManagerImpl;

/** Notes kept on a login session through the session helper. */
public class SessionUtilImplTest {

    @Test
    public void noteStoredOnSessionIsReadBack() throws Exception {
        // The session comes from a new manager, so it starts with no notes.
        Session session = new SessionManagerImpl().createSession();
        SessionUtilImpl util = new SessionUtilImpl();
        util.setNote(session, "state", "next");
        assertEquals("next", util.getNote(session, "state"));
    }
}
