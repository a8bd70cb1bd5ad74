/*
 * Chooses the CT-KIP protocol handler for a software token device type from that type's
 * configuration. getProcotolHandler fetches the configuration from the injected factory and
 * rejects a missing configuration or an empty variant list. It then maps the first variant to a
 * handler: "4-pass", in any letter case, yields a new CTKIP4PassProtocolHandlerImpl, and any other
 * value fails. setConfigurationFactory must be called before any lookup.
 */
package com.rsa.authmgr.internal.ctkip.impl;

import com.rsa.authmgr.internal.ctkip.CTKIPProtocolHandler;
import com.rsa.authmgr.internal.ctkip.CTKIPProtocolHandlerFactory;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceFailureException;
import com.rsa.authmgr.internal.ctkip.config.CTKIPConfigurationFactory;
import com.rsa.authmgr.internal.ctkip.config.TokenTypeBasedConfiguration;

import java.util.Arrays;

public class CTKIPProtocolHandlerFactoryImpl implements CTKIPProtocolHandlerFactory {

    private CTKIPConfigurationFactory configFactory;

    public void setConfigurationFactory(CTKIPConfigurationFactory configFactory) {
        this.configFactory = configFactory;
    }

    public CTKIPProtocolHandler getProcotolHandler(String deviceTypeUID) throws CTKIPServiceFailureException {

        CTKIPProtocolHandler protocolHandler = null;

        TokenTypeBasedConfiguration configuration = configFactory.getTokenTypeBasedConfiguration(deviceTypeUID);
        if( configuration == null ){
            throw new CTKIPServiceFailureException("Unable to get CTKIPConfiguraiton. Configuraiton data not defined.",
                    "AM_CTKIP_SERVICE_INVALID_CONFIGURATION", null);
        }

        String[] protocolVariants = configuration.getProtocolVariants();

        // The null and length checks run before the index, so a null or zero-length array fails
        // here instead of throwing an index error.
        if( protocolVariants == null || protocolVariants.length == 0 ||
                protocolVariants[0].equals("")) {
            throw new CTKIPServiceFailureException
                 ("Unable to get an instance of ProtocolProcessor." +
                 "Protocol variants are not specified in configuration.",
                 "AM_CTKIP_SERVICE_INVALID_CONFIGURATION", null);
        }

        // only the first configured variant decides the handler
        if (protocolVariants[0].equalsIgnoreCase("4-pass")){
            // A new instance is created on every call, so each request gets its own handler.
            protocolHandler = new CTKIP4PassProtocolHandlerImpl();
        } else {

            // The whole variant list is put into the message and its arguments, not just the first
            // entry that was rejected.
            throw new CTKIPServiceFailureException
                 ("Unknown or not implemented protocol handler"
                    + Arrays.toString(protocolVariants),
                    "AM_CTKIP_SERVICE_CTKIP_SERVICE_FAILED",
                    new Object[] {Arrays.toString(protocolVariants)});
        }

        return protocolHandler;
    }
}
