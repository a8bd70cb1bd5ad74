package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.List;

/**
 * Manages the links between policies and the objects they are assigned to.
 */
public interface PolicyLinkManager<T> {
    void setLink (GUID policyId, GUID targetId)
            throws InvalidArgumentException;

    void deleteLinksForPolicy (GUID id);

    /**
     * Returns nothing.
     */
    void findByGuid (GUID id);

    List<GUID> listLinkedDomains (GUID policyGuid);

    /**
     * A domain has at most one linked policy.
     */
    GUID getLinkedPolicy (GUID domainGuid);
} // interface PolicyLinkManager
