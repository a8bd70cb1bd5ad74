/*
 * Declares the operations on RADIUS profiles within a security domain: create, update, delete,
 * look up and list them, plus reading the attributes the RADIUS dictionary offers for a profile's
 * check list and its return list. Every method takes or carries the security domain and declares
 * InsufficientPrivilegeException.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.util.List;

/**
 * Administration of RADIUS profiles (named check and return lists of attributes) and of the
 * attributes the RADIUS server's dictionary offers for them.
 */
public interface RadiusProfileAdministration {

    /**
     * Attributes allowed in a profile's check list, for the given security domain. The next method
     * gives those for the return list.
     */
    List<RadiusAttributeDTO> getCheckListAttributes(GUID sdGuid) throws InsufficientPrivilegeException;

    List<RadiusAttributeDTO> getReturnListAttributes(GUID sdGuid) throws InsufficientPrivilegeException;

    /**
     * Answers a boolean. A profile that clashes with an existing one is reported as
     * DuplicateDataException.
     */
    boolean createRadiusProfile(RadiusProfileDTO theRadiusProfileDTO)
            throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException;

    /**
     * Needs both the profile GUID and the security domain GUID. A stale copy is reported as
     * ConcurrentUpdateException.
     */
    boolean deleteRadiusProfile(GUID profileGuid, GUID sdGuid)
            throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException;

    List<RadiusProfileDTO> getRadiusProfiles(GUID sdGuid)
            throws InsufficientPrivilegeException, InvalidArgumentException;

    RadiusProfileDTO lookupRadiusProfile(GUID profileGuid, GUID sdGuid)
            throws InsufficientPrivilegeException, DataNotFoundException;

    boolean updateRadiusProfile(RadiusProfileDTO theRadiusProfileDTO)
            throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException,
            DuplicateDataException, DataNotFoundException;
}
