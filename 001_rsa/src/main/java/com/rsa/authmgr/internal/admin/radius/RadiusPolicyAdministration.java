package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyHBM;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.util.List;
import java.util.Observer;

/**
 * Administration of the RADIUS settings of a realm (its RADIUS policy): profile preference,
 * default profile and the user extension attribute. It observes the profile administration, so
 * that a realm whose default profile is deleted falls back to none.
 */
public interface RadiusPolicyAdministration extends Observer {

    GUID createRadiusPolicy(RadiusRealmSettingsDTO radiusRealmSettingsDTO)
            throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException;

    boolean deleteRadiusPolicy(GUID radiusPolicyToDelete, GUID parentSecurityDomainGUID)
            throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException,
            DataNotFoundException;

    List<RadiusRealmSettingsDTO> getPolicies(GUID requestorLoginDomainGUID)
            throws InsufficientPrivilegeException, InvalidArgumentException;

    RadiusRealmSettingsDTO lookupRadiusPolicy(GUID radiusPolicyGUID)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException;

    RadiusRealmSettingsDTO lookupRadiusPolicyPrivileged(GUID radiusPolicyGUID)
            throws InvalidArgumentException, DataNotFoundException;

    RadiusPolicyHBM createDefaultRadiusRealmSettings(GUID realmGuid) throws InvalidArgumentException;

    boolean updateRadiusPolicy(RadiusRealmSettingsDTO radiusPolicyToUpdate)
            throws InsufficientPrivilegeException, ConcurrentUpdateException, InvalidArgumentException,
            DuplicateDataException, DataNotFoundException;
}
