/*
 * Returns the protocol handler registered under a key, or fails with CTKIPServiceFailureException.
 */
package com.rsa.authmgr.internal.ctkip;

import com.rsa.authmgr.internal.ctkip.common.CTKIPServiceFailureException;

public interface CTKIPProtocolHandlerFactory {
   CTKIPProtocolHandler getProcotolHandler(String handlerKey) throws CTKIPServiceFailureException;
}
