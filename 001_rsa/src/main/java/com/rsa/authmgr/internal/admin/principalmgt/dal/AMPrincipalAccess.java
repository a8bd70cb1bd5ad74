/*
 * Data access for AMPrincipal rows, adding to the generic DataObjectAccess a search by profile
 * GUID and a fetch of all principals.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

import java.util.Collection;

public interface AMPrincipalAccess extends DataObjectAccess<AMPrincipal> {

    public static final String ACCESS_NAME = "AMPrincipalAccess";
    public Collection<AMPrincipal> searchByProfileId(final GUID profileId);
    public Collection<AMPrincipal> findAllPrincipals();

}
