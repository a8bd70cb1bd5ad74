/*
 * Names the protocol handler classes for the 1-pass, 2-pass and 4-pass CTKIP protocols as fixed,
 * fully qualified class names. There is no state and no setter, so the names can change only by
 * editing these return values.
 */
package com.rsa.authmgr.internal.ctkip.impl.toolkit;

import com.rsa.ctkip.toolkit.configuration.CTKIPProtocolHandlerConfiguration;

public class CTKIPToolkitConfigurationDataImpl implements 
	CTKIPProtocolHandlerConfiguration {
	


	public CTKIPToolkitConfigurationDataImpl() {
		super();
	}
	
    public String getCtkip1PassProtocolProcessorImplClassname() {
        return "com.rsa.ctkip.toolkit.protocol.impl.CTKIP1PassProtocolHandler";
    }

    public String getCtkip2PassProtocolProcessorImplClassname() {
        return "com.rsa.ctkip.toolkit.protocol.impl.CTKIP2PassProtocolHandler";
    }

    public String getCtkip4PassProtocolProcessorImplClassname() {
        return "com.rsa.ctkip.toolkit.protocol.impl.CTKIP4PassProtocolHandler";
    }    

}
