/*
 * Declares the administration contract for authentication-manager principals (AMPrincipal). It
 * covers creating, deleting, looking up and updating principals, listing and removing their
 * aliases, counting and clearing bad passcodes, and reading or updating emergency-access passcode
 * data through DTOs. Collaborators reach an implementation through setter methods: the principal
 * data access object, the alias access object, an Authorization, a PrincipalAdministration and a
 * TokenAdministration. Every operation declares InsufficientPrivilegeException, and all but
 * lookupAliases also declare DataNotFoundException.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.Authorization;

public interface AMPrincipalAdministration {

    /**
     * Lookup name for this administration; its value equals the interface's simple name.
     */
    public static final String ADMINISTRATION_NAME = "AMPrincipalAdministration";

    /**
     * Returns a GUID for the added principal; createPrincipal below has the same parameter, result
     * and four checked exceptions.
     */
    GUID add( AMPrincipal principalToAdd ) throws InsufficientPrivilegeException,
            DuplicateDataException, InvalidArgumentException, DataNotFoundException;

    /**
     * Deletion by GUID; ObjectInUseException is declared alongside the not-found, argument and
     * privilege errors.
     */
    void delete( GUID gid ) throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException;

    AMPrincipal lookup( GUID gid ) throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Looks up the principal and returns it as a proxy object.
     */
    AMPrincipal lookupProxy( GUID gid ) throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Takes both the changed principal and the previously read one; ConcurrentUpdateException is
     * among the declared failures.
     */
    void update( AMPrincipal newVals, AMPrincipal oldVals ) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
            InvalidArgumentException;

    /**
     * Same parameters and exceptions as update, plus one boolean flag; update itself offers no way
     * to pass that flag.
     */
    void updateWithOptions( AMPrincipal newVals, AMPrincipal oldVals,
            boolean isUpdateRequiredUsingCore ) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
            InvalidArgumentException;

    /**
     * filterOn is a string and id a GUID; bad arguments are reported with InvalidArgumentException
     * rather than DataNotFoundException.
     */
    public abstract AMPrincipalAlias[] lookupAliases( final String filterOn, final GUID id )
            throws InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * All three identifiers are GUIDs, aliasName included; no ObjectInUseException or
     * InvalidArgumentException is declared here.
     */
    public void removePrincipalAlias( final GUID hostedServiceId, final GUID sidId,
            final GUID aliasName ) throws DataNotFoundException, InsufficientPrivilegeException;


    /**
     * Takes a principal DTO, while calculateBadPasscodes below takes a bare GUID and returns the
     * count as an int.
     */
    public void clearBadPasscodes(final AMPrincipalDTO amprin)
            throws com.rsa.common.UnexpectedDataStoreException, ConcurrentUpdateException,
            GUID.UnknownGUIDTypeException, ObjectInUseException, DuplicateDataException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException;
    public int calculateBadPasscodes(final GUID principalId) throws GUID.UnknownGUIDTypeException,
            InsufficientPrivilegeException, DataNotFoundException;


    /**
     * Setter-injected data access object for AMPrincipal rows; the interface declares no getter
     * for it or for the other injected collaborators.
     */
    public void setAccess(  AMPrincipalAccess access );


    public void setAdminAuthorization( Authorization adminAuthorization);

    public void setPrincipalAdmin( PrincipalAdministration principalAdmin) ;


    void setTokenAdmin(TokenAdministration tokenAdmin);


    void setAmPrincipalAliasAccess(final AMPrincipalAliasAccess amPrinAliasAccess);


    /**
     * This method updates the emergency access info.
     * @param amprin AMPrincipalEmergencyAccessDTO which represents the emergency access passcode info
     * @throws UnexpectedDataStoreException
     * @throws ConcurrentUpdateException
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws ObjectInUseException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws InvalidConfigurationException
     */
    void updateAMPrincipalEmergencyAccessInfo(final AMPrincipalEmergencyAccessDTO amprin)
            throws UnexpectedDataStoreException, ConcurrentUpdateException, InsufficientPrivilegeException,
                   DataNotFoundException, ObjectInUseException, DuplicateDataException,
                   InvalidArgumentException, InvalidConfigurationException;

    /**
     * Will lookup <code>AMPrincipalEmergencyAccessDTO</code> and return the information.
     * @param principalId principal id whose linked AMPrincipalEmergencyAccessDTO will be retrieved
     * @return the stored object information.
     *
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    AMPrincipalEmergencyAccessDTO lookupAMPrincipalEmergencyAccessInfoProxy(final GUID principalId) throws
                                          InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;
    GUID createPrincipal(AMPrincipal principalToAdd) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, DuplicateDataException;

}
