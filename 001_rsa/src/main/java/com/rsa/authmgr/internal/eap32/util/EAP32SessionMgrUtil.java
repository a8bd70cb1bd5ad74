/*
 * Creates, finds, updates and deletes EAP32 sessions for resumption, keyed by an ID derived from
 * the session ID the EAP server sends and the principal's GUID. Creation reads the EAP32 data from
 * the caller's authentication session, then creates a session in the EAP32SessionManager bean that
 * carries the SRK as Base64 text, the authenticator ID and the principal. Lookup derives the same
 * key, asks the manager for it and converts the result with Base64 decoding. Update and delete go
 * straight to the EAP32SessionAccess bean, and update also Base64-encodes the new key, so the
 * stored SRK stays Base64 text on every write path.
 */
package com.rsa.authmgr.internal.eap32.util;

import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.eap32.config.EAP32Config;
import com.rsa.authmgr.internal.eap32.config.EAP32ConfigBuilder;
import com.rsa.authmgr.internal.eap32.dal.EAP32Session;
import com.rsa.authmgr.internal.eap32.dal.EAP32SessionAccess;
import com.rsa.authmgr.internal.eap32.dal.util.EAP32SessionDALUtil;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32SessionData;
import com.rsa.common.SystemException;
import com.rsa.ims.common.Base64;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.session.Session;
import com.rsa.ims.session.impl.SessionImpl;
import com.rsa.ims.session.impl.SessionManagerImpl;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

/**
 * This class writes to the EAP32 Session storage, queries the EAP32 Session storage and performs
 * Other actions on the EAP32 Session.
 */
public final class EAP32SessionMgrUtil {
    private static final TraceLog trace = TraceLog.getTraceLogger(EAP32SessionMgrUtil.class);

    /**
     * Utility class with private constructor.
     */
    private EAP32SessionMgrUtil() {
        super();
    }

    /**
     * @param authSessionId String
     * @param rsaPrincipal RSAPrincipal
     * @param authenticatorId String
     * @return boolean
     * 
     * This prvodes a platform specific way of cretaing an EAP32 Session.
     */
    public static boolean createEAP32Session(String authSessionId, RSAPrincipal rsaPrincipal,
            String authenticatorId) {
        // Resumption must be enabled in the EAP32 configuration before anything else is done;
        // loadEAP32Config may throw SystemException, which is not caught here.
        if (!isEap32SessionResumptionEnabled())
            return false;

        String sessionId = authSessionId;
        // Converting the sessionId to a Session Object
        Session iSession = getAuthSession(sessionId);
        AuthSessionData authSessionData = null;
        // Without an authentication session for the ID there is no EAP32 data to copy, so creation
        // is refused.
        if (null == iSession) {
            return false;
        }
        SMCUtil smcUtil = (SMCUtil) ComponentUtils.getBean("SMCUtil");
        try {
            // The EAP32 data is taken from the AuthSessionData attribute of the authentication
            // session; a failed attribute read gives false.
            authSessionData = (AuthSessionData) smcUtil.getAttribute(authSessionId,
                    "SecurID_AuthSessionData");
        } catch (SessionOperationException e1) {
            if (trace.isEnabled(Level.VERBOSE)) {
                trace.log(Level.ERROR, "Unable to AuthSessionData from the session with id "
                        + sessionId);
            }
            return false;
        }
        if (null != authSessionData) {
            // A session is created only when both EAP32 data and a principal are present; the
            // result of actualEAP32Create is then returned unchanged.
            if (authSessionData.getEap32Data() != null && rsaPrincipal != null) {

                EAP32SessionData eap32SessionData = authSessionData.getEap32Data();

                return actualEAP32Create(eap32SessionData, rsaPrincipal, authenticatorId);
            }
        }
        return false;
    }

    /**
     * @param eap32SessionData EAP32
     * @param rsaPrincipal RSAPrincipal
     * @param authenticatorId String
     * @return boolean
     */
    private static boolean actualEAP32Create(EAP32SessionData eap32SessionData,
            RSAPrincipal rsaPrincipal, String authenticatorId) {
        // Starts true, so it stays true when eap32SessionData or rsaPrincipal is null and nothing
        // is created; only an exception while creating the session turns it false.
        boolean isCreationSuccess = true;
        if (eap32SessionData != null && rsaPrincipal != null) {
            byte[] eapSessionID = eap32SessionData.getEap32SessionID();
            byte[] srk = eap32SessionData.getKeys().getSrKey();
            // The session key combines the server-sent ID with the principal's GUID.
            // lookupEAP32Session uses the same derivation, so a lookup with the same bytes and
            // principal finds this session.
            String newEAPSessionID = deriveEap32SessionId(eapSessionID, rsaPrincipal);
            if (trace.isEnabled(Level.VERBOSE)) {
                trace
                        .log(Level.VERBOSE,
                                "Deriving a more unique EAP32 session ID using  EAP server send ID and GUID ");
                trace.log(Level.VERBOSE, "EAP server send ID :" + toHexString(eapSessionID, true));
                trace.log(Level.VERBOSE, "GUID of the authenticating principal :"
                        + rsaPrincipal.getGuid().getTypedGuid());
                trace.log(Level.VERBOSE, "Derived Unique EAP32Session ID : " + newEAPSessionID);
                trace.log(Level.VERBOSE, "SRK stored for this EAP32 Session");
            }

            SessionManagerImpl eap32SessionManager = (SessionManagerImpl) ComponentUtils
                    .getBean("EAP32SessionManager");

            try {
                Session eap32Session = eap32SessionManager
                        .createSession(newEAPSessionID, false, false, null);
                // The SRK is stored as Base64 text; lookupEAP32Session passes true to
                // convertToEAP32Session so that it is decoded back to bytes.
                eap32Session.setAttribute(EAP32SessionDALUtil.SRK, Base64.encode(srk));
                eap32Session.setAttribute(EAP32SessionDALUtil.AUTHENTICATOR_ID, authenticatorId);
                trace.log(Level.VERBOSE, "BASE64 encoded SRK string stored");

                eap32Session.setPrincipal(rsaPrincipal, false);
                // Session in cache.. update the Staleness..
                eap32SessionManager.findSession(newEAPSessionID,
                        EAP32SessionDALUtil.SESSION_LIFETIME_GUID);
            } catch (Exception e) {
                if (trace.isEnabled(Level.ERROR)) {
                    trace.log(Level.ERROR, "Could not create EAP32Session ", e);
                }
                isCreationSuccess = false;
            }

        }
        return isCreationSuccess;
    }

    /**
     * Looks up the corresponding EAP32 session wiht the session id sent by the EAP server.
     * 
     * @param sessionId byte[]
     * @param rsaPrincipal RSAPrincipal
     * @return EAP32Session
     *  
     */
    public static EAP32Session lookupEAP32Session(byte[] sessionId, RSAPrincipal rsaPrincipal) {
        // No key can be derived without a principal, so null is returned at once.
        if (null == rsaPrincipal) {
            return null;
        }
        EAP32Session eap32Session = null;
        // The key is derived outside the try, so a failure here reaches the caller rather than
        // being logged.
        String newEAPSessionID = deriveEap32SessionId(sessionId, rsaPrincipal);
        SessionManagerImpl eap32SessionManager = (SessionManagerImpl) ComponentUtils
                .getBean("EAP32SessionManager");
        Session iSession = null;
        try {
            iSession = eap32SessionManager.findSession(newEAPSessionID,
                    EAP32SessionDALUtil.SESSION_LIFETIME_GUID);
            if (iSession == null && trace.isEnabled(Level.INFO)) {
                trace
                        .log(Level.INFO,
                                "Could not lookup EAP32 session corresponding to this sessionID send by theEAP server :"
                                        + newEAPSessionID);
                trace.log(Level.INFO, "Could not resume EAP32 session  for the principal "
                        + rsaPrincipal.getGuid());
            }
            // This runs even when no session was found: convertToEAP32Session returns null for a
            // null input, so the method returns null in that case too.
            eap32Session = EAP32SessionDALUtil.convertToEAP32Session((SessionImpl) iSession, true);
        } catch (Exception e) {
            // Any failure in findSession or the cast is logged without the exception and leaves
            // the result null.
            trace.log(Level.ERROR,
                    "Unexpected issue in getting EAP32 session for the associated session ID:"
                            + newEAPSessionID);
        }

        return eap32Session;
    }

    /**
     * @param sessionId String
     * @return Session
     * 
     * This method tries to find the Autentication session corresponding to the given session ID.
     */
    private static Session getAuthSession(String sessionId) {
        // A SessionOperationException is logged and null is returned, which createEAP32Session
        // treats as no session.
        SMCUtil smcUtilObj = (SMCUtil) ComponentUtils.getBean("SMCUtil");
        Session iSession = null;
        trace.log(Level.VERBOSE, "Trying to find the session with ID :" + sessionId);
        try {
            iSession = smcUtilObj.locateSession(sessionId);
        } catch (SessionOperationException e) {
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        "Unable to get the authentication session"
                                + "corresponding to the sessionId :" + sessionId);
            }
        }
        return iSession;
    }

    /**
     * @param b byte[]
     * @param compact boolean
     * @return String
     * 
     * performs byte to hex String.
     */
    public static String toHexString(byte b[], boolean compact) {
        // Each byte is written as its unsigned value 0 to 255 in lowercase hex. For an int, shift
        // distances are taken modulo 32, so the shifts are by 24, and together with the & 0xff
        // they keep only the low eight bits; byte -1 becomes ff. For bytes {0x1F, 0x20}, compact
        // gives 1f20 and non-compact gives 0x1f 0x20 followed by a trailing space. An empty array
        // gives an empty string.
        StringBuilder buff = new StringBuilder();

        for (int i = 0; i < b.length; i++) {

            if (compact) {
                buff.append(Integer.toHexString((int) ((b[i] << 56) >>> 56) & 0xff));
            } else {
                buff.append("0x").append(
                        Integer.toHexString((int) ((b[i] << 56) >>> 56) & 0xff)).append(" ");
            }

        }
        return buff.toString();
    }

    /**
     * @param b byte[]
     * @param rsaPrincipal RSAPrincipal
     * @return String
     * 
     * For performing sessionID derivation logic.
     */
    private static String deriveEap32SessionId(byte b[], RSAPrincipal rsaPrincipal) {

        // The key is the compact hex of the bytes, an underscore, then the GUID's ID, so bytes
        // {0x1F, 0x20} give a key beginning 1f20_.
        StringBuilder buf = new StringBuilder();
        buf.append(toHexString(b, true));
        buf.append("_").append(rsaPrincipal.getGuid().getId());
        return buf.toString();
    }

    /**
     * @param eap32SessionID the EAP32 session to update
     * @param key the new SRK, stored Base64 encoded
     * @return true unless the update failed
     */
    public static boolean updateEAP32Session(String eap32SessionID, byte[] key) {
        EAP32SessionAccess eap32Access = (EAP32SessionAccess) ComponentUtils
                .getBean("EAP32SessionAccess");

        // The key is Base64-encoded and the bytes of that text are stored, matching the Base64 SRK
        // that actualEAP32Create puts on new sessions. The access layer returns true even when no
        // session has this ID.
        return eap32Access.updateEAP32Session(eap32SessionID, Base64.encode(key).getBytes());

    }

    /**
     * @param eap32SessionID the EAP32 session to delete
     * @return true if a session was removed
     */
    public static boolean deleteEAP32Session(String eap32SessionID) {
        EAP32SessionAccess eap32Access = (EAP32SessionAccess) ComponentUtils
                .getBean("EAP32SessionAccess");

        // Returns false both for an unknown ID and for a failed delete.
        return eap32Access.removeEAP32Session(eap32SessionID);
    }

    /**
     * @return whether EAP32 session resumption is enabled.
     */
    public static boolean isEap32SessionResumptionEnabled() {
        // Calls loadEAP32Config on every call; a load failure surfaces as SystemException.
        EAP32Config eap32Config = loadEAP32Config();
        return eap32Config.isEap32SessionResumptionEnabled();
    }

    /**
     * Gettter for EAP32Config.
     * @return EAP32Config
     */
    public static EAP32Config loadEAP32Config() {
        EAP32Config config = null;
        // The configuration service is called inside SecurityContext.doAs with the system subject.
        final Subject subject = SecurityContext.getSystemSubject();
        final ConfigurationService cfgService = (ConfigurationService) ComponentUtils
                .getBean(ConfigurationService.class);
        final ConfigurationBuilder cfgBuilder = (ConfigurationBuilder) ComponentUtils
                .getBean(EAP32ConfigBuilder.class);

        PrivilegedExceptionAction action = new PrivilegedExceptionAction() {

            public Object run() throws Exception {
                return cfgService.getConfiguration(cfgBuilder);
            }
        };

        try {
            config = (EAP32Config) SecurityContext.doAs(subject, action);

        } catch (Exception e) {
            // Any failure is logged and rethrown as SystemException, which must be unchecked
            // because this method declares no throws clause; callers such as createEAP32Session do
            // not catch it.
            trace.log(Level.ERROR, "Error loading EAP32 Config: " + e);
            throw new SystemException("Unable to Load EAP-32 Config", e);
        }
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, "initializeV5Settings() - EAP32 Config: " + config);
        }
        return config;

    }

}
