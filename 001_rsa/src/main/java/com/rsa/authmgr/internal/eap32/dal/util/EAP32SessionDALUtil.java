package com.rsa.authmgr.internal.eap32.dal.util;

import com.rsa.authmgr.internal.eap32.dal.EAP32Session;
import com.rsa.ims.common.Base64;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.session.impl.SessionImpl;
import com.rsa.ims.session.impl.SessionManagerImpl;
import com.rsa.security.RSAPrincipal;

import java.util.Date;

/**
 * Utility class to convert between IMS Session Impl and EAP32Session DTO.
 * 
 */
public final class EAP32SessionDALUtil {
    /**
     * Attribute keys under which the SRK and authenticator id are stored in and read from IMS
     * sessions. Both conversions here and EAP32SessionMgrUtil depend on them.
     */
    public static final String SRK = "SRK";

    public static final String AUTHENTICATOR_ID = "AUTHENTICATOR_ID";

    /**
     * Lifetime key passed to findSession and setLastAccessedTime.
     */
    public static final String SESSION_LIFETIME_GUID = "EAP32_Session_Lifetime_GUID";

    /**
     * Prefix of the placeholder principal name, giving "EAP32User_" followed by the principal
     * GUID.
     */
    public static final String EAP32_USER_NAME = "EAP32User";

    private static final TraceLog trace = TraceLog.getTraceLogger(EAP32SessionDALUtil.class);
    
    /**
     * Utility class with private constructor.
     */
    private EAP32SessionDALUtil() {
        super();
    }

    /**
     * Converts an IMS session into EAP32Session DTO.
     * 
     * @param imsSession the IMS session to convert
     * @param useBase64Enc whether the stored SRK is Base64 encoded
     * @return the EAP32Session DTO, or null if the IMS session is null or the conversion failed
     */
    public static EAP32Session convertToEAP32Session(SessionImpl imsSession, boolean useBase64Enc) {
        // Null input gives null. If a step after construction throws, null is returned and the
        // failure is logged only at INFO.
        EAP32Session eap32Session = null;

        if (null != imsSession) {
            try {
                eap32Session = new EAP32Session();
                eap32Session.setAmPrincipalGuid(imsSession.getPrincipal().getGuid());
                eap32Session.setCreationDate(new Date(imsSession.getCreationTime()));
                eap32Session.setSessionID(imsSession.getId());
                eap32Session.setAuthenticatorId((String) imsSession
                        .getAttribute(AUTHENTICATOR_ID));

                String sHexValue = (String) imsSession.getAttribute(SRK);
                // The SRK is Base64 decoded only when requested; otherwise its raw bytes are used.
                if (useBase64Enc) {
                    trace.log(Level.VERBOSE, "Decoding Base64 SRK String");
                    eap32Session.setSrk(Base64.decode(sHexValue));
                } else {
                    // Without decoding, the attribute text is stored as its bytes in the platform
                    // default charset.
                    eap32Session.setSrk(sHexValue.getBytes());
                }

            } catch (Exception e) {
                trace.log(Level.INFO, "Could not convert EAP32Session from  IMS Session", e);
                eap32Session = null;
            }
        }
        return eap32Session;
    }

    /**
     * Converts an IMS session into EAP32Session DTO. Base 64 decoding is not applied.
     * 
     * @param imsSession the IMS session to convert
     * @return the EAP32Session DTO, or null if the IMS session is null
     */
    public static EAP32Session convertToEAP32Session(SessionImpl imsSession) {
        return EAP32SessionDALUtil.convertToEAP32Session(imsSession, false);
    }
    
    /**
     * Converts the EAP32Session DTO into IMS session Impl.
     * 
     * @param eap32Session the DTO to convert
     * @return the IMS session, or null if the conversion failed
     */
    @SuppressWarnings("unchecked")
    public static SessionImpl convertToIMSSessionImpl(final EAP32Session eap32Session) {
        // The cast happens outside the try, so a bean of the wrong type throws to the caller
        // instead of giving null.
        SessionManagerImpl impl = (SessionManagerImpl) ComponentUtils.getBean("EAP32SessionManager");
        SessionImpl session = null;
        try {
            
            session = (SessionImpl) impl.createSession(eap32Session.getSessionID(), false, false,
                    null);
            session.setCreationTime(eap32Session.getCreationDate().getTime());
            // This reverses getBytes in convertToEAP32Session using the default charset. When the
            // row was written via EAP32SessionMgrUtil, these bytes are Base64 text.
            session.setAttribute(SRK, new String(eap32Session.getSrk()));
            session.setAttribute(AUTHENTICATOR_ID, eap32Session.getAuthenticatorId());
            session.setId(eap32Session.getSessionID(), null);
            // Create a placeholder principal named after the stored principal GUID...
            RSAPrincipal princpal = new RSAPrincipal(new StringBuilder(42).append(
                    EAP32SessionDALUtil.EAP32_USER_NAME).append("_").append(
                    eap32Session.getAmPrincipalGuid()).toString(), eap32Session
                    .getAmPrincipalGuid(), null, null);
            session.setPrincipal(princpal, true);
        } catch (Exception e) {
            trace.log(Level.INFO, "Could not convert IMS Session from  EAP32Session DTO", e);
            session = null;
        }
        // Null if createSession or any later step failed.
        return session;
    }
}
