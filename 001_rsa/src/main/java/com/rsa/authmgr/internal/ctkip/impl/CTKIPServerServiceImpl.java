/*
 * Serves one CT-KIP provisioning request from start to finish. init must run first, because it
 * obtains the toolkit CTKIPServerFactory and installs its configuration and callback objects.
 * processRequest decodes the Base64 payloads and resolves the authorization code to token data. It
 * derives a device type UID from the software token family key and version, then gets a protocol
 * handler for that UID and wires it with the injected collaborators. It runs the exchange and
 * Base64 encodes the handler's reply.
 */
package com.rsa.authmgr.internal.ctkip.impl;

import com.altova.xml.Document;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.ctkip.CTKIPProtocolHandler;
import com.rsa.authmgr.internal.ctkip.CTKIPProtocolHandlerFactory;
import com.rsa.authmgr.internal.ctkip.CTKIPServerService;
import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.authmgr.internal.ctkip.common.CTKIPData;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServerResponse;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceFailureException;
import com.rsa.authmgr.internal.ctkip.config.CTKIPConfigurationFactory;
import com.rsa.authmgr.internal.ctkip.dal.CTKIPServiceDataAccess;
import com.rsa.authmgr.internal.ctkip.impl.toolkit.CTKIPCallbackConfigurationImpl;
import com.rsa.authmgr.internal.ctkip.impl.toolkit.CTKIPToolkitConfigurationDataImpl;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ctkip.toolkit.common.CTKIPException;
import com.rsa.ctkip.toolkit.protocol.CTKIPServerFactory;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.session.SessionManager;


import java.util.Base64;

public class CTKIPServerServiceImpl implements CTKIPServerService {

    private static final AuditLog audit = AuditLogFactory.getLog("authmgr.CTKIPServerService");

    private static final TraceLog trace = TraceLog.getTraceLogger("authmgr.internal.ctkip.impl.CTKIPServerService") ;
    
    private SessionManager sessionManager;
    private TokenAdministration tokenAdmin;
    private CTKIPConfigurationFactory configFactory;
    private CTKIPProtocolHandlerFactory protocolHandlerFactory;
    private CTKIPServiceDataAccess serviceDataAccess;
    /**
     * This is assigned only in init. Before init runs, handlers receive null here.
     */
    private CTKIPServerFactory serverFactory;
    private CTKIPAdministration ctkipAdmin;
    private PrincipalAdministration principalAdmin;

    public final void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public final void setTokenAdministration(
            TokenAdministration administration) {
        this.tokenAdmin = administration;
    }

    public final void setConfigurationFactory(
            CTKIPConfigurationFactory configurationFactory) {
        this.configFactory = configurationFactory;
    }

    public final void setProtocolHandlerFactory(
            CTKIPProtocolHandlerFactory factory) {
        this.protocolHandlerFactory = factory;
    }

    public final void setServiceDataAccess(CTKIPServiceDataAccess dataAccess) {
        this.serviceDataAccess = dataAccess;
    }

    public final void setCTKIPAdministration(CTKIPAdministration ctkipAdmin) {
        this.ctkipAdmin = ctkipAdmin;
    }

    public final void setPrincipalAdministration(PrincipalAdministration principalAdmin) {
        this.principalAdmin = principalAdmin;
    }

    public final void init() throws CTKIPServiceFailureException {

        if( trace.isEnabled(Level.VERBOSE)) {
            trace.traceEnter();
        }
        try {
            CTKIPToolkitConfigurationDataImpl configData = new CTKIPToolkitConfigurationDataImpl();
            CTKIPCallbackConfigurationImpl callbackConfig = new CTKIPCallbackConfigurationImpl();
            serverFactory = CTKIPServerFactory.getInstance();
            serverFactory.setCTKIPProtocolHandlerConfiguration(configData);
            serverFactory.setCallbackConfiguration(callbackConfig);
        } catch (CTKIPException e) {

            String moreInfo = "Failed to initialize CT_KIP service. Unexpectedly CTKIPException" + e;
            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, moreInfo);

            // Only the text of the CTKIPException goes into the new exception's message, not the
            // exception object itself.
            throw new CTKIPServiceFailureException(moreInfo, "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED", null);
        }


        if( trace.isEnabled(Level.VERBOSE)) {
            trace.traceExit();
        }
    }

    /**
     * Failure mapping: malformed Base64 becomes InvalidArgumentException, and an unknown
     * authorization code surfaces as InsufficientPrivilegeException from authorize. Configuration
     * or handler failures wrapped in CTKIPServiceFailureException become SystemException. On any
     * thrown exception the trace exit is skipped.
     */
    public final CTKIPServerResponse processRequest(CTKIPClientRequest clientRequest) throws InsufficientPrivilegeException, 
        InvalidArgumentException, 
        SystemException {

        if( trace.isEnabled(Level.VERBOSE)) {
            trace.traceEnter();
        }

        CTKIPServerResponse response = null;

        try {

            // request payloads arrive Base64 encoded
            clientRequest.setProvisioningData(Base64.getMimeDecoder().decode(new String(clientRequest.getProvisioningData())));
            // The MIME decoder ignores line breaks and other characters outside the Base64
            // alphabet, but bad padding throws IllegalArgumentException. The decoded bytes become
            // a String in the platform default charset. Decoding happens before authorization, so
            // a malformed payload is rejected without a database lookup.
            clientRequest.setCtkipPDU(new String(Base64.getMimeDecoder().decode(clientRequest.getCtkipPDU())));
            CTKIPData ctkipData = authorize(clientRequest.getAuthCode());

            // For example, family key "Android Phone" with version "2.0" gives
            // "android_phone_2_0", which selects both the handler and its configuration.
            String deviceTypeUID = determineSoftTokenDeviceTypeUID(ctkipData);
            
            CTKIPProtocolHandler protocolHandler =
                protocolHandlerFactory.getProcotolHandler(deviceTypeUID);

            // The same token type configuration is fetched again here, even though the factory
            // already looked it up and checked it.
            protocolHandler.setTokenTypeBasedConfiguration(configFactory.getTokenTypeBasedConfiguration(deviceTypeUID));
            protocolHandler.setServiceConfiguration(configFactory.getServiceConfiguration());
            protocolHandler.setServerFactory(serverFactory);
            protocolHandler.setSessionManager(sessionManager);
            protocolHandler.setTokenAdministration(tokenAdmin);
            protocolHandler.setCTKIPAdministration(ctkipAdmin);
            protocolHandler.setPrincipalAdministration(principalAdmin);

            // All threads lock the XML library's Document class, so across the JVM only one
            // handler exchange runs at a time among callers using this lock.
            synchronized (Document.class){
                response = protocolHandler.processRequest(clientRequest, ctkipData);
            }
            // The MIME encoder adds line breaks to its output, so the encoded fields
            // contain them.
            response.setCtkipPDU( Base64.getMimeEncoder().encodeToString(response.getCtkipPDU().getBytes()));
            // The provisioning bytes are encoded to a Base64 string and then turned back into
            // bytes in the platform default charset.
            response.setProvisioningData( Base64.getMimeEncoder().encodeToString(response.getProvisioningData()).getBytes());

        } catch (IllegalArgumentException e) {
            String moreInfo = "Failed to decode CT_KIP clientRequest. Unexpectedly IOException " + e;

            if (trace.isEnabled(Level.ERROR))
                trace.log(Level.ERROR, moreInfo);

            throw new InvalidArgumentException(moreInfo, "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED", null);
        } catch (CTKIPServiceFailureException cex) {
            throw new SystemException (cex);
        }

        if( trace.isEnabled(Level.VERBOSE)) {
            trace.traceExit();
        }

        return response;
    }

    /**
     * Only DataNotFoundException is translated. The lookup's other exceptions are not caught here
     * and propagate to the caller.
     */
    private CTKIPData authorize(String authCode) throws InsufficientPrivilegeException {
        CTKIPData ctkipData = null;

        try {
            ctkipData = serviceDataAccess.getCTKIPInfo(authCode);
        } catch (DataNotFoundException e) {

            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                        "Invalid authorization code.");
            }

            // The rejected code is passed as the message argument.
            throw new InsufficientPrivilegeException(
                    "Invalid authorization code.",
                    "AM_CTKIP_SERVICE_INVALID_AUTHORIZATION_CODE",
                    new String[] {authCode});

        }
        return ctkipData;
    }

    // builds "<family_key>_<version>", e.g. lower-cased key with blanks and dots turned into underscores
    private String determineSoftTokenDeviceTypeUID(CTKIPData ctkipClientInfo) throws SystemException{

        String softTokenDeviceTypeUID = null;

        String deviceTypeKey = ctkipClientInfo.getSoftTokenDeviceFamilyKey();
        String deviceTypeVersion = ctkipClientInfo.getSoftTokenDeviceTypeVersion();

        // Only null is rejected here. Empty key and version strings pass and produce the UID "_".
        if( deviceTypeKey == null || deviceTypeVersion == null){
            throw new SystemException
                ("Invalid System Configuration. " +
                 "No software token device is assigned to this token");
        }

        // Only the family key is lower-cased (using the default locale) and only its spaces are
        // replaced. The version keeps its case, so "V1.0" stays "V1_0".
        String formatedDeviceKey = deviceTypeKey.toLowerCase().replace(' ', '_');
        StringBuffer buffer = new StringBuffer(formatedDeviceKey);
        buffer.append("_");
        buffer.append(deviceTypeVersion.replace('.', '_'));

        softTokenDeviceTypeUID = buffer.toString();

        return softTokenDeviceTypeUID;
    }

}
