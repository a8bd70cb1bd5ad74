/*
 * Manages the RADIUS policy (realm settings) record that each security domain keeps: creating,
 * deleting, listing, looking it up and updating it. Each public checked operation first checks the
 * RADIUS license, then authorization through the injected authz checker, and only then reaches the
 * injected data-access object. Requests arrive as DTOs, are validated, and are turned into
 * persistence objects by RadiusConverters before daoSQL stores them; reads run the other way. An
 * update finds the existing record by security domain and either creates a new one or overwrites
 * it, keeping the stored id and row version. As an observer of profile administration, the class
 * resets a realm's default profile to "__NONE__" when the notice names that profile.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyHBM;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.authmgr.radius.common.RadiusSystemActionKey;
import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class RadiusPolicyAdministrationImpl implements RadiusPolicyAdministration
{
    /**
     * Static and protected, so all instances and subclasses share it; admin events are logged only
     * after a successful delete or an update of an existing record.
     */
    protected static AuditLog audit = AuditLogFactory.getLog(RadiusPolicyAdministrationImpl.class);
    private static final TraceLog trace = TraceLog.getTraceLogger(RadiusPolicyAdministrationImpl.class);

    /**
     * Injected; authZCheck calls it, so it must be set before any checked public method runs.
     */
    private RadiusAuthzCheck authz;
    /**
     * Injected; every read and write of policy records goes through it.
     */
    private RadiusPolicyAccess daoSQL;

    public RadiusPolicyAccess getDaoSQL()
    {
        return daoSQL;
    }

    public void setDaoSQL(RadiusPolicyAccess daoSQL)
    {
        this.daoSQL = daoSQL;
    }

    public RadiusAuthzCheck getAuthz() {
        return authz;
    }

    public void setAuthz(RadiusAuthzCheck authz) {
        this.authz = authz;
    }

    /**
     * Order matters: license, then authorization against the DTO's security domain, then
     * validation and storage in actualCreate, so a denied caller never reaches the database.
     */
    public GUID createRadiusPolicy(RadiusRealmSettingsDTO radiusRealmSettingsDTO) throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.CREATE_RADIUS_POLICY);
        authZCheck("CREATE", radiusRealmSettingsDTO.getSdGuid(), radiusRealmSettingsDTO.getSimpleDomainObjectDetails());
        return actualCreate(radiusRealmSettingsDTO);
    }

    /**
     * Shared by createRadiusPolicy, createDefaultRadiusRealmSettings and the create branch of
     * trustUpdateRadiusPolicy; it does no license or authorization check of its own and logs no
     * audit event. A null GUID from the DAO is only traced and handed back, not thrown.
     */
    private GUID actualCreate(RadiusRealmSettingsDTO radiusRealmSettingsDTO) throws InvalidArgumentException, DuplicateDataException
    {
        boolean createSuccessfull = true;

        //Validate DTO
        RadiusValidators.validateRadiusPolicyDTO(radiusRealmSettingsDTO, RadiusValidators.Actions.CREATE);

        //Convert DTO to HBM
        RadiusPolicyHBM radiusRealmSettings = RadiusConverters.createRadiusPolicyFromDTO(radiusRealmSettingsDTO);

        // This marker text is stored with the record; updates write "UPDATING RADIUS Policy"
        // instead.
        radiusRealmSettings.setNotes("CREATING RADIUS Policy");

        //Save it in database
        GUID createdRadiusPolicyGUID = daoSQL.add(radiusRealmSettings);

        // A null GUID is the only failure signal the DAO gives here, and callers receive the same
        // null.
        if (createdRadiusPolicyGUID == null)
        {
            createSuccessfull = false;
            if(trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Unable to create the given RadiusPolicy \nDTO :"+radiusRealmSettingsDTO.toString());
            }
        }

        if (createSuccessfull)
        {
            if(trace.isEnabled(Level.VERBOSE))
            {
                trace.log(Level.VERBOSE, "Successfully created RadiusPolicy ");
            }
        }

        return createdRadiusPolicyGUID;
    }

    /**
     * Validates the GUID and the domain before any lookup. Returns true only when the
     * optimistic-locking delete completes; a record still referenced yields false instead of an
     * exception. DataNotFoundException from the lookup is traced and rethrown, and
     * ConcurrentUpdateException is not caught here, so it reaches the caller.
     */
    public boolean deleteRadiusPolicy(GUID radiusPolicyToDelete, GUID parentSecurityDomainGUID) throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.DELETE_RADIUS_POLICY);
        RadiusValidators.validateGUIDObjects(new GUID[]{radiusPolicyToDelete});
        SecurityDomainUtil.validateSecurityDomain(parentSecurityDomainGUID);

        boolean wasDeleted = false;
        RadiusPolicyHBM radiusPolicy = null;

        try
        {
            radiusPolicy = daoSQL.getByGuid(radiusPolicyToDelete);
        }
        catch (DataNotFoundException e)
        {
            if(trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Some other administrator might have deleted this object already");
            }

            throw e;
        }

        // Authorization comes after the load because it needs the stored object's domain details
        // rather than anything the caller passed.
        authZCheck("DELETE", parentSecurityDomainGUID, radiusPolicy.getSimpleDomainObjectDetails());

        if (radiusPolicy != null)
        {
            try
            {
                // If this throws, wasDeleted stays false and the trace and audit below are
                // skipped, so an audit entry means the row is gone.
                daoSQL.deleteWithOptimisticLocking(radiusPolicy);
                wasDeleted = true;

                trace.log(Level.VERBOSE, "Successfully deleted RadiusPolicy");
                audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_POLICY, radiusPolicy.getSimpleDomainObjectDetails(), new String[]{});
            }
            catch (ObjectInUseException e)
            {
                // An in-use policy is only traced; the caller learns of it only through the false
                // result.
                if(trace.isEnabled(Level.ERROR))
                {
                trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] User requested RadiusPolicyobject is been referenced by some other object");
                }
              }
        }
        return wasDeleted;
    }


    /**
     * No single policy is involved, so authorization uses details built just from the requestor's
     * domain. The search matches securityDomainId against the GUID's string form. With no matches
     * the result is the immutable empty list from Collections, so callers must not add to it;
     * otherwise it is a new list of converted DTOs.
     */
    @SuppressWarnings({"unchecked"})
    public List<RadiusRealmSettingsDTO> getPolicies(GUID requestorLoginDomainGUID) throws InsufficientPrivilegeException, InvalidArgumentException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_POLICY);
        SecurityDomainUtil.validateSecurityDomain(requestorLoginDomainGUID);
        authZCheck("READ", requestorLoginDomainGUID, new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_POLICY, null, null, requestorLoginDomainGUID));

        List<RadiusRealmSettingsDTO> radiusPolicies = Collections.emptyList();
        //Perform the query
        List<RadiusPolicyHBM> foundRadiusPolices = (List<RadiusPolicyHBM>)daoSQL.search(Filter.equal("securityDomainId", requestorLoginDomainGUID.toString()), 0);
        // Treats a null search result the same as an empty one.
        if (foundRadiusPolices != null && (!foundRadiusPolices.isEmpty()))
        {
            radiusPolicies = new ArrayList<RadiusRealmSettingsDTO>(foundRadiusPolices.size());

            for (RadiusPolicyHBM currentRadiusPolicy : foundRadiusPolices)
            {
                radiusPolicies.add(RadiusConverters.convertToRadiusPolicyDTO(currentRadiusPolicy));
            }
        }
        return radiusPolicies;
    }

    /**
     * Loads first and authorizes afterwards, since the check needs the loaded DTO's details; a
     * missing record therefore throws DataNotFoundException before any authorization is done.
     */
    public RadiusRealmSettingsDTO lookupRadiusPolicy(GUID radiusPolicyGUID) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.VIEW_RADIUS_POLICY);
        RadiusRealmSettingsDTO resultDTO = lookupRadiusPolicyPrivileged(radiusPolicyGUID);
        authZCheck("READ", radiusPolicyGUID, resultDTO.getSimpleDomainObjectDetails());

        return resultDTO;
    }

    /**
     * Skips license and authorization, so only internal callers should use it. A null from
     * lookupExistingByRealm becomes a DataNotFoundException carrying the key
     * RADIUS_POLICY_NOT_FOUND.
     */
    public RadiusRealmSettingsDTO lookupRadiusPolicyPrivileged(GUID radiusPolicyGUID) throws InvalidArgumentException, DataNotFoundException
    {
        RadiusPolicyHBM radiusRealmSettingsHBM=null;
        //Perform the lookup
        radiusRealmSettingsHBM=daoSQL.lookupExistingByRealm(radiusPolicyGUID);
        if (radiusRealmSettingsHBM == null)
        {
            throw new DataNotFoundException("Unable to lookup RadiusPolicy", "RADIUS_POLICY_NOT_FOUND");
        }
        // Convert it to DTO and return
        return RadiusConverters.convertToRadiusPolicyDTO(radiusRealmSettingsHBM);
    }

    /**
     * Creates a settings record for a realm with no default profile and returns what is stored
     * afterwards, without license or authorization checks. A bad GUID type is only traced, leaving
     * the domain unset for validation in actualCreate to judge. A DuplicateDataException is traced
     * and ignored, so a record that already exists is simply returned.
     */
    public RadiusPolicyHBM createDefaultRadiusRealmSettings(GUID realmGuid) throws InvalidArgumentException
    {
        RadiusRealmSettingsDTO realmSettingsDTO = new RadiusRealmSettingsDTO();
        // "__NONE__" is the same marker fixDefaultRadiusProfileSettingIfNeeded writes when a
        // realm's default profile goes away.
        realmSettingsDTO.setDefaultProfile("__NONE__");
        try
        {
            realmSettingsDTO.setSdGuidStr(realmGuid.getTypedGuid());
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            trace.log(Level.ERROR, "Invalid top-level security domain- " + realmGuid, e);
        }
        try
        {
            actualCreate(realmSettingsDTO);
        }
        catch (DuplicateDataException e)
        {
            if(trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR,
                          " [RADIUS_DAL_ISSUE] Unable to create default RadiusPolicy for realm while lookingup first-time"
                          + realmGuid
                        , e);
            }
        }

        // Re-reading by realm, rather than using the GUID from actualCreate, lets the duplicate
        // case also return the persisted record.
        return daoSQL.lookupExistingByRealm(realmGuid);
    }

    /**
     * Validation runs before authorization here, the reverse of create. True is returned once
     * trustUpdateRadiusPolicy finishes without throwing.
     */
    public boolean updateRadiusPolicy(RadiusRealmSettingsDTO radiusPolicyToUpdate) throws InsufficientPrivilegeException, ConcurrentUpdateException, InvalidArgumentException,  DuplicateDataException, DataNotFoundException
    {
        RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.UPDATE_RADIUS_POLICY);
        RadiusValidators.validateRadiusPolicyDTO(radiusPolicyToUpdate, RadiusValidators.Actions.CREATE);
        authZCheck("UPDATE", radiusPolicyToUpdate.getSdGuid(), radiusPolicyToUpdate.getSimpleDomainObjectDetails());

        trustUpdateRadiusPolicy(radiusPolicyToUpdate);
        return true;
    }

    /**
     * Works as an upsert keyed by the DTO's security domain GUID, not by its own GUID. With no
     * stored record it creates one, succeeding when the GUID is non-null, and logs no audit event.
     * Otherwise it writes the stored id and row version into the caller's DTO, converts it,
     * updates it and audits with the stored record's details.
     */
    private boolean trustUpdateRadiusPolicy(RadiusRealmSettingsDTO radiusPolicyToUpdate) throws InvalidArgumentException,  DuplicateDataException, ConcurrentUpdateException, DataNotFoundException
    {
        boolean updateSuccessfull = false;
        //Perform the lookup
        RadiusPolicyHBM radiusRealmSettings = daoSQL.lookupExistingByRealm(radiusPolicyToUpdate.getSdGuid());

        if(radiusRealmSettings == null)
        {
            // Policy does not exists on the system, create a record
            GUID radiusPolicyGUID = actualCreate(radiusPolicyToUpdate);

            if(radiusPolicyGUID != null)
            {
                updateSuccessfull = true;
            }
        }
        else
        {
            //Set the behind the scene fields
            // guid, rowversion.
            radiusPolicyToUpdate.setGuid(radiusRealmSettings.getId());
            // Carrying the stored row version into the update ties it to the row as read here;
            // ConcurrentUpdateException is declared and not caught, so it propagates.
            radiusPolicyToUpdate.setRowVersion(radiusRealmSettings.getRowVersion());

            //Convert dto to Hbm
            RadiusPolicyHBM radiusPolicyToUpdatesHBM = RadiusConverters.createRadiusPolicyFromDTO(radiusPolicyToUpdate);

            //Update database
            radiusPolicyToUpdatesHBM.setNotes("UPDATING RADIUS Policy");
            daoSQL.update(radiusPolicyToUpdatesHBM);

            updateSuccessfull = true;

            trace.log(Level.VERBOSE, "Successfully updated the given RadiusPolicy");
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_POLICY, radiusRealmSettings.getSimpleDomainObjectDetails(), new String[]{});
        }

        return updateSuccessfull;
    }

    /**
     * Turns the action word into an admin key, then delegates with the fixed object type
     * "RADIUS_POLICY"; an unknown word fails before authz is consulted.
     */
    private void authZCheck(String actionDesc,GUID parentSdGuid,DomainObjectDetails simpleDomainObjectDetails) throws InsufficientPrivilegeException
    {
        AdminActionKey adminActionKey = lookupAdminActionKey(actionDesc);
        authz.authzCheck(actionDesc,adminActionKey, "RADIUS_POLICY", parentSdGuid, simpleDomainObjectDetails);
    }

    /**
     * Matching is exact and case-sensitive across four words: "READ" maps to the view key, but
     * "read" or null throws InsufficientPrivilegeException. Protected, so subclasses may change
     * the mapping.
     */
    protected AdminActionKey lookupAdminActionKey(String action) throws InsufficientPrivilegeException
    {
        AdminActionKey adminActionKey;
        if(action == null)
        {
            throw new InsufficientPrivilegeException("Invalid operation");
        }
        else if(action.equals("CREATE"))
        {
            adminActionKey = AMAdminActionKey.AM_RADIUS_CREATE_POLICY;
        }
        else if(action.equals("UPDATE"))
        {
             adminActionKey = AMAdminActionKey.AM_RADIUS_UPDATE_POLICY;
        }
        else if(action.equals("READ"))
        {
            adminActionKey = AMAdminActionKey.AM_RADIUS_VIEW_POLICY;
        }
        else if(action.equals("DELETE"))
        {
            adminActionKey = AMAdminActionKey.AM_RADIUS_DELETE_POLICY;
        }
        else
        {
            throw new InsufficientPrivilegeException("Unknown operation");
        }
        return adminActionKey;
    }

    /**
     * Observer callback; it ignores any notice that does not come from
     * RadiusProfileAdministrationImpl with its own argument type.
     */
    public void update(Observable observable, Object clientArgs)
    {
        if(observable instanceof RadiusProfileAdministrationImpl
           && clientArgs instanceof RadiusProfileAdministrationImpl.RadiusProfileObserverArgs)
        {
            fixDefaultRadiusProfileSettingIfNeeded((RadiusProfileAdministrationImpl.RadiusProfileObserverArgs)clientArgs);
        }
    }

    /**
     * Loads the realm's settings without checks and, if the default profile equals the named
     * profile, resets it to "__NONE__" and saves through trustUpdateRadiusPolicy, again without
     * license or authorization. For example, default "vpn" with a notice for "vpn" is reset, while
     * a notice for "wifi" changes nothing. Failures become RadiusSystemException, which this
     * method's undeclared throw shows is unchecked.
     */
    private void fixDefaultRadiusProfileSettingIfNeeded(RadiusProfileAdministrationImpl.RadiusProfileObserverArgs clientArgs)
    {
        // check if the radius policy exist or not
        RadiusRealmSettingsDTO radiusPolicyDTO = null;
        try
        {
            radiusPolicyDTO = lookupRadiusPolicyPrivileged(clientArgs.getRealmGUID());
        }
        catch (Exception e)
        {
            if(trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR, "Unable to load RADIUS Realm settings for the realm - " + clientArgs.getRealmGUID());
            }
            throw new RadiusSystemException(RadiusFailureCauses.SYSTEM_ISSUES, "Unable to lookup RADIUS realm settings " + e.getMessage(),
                                            "DELETE_RADIUS_PROFILE_FAILED_IN_UPDATING_REALM_SETTINGS",
                                            e, new Object[]{clientArgs.getRealmGUID()});
        }	    

        // The comparison is case-sensitive, so "VPN" and "vpn" count as different profiles.
        if(radiusPolicyDTO.getDefaultProfile().equals(clientArgs.getRadiusProfileName()))
        {
            radiusPolicyDTO.setDefaultProfile("__NONE__");

            try
            {
                // The looked-up DTO carries the realm's domain GUID, so trustUpdateRadiusPolicy
                // takes its update branch for the same record.
                trustUpdateRadiusPolicy(radiusPolicyDTO);
            }
            catch (Exception e)
            {
                if(trace.isEnabled(Level.ERROR))
                {
                    trace.log(Level.ERROR, "Unable to update RADIUS Realm settings"
                                           + "for the realm -" + clientArgs.getRealmGUID());
                }
                throw new RadiusSystemException(RadiusFailureCauses.SYSTEM_ISSUES, "Unable to update RADIUS " +
                                                                                   "realm settings " + e.getMessage(),
                                                "DELETE_RADIUS_PROFILE_FAILED_IN_UPDATING_REALM_SETTINGS",
                                                e, new Object[]{clientArgs.getRealmGUID()});
            }
        }
    }

}
