/*
 * Declares the administrative operations on remote principals: adding one and getting back its
 * GUID, deleting, looking up, updating and searching them, plus searches that cross-reference
 * trusted user groups. Every operation except setAccess declares checked exceptions for missing
 * privilege, absent data and invalid arguments, which callers must handle. The persistence object
 * is supplied through setAccess as a RemotePrincipalAccess instead of being declared as a
 * parameter of each operation.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt;

import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipalAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

public interface RemotePrincipalAdministration {

    String COMPONENT_NAME = "RemotePrincipalAdministration";

    /**
     * Returns the GUID assigned to the newly stored principal.
     */
    GUID add(RemotePrincipal remotePrincipal) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException,
            DataNotFoundException;

    void delete(GUID remotePrincipalId) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException;

    RemotePrincipal lookup(GUID remotePrincipalId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    RemotePrincipal lookupProxy(GUID remotePrincipalId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Takes the copy as first read and the modified copy, so an implementation can compare them to
     * detect a concurrent change, reported through ConcurrentUpdateException.
     */
    void update(RemotePrincipal oldPropertyStore, RemotePrincipal newPropertyStore) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    RemotePrincipal[] search(Filter filter, String sortBy, String sortDir, int scopeId) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Unlike search, the last argument here is a page number rather than a scope id.
     */
    RemotePrincipal[] searchAvailableRemotePrincipalsByTrustedUserGroupID(GUID id, Filter filter, String sortBy, String sortDir, int page)
            throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    TrustedUserGroup[] searchTrustedUserGroupsByRemotePrincipalID(GUID id) throws DataNotFoundException, UnexpectedDataStoreException,
            InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Only this member declares no checked exceptions.
     */
    public void setAccess(RemotePrincipalAccess access);
}
