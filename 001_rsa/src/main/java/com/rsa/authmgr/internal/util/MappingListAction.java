/*
 * Wraps the lookup of all NTLM domain mappings as a privileged action, so a caller can run it
 * under a chosen subject through SecurityContext.doAs and get the mapping table back as the result
 * of run.
 */
package com.rsa.authmgr.internal.util;

import com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class MappingListAction implements PrivilegedExceptionAction {
    final NTLMDomainMappingAdministration mappingAdmin;
    final NtlmUserName                    owner;

    MappingListAction(NtlmUserName owner, NTLMDomainMappingAdministration manager) throws DataNotFoundException,
            InsufficientPrivilegeException {
        this.owner = owner;
        mappingAdmin = manager;
    }

    public Object run() throws Exception {
        // Returns whatever listAllNTLMMappings yields, and any exception it throws passes straight
        // out to the doAs caller.
        return mappingAdmin.listAllNTLMMappings();
    }
}
