/*
 * Single entry point that turns a client request into a server response.
 */
package com.rsa.authmgr.internal.ctkip;

import com.rsa.authmgr.internal.ctkip.common.CTKIPClientRequest;
import com.rsa.authmgr.internal.ctkip.common.CTKIPServerResponse;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;

public interface CTKIPServerService {
   /**
    * Interface field, so implicitly public static final, giving the service a fixed name.
    */
   String BEAN_NAME = "CTKIPServerService";

   CTKIPServerResponse processRequest(CTKIPClientRequest request) throws InsufficientPrivilegeException, InvalidArgumentException, SystemException;
}
