/*
 * Stores, reads, updates and deletes EAP32Session rows through the base class's Hibernate template
 * and its add, update and delete helpers, with the session ID string as the key passed to get. No
 * method lets an exception out. Each one catches any Exception, logs it at ERROR when that level
 * is enabled, and reports failure through its return value: an empty list, null or false. Update
 * and remove load the row by ID first and act only when it exists.
 */
package com.rsa.authmgr.internal.eap32.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.eap32.dal.EAP32Session;
import com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collections;
import java.util.List;

public class EAP32SessionAccessSQL extends DataObjectAccessSql<EAP32Session> implements
        EAP32SessionAccess {

    private static final TraceLog trace = TraceLog.getTraceLogger(EAP32SessionAccessSQL.class);

    public EAP32SessionAccessSQL() {
        super(EAP32Session.class);
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess#getAllEAP32Session()
     */
    @SuppressWarnings("unchecked")
    public List<EAP32Session> getAllEAP32Session() {
        // On a query failure the shared immutable empty list is returned, so callers see the same
        // result as when no sessions exist.
        List<EAP32Session> allSessions = null;
        try {
            allSessions = getHibernateTemplate().find("from EAP32Session");
        } catch (Exception dae) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        "exeception occured while getting all  the EAP32sessions", dae);
            }
            allSessions = Collections.EMPTY_LIST;
        }
        return allSessions;
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess#getEAP32Session(java.lang.String)
     */
    public EAP32Session getEAP32Session(String sessionId) {
        // Null means either that no row has this ID or that the read failed; the caller cannot
        // tell the two cases apart.
        EAP32Session eap32Session = null;
        try {
            eap32Session = (EAP32Session) getHibernateTemplate().get(EAP32Session.class, sessionId);
        } catch (Exception dae) {
            if (trace.isEnabled(Level.ERROR)) {
                trace
                        .log(
                                Level.ERROR,
                                "exeception occured while getting   EAP32session belonging to the given sessionID",
                                dae);
            }
        }
        return eap32Session;
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess#removeEAP32Session(java.lang.String)
     */
    public boolean removeEAP32Session(String sessionId) {
        // True only when a row was found and deleted; an unknown ID or any failure gives false.
        boolean result = false;
        try {
            EAP32Session eap32Session = (EAP32Session) getHibernateTemplate().get(
                    EAP32Session.class, sessionId);
            if (eap32Session != null) {
                super.delete(eap32Session);
                result = true;
            }
        } catch (Exception dae) {
            result = false;
            if (trace.isEnabled(Level.ERROR)) {
                trace
                        .log(
                                Level.ERROR,
                                "exeception occured while getting   EAP32session belonging to the given sessionID",
                                dae);
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess#saveEAP32Session(EAP32Session)
     */
    public boolean saveEAP32Session(EAP32Session eap32Session) {
        // Starts true, so a normal return from add reports success; only an exception turns it
        // false.
        boolean result = true;
        try {
            super.add(eap32Session);
        } catch (Exception dae) {
            result = false;
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, "exeception occured while persisting   EAP32session ", dae);
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess#updateEAP32Session(java.lang.String, byte[])
     */
    public boolean updateEAP32Session(String eap32SessionId, byte[] newSRK) {
        // Unlike remove, an unknown ID changes nothing yet still returns true; only an exception
        // gives false. The new SRK replaces the stored bytes as given, with no encoding here.
        boolean result = true;
        try {
            EAP32Session session = (EAP32Session) getHibernateTemplate().get(EAP32Session.class,
                    eap32SessionId);
            if (session != null) {
                session.setSrk(newSRK);
                super.update(session);
            }
        } catch (Exception en) {
            result = false;
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, "Could not update the existing EAP32session ", en);
            }
        }
        return result;
    }
}
