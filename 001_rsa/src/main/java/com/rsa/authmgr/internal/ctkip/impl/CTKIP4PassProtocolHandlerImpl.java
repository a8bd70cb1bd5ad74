package com.rsa.authmgr.internal.ctkip.impl;

import com.altova.types.SchemaBase64Binary;
import com.altova.xml.AnyTypeNode;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.ctkip.CTKIPProtocolHandler;
import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.authmgr.internal.ctkip.common.CTKIPData;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServerResponse;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceFailureException;
import com.rsa.authmgr.internal.ctkip.config.CTKIPServiceConfiguration;
import com.rsa.authmgr.internal.ctkip.config.TokenTypeBasedConfiguration;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ctkip.toolkit.callback.CTKIPPhase2PostprocessingCallback;
import com.rsa.ctkip.toolkit.common.CTKIPException;
import com.rsa.ctkip.toolkit.common.CtKipConstants;
import com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPServicePolicy;
import com.rsa.ctkip.toolkit.crypto.Base64;
import com.rsa.ctkip.toolkit.protocol.CTKIPServer;
import com.rsa.ctkip.toolkit.protocol.CTKIPServerFactory;
import com.rsa.ctkip.toolkit.protocol.ServerContext;
import com.rsa.ctkip.toolkit.protocol.SessionData;
import com.rsa.ctkip.toolkit.types.ClientHelloPDU;
import com.rsa.ctkip.toolkit.types.ClientNoncePDU;
import com.rsa.ctkip.toolkit.types.OTPModeType;
import com.rsa.ctkip.toolkit.types.ServerFinishedPDU;
import com.rsa.ctkip.toolkit.types.ServerHelloPDU;
import com.rsa.ctkip.toolkit.types.StatusCode;
import com.rsa.ctkip.toolkit.types.TimeType;
import com.rsa.ctkip.toolkit.types.ct_kip_v1_0Doc;
import com.rsa.ctkip.toolkit.util.CTKIPDataBinding;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.session.InvalidSessionException;
import com.rsa.ims.session.Session;
import com.rsa.ims.session.SessionManager;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Implemetation class for <code>CTKIPProtocolHandler</code>, this class process
 * the CT-KIP protocol request.
 */
public class CTKIP4PassProtocolHandlerImpl implements CTKIPProtocolHandler
{
    /* Audit log */
    private static AuditLog audit = AuditLogFactory.getLog("authmgr.CTKIP4PassProtocolHandler");

    /* Trace log */
    private static TraceLog trace = TraceLog.getTraceLogger("authmgr."
                                                            + "internal.ctkip.impl."
                                                            + "CTKIP4PassProtocolHandlerImpl");

    /* Token-type based configuration */
    private TokenTypeBasedConfiguration tokenTypeBasedConfig = null;

    /* CT-KIP service configuration */
    private CTKIPServiceConfiguration serviceConfig = null;

    /* CT-KIP service factory */
    private CTKIPServerFactory serverFactory = null;

    /* Session manager */
    private SessionManager sessionMgr = null;

    /* Token administration */
    private TokenAdministration tokenAdmin = null;

    /* CT-KIP Administration */
    private CTKIPAdministration ctkipAdmin = null;

    /* Principal admin */
    private PrincipalAdministration principalAdmin = null;


    /**
     * @param tokenTypeBasedConfig
     *            The tokenTypeBasedConfig to set.
     */
    public final void setTokenTypeBasedConfiguration(TokenTypeBasedConfiguration tokenTypeBasedConfig)
    {
        this.tokenTypeBasedConfig = tokenTypeBasedConfig;
    }


    /**
     * Returns the token type based configuration.
     *
     * @return the The tokenTypeBasedConfig.
     */
    public TokenTypeBasedConfiguration getTokenTypeBasedConfiguration()
    {
        return tokenTypeBasedConfig;
    }


    /**
     * Returns the service configuration.
     *
     * @return the The serviceConfig.
     */
    public final CTKIPServiceConfiguration getServiceConfiguration()
    {
        return this.serviceConfig;
    }


    public void setServiceConfiguration(CTKIPServiceConfiguration serviceConfig)
    {
        this.serviceConfig = serviceConfig;
    }


    /**
     * @param serverFactory
     *            the serverFactory to set
     */
    public final void setServerFactory(CTKIPServerFactory serverFactory)
    {
        this.serverFactory = serverFactory;
    }


    /**
     * Returns the CT-KIP server factory.
     *
     * @return the The serverFactory.
     */
    public CTKIPServerFactory getServerFactory()
    {
        return this.serverFactory;
    }


    /**
     * @param sessionMgr
     *            the sessionMgr to set
     */
    public final void setSessionManager(SessionManager sessionMgr)
    {
        this.sessionMgr = sessionMgr;
    }


    /**
     * @return the sessionMgr
     */
    public SessionManager getSessionManager()
    {
        return this.sessionMgr;
    }


    /**
     * @param tokenAdmin
     *            the tokenAdmin to set
     */
    public final void setTokenAdministration(TokenAdministration tokenAdmin)
    {
        this.tokenAdmin = tokenAdmin;
    }


    /**
     * @param ctkipAdmin
     *            The ctkipAdmin to set.
     */
    public final void setCTKIPAdministration(CTKIPAdministration ctkipAdmin)
    {
        this.ctkipAdmin = ctkipAdmin;
    }


    /**
     * @param principalAdmin
     *            The principalAdmin to set.
     */
    public final void setPrincipalAdministration(PrincipalAdministration principalAdmin)
    {
        this.principalAdmin = principalAdmin;
    }


    /**
     * Processing a CT-KIP client request, dispatch to the corresponding
     * protocol flow according to the request PDU type, i.e. ClientHelloRequest
     * or ClientNonceRequest.
     *
     * @param request
     *            <CTKIPClientRequest> CTKIP client request.
     * @param ctkip
     *            <CTKIP> CTKIP token data.
     *
     * @return <CTKIPServerResponse> CTKIP server response.
     *
     * @throws CTKIPServiceFailureException
     *             if the CT-KIP service has failed to process the CT-KIP
     *             request which causes internal system errors or the token
     *             object that is associated with the given CT-KIP data cannot
     *             be found in the IMS.
     * @throws InsufficientPrivilegeException
     *             if the user does not have the privilege to perform the desired
     *             operation on a DataObject.
     */
    public CTKIPServerResponse processRequest(CTKIPClientRequest request, CTKIPData ctkip)
        throws CTKIPServiceFailureException,
            InsufficientPrivilegeException
    {
        if (trace.isEnabled(Level.VERBOSE))
            trace.traceEnter();

        CTKIPServerResponse response = null;

        // "ClientHello" is tested first, so a PDU containing both names is handled as a
        // ClientHello. Any other PDU is audited and rejected.
        if (request.getCtkipPDU().indexOf("ClientHello") >= 0)
        {
            response = processClientHelloRequest(request, ctkip);
        }
        else if (request.getCtkipPDU().indexOf("ClientNonce") >= 0)
        {
            response = processClientNonceRequest(request, ctkip);
        }
        else
        {
            /* No matching CT-KIP request. */
            audit.logSystemEvent(AMSystemActionKey.CTKIP_SERVICE_PROCESS_REQUEST,
                                 Result.FAIL,
                                 AMReasonKey.CTKIP_INVALID_CLIENT_REQUEST,
                                 null,
                                 new String[] { request.getCtkipPDU(),
                                     request.getAuthCode(),
                                     new String(request.getProvisioningData()) });

            throw new CTKIPServiceFailureException("Invalid CT_KIP client request.",
                                                   "AM_CTKIP_SERVICE_INVALID_CLIENT_REQUEST",
                                                   new Object[] { request.getCtkipPDU() });
        }

        if (trace.isEnabled(Level.VERBOSE))
            trace.traceExit();

        return response;
    }


    /**
     * Process the CT-KIP ClientHelloRequest.
     *
     * The request is processed by the CT-KIP toolkit service. The CT-KIP
     * session ID returned to the client is composed of the length of the IMS
     * session ID, the IMS session ID and the encrypted, Base64 encoded token
     * serial number.
     *
     * The KIP session is stored in SessionData for later CT-KIP transaction.
     *
     * @param request
     *            <CTKIPClientRequest> CTKIP request.
     * @param ctkip
     *            <CTKIP> CTKIP token data.
     *
     * @return <CTKIPServerResponse> Response to CT-KIP request.
     *
     * @throws CTKIPServiceFailureException
     *             if the CT-KIP service has failed to process the CT-KIP
     *             request or any internal system errors occur or the token
     *             object that is associated with the given CT-KIP data cannot
     *             be found in the IMS.
     */
    private CTKIPServerResponse processClientHelloRequest(CTKIPClientRequest request,
                                                          CTKIPData ctkip)
        throws CTKIPServiceFailureException
    {
        if (trace.isEnabled(Level.VERBOSE))
            trace.traceEnter();

        Session session = null;
        SessionData data = null;
        CTKIPServerResponse response = null;
        ServerHelloPDU serverHelloPDU = null;
        String sessionID = null;
        String returnedSessionID = null;

        // Exceptions raised in this block, including the CTKIPServiceFailureException thrown for a
        // serial mismatch, are caught by the clauses below. They are rethrown as new
        // CTKIPServiceFailureException objects with the message and key of that clause.
        try
        {
            /* Create a session in IMS. */
            session = sessionMgr.createSession();
            data = new SessionData();
            CTKIPServerConfiguration config = tokenTypeBasedConfig.getToolkitConfiguration();

            /*
             * Set expiry time into configuration policy
             * so that CT-KIP toolkit returns expiry time.
             */
            CTKIPServicePolicy policy = config.getPolicy();
            Calendar expiryDate = Calendar.getInstance();
            // The token's expiry date is put into the policy before the ServerContext is built, so
            // the toolkit includes it in the ServerHello.
            expiryDate.setTime(ctkip.getExpiryDate());
            policy.setKeyExpiryDate(expiryDate);

            /* Construct CT-KIP ClientHello request into ClientHelloPDU object. */
            ClientHelloPDU clientHelloPDU = CTKIPDataBinding.bindClientHelloXmlToJava(request.getCtkipPDU());

            // KeyID and TokenID are each optional. When present, they must equal the token serial
            // number. When absent, the serial number bytes are used instead.
            if (clientHelloPDU.hasKeyID())
            {
                SchemaBase64Binary keyIdBinary = clientHelloPDU.getKeyID();

                /* Validate token serial number and key ID. */
                if (!new String(keyIdBinary.getValue()).equals(ctkip.getSerialNumber()))
                {
                    String errMsg = "Invalid token serial number: " + keyIdBinary.getValue();

                    if (trace.isEnabled(Level.ERROR))
                        trace.log(Level.ERROR, errMsg);

                    throw new CTKIPServiceFailureException(errMsg,
                                                           "AM_CTKIP_SERVICE_INVALID_TOKEN_SERIAL_NUMBER",
                                                           new Object[] { keyIdBinary.getValue() });
                }

                /* Set token key ID into sessionData. */
                data.setKeyID(keyIdBinary.getValue());
            }
            else
            {
                /*
                 * KeyID is optional, if key ID doesn't exist in the ClientHello,
                 * the token serial number is used as key ID.
                 */
                data.setKeyID(ctkip.getSerialNumber().getBytes());
            }

            if (clientHelloPDU.hasTokenID())
            {
                /* Validate token serial number and token ID. */
                SchemaBase64Binary tokenIdBinary = clientHelloPDU.getTokenID();

                if (!new String(tokenIdBinary.getValue()).equals(ctkip.getSerialNumber()))
                {
                    String errMsg = "Invalid token serial number: " + tokenIdBinary.getValue();

                    if (trace.isEnabled(Level.ERROR))
                        trace.log(Level.ERROR, errMsg);

                    throw new CTKIPServiceFailureException(errMsg,
                                                           "AM_CTKIP_SERVICE_INVALID_TOKEN_SERIAL_NUMBER",
                                                           new Object[] { tokenIdBinary.getValue() });
                }

                /* Set token id into SessionData */
                data.setTokenID(clientHelloPDU.getTokenID().getValue());
            }
            else
            {
                /*
                 * Token ID is optional, if token ID doesn't exist in the ClientHello,
                 * the token serial number is used as token ID.
                 */
                data.setTokenID(ctkip.getSerialNumber().getBytes());
            }

            /* Get IMS session ID. */
            sessionID = session.getId();
            // The length is taken from the unmodified IMS session ID and becomes the prefix of the
            // composed session ID.
            int sessionIDLength = sessionID.length();
            data.setSessionID(sessionID);

            /* Create server context to process CT-KIP request. */
            ServerContext serverContext = new ServerContext(config, policy, data);

            // The toolkit service is fetched per request. A null service fails the request before
            // any toolkit processing.
            CTKIPServer server = serverFactory.getService();

            if (server == null)
            {
                /* Log CT-KIP service failure. */
                String errMsg = "CTKIPServerService is not properly initialzed. "
                                + "Unable to get CT-KIP toolkit service";

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                                    "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                                    null);
            }

            /* Use CT-KIP toolkit service to process client hello request. */
            serverHelloPDU = (ServerHelloPDU) server.processRequest(clientHelloPDU, serverContext);

            // This is captured before replaceSessionIDAt rewrites the session ID. The check after
            // the try block therefore compares the plain IMS session ID, not the composed one sent
            // to the client.
            returnedSessionID = serverHelloPDU.getSessionID().getValue();

            /* Validate CT-KIP request process return code. */
            if (!serverHelloPDU.getStatus()
                               .getValue()
                               .equals(StatusCode.getEnumerationValue(0)))
            {
                String errMsg = "Failed to process CT-KIP clientHelloRequest. "
                                + "Status code = "
                                + serverHelloPDU.getStatus().getValue();

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                         "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                         new Object[] { serverHelloPDU.getStatus().getValue() });
            }

            /* Encrypt token serial number for ProvisioningData. */
            DataEnciphermentKey cryptoKey = tokenTypeBasedConfig.getCryptoKey();
            byte[] tokenSerialBytes = ctkip.getSerialNumber().getBytes();
            // The array returned by getIV is filled with fresh random bytes just before encrypt,
            // once per ClientHello.
            CryptoFactory.getInstance().getSecureRandom().nextBytes(cryptoKey.getIV());
            byte[] encrytedSerialBytes = cryptoKey.encrypt(tokenSerialBytes);
            byte[] encodedEncrytedSerialBytes = Base64.encodeBytes(encrytedSerialBytes).getBytes();

            /* Add encrypted token serial number into sessionID
             * as provisioning data information, session format,
             * {length of seringID}{IMS sessioID}{provisioing data}
             */
            String joinedSessionIdandEncryptText = sessionID
                                                    + new String(encodedEncrytedSerialBytes);
            // The session ID sent to the client becomes {decimal length of IMS ID}{IMS ID}{Base64
            // encrypted serial}. For a 10 character ID "ABCDEFGHIJ", it starts "10ABCDEFGHIJ".
            // processClientNonceRequest splits it using these same rules, so the two layouts must
            // change together.
            serverHelloPDU.replaceSessionIDAt(new Integer(sessionIDLength).toString()
                                                  + joinedSessionIdandEncryptText,
                                              0);
            /* Derive the CT-KIP server response from serverHelloPDU. */
            String xmlData = CTKIPDataBinding.bindServerHelloToXML(serverHelloPDU,
                                                                   "ct_kip_v1_0.xsd");
            // The auth code and the request's provisioning data are echoed back unchanged. The IMS
            // provisioning data is returned only by the ClientNonce step.
            response = new CTKIPServerResponse();
            response.setCtkipPDU(xmlData);
            response.setProvisioningData(request.getProvisioningData());
            response.setAuthCode(request.getAuthCode());
        }
        catch (InvalidSessionException ise)
        {
            String errMsg = "Invalid CT_KIP session. " + ise;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                                   "AM_CTKIP_SERVICE_INVALID_SESSION_ID",
                                                   new Object[] { ise });
        }
        catch (CTKIPException cte)
        {
            String errMsg = "Failed to process CT_KIP clientHelloRequest. " + cte;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                                   "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                                   new Object[] { cte });
        }
        catch (Exception e)
        {

            String errMsg = "Failed to process CT_KIP clientHelloRequest. " + e;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                                   "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                                   new Object[] { e });
        }

        if (trace.isEnabled(Level.VERBOSE))
            trace.traceExit();

        /* Update SessionData with token serial number. */
        data.setTokenID(ctkip.getSerialNumber().getBytes());

        /** Verify whether IMS session ID and CT-KIP session ID are the same. */
        if (!sessionID.equals(returnedSessionID))
        {
            /* Invlid CT-KIP session ID. */
            String errMsg = "Failed to process CT_KIP clientHelloRequest. "
                            + "Invlid CT-KIP session ID "
                            + returnedSessionID;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                new String[] { sessionID, returnedSessionID });
        }

        /* Get the CT-KIP session in IMS. */
        session = sessionMgr.findSession(sessionID, sessionMgr.getCommandAPITimeoutRef());

        // The session was created at the start of this method. It is looked up again by ID so the
        // SessionData is attached only if the session still exists.
        if (session == null)
        {
            /* CT-KIP session no longer exists. */
            String errMsg = "Failed to process CT_KIP clientHelloRequest. "
                            + "CT-KIP session no longer exists.";

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                null);
        }

        // SessionData is attached only after the response has been fully built and the session ID
        // verified.
        try
        {
            /* Store SessionData in the IMS session. */
            session.setAttribute("CT_KIP_SESSION_DATA", data);
        }
        catch (InvalidSessionException ise)
        {
            /* Invalid session. */
            String errMsg = "Invalid CT_KIP session. " + ise;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                        "AM_CTKIP_SERVICE_INVALID_SESSION_ID",
                                        new Object[] { ise });
        }

        return response;
    }


    /**
     * Process the CT-KIP ClientNonceRequest. The token serial number is
     * recovered from the CT-KIP session ID and verified against the CT-KIP
     * data, the request is processed by the CT-KIP toolkit service and the
     * newly generated seed is stored with the token.
     *
     * @param request
     *            <CTKIPClientRequest> CTKIP client request.
     * @param ctkip
     *            <CTKIP> CTKIP token data.
     *
     * @return <CTKIPServerResponse> Response to CT-KIP request.
     *
     * @throws CTKIPServiceFailureException
     *             if the CT-KIP service has failed to process the CT-KIP
     *             request which causes internal system errors or the CT-KIP
     *             session ID is not provided or the IMS session is invalid for
     *             continuing CT-KIP processing or the CT-KIP token object with
     *             the matching CT-KIP data cannot be found in the IMS.
     * @throws InsufficientPrivilegeException
     *             if the user does not have the privilege to perform the desired
     *             operation on a DataObject.
     */
    private CTKIPServerResponse processClientNonceRequest(CTKIPClientRequest request,
                                                          CTKIPData ctkip)
        throws CTKIPServiceFailureException,
            InsufficientPrivilegeException

    {
        if (trace.isEnabled(Level.VERBOSE))
            trace.traceEnter();

        Session session = null;
        ServerFinishedPDU serverFinishedPDU = null;
        CTKIPServerResponse response = null;

        SessionData sessionData = null;
        try
        {
            /* Construct CT-KIP ClientNonce request into ClientNoncePDU object. */
            ClientNoncePDU clientNoncePDU = CTKIPDataBinding.bindClientNonceXmlToJava(request.getCtkipPDU());

            // A missing session ID, a null value and the literal text "null" are all treated as no
            // session ID.
            if (clientNoncePDU.getSessionID() == null
                || (clientNoncePDU.getSessionID().getValue() == null)
                || (clientNoncePDU.getSessionID().getValue().equals("null")))
            {
                /* Session ID is not provided. */
                String errMsg = "Failed to process CT-KIP ClientNonceRequest "
                                + "- CT-KIP Session ID not exist.";

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                    "AM_CTKIP_SERVICE_SESSION_ID_NOT_PROVIDED",
                                    null);
            }

            /* Store provisioning data in the sessionData. */
            String sessionIdAndProvisiongData = clientNoncePDU.getSessionID().getValue();

            sessionData = new SessionData();
            sessionData.setProvisioningData(new String(request.getProvisioningData()));

            /* Store CT-KIP session ID. */
            int sessionIDLengthSize = 2;
            // The length prefix is read as exactly two decimal digits, so this parses only when
            // the IMS session ID written by processClientHelloRequest is 10 to 99 characters long.
            // A shorter or non-numeric prefix throws, and the catch (Exception) clause below
            // reports it as AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED.
            int sessionIDLength = Integer.parseInt(new String (sessionIdAndProvisiongData.substring(0, sessionIDLengthSize)));

            // The full composite string is stored, including the length prefix and the encrypted
            // serial, not only the IMS session ID.
            sessionData.setSessionID(sessionIdAndProvisiongData);
            // Everything after the prefix and the IMS session ID is the Base64 ciphertext. For
            // example, "10ABCDEFGHIJxyz..." gives length 10, and the ciphertext starts at index 2
            // + 10 = 12.
            String encrytedSerialNumber = sessionIdAndProvisiongData.substring(sessionIDLengthSize + sessionIDLength);

            /* getting token serial number from encryped text. */
            byte[] encrytedSerialNumberBytes = Base64.decode(encrytedSerialNumber);
            // Decryption uses the key from tokenTypeBasedConfig, the same source
            // processClientHelloRequest encrypts with. The ClientHello and ClientNonce requests of
            // one exchange must therefore resolve to the same configuration.
            byte[] plainTokenSerialNumberBytes = tokenTypeBasedConfig.getCryptoKey().decrypt(encrytedSerialNumberBytes);

            /* Store token ID into session data. */
            sessionData.setTokenID(ctkip.getSerialNumber().getBytes());

            /* Store token key ID into sessionData. */
            sessionData.setKeyID(ctkip.getSerialNumber().getBytes());

            /* Verify token serial number. */
            if (!ctkip.getSerialNumber().equals(new String(plainTokenSerialNumberBytes)))
            {
                String errMsg = "Token serial number " + ctkip.getSerialNumber()
                                + " is not the same as the "
                                + " token key ID "
                                + sessionData.getKeyID();

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                /* Token serial number is not matched with token key ID */
                throw new CTKIPServiceFailureException("Failed to process CT-KIP ClientNonceRequest "
                                                        + "- " + errMsg,
                                            "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                            new Object[] { ctkip.getSerialNumber(), sessionData.getKeyID() });
            }

            /*
             * Create server context from requested CT-KIP parameters.
             */
            CTKIPServicePolicy policy = tokenTypeBasedConfig.getToolkitConfiguration().getPolicy();

            /* Update OTP parameters of the policy from the token. */
            updateOTPParamsFromToken(policy, ctkip);

            /* Create a server context that is passed
             * into CT-KIP toolkit service for processing.
             */
            ServerContext serverContext = new ServerContext(tokenTypeBasedConfig.getToolkitConfiguration(),
                                                            policy,
                                                            sessionData);

            CTKIPServer server = serverFactory.getService();

            if (server == null)
            {
                /* Log CT-KIP service failure. */
                String errMsg = "CTKIPServerService is not properly initialzed. "
                                + "Unable to get CT-KIP toolkit service";

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                                    "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                                    null);
            }

            /* Use CT-KIP toolkit service to process client nonce request. */
            serverFinishedPDU = (ServerFinishedPDU) server.processRequest(clientNoncePDU, serverContext);

            /* Verify the process return code. */
            if (!serverFinishedPDU.getStatus().getValue().equals(StatusCode.getEnumerationValue(1)))
            {
                /* CT-KIP request failed. */
                String errMsg = "Failed to process CT-KIP clientNonceRequest. "
                                + "Status code = "
                                + serverFinishedPDU.getStatus().getValue();

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                         "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                         new Object[] { serverFinishedPDU.getStatus()
                                                                         .getValue() });
            }

            // Runs only after a successful toolkit status. It stores the generated seed and
            // deletes the auth code, so a failed nonce request leaves the token and the auth code
            // unchanged.
            String provisioningDataXml = runUpdateAsSystem(server,
                                                           ctkip,
                                                           request.getAuthCode());

            /* Construct CT-KIP Server Response. */
            String xmlData = CTKIPDataBinding.bindServerFinishedToXML(serverFinishedPDU,
                                                                      "ct_kip_v1_0.xsd");

            response = new CTKIPServerResponse();
            response.setCtkipPDU(xmlData);
            response.setProvisioningData(provisioningDataXml.getBytes());
            response.setAuthCode(request.getAuthCode());
        }
        catch (InvalidSessionException ise)
        {
            String errMsg = "Invalid CT_KIP session. " + ise;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                "AM_CTKIP_SERVICE_INVALID_SESSION_ID",
                                new Object[] { session, ise });
        }
        catch (CTKIPException cte)
        {
            String errMsg = "Failed to process CT_KIP clientNonceRequest " + cte;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                    "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                    new Object[] { cte });
        }
        catch (Exception e)
        {
            String errMsg = "Failed to process CT_KIP clientNonceRequest " + e;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                    "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                    new Object[] { e });
        }

        if (trace.isEnabled(Level.VERBOSE))
            trace.traceExit();

        return response;
    }



    /* Runs the key update with the system subject. */
    protected String runUpdateAsSystem(final CTKIPServer server,
                                       final CTKIPData ctkip,
                                       final String authCode)
        throws Exception
    {
        // update runs under the system subject. Token, principal and auth code administration
        // calls made there are checked against that subject, not the caller.
        return (String) SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrivilegedExceptionAction() {
            public Object run()
                throws Exception
            {
                return update(server, ctkip, authCode);
            }
        });
    }


    /**
     * Sets the OTP length and OTP mode of the policy from the token.
     *
     * @param policy
     * @param ctkip
     * @throws Exception
     */
    private void updateOTPParamsFromToken(CTKIPServicePolicy policy,
                                          CTKIPData ctkip)
        throws Exception
    {
        /* Retrieve token from administration. */
        Token token = retrieveToken(ctkip.getSerialNumber());

        /* Retrieve token code length and token clock interval. */
        int otpLength = token.getTokenCodeLength();
        // Only algorithm value 1 gets a Time element carrying the token code interval. Every other
        // value gets an empty Counter element.
        int tokenInterval = token.getTokenCodeInterval();
        int algorithm = token.getAlgorithm();

        // The OTP length always comes from the token, replacing any value already set in the
        // policy.
        policy.setOtpLength(otpLength);

        /* Initialize OTP mode-based element. */
        ct_kip_v1_0Doc tokenDoc = new ct_kip_v1_0Doc();
        OTPModeType otp_mode = new OTPModeType(tokenDoc,
                                               CtKipConstants.CT_KIP_SCHEMA_URL,
                                               "",
                                               "OTPMode");

        if (algorithm == 1)
        {
            /* Set time interval. */
            ct_kip_v1_0Doc helloDoc = new ct_kip_v1_0Doc();
            TimeType time = new TimeType(helloDoc,
                                         CtKipConstants.CT_KIP_SCHEMA_URL,
                                         "",
                                         "Time");
            time.addTimeInterval(Integer.toString(tokenInterval));
            otp_mode.addTime(time);
        }
        else
        {
            /* Set counter. */
            ct_kip_v1_0Doc helloDoc = new ct_kip_v1_0Doc();
            AnyTypeNode counter = new AnyTypeNode(helloDoc,
                                                  CtKipConstants.CT_KIP_SCHEMA_URL,
                                                  "",
                                                  "Counter");
            otp_mode.addCounter(counter);
        }

        policy.setOtpMode(otp_mode);
    }


    /**
     * @param tokenSerialNumber
     * @return
     * @throws Exception
     */
    private Token retrieveToken(final String tokenSerialNumber)
        throws Exception
    {
        /* Get the token corresponding to given CT-KIP data. */
        return (Token) SecurityContext.doAs(SecurityContext.getSystemSubject(),
                                            new PrivilegedExceptionAction() {
                                                // The token is looked up under the system subject,
                                                // so the caller needs no token read privilege for
                                                // this step.
                                                public Object run()
                                                    throws Exception
                                                {
                                                    return tokenAdmin.lookupBySerialNumber(tokenSerialNumber);
                                                }
        });
    }


    /**
     * Update the newly generated key by CT-KIP into the IMS database and
     * delete the used auth code. The IMS token provision data is returned in
     * response. Logs an audit record when the CT-KIP operation has succeeded.
     *
     * @param server <CTKIPServer> CTKIP server.
     * @param ctkip <CTKIP> CTKIP token data.
     * @param authCode Authentication code generated for the CT-KIP key
     *        provisioning operation.
     *
     * @return The token provisioning data.
     *
     * @throws CTKIPServiceFailureException
     *             if the CT-KIP service has failed to update the generated key
     *             for the CT-KIP data. This may be caused when the token object
     *             associated with the given CT-KIP data cannot be found in IMS
     *             or the user name corresponding to the given CT-KIP data
     *             cannot be found in IMS or any internal system erros occur
     *             which prevent updating the newly generated key to IMS.
     */
    private String update(CTKIPServer server, CTKIPData ctkip, String authCode)
        throws CTKIPServiceFailureException
    {
        if (trace.isEnabled(Level.VERBOSE))
            trace.traceEnter();

        Token token = null;
        String userName = "";
        // The callback holds the seed produced by the request the toolkit has just processed.
        // Without it, there is nothing to store.
        CTKIPPhase2PostprocessingCallback postProcessor = server.getPhase2PostprocessingCallback();

        if (postProcessor == null)
        {
            /* CT-KIP post process callback implementation is null. */
            String errMsg = "CTKIPPhase2PostprocessingCallback implementaton not exist.";

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, errMsg);

            throw new CTKIPServiceFailureException(errMsg,
                                            "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                            null);
        }
        else
        {
            byte[] seed = postProcessor.getSeed();

            /* Validate the seed and CT-KIP data before updating the generated key. */
            if (seed == null || seed.length == 0 || ctkip == null
                || ctkip.getSerialNumber() == null)
            {
                String errMsg = "Newly generated seed by CTKIP and the "
                                + "associated token object cannot be null.";

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                                    "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                                    null);
            }

            try
            {
                // The user is looked up only for a non-empty principal ID. Otherwise userName
                // stays "" and is recorded as the downloader.
                if (ctkip.getPrincipalId() != null && ctkip.getPrincipalId().getId() != null
                    && !ctkip.getPrincipalId().getId().equals(""))
                    userName = principalAdmin.lookup(ctkip.getPrincipalId()).getUserID();
            }
            catch (InsufficientPrivilegeException ipe)
            {
                /* should not happen as its called with system subject. */
                String errMsg = "Unexpectedly InsufficientPrivilegeException." + ipe;

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                                       "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                                       new Object[] { ipe });
            }
            catch (DataNotFoundException dnfe)
            {
                String errMsg = "Unexpectedly unable to lookup a user for the given "
                                + "principal ID " + ctkip.getPrincipalId().getId()
                                + " while storing newly generated key by a "
                                + "CT-KIP operation" + dnfe;

                if (trace.isEnabled(Level.ERROR))
                    trace.log(Level.ERROR, errMsg);

                throw new CTKIPServiceFailureException(errMsg,
                                                       "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                                                       new Object[] { ctkip.getPrincipalId().getId(), dnfe });
            }

            // The provisioning data is built from the token's attributes before the seed is set.
            // The token is saved before the auth code is deleted, so the auth code is removed only
            // once the seed is stored. The success audit is written only after both steps.
            try
            {
                /* Get the token corresponding to given CT-KIP data. */
                token = tokenAdmin.lookupBySerialNumber(ctkip.getSerialNumber());

                /* Construct IMS token data. */
                String prov_data = constructProvisioningData(token.getTokenAttrsValues(),
                                                 token.isPinless(),
                                                 token.isPinAdded());

                token.setSeed(seed);
                token.setLastCtkipKeyDownloadedBy(userName);
                // The download date is the server clock at the time of this update.
                token.setLastCtkipKeyDownloadedDate(new Date());

                /* Update token in Admin DB. */
                tokenAdmin.update(token);

                /* Delete the auth code from the list. */
                ctkipAdmin.delete(ctkip.getAuthCodeID());

                /* log audit event. */
                audit.logAdminEvent(AMAdminActionKey.CTKIP_GENERATE_KEY,
                                    Result.SUCCESS,
                                    null,
                                    getTokenDetails(authCode, token),
                                    null,
                                    new String[] { userName });

                if (trace.isEnabled(Level.VERBOSE))
                    trace.traceExit();

                return prov_data;
            }
            catch (ConcurrentUpdateException cue)
            {
                throw new CTKIPServiceFailureException(cue);
            }
            catch (InsufficientPrivilegeException ipe)
            {
                throw new CTKIPServiceFailureException(ipe);
            }
            catch (DataNotFoundException dnfe)
            {
                throw new CTKIPServiceFailureException(dnfe);
            }
            catch (ObjectInUseException oue)
            {
                throw new CTKIPServiceFailureException(oue);
            }
            catch (DuplicateDataException dde)
            {
                throw new CTKIPServiceFailureException(dde);
            }
            catch (InvalidArgumentException iae)
            {
                throw new CTKIPServiceFailureException(iae);
            }
        }
    }


    /**
     * Builds the provisioning data XML from the token attribute values and
     * the PIN settings.
     *
     * @param tokenAttrsValues
     * @param isPinless
     * @param isPinAdded
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    private String constructProvisioningData(Collection tokenAttrsValues, boolean isPinless, boolean isPinAdded)
        throws DataNotFoundException,
            InsufficientPrivilegeException
    {
        // For a pinless token without attribute values, the result is the XML declaration and then
        // "<ProvisioningData>\n<PinType>1</PinType><AddPIN>0</AddPIN></ProvisioningData>\n".
        StringBuffer prov_data = new StringBuffer();

        prov_data.append("<?xml version=\"1.0\"?>\n");
        prov_data.append("<ProvisioningData>\n");

        /* Attributes without a value are not returned in the provisioning data. */

        if (tokenAttrsValues != null && tokenAttrsValues.size() > 0)
        {
            AttributeDefinitionAdministration attributeAdmin = (AttributeDefinitionAdministration) ComponentUtils.getBean(AttributeDefinitionAdministration.class);

            /* look up the attribute definition to get the element name */
            for (Iterator iter = tokenAttrsValues.iterator(); iter.hasNext();)
            {
                TokenAttributeValue value = (TokenAttributeValue) iter.next();

                // Attributes with a null or empty value produce no element.
                if (value.getValue() != null && !value.getValue().equals(""))
                {
                    // The definition is looked up once per valued attribute to supply the element
                    // name. Only the value is escaped, not the name.
                    AttributeDefinition attr_def_lookup = attributeAdmin.lookup(value.getAttrDefinition());

                    prov_data.append("<");
                    prov_data.append(attr_def_lookup.getAttrName());
                    prov_data.append(">");
                    // For example, a value "a<b" is written as "a&lt;b".
                    prov_data.append(escapeXml(String.valueOf(value.getValue())));
                    prov_data.append("</");
                    prov_data.append(attr_def_lookup.getAttrName());
                    prov_data.append(">\n");
                }
            }
        }

        // PinType is 1 for a pinless token, otherwise 0. AddPIN is 1 when a PIN was added,
        // otherwise 0.
        prov_data.append("<PinType>");
        if (isPinless)
        prov_data.append("1");
        else
            prov_data.append("0");
        prov_data.append("</PinType>");

        prov_data.append("<AddPIN>");
        if (isPinAdded)
        prov_data.append("1");
        else
            prov_data.append("0");

        prov_data.append("</AddPIN>");
        prov_data.append("</ProvisioningData>\n");

        /* Return the provisioning data. */
        if (trace.isEnabled(Level.VERBOSE))
            trace.traceExit();

        return prov_data.toString();
    }


    /* Escapes XML special characters in element content. */
    private static String escapeXml(String text)
    {
        // Each of the five XML special characters becomes its entity. All other characters are
        // copied as they are. An empty string gives an empty string.
        StringBuffer escaped = new StringBuffer(text.length());

        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);

            switch (c)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }

        return escaped.toString();
    }


    /**
     * Returns the details of a token.
     *
     * @param authCode generated for the CT-KIP key provisioning operation.
     * @param token  Token for which details are returned.
     *
     * @return Simple domain object details of the token.
     */

    private SimpleDomainObjectDetails getTokenDetails(String authCode,
                                                      Token token)
    {
        SimpleDomainObjectDetails tokenDetails = null;

        // Without a token, no details are built and null is returned.
        if (token != null)
        {
            tokenDetails = new SimpleDomainObjectDetails(AMDomainObjectType.AM_TOKEN,
                                                         authCode,
                                                         token.getId(),
                                                         token.getSecurityDomainId());
        }

        return tokenDetails;
    }
}
