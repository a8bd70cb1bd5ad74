/*
 * Administers trusted user groups: creating, updating, deleting and reading them, paging through
 * them, linking and unlinking agents and remote principals, and reading or replacing their
 * time-restricted access hours. Most public methods follow the same sequence: validate required
 * GUIDs, load the group through lookup (which itself checks read access), authorize through the
 * inherited authorization service with ResourceData built from strings[11] and a security domain,
 * stamp the last-updated time and principal, write through the injected TrustedUserGroupAccess,
 * then audit success. Each handled failure is traced at ERROR, audited as an admin or system event
 * with a matching reason key, and rethrown. The access layer, agent locator and remote principal
 * administration are set through setters and must be in place before use, and every message,
 * action and resource name comes by index from the static string table.
 */
package com.rsa.authmgr.internal.admin.crossrealm.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.common.impl.AccessHoursUtils;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroupAccess;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * This class implements Trusted User Group Administration APIs.
 * It makes use of different helper classes for Access, to validate data 
 * before writing to persistent layer.
 * It also records auditing and logging activities.
 *
 */
public class TrustedUserGroupAdministrationImpl extends AdministrationBase implements TrustedUserGroupAdministration
{
    /* Trusted User Group access layer */
    private TrustedUserGroupAccess trustedUserGroupAccess = null;
    
    /**
     * Package-private and set by setAgentLocator. Only unlinkTrustedUserGroupToAgent reads it;
     * linking loads the agent through AgentLookupAction under the system subject instead.
     */
    AgentLocator agentLocator;
    
    /**
     * Supplies the RemotePrincipal objects that the remote-principal link and unlink methods add
     * to or remove from a group's set.
     */
    private RemotePrincipalAdministration remotePrincipalAdministration;

    /**
     * Set Agent locator
     * 
     * @param agentLocator AgentLocator
     */
    public void setAgentLocator(AgentLocator agentLocator)
    {
        // No null check is made here; if this is never set, unlinkTrustedUserGroupToAgent fails
        // with a NullPointerException that none of its handlers catch.
        this.agentLocator = agentLocator;
    }
    
    /**
     * Set Remote Principal Administration interface
     * @param remotePrincipalAdministration RemotePrincipalAdministration
     */
    public void setRemotePrincipalAdministration(RemotePrincipalAdministration remotePrincipalAdministration) 
    {
        // Same injection rule as the agent locator: the remote-principal link and unlink methods
        // dereference this field directly.
        this.remotePrincipalAdministration = remotePrincipalAdministration;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#add
     * 
     */
    public GUID add(TrustedUserGroup trustedUserGroup) throws DuplicateDataException, 
                                                InvalidArgumentException, 
                                                DataNotFoundException,
                                                InsufficientPrivilegeException 
    {
        // The access check runs before validation, so an unauthorized caller gets
        // InsufficientPrivilegeException even for a group that would also fail validation.
        // UnexpectedDataStoreException is rethrown without being in the throws clause, so it must
        // be unchecked.
        try
        {
            // Checks the create action (strings[19]) against the incoming group's own security
            // domain; logAndThrowInsufficientPrivilegeForAction maps this same entry to
            // TRUSTED_USER_GROUP_CREATE. A null group skips this check and reaches the validator.
            checkGroupAccess(trustedUserGroup, strings[19]);

            // Validate Trusted User Group
            TrustedUserGroupValidator.validate(trustedUserGroup);

            // Validate security domain on trusted user group
            try {
                // The returned domain is discarded; the call matters only because it throws when
                // the domain id has no record.
                securityDomainAdministration.trustedLookup(trustedUserGroup.getSecurityDomainId());
            } catch (DataNotFoundException e) {
                // A missing security domain counts as a bad argument to this call, so it is
                // rethrown as InvalidArgumentException with key strings[14] and audited by the
                // invalid-argument handler below rather than as not-found.
                throw new InvalidArgumentException(e.getMessage(), strings[14]);
            }

            // Set the trusted user group last updated info.
            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            // The stamp is written onto the caller's object before the store call, so if the store
            // rejects it the caller's object still carries the new time and principal.
            trustedUserGroup.setLastUpdatedBy(getPrincipalInSession());
            
            // Save Trusted User Group to the data store
            GUID id = trustedUserGroupAccess.add(trustedUserGroup);

            // Audit a successful creation of the trusted user group
            SimpleDomainObjectDetails trustedUserGroupLog = 
                trustedUserGroup.getSimpleDomainObjectDetails();
            // Success is audited only after the store returns; any exception from add skips this
            // line and goes to a failure handler instead.
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_CREATE, Result.SUCCESS, null, 
                                   trustedUserGroupLog, null, new String[0]);
            
            // The id is the one the access layer assigned, not one read from the incoming object.
            return id;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // A system failure, not an admin one: it is traced, audited through logSystemEvent
            // with the group's name, id and domain as identifiers, and the same exception object
            // is rethrown.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_CREATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DuplicateDataException dde)
        {
            // Each admin-failure handler follows one pattern: trace with the message string, audit
            // a FAIL with the create action key and its reason key, then rethrow the same instance
            // so callers still see the original type.
            logAdminFailure(trustedUserGroup, strings[0], AMAdminActionKey.TRUSTED_USER_GROUP_CREATE, 
                                AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, dde);
            throw dde;
        }
        catch (InvalidArgumentException iae)
        {
            // Covers both validator failures and the security-domain lookup translated above.
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_CREATE, 
                                 AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            // A denial has already been audited as FAIL by
            // logAndThrowInsufficientPrivilegeForAction, so one rejected create writes two failure
            // audit entries, this one with the privilege reason key.
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_CREATE,
                                AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }

    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#delete
     * 
     */
    public void delete(GUID id) throws DataNotFoundException, 
                                     ObjectInUseException, 
                                     InvalidArgumentException,
                                     InsufficientPrivilegeException 
    {

        // The trusted user group to delete. Need to set it out here so it can
        // be used in the log failure methods.
        TrustedUserGroup trustedUserGroup = null;

        // The id is validated here and again inside lookup; lookup also checks the read action, so
        // a delete needs both read rights and the delete action on the group's security domain.
        try
        {
            // id is required
            validateRequiredGuidParameter(id, 
                                          strings[7],
                                          strings[6]);
            
            // Get and check-access of trusted user group from the database
            trustedUserGroup = lookup(id);
            // Delete action (strings[15]), which the privilege helper maps to
            // TRUSTED_USER_GROUP_DELETE.
            checkGroupAccess(trustedUserGroup, strings[15]);
               
            // Delete trusted user group and return
            trustedUserGroupAccess.delete(trustedUserGroup);

            // Audit a successful deletion of the trusted user group
            SimpleDomainObjectDetails trustedUserGroupLog = 
                trustedUserGroup.getSimpleDomainObjectDetails();
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, Result.SUCCESS, null, 
                                   trustedUserGroupLog, null, new String[0]);
            
            // trustedUserGroup is assigned only once lookup succeeds, so failures before that
            // point (a bad id, a missing record) are audited with placeholder details, and later
            // ones carry the group's own details.
            return;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Store failures during lookup or delete both land here under the delete system action
            // key.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_DELETE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // When the id has no record, lookup has already audited a READ failure; this adds a
            // second entry under the delete action key.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            // Mostly from validateRequiredGuidParameter when id is missing or malformed;
            // trustedUserGroup is still null at that point.
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            // Raised by either the read check inside lookup or the delete check above.
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
        catch (ObjectInUseException ioue)
        {
            // Comes from the access layer's delete when the group cannot be removed; the group
            // details are available here because lookup already succeeded.
            logAdminFailure(trustedUserGroup, strings[16], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, 
                    AMReasonKey.TRUSTED_USER_GROUP_OBJECT_IN_USE_EXCEPTION, ioue);
            throw ioue;
        }
    }

    
    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#update
     * 
     */
    public void update(TrustedUserGroup trustedUserGroup) throws ConcurrentUpdateException,
                                        DataNotFoundException, 
                                        DuplicateDataException, 
                                        InvalidArgumentException,
                                        InsufficientPrivilegeException {

        // The order is caller's object access check, stored copy access check, validation, domain
        // check, stamp, write, audit. Validation runs after both access checks, so unauthorized
        // callers learn nothing about validity.
        try
        {
            // Check access
            checkGroupAccess(trustedUserGroup, strings[12]);
                
            // Check for concurrency, and access to the stored trusted user group
            checkGroupAccess(trustedUserGroupAccess.lookupInFreshSession(trustedUserGroup.getId()), strings[12]);

            // Validate Trusted User Group
            TrustedUserGroupValidator.validate(trustedUserGroup);

            // Validate security domain on trusted user group
            try {
                // Same existence-only domain check as in add; the result is discarded and a
                // missing domain becomes InvalidArgumentException with key strings[14].
                securityDomainAdministration.trustedLookup(trustedUserGroup.getSecurityDomainId());
            } catch (DataNotFoundException e) {
                throw new InvalidArgumentException(e.getMessage(), strings[14]);
            }

            // Set the trusted user group last updated info.
            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            // Stamped after all checks pass, so a rejected update leaves the caller's object
            // unstamped unless the store write itself fails.
            trustedUserGroup.setLastUpdatedBy(getPrincipalInSession());

            // Save Trusted User Group to the data store
            trustedUserGroupAccess.update(trustedUserGroup);
            
         // Audit a successful update of the trusted user group
            SimpleDomainObjectDetails trustedUserGroupLog = 
                trustedUserGroup.getSimpleDomainObjectDetails();
            // Reached only when the access layer's update returns normally.
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, Result.SUCCESS, null, 
                                   trustedUserGroupLog, null, new String[0]);

            return;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Store failures from the fresh-session lookup and from the write are both audited
            // here under the update system action key.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // Raised, for example, when the trusted lookup chain or the store reports a missing
            // record; the caller's object is used for the audit details even though it may not
            // exist in the store.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
        catch (DuplicateDataException dde)
        {
            // The store rejected the update as duplicating existing data, typically a conflicting
            // unique value; the same instance is rethrown.
            logAdminFailure(trustedUserGroup, strings[0], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, dde);
            throw dde;
        }
        catch (ConcurrentUpdateException cue)
        {
            // The caught exception is audited, but the caller receives a new
            // ConcurrentUpdateException with the same message and key strings[13], not the caught
            // instance.
            logAdminFailure(trustedUserGroup, strings[2], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, cue);
            throw new ConcurrentUpdateException(cue.getMessage(), strings[13]);
        }

    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#lookup
     * 
     */
    public TrustedUserGroup lookup(GUID id) throws DataNotFoundException, 
                                     InvalidArgumentException, 
                                     InsufficientPrivilegeException {

        // The trusted user group to return. Need to set it out here so it can
        // be used in the log failure methods.
        TrustedUserGroup trustedUserGroup = null;

        // Validates the id, loads the group, then checks the read action (strings[10]). If the
        // access layer ever returned null, checkGroupAccess would skip the check and null would be
        // returned.
        try
        {
            // id is required
            validateRequiredGuidParameter(id, 
                                          strings[7],
                                          strings[6]);

            // Get Trusted User Group from the database
            trustedUserGroup = trustedUserGroupAccess.getByGuid(id);
        
            // Check access
            checkGroupAccess(trustedUserGroup, strings[10]);
            
            // This is the shared entry point used by delete, the link methods, the per-group
            // searches and the access-hours methods, so every one of them inherits this read check
            // and its failure auditing.
            return trustedUserGroup;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // trustedUserGroup is null when getByGuid itself failed, so the system audit then
            // carries null identifiers.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // A missing record leaves trustedUserGroup null, so logAdminFailure audits placeholder
            // details of type AM_TRUSTED_USER_GROUP.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            // Read denial: the privilege helper has already audited a READ failure with the
            // group's details; this adds one more with the privilege reason key.
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * Same as {@link #lookup(GUID)}.
     * 
     */
    public TrustedUserGroup getByGuid(GUID id) throws DataNotFoundException,
                                       InvalidArgumentException, 
                                       InsufficientPrivilegeException  {
        // Delegates entirely, so callers get lookup's validation, read check and READ-keyed
        // failure audits.
        return lookup(id);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#search
     * 
     */
    public TrustedUserGroup[] search(Filter searchCriteria, String pageId, 
                                          String pageIdType, int pageSize)
                                                 throws UnexpectedDataStoreException, 
                                                        InvalidArgumentException, 
                                                        InsufficientPrivilegeException {
        // Only data-store and privilege failures have handlers here; an InvalidArgumentException
        // from a bad page id or the access layer leaves without a failure audit from this method.
        try
        {
            // A negative size returns an empty array without touching the store; zero is passed on
            // to the access layer as it is.
            if (pageSize < 0) {
                return new TrustedUserGroup[0];
            }

            Collection trustedUserGroupList = null;
            GUID id = null;
            GUID.UnknownGUIDTypeException ugtEx = null;
        
            // With no page id, the first page is fetched with search; otherwise paging continues
            // from the group named by pageId via searchFromPage.
            if (pageId == null || pageId.length() == 0) 
            {
                trustedUserGroupList = trustedUserGroupAccess.search(searchCriteria, pageSize);
            } 
            else
            {
                // Parse the GUID value
                try {
                    // pageIdType is defaulted to strings[24] only after the id parses; a
                    // caller-supplied non-empty type is kept.
                    id = GUID.parse(pageId);
                    if (pageIdType == null || pageIdType.length() == 0) {
                        pageIdType = strings[24];      
                    }
                } catch (GUID.UnknownGUIDTypeException e) {
                    // The exception is held and rethrown outside the inner try so that it becomes
                    // an InvalidArgumentException with key strings[23], keeping the original
                    // message.
                    ugtEx = e;
                }
    
                if (ugtEx != null) {
                    throw new InvalidArgumentException(ugtEx.getMessage(), strings[23], null);
                } 
                else 
                {
                    trustedUserGroupList =
                        trustedUserGroupAccess.searchFromPage(searchCriteria, id, pageIdType, pageSize);
                }
            }
    
            // Passing a zero-length array lets toArray allocate one of the right size and type.
            TrustedUserGroup[] trustedUserGroupArray = 
                (TrustedUserGroup[])trustedUserGroupList.toArray(new TrustedUserGroup[0]);
        
            //  Check access.
            checkGroupsAccess(trustedUserGroupArray, strings[10]);

            return trustedUserGroupArray;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // No single group applies here, so null is passed and the system audit carries null
            // identifiers.
            logSystemFailure(null, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                                AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            // checkGroupsAccess has already audited a READ failure with null details before this
            // second entry.
            logAdminFailure( null, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                                                        AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#searchRemotePrincipalsByTrustedUserGroupID
     *  
     */
    public RemotePrincipal[] searchRemotePrincipalsByTrustedUserGroupID(GUID id)
            throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException 
    {
        // The trusted user group for which remote principals are being returned.
        TrustedUserGroup trustedUserGroup = null;
        // Returns the remote principals of one group. The result is null when the group has no
        // remote principal set, and a zero-length array when the set is empty.
        try
        {
            // id is required
            validateRequiredGuidParameter(id, strings[7], strings[6]);

            RemotePrincipal[] remotePrincipalArray = null;

            // Get Trusted User Group from the database
            trustedUserGroup = lookup(id);
    
            // Check access 
            checkGroupAccess(trustedUserGroup, strings[10]);
            
            //  Get the remote principals in the trusted user group.
            if (trustedUserGroup != null)
            {
                // The set comes from the loaded group object as the access layer built it.
                Set<RemotePrincipal> remotePrincipals = trustedUserGroup.getRemotePrincipals();
                if (remotePrincipals != null)
                {
                    // Sizing the array from the set lets toArray fill it in place instead of
                    // allocating a second array.
                    remotePrincipalArray = new RemotePrincipal[remotePrincipals.size()];
                    remotePrincipalArray = remotePrincipals.toArray(remotePrincipalArray);
                }
            }
            
            return remotePrincipalArray;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Handlers in this method pass null even after lookup succeeded, so all its failure
            // audits use placeholder or null details.
            logSystemFailure(null, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            logAdminFailure(null, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(null, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(null, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#searchAvailableTrustedUserGroupsByRemotePrincipalID
     *  
     */
    public TrustedUserGroup[] searchAvailableTrustedUserGroupsByRemotePrincipalID(GUID remotePrincipalID, Filter searchCriteria,
            String pageId, String pageIdType, int pageSize) 
            throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException 
    {
        // Lists groups from a page that do not yet contain the given remote principal, for
        // choosing a group to link it to.
        try
        {
            // remote principal Id is required
            validateRequiredGuidParameter(remotePrincipalID, strings[7], strings[6]);

            if (pageSize < 0) {
                return new TrustedUserGroup[0];
            }

            Collection trustedUserGroupList = null;
            GUID id = null;
            GUID.UnknownGUIDTypeException ugtEx = null;
            TrustedUserGroup [] trustedUserGroupArray = null;

            // Same paging rule as search: an empty or null pageId fetches the first page,
            // otherwise the parsed GUID marks where the page continues.
            if (pageId == null || pageId.length() == 0) 
            {
                trustedUserGroupList = trustedUserGroupAccess.search(searchCriteria, pageSize);
            } 
            else
            {
                // Parse the GUID value
                try {
                    id = GUID.parse(pageId);
                    if (pageIdType == null || pageIdType.length() == 0) {
                        pageIdType = strings[24];
                    }
                } catch (GUID.UnknownGUIDTypeException e) {
                    ugtEx = e;
                }
    
                if (ugtEx != null) {
                    throw new InvalidArgumentException(ugtEx.getMessage(), strings[23], null);
                } 
                else 
                {
                    trustedUserGroupList =
                        trustedUserGroupAccess.searchFromPage(searchCriteria, id, pageIdType, pageSize);
                }
            }
            
            // Filtering happens after paging, so a page can hold fewer groups than pageSize; for
            // example a page of 10 where 3 groups already contain the principal returns 7.
            if (trustedUserGroupList != null)
            {
                // Drop the groups that already contain the remote principal
                Iterator iterator = trustedUserGroupList.iterator();
                while (iterator.hasNext())
                {
                    TrustedUserGroup trustedUserGroup = (TrustedUserGroup)iterator.next();
                    Set<RemotePrincipal> remotePrincipals = trustedUserGroup.getRemotePrincipals();
                    if (remotePrincipals != null)
                    {
                        for (RemotePrincipal remotePrincipal : remotePrincipals)
                        {
                            // Membership is decided by GUID equality of ids, not by object
                            // identity of the RemotePrincipal.
                            if (remotePrincipal.getId().equals(remotePrincipalID))
                            {
                                // Removes the group from the collection the access layer returned,
                                // so that collection's iterator must support remove;
                                // Iterator.remove throws UnsupportedOperationException otherwise.
                                iterator.remove();
                                // One match is enough to drop the group, so the inner loop stops
                                // there.
                                break;
                            }
                        }
                    }
                }
                
                // Sized to the filtered collection, after removals.
                trustedUserGroupArray = 
                    (TrustedUserGroup[])trustedUserGroupList.toArray(new TrustedUserGroup[trustedUserGroupList.size()]);
                
                //  Check access.
                checkGroupsAccess(trustedUserGroupArray, strings[10]);
            }

            // Null when the access layer returned no collection, rather than an empty array.
            return trustedUserGroupArray;
        }
        catch (UnexpectedDataStoreException udse)
        {
            logSystemFailure(null, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(null, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(null, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#searchAgentsByTrustedUserGroupID 
     *  
     */
    public Agent[] searchAgentsByTrustedUserGroupID(GUID id)
            throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException 
    {
        // The trusted user group for which agents are being returned. Need to set it out here 
        // so it can be used in the log failure methods.
        TrustedUserGroup trustedUserGroup = null;
        // Same shape as the remote-principal listing above, but over the group's agents; null when
        // the group has no agent set.
        try
        {
            // id is required
            validateRequiredGuidParameter(id, strings[7], strings[6]);

            Agent[] agentArray = null;

            // Get Trusted User Group from the database
            trustedUserGroup = lookup(id);
    
            // Check access 
            checkGroupAccess(trustedUserGroup, strings[10]);
            
            //  Get the agents in the trusted user group.
            if (trustedUserGroup != null)
            {
                // The agents come from the group object loaded by lookup.
                Set<Agent> agents = trustedUserGroup.getAgents();
                if (agents != null)
                {
                    // Sized from the set so toArray fills this array in place.
                    agentArray = new Agent[agents.size()];
                    agentArray = agents.toArray(agentArray);
                }
            }
            
            return agentArray;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Unlike the remote-principal listing, these handlers pass the loaded group, so audits
            // after a successful lookup carry its details.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#searchAvailableTrustedUserGroupsByAgentID
     *  
     */
    public TrustedUserGroup[] searchAvailableTrustedUserGroupsByAgentID(GUID agentID, Filter searchCriteria,
            String pageId, String pageIdType, int pageSize) 
            throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException 
    {
        // Lists groups from a page that do not yet contain the given agent; paging and filtering
        // follow the remote-principal variant exactly.
        try
        {
            // agent Id is required
            validateRequiredGuidParameter(agentID, strings[7], strings[6]);

            // As in search, a negative size returns an empty array, but only after the agent id
            // has passed validation.
            if (pageSize < 0) {
                return new TrustedUserGroup[0];
            }

            Collection trustedUserGroupList = null;
            GUID id = null;
            GUID.UnknownGUIDTypeException ugtEx = null;
            TrustedUserGroup [] trustedUserGroupArray = null;

            if (pageId == null || pageId.length() == 0) 
            {
                trustedUserGroupList = trustedUserGroupAccess.search(searchCriteria, pageSize);
            } 
            else
            {
                // Parse the GUID value
                try {
                    id = GUID.parse(pageId);
                    if (pageIdType == null || pageIdType.length() == 0) {
                        pageIdType = strings[24];
                    }
                } catch (GUID.UnknownGUIDTypeException e) {
                    ugtEx = e;
                }
    
                // A pageId that does not parse becomes InvalidArgumentException with key
                // strings[23], which the handler below audits.
                if (ugtEx != null) {
                    throw new InvalidArgumentException(ugtEx.getMessage(), strings[23], null);
                } 
                else 
                {
                    trustedUserGroupList =
                        trustedUserGroupAccess.searchFromPage(searchCriteria, id, pageIdType, pageSize);
                }
            }
            
            // Filtering after paging means fewer than pageSize groups may come back; for example 5
            // of a 20-group page already linked to the agent leaves 15.
            if (trustedUserGroupList != null)
            {
                // Drop the groups that already contain the agent
                Iterator iterator = trustedUserGroupList.iterator();
                while (iterator.hasNext())
                {
                    TrustedUserGroup trustedUserGroup = (TrustedUserGroup)iterator.next();
                    Set<Agent> agents = trustedUserGroup.getAgents();
                    if (agents != null)
                    {
                        for (Agent agent : agents)
                        {
                            // Agents are matched by GUID equality of their ids.
                            if (agent.getId().equals(agentID))
                            {
                                // The access layer's collection must allow removal through its
                                // iterator.
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                
                // The array reflects only the groups that remain after filtering.
                trustedUserGroupArray = 
                    (TrustedUserGroup[])trustedUserGroupList.toArray(new TrustedUserGroup[trustedUserGroupList.size()]);

                //  Check access.
                checkGroupsAccess(trustedUserGroupArray, strings[10]);
            }

            // Null when the access layer returned no collection.
            return trustedUserGroupArray;
        }
        catch (UnexpectedDataStoreException udse)
        {
            logSystemFailure(null, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(null, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(null, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * Returns, as an array, the groups the access layer finds for this remote principal and agent
     * pair, after a read check on each. Remote principal validation passes strings[22] as its
     * second string, where the agent check passes strings[6].
     */
    public TrustedUserGroup [] searchTrustedUserGroupsByRemotePrincipalAndAgent(
            GUID remotePrincipalId, GUID agentId) 
    throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException 
    {
        try {
            // remote principal Id is required
            validateRequiredGuidParameter(remotePrincipalId, strings[7], strings[22]);
            // agent Id is required
            validateRequiredGuidParameter(agentId, strings[7], strings[6]);
    
            // The selection rule lives entirely in the access layer's
            // findByRemotePrincipalAndAgent.
            Collection trustedUserGroupList = 
                trustedUserGroupAccess.findByRemotePrincipalAndAgent(remotePrincipalId, agentId);
            
            TrustedUserGroup [] result = null;
            // A null collection becomes an empty array, so this method returns null only if it
            // throws.
            if (trustedUserGroupList == null)
            {
                result = new TrustedUserGroup [0];
            }
            else
            {
                result = (TrustedUserGroup[])trustedUserGroupList.toArray(new TrustedUserGroup[trustedUserGroupList.size()]);
            }
            
            //  Check access.
            checkGroupsAccess(result, strings[10]);
            
            return result;
        }
        catch (UnexpectedDataStoreException udse)
        {
            logSystemFailure(null, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                                AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(null, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                                 AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch (InsufficientPrivilegeException ipe)
        {
            logAdminFailure(null, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#linkTrustedUserGroupToAgent
     * 
     */
    public void linkTrustedUserGroupToAgent(GUID agentId, GUID trustedUserGroupId) throws DataNotFoundException, 
                                                                InvalidArgumentException,
                                                                InsufficientPrivilegeException, 
                                                                DuplicateDataException, 
                                                                ConcurrentUpdateException 
    {
        // The trusted user group to update. Need to set it out here so it can
        // be used in the log failure methods.
        TrustedUserGroup trustedUserGroup = null;
        
        // The group id is validated first, then the agent id; a failure in either is audited with
        // placeholder details because no group is loaded yet.
        try
        {
            // trustedUserGroupId is required
            validateRequiredGuidParameter(trustedUserGroupId, 
                                          strings[7],
                                          strings[6]);
            
            // agentId is required
            validateRequiredGuidParameter(agentId, 
                                          strings[7],
                                          strings[6]);
            
            // Get trusted user group from the database
            trustedUserGroup = lookup(trustedUserGroupId);
            
            //  Look up the agent as the system subject, then authorize the admin
            //  on both the agent and the trusted user group.
            Agent agent = (Agent) SecurityContext.doAs(SecurityContext.getSystemSubject(), 
                               new AgentLookupAction(this, agentId));
            
            // The agent is fetched through SecurityContext.doAs under the system subject rather
            // than the caller's context; authorization for the link comes from this call, which
            // requires the link action on the agent's and the group's security domains together.
            this.authorizeAgentLink(agent, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK);
            
            // Add the agent to the trusted user group
            Set<Agent> agents = trustedUserGroup.getAgents();
            // The same set object is modified and handed back. Under the Set contract an agent
            // equal to one already present leaves it unchanged, but the group is still stamped,
            // saved and audited.
            agents.add(agent);
            trustedUserGroup.setAgents(agents);
            
            // Set the trusted user group last updated info.
            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            // Stamped only after authorization, so a denied link leaves the loaded group
            // untouched.
            trustedUserGroup.setLastUpdatedBy(getPrincipalInSession());
            
            // Update the trusted user group in the database
            trustedUserGroupAccess.update(trustedUserGroup);
            
            //  Auditing link agent to trusted user group.
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, Result.SUCCESS, null, 
                                   agent.getSimpleDomainObjectDetails(), 
                                   trustedUserGroup.getSimpleDomainObjectDetails(), null);

            return;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Store failures are audited under the update system action key, since the link is
            // persisted as a group update.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // Covers a missing group from lookup and a missing agent from the system-subject
            // lookup, when that surfaces as DataNotFoundException.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            // Raised by lookup's read check or by authorizeAgentLink, each of which has already
            // audited its own FAIL entry.
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
        catch (DuplicateDataException dde)
        {
            logAdminFailure(trustedUserGroup, strings[0], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, dde);
            throw dde;
        }
        catch (ConcurrentUpdateException cue)
        {
            // Unlike update, this handler rethrows the caught instance unchanged.
            logAdminFailure(trustedUserGroup, strings[2], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, cue);
            throw cue;
        }
        catch (Exception e) {
            //  Wrap any other exception as a SystemException.
            StringBuilder sb = new StringBuilder(strings[20]);
            // The message is strings[20] followed by the agent id and the group id, separated by a
            // space; the original exception is passed along as the cause.
            sb.append(agentId).append(" ").append(trustedUserGroupId);
            throw new SystemException(sb.toString(), e);
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#unlinkTrustedUserGroupToAgent 
     * 
     */
    public void unlinkTrustedUserGroupToAgent(GUID agentId, GUID trustedUserGroupId) throws DataNotFoundException, 
                                                                   InvalidArgumentException,
                                                                   InsufficientPrivilegeException, 
                                                                   DuplicateDataException, 
                                                                   ConcurrentUpdateException 
    {
        // The trusted user group to update. Need to set it out here so it can
        // be used in the log failure methods.
        TrustedUserGroup trustedUserGroup = null;
        
        // Mirrors linkTrustedUserGroupToAgent with removal in place of addition, except that the
        // agent is loaded through agentLocator in the caller's own context and there is no
        // catch-all wrapper.
        try
        {
            // trustedUserGroupId is required
            validateRequiredGuidParameter(trustedUserGroupId, 
                                          strings[7],
                                          strings[6]);
            
            // agentId is required
            validateRequiredGuidParameter(agentId, 
                                          strings[7],
                                          strings[6]);
            
            // Get trusted user group from the database
            trustedUserGroup = lookup(trustedUserGroupId);
            
            //  Authorize the admin on both the agent and the trusted user group.
            Agent agent = agentLocator.lookup(agentId);
            
            // Unlink is authorized with the same combined check as link, so the caller needs the
            // link action on both security domains.
            this.authorizeAgentLink(agent, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK);
            
            // Remove the agent from the trusted user group
            Set<Agent> agents = trustedUserGroup.getAgents();
            // Removing an agent that is not in the set leaves it unchanged; the group is still
            // stamped, saved and a success is audited.
            agents.remove(agent);
            trustedUserGroup.setAgents(agents);
            
            // Set the trusted user group last updated info.
            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            // Stamping happens only once the agent is authorized and removed.
            trustedUserGroup.setLastUpdatedBy(getPrincipalInSession());
            
            // Update the trusted user group in the database
            trustedUserGroupAccess.update(trustedUserGroup);
            
            //  Auditing unlink agent from trusted user group.
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, Result.SUCCESS, null, 
                                   agent.getSimpleDomainObjectDetails(), 
                                   trustedUserGroup.getSimpleDomainObjectDetails(), null);
            
            return;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // As with link, store failures are audited under the update system action key.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // Covers a missing group from lookup and any missing-agent exception the locator
            // throws as DataNotFoundException.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }

        catch(InsufficientPrivilegeException ipe)
        {
            // lookup's read check and authorizeAgentLink each audit a FAIL before throwing, so
            // this is the second entry for one denial.
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
        catch (DuplicateDataException dde)
        {
            // DuplicateDataException here can only come from the store's update, since removal
            // adds nothing.
            logAdminFailure(trustedUserGroup, strings[0], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, dde);
            throw dde;
        }
        catch (ConcurrentUpdateException cue)
        {
            logAdminFailure(trustedUserGroup, strings[2], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, cue);
            throw cue;
        }
    }
    
    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#linkTrustedUserGroupToRemotePrincipal
     * 
     */
    public void linkTrustedUserGroupToRemotePrincipal(GUID remotePrincipalId, GUID trustedUserGroupId) 
    throws DataNotFoundException, 
    InvalidArgumentException,
    InsufficientPrivilegeException, 
    DuplicateDataException, 
    ConcurrentUpdateException 
    {
        // The trusted user group to update. Need to set it out here so it can
        // be used in the log failure methods.
        TrustedUserGroup trustedUserGroup = null;

        // Same sequence as the agent link: validate both ids, load the group, load the remote
        // principal, authorize both, add, stamp, save, audit.
        try
        {
            // trustedUserGroupId is required
            validateRequiredGuidParameter(trustedUserGroupId, 
                    strings[7],
                    strings[6]);

            // remotePrincipalId is required
            validateRequiredGuidParameter(remotePrincipalId, 
                    strings[7],
                    strings[6]);

            // Get trusted user group from the database
            trustedUserGroup = lookup(trustedUserGroupId);
            
            //  Authorize the admin on both the remote principal and the trusted user group.
            RemotePrincipal remotePrincipal = remotePrincipalAdministration.lookup(remotePrincipalId);
            // Requires the link action (strings[17]) on the remote principal's security domain,
            // under resource strings[18], and on the group's domain in a single checkAccess call.
            this.authorizeRemotePrincipalLink(remotePrincipal, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK);
            
            // Add the remote principal to the trusted user group
            Set<RemotePrincipal> remotePrincipals = trustedUserGroup.getRemotePrincipals();
            // Set.add leaves the set unchanged for a principal equal to one already present; the
            // save and audit still run.
            remotePrincipals.add(remotePrincipal);
            // The modified set is the same object read from the group, handed back through the
            // setter.
            trustedUserGroup.setRemotePrincipals(remotePrincipals);

            // Set the trusted user group last updated info.
            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            trustedUserGroup.setLastUpdatedBy(getPrincipalInSession());

            // Update the trusted user group in the database
            trustedUserGroupAccess.update(trustedUserGroup);
            
            //  Auditing link remote principal to trusted user group.
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, Result.SUCCESS, null, 
                    remotePrincipal.getSimpleDomainObjectDetails(), 
                    trustedUserGroup.getSimpleDomainObjectDetails(), null);

            return;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Store failures, including those raised while loading the remote principal, are
            // audited under the update system action key.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // A missing group or remote principal reaches this handler and is audited under the
            // remote-principal link key.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            // Either the read check in lookup or authorizeRemotePrincipalLink denied access; both
            // audit before throwing.
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
        catch (DuplicateDataException dde)
        {
            logAdminFailure(trustedUserGroup, strings[0], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, dde);
            throw dde;
        }
        catch (ConcurrentUpdateException cue)
        {
            logAdminFailure(trustedUserGroup, strings[2], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, cue);
            throw cue;
        }

    }

    /**
     * @see com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration#unlinkTrustedUserGroupToRemotePrincipal
     * 
     */
    public void unlinkTrustedUserGroupToRemotePrincipal(GUID remotePrincipalId, GUID trustedUserGroupId) 
    throws DataNotFoundException, 
    InvalidArgumentException,
    InsufficientPrivilegeException, 
    DuplicateDataException, 
    ConcurrentUpdateException 
    {
        // The trusted user group to update. Need to set it out here so it can
        // be used in the log failure methods.
        TrustedUserGroup trustedUserGroup = null;

        // Same sequence as the link method, with removal in place of addition.
        try
        {
            // trustedUserGroupId is required
            validateRequiredGuidParameter(trustedUserGroupId, 
                    strings[7],
                    strings[6]);

            // remotePrincipalId is required
            validateRequiredGuidParameter(remotePrincipalId, 
                    strings[7],
                    strings[6]);

            // Get trusted user group from the database
            trustedUserGroup = lookup(trustedUserGroupId);

            //  Authorize the admin on both the remote principal and the trusted user group.
            RemotePrincipal remotePrincipal = remotePrincipalAdministration.lookup(remotePrincipalId);
            // Uses the same combined authorization as linking, recorded under the unlink action
            // key if denied.
            this.authorizeRemotePrincipalLink(remotePrincipal, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK);
            
            // Remove the remote principal from the trusted user group
            Set<RemotePrincipal> remotePrincipals = trustedUserGroup.getRemotePrincipals();
            // Removing a principal that is not a member leaves the set unchanged; the save and
            // success audit still happen.
            remotePrincipals.remove(remotePrincipal);
            trustedUserGroup.setRemotePrincipals(remotePrincipals);

            // Set the trusted user group last updated info.
            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            // Stamping follows authorization, so a denied unlink does not alter the loaded group.
            trustedUserGroup.setLastUpdatedBy(getPrincipalInSession());

            // Update the trusted user group in the database
            trustedUserGroupAccess.update(trustedUserGroup);

            //  Auditing unlink remote principal from trusted user group.
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, Result.SUCCESS, null, 
                    remotePrincipal.getSimpleDomainObjectDetails(), 
                    trustedUserGroup.getSimpleDomainObjectDetails(), null);

            return;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Audited under the update system action key, like every link and unlink method.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // Covers a missing group and a missing remote principal alike.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
        catch (DuplicateDataException dde)
        {
            logAdminFailure(trustedUserGroup, strings[0], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, dde);
            throw dde;
        }
        catch (ConcurrentUpdateException cue)
        {
            // The caught instance is rethrown unchanged.
            logAdminFailure(trustedUserGroup, strings[2], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, cue);
            throw cue;
        }

    }

    /**
     * Replaces a group's time-restricted access hours by loading the group, setting the hours from
     * the wrapper, and running the full update path on it.
     */
    public void updateTimeRestrictedAccessHoursForTrustedUserGroup(
            TimeRestrictedAccessHours timeRestrictedAccessHours) throws DataNotFoundException, 
                                               InvalidArgumentException, 
                                               InsufficientPrivilegeException, 
                                               DuplicateDataException, 
                                               ConcurrentUpdateException {
        // Assigned by lookup so later failures are audited with the group's details; before that
        // they get placeholders.
        TrustedUserGroup trustedUserGroup = null;
        // A null timeRestrictedAccessHours throws NullPointerException on the first getter, which
        // no handler here catches.
        try {
            // id is required
            validateRequiredGuidParameter(timeRestrictedAccessHours.getTrustedUserGroupId(), 
                                          strings[7],
                                          strings[6]);
            
            // Get Trusted User Group from the database
            trustedUserGroup = lookup(timeRestrictedAccessHours.getTrustedUserGroupId());
            
            // Only the hours are taken from the wrapper; the rest of the group is as lookup loaded
            // it.
            trustedUserGroup.setTimeRestrictedAccessHours(timeRestrictedAccessHours.getRestrictedAccessHours());
            
            // update() repeats both access checks, validation, the domain check, stamping and its
            // own success audit. A failure inside it is audited there under update keys and again
            // here under the access-hours key, and a concurrent update arrives as update's new
            // instance with key strings[13].
            update(trustedUserGroup);

            // auditing has been already done in update();
            // the access hours change is logged as its own event as well
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_TIME_RESTRICTED_ACCESS_HOURS_LINK_UNLINK, 
                                   Result.SUCCESS, 
                                   null, 
                                   trustedUserGroup.getSimpleDomainObjectDetails(), 
                                   null,
                                   new String[0]);

            return;
        }
        catch (UnexpectedDataStoreException udse)
        {
            // Uses the update system action key because no separate system key for access hours is
            // used here.
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, 
                    AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_TIME_RESTRICTED_ACCESS_HOURS_LINK_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_TIME_RESTRICTED_ACCESS_HOURS_LINK_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_TIME_RESTRICTED_ACCESS_HOURS_LINK_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
        catch (DuplicateDataException dde)
        {
            logAdminFailure(trustedUserGroup, strings[0], AMAdminActionKey.TRUSTED_USER_GROUP_TIME_RESTRICTED_ACCESS_HOURS_LINK_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, dde);
            throw dde;
        }
        catch (ConcurrentUpdateException cue)
        {
            logAdminFailure(trustedUserGroup, strings[2], AMAdminActionKey.TRUSTED_USER_GROUP_TIME_RESTRICTED_ACCESS_HOURS_LINK_UNLINK, 
                    AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, cue);
            throw cue;
        }
    }

    public TimeRestrictedAccessHours lookupTimeRestrictedAccessHoursForTrustedUserGroup(
            GUID trustedUserGroupId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {
        // Builds a fresh TimeRestrictedAccessHours from the loaded group; changing the returned
        // object does not touch the group until it is passed back to
        // updateTimeRestrictedAccessHoursForTrustedUserGroup.
        TrustedUserGroup trustedUserGroup = null;
        try {
            // trustedUserGroupId is required
            validateRequiredGuidParameter(trustedUserGroupId, 
                                          strings[7],
                                          strings[6]);
            
            // Get Trusted User Group from the database
            trustedUserGroup = lookup(trustedUserGroupId);
            
            TimeRestrictedAccessHours retVal = new TimeRestrictedAccessHours();
            // The id is copied from the loaded group, so it matches what the store returned.
            retVal.setTrustedUserGroupId(trustedUserGroup.getId());
            retVal.setRestrictedAccessHours(trustedUserGroup.getTimeRestrictedAccessHours());
            
            return retVal;
        }
        catch (UnexpectedDataStoreException udse)
        {
            logSystemFailure(trustedUserGroup, strings[4], AMSystemActionKey.TRUSTED_USER_GROUP_READ, 
                             AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, udse);
            throw udse;
        }
        catch (DataNotFoundException dnfe)
        {
            // A missing group is audited under the READ key, since this method only reads.
            logAdminFailure(trustedUserGroup, strings[5], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                            AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, dnfe);
            throw dnfe;
        }
        catch (InvalidArgumentException iae)
        {
            logAdminFailure(trustedUserGroup, strings[1], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                            AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, iae);
            throw iae;
        }
        catch(InsufficientPrivilegeException ipe)
        {
            logAdminFailure(trustedUserGroup, strings[3], AMAdminActionKey.TRUSTED_USER_GROUP_READ, 
                            AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, ipe);
            throw ipe;
        }
    }

    /**
     * Returns AccessHoursUtils.isRestrictedNow for the group's current access hours. A missing
     * group, a bad id or a read denial propagates as an exception rather than producing false.
     */
    public boolean exists(GUID trustedUserGroupId) throws DataNotFoundException, InvalidArgumentException, 
        InsufficientPrivilegeException {

        boolean result = false;

        // Goes through the full read path, including validation, the read check and failure
        // auditing.
        TimeRestrictedAccessHours restrictedAccessHours = 
            this.lookupTimeRestrictedAccessHoursForTrustedUserGroup(trustedUserGroupId);

        if (restrictedAccessHours != null) {

            // The decision depends on the current time, so two calls can return different results
            // for the same unchanged group.
            result = AccessHoursUtils.isRestrictedNow(restrictedAccessHours);
        }

        return result;
    }
    
    /**
     * Get the trusted user group access layer.
     * 
     */
    public TrustedUserGroupAccess getTrustedUserGroupAccess()
    {
        // Exposes the injected access layer that every read and write in this class goes through.
        return trustedUserGroupAccess;
    }

    /**
     * Set the trusted user group access layer.
     * 
     */
    public void setTrustedUserGroupAccess(TrustedUserGroupAccess trustedUserGroupAccess)
    {
        // Must be called before any other method; add, update, delete and the searches all
        // dereference this field.
        this.trustedUserGroupAccess = trustedUserGroupAccess;
    }
    
    
    /**
     * strings[11] is also the admin resource placed in every group ResourceData in this class, so
     * the base class and these checks name the same resource.
     */
    @Override
    protected String getAdminResource()
    {
        return strings[11];
    }

    /**
     * Returns the static audit log shared by all instances.
     */
    @Override
    protected AuditLog getAuditLogger()
    {
    	return auditLog;
    }
    
    /**
     * Authorize the admin who is trying to link a remote principal to or unlink a remote principal to
     * a trusted user group.
     * 
     * @param remotePrincipal
     * @param trustedUserGroup
     * @param adminActionKey
     * @throws InsufficientPrivilegeException
     */
    private void authorizeRemotePrincipalLink(RemotePrincipal remotePrincipal, TrustedUserGroup trustedUserGroup, AdminActionKey adminActionKey) 
    throws InsufficientPrivilegeException 
    {
        // Two resources go into one check: the remote principal under resource strings[18] in its
        // own security domain, and the group under strings[11] in the group's domain.
        ResourceData remotePrincipalResource = new ResourceData();
        remotePrincipalResource.setAdminResource(strings[18]);
        remotePrincipalResource.setSecurityDomain(remotePrincipal.getSecurityDomainId());

        ResourceData trustedUserGroupResource = new ResourceData();
        trustedUserGroupResource.setAdminResource(strings[11]);
        trustedUserGroupResource.setSecurityDomain(trustedUserGroup.getSecurityDomainId());

        // One checkAccess call over both resources with the link action strings[17]; a denial on
        // either side fails the whole link or unlink.
        if (!this.authorization.checkAccess(strings[17], new ResourceData[]{remotePrincipalResource, trustedUserGroupResource})) {
            // The audit uses the group's details and the caller's action key, so link and unlink
            // denials are recorded under their own keys.
            this.logAndThrowInsufficientPrivilege(trustedUserGroup.getSimpleDomainObjectDetails(), strings[17], adminActionKey);
        }

    }

    /**
     * Authorize the admin who is trying to link an agent to or unlink an agent to
     * a trusted user group.
     * 
     * @param agent
     * @param trustedUserGroup
     * @param adminActionKey
     * @throws InsufficientPrivilegeException
     */
    private void authorizeAgentLink(Agent agent, TrustedUserGroup trustedUserGroup, AdminActionKey adminActionKey) 
    throws InsufficientPrivilegeException 
    {
        // Same two-resource check as the remote-principal variant, with the agent under resource
        // strings[21] in the agent's security domain.
        ResourceData agentResource = new ResourceData();
        agentResource.setAdminResource(strings[21]);
        agentResource.setSecurityDomain(agent.getSecurityDomainId());
		
        ResourceData trustedUserGroupResource = new ResourceData();
        trustedUserGroupResource.setAdminResource(strings[11]);
        trustedUserGroupResource.setSecurityDomain(trustedUserGroup.getSecurityDomainId());
		
        // Both resources are passed together, so the caller needs the link action on the agent's
        // domain and the group's domain.
        if (!this.authorization.checkAccess(strings[17], new ResourceData[]{agentResource, trustedUserGroupResource})) {
            // The failure audit carries the group's details, not the agent's, under the link or
            // unlink key the caller passed.
            this.logAndThrowInsufficientPrivilege(trustedUserGroup.getSimpleDomainObjectDetails(), 
                                                  strings[17], 
                                                  adminActionKey);
        }
    }
    
    
    /**
     * Check access to a trusted user group for a specific action.
     *
     * @param group the trusted user group to check access on; nothing is checked if null
     * @param action the action to check
     */
    private void checkGroupAccess(TrustedUserGroup group, String action) throws InsufficientPrivilegeException {
    	
        //  A null group is not checked.
        if (group != null) {

            // The resource pairs the trusted user group resource name with this group's security
            // domain, so rights are judged per domain.
            ResourceData groupResource = new ResourceData();
            groupResource.setAdminResource(strings[11]);
            groupResource.setSecurityDomain(group.getSecurityDomainId());

            // Single-resource form of checkAccess, in contrast to the two-resource form used for
            // links.
            if (! this.authorization.checkAccess(action, groupResource)) {
                // The helper audits a FAIL under the key mapped from action and then throws, so
                // this call never returns normally.
                this.logAndThrowInsufficientPrivilegeForAction(group.getSimpleDomainObjectDetails(), action);
            }
        }
    }
    
    /**
     * Check access to a set of trusted user groups for a specific action.
     *
     * @param groups the trusted user groups to check access on; nothing is checked if null or empty
     * @param action the action to check
     */
    private void checkGroupsAccess(TrustedUserGroup[] groups, String action) throws InsufficientPrivilegeException {
        
        // A null or empty array passes without any check, which lets empty search pages through.
        if ((groups != null) && (groups.length > 0)) {

            // Each group gets its own ResourceData, so groups from several security domains on one
            // page are each checked in their own domain.
            for (TrustedUserGroup group : groups) {

                ResourceData groupResource = new ResourceData();
                groupResource.setAdminResource(strings[11]);
                groupResource.setSecurityDomain(group.getSecurityDomainId());

                if (! this.authorization.checkAccess(action, groupResource)) {
                    // The first denied group ends the loop; the audit carries null details, so it
                    // does not identify which group was denied.
                    this.logAndThrowInsufficientPrivilegeForAction((DomainObjectDetails) null, action);
                }
            }
        }
    }

    /*
     * Auditing helper methods
     */
    
    private void logAndThrowInsufficientPrivilege(DomainObjectDetails targetObject, 
            String action, AdminActionKey adminActionKey) throws InsufficientPrivilegeException {
    	// The admin name is read before auditing and travels in the exception's argument array,
    	// alongside message strings[9] and key strings[8].
    	String adminName = getPrincipalInSession();
    	// The audit records the given action key with reason INSUFFICIENT_PRIVILEGE and the target
    	// object, which may be null.
    	auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, targetObject, null, new String[0]);
    	// Always throws, so callers treat a call to this helper as the end of their normal path.
    	throw new InsufficientPrivilegeException(strings[9], strings[8], new Object[]{adminName});
    }
    
    private void logAndThrowInsufficientPrivilegeForAction(DomainObjectDetails trustedUserGroupLog, String action) 
    throws InsufficientPrivilegeException 
    {
    	// Chooses the audit key from the action string: compareTo returning zero means the texts
    	// are equal, and the first matching branch wins.
    	AdminActionKey adminActionKey = null;
    	// The create, delete, update and read action entries (19, 15, 12, 10) are the only actions
    	// checkGroupAccess and checkGroupsAccess are called with here.
    	if (action.compareTo(strings[19]) == 0) {
    		adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_CREATE;
    	}
    	else if (action.compareTo(strings[15]) == 0) {
    		adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_DELETE;
    	}
    	else if (action.compareTo(strings[12]) == 0) {
    		adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE;
    	}
    	else if (action.compareTo(strings[10]) == 0) {
    		adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_READ;
    	}
    	else {
    		// Any other action falls back to the generic INSUFFICIENT_PRIVILEGE action key.
    		adminActionKey = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
    	}
    	String adminName = getPrincipalInSession();
    	// trustedUserGroupLog may be null, as when checkGroupsAccess denies a group in a list.
    	auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, trustedUserGroupLog, null, new String[0]);
	// Same message, key and admin-name argument as the link-denial helper, so callers cannot tell
	// the two apart by the exception alone.
	throw new InsufficientPrivilegeException(strings[9], strings[8], new Object[]{adminName});
    }

    /**
     * Used for data-store failures. Tracing is optional and depends on the trace level, while the
     * system audit is always written.
     */
    private void logSystemFailure(TrustedUserGroup trustedUserGroup, String error, 
    		SystemActionKey systemActionKey, ReasonKey reasonKey, Exception e)
    {
        // The level test keeps the trace call from running when ERROR tracing is off.
        if (traceLog.isEnabled(Level.ERROR))
        {
            // error is one of the message strings from the table, logged with the exception
            // attached.
            traceLog.log(Level.ERROR, error, e);
        }
        
        // Audit the failure of the trusted user group operation
        auditLog.logSystemEvent(systemActionKey, Result.FAIL, reasonKey, e, toAuditIdentifiers(trustedUserGroup));
    }
    
    /**
     * Used for argument, privilege, missing-data, duplicate, in-use and concurrency failures,
     * traced like system failures but audited as admin events.
     */
    private void logAdminFailure(TrustedUserGroup trustedUserGroup, String error, 
    		AdminActionKey adminActionKey, ReasonKey reasonKey, Exception e)
    {
        if (traceLog.isEnabled(Level.ERROR))
        {
            traceLog.log(Level.ERROR, error, e);
        }
        
        // Audit the failure of the trusted user group operation
        DomainObjectDetails trustedUserGroupLog = null;
        // The group's own details are used whenever a group was loaded or supplied.
        if (trustedUserGroup != null) {
            trustedUserGroupLog = trustedUserGroup.getSimpleDomainObjectDetails();
        }
        else {
            // Without a group, a placeholder of type AM_TRUSTED_USER_GROUP with null fields still
            // lets the audit record what kind of object the failed operation concerned.
            trustedUserGroupLog = new SimpleDomainObjectDetails(AMDomainObjectType.AM_TRUSTED_USER_GROUP, 
					null, null, null);
        }
        // The second object is null and the argument array is empty, matching the success audits
        // for create, update and delete.
        auditLog.logAdminEvent(adminActionKey, Result.FAIL, reasonKey, trustedUserGroupLog, null, new String[0]);
    }
    
    /**
     * Return an array with the name, Guid and security domain id of the trusted user group.
     * @param trustedUserGroup
     * @return the identifiers, or null if the trusted user group is null
     */
    private static String [] toAuditIdentifiers(TrustedUserGroup trustedUserGroup)
    {
        // Null is returned for a null group, and logSystemFailure passes it on to the audit
        // unchanged.
        String [] auditIdentifiers = null;
        if (trustedUserGroup != null)
        {
            // Fixed order: slot 0 holds the name, slot 1 the group GUID's string, slot 2 the
            // security domain GUID's string.
            auditIdentifiers = new String[3];
            if (trustedUserGroup.getName() != null)
            {
                auditIdentifiers[0] = trustedUserGroup.getName();
            }
            if (trustedUserGroup.getId() != null)
            {
                // Each slot is filled only when its source is non-null; a group with a name and a
                // domain but no id yields name, null, domain id.
                auditIdentifiers[1] = trustedUserGroup.getId().getId();
            }
            if (trustedUserGroup.getSecurityDomainId() != null)
            {
                auditIdentifiers[2] = trustedUserGroup.getSecurityDomainId().getId();
            }
        }
        return auditIdentifiers;
    }

    /*
     * String table decoding helpers
     */

    private static char[] toXorChars(String s)
    {
        // toCharArray returns a new array, so the in-place changes here and in xorDecode never
        // touch the source string.
        char[] chars = s.toCharArray();
        // Only a one-character input gets this extra step; arrays of any other length are returned
        // as they are.
        if (chars.length == 1)
        {
            // The single character is XORed with 0x61 before xorDecode applies its positional key
            // on top.
            chars[0] ^= 0x61;
        }
        return chars;
    }

    /**
     * Applies a positional XOR in place and returns the result as an interned string, so every
     * table entry is one canonical String instance.
     */
    private static String xorDecode(char[] chars)
    {
        // XOR each character with a five-value repeating key
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key depends only on the index modulo 5; for example index 7 gives 7 % 5 = 2 and
            // key 8, and index 10 wraps to key 22.
            switch (i % 5)
            {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 97;
                    break;
            }
            // XOR on a char yields an int, so the cast back to char is needed to store it.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets entries with equal text share one instance; the compareTo tests in the
        // privilege helper still compare by content.
        return new String(chars).intern();
    }
    
    /**
     * Static fields are initialized in textual order when the class loads, so the two loggers
     * exist before the string table is built.
     */
    private static TraceLog traceLog = TraceLog.getTraceLogger(TrustedUserGroupAdministrationImpl.class);
    /**
     * One audit log is shared by all instances and is also what getAuditLogger returns.
     */
    private static AuditLog auditLog = AuditLogFactory.getLog(TrustedUserGroupAdministrationImpl.class);

    /**
     * Built once at class load with 25 entries, indexes 0 to 24, and read by index throughout the
     * class. Reordering or removing an entry changes which message, key, action or resource name
     * each call uses.
     */
    private static String [] strings = new String [] {
        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars("")),

        xorDecode(toXorChars(""))
    };
}
