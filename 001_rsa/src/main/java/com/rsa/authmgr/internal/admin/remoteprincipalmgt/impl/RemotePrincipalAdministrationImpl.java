/*
 * Manages remote principals: each public operation checks the caller's permission against the
 * principal's security domain, reads or writes the record through the injected
 * RemotePrincipalAccess, fills in the security domain name and trust name for display, and writes
 * an audit event. Lookups and searches share populateRemotePrincipals and resolveTrustName for the
 * name lookups. They also share checkPrivilege and checkPrivileges, whose denials go through
 * throwInsufficientPrivilege so the permission string picks the audit action key. The setters must
 * run before any operation, because dataAccess starts as null. Permission names, resource names
 * and message texts all come from the static messages table, looked up by index.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipalAccess;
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
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.TrustAdministration;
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

public class RemotePrincipalAdministrationImpl extends AdministrationBase
      implements RemotePrincipalAdministration {
   
	/**
	 * Built once at class load, with each entry passed through toXorChars and then xorDecode.
	 * Callers use fixed indexes, so an entry must not be moved without updating every use,
	 * including the permission comparisons in throwInsufficientPrivilege.
	 */
	private static String[] messages = new String[] {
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
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };
	
    /**
     * Both loggers are keyed to the RemotePrincipalAdministration interface, not this class, so
     * trace and audit output appear under the interface's name.
     */
    private static TraceLog traceLog =
        TraceLog.getTraceLogger(com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration.class);
    /**
     * Stays null until setAccess is called, and every data operation dereferences it, so calling
     * add, delete, lookup or a search earlier throws NullPointerException.
     */
    private RemotePrincipalAccess dataAccess = null;
    /**
     * Static but assigned by an instance setter, so setTrustAdministration on any instance changes
     * the value seen by every instance.
     */
    protected static TrustAdministration trustAdministration;
    
    protected static AuditLog auditLog =
            AuditLogFactory.getLog(com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration.class);

    public GUID 
    add( RemotePrincipal remotePrincipal ) 
    	throws InsufficientPrivilegeException,DuplicateDataException,InvalidArgumentException,DataNotFoundException {
    	// The privilege check runs first, so an unauthorised caller never reaches the data store.
    	// The timestamp and updater are set before dataAccess.add so that they are stored with the
    	// record. The trust name is resolved only after the insert, so the audit event can include
    	// it.
    	try {
    		checkPrivilege(remotePrincipal, messages[13]);
    		remotePrincipal.setLastUpdatedOn(Calendar.getInstance().getTime());
    		remotePrincipal.setLastUpdatedBy(getPrincipalInSession());
    		GUID id = dataAccess.add(remotePrincipal);
    		resolveTrustName(remotePrincipal);
    		auditLog.logAdminEvent(AMAdminActionKey.REMOTE_PRINCIPAL_CREATE, Result.SUCCESS, null,
    	            remotePrincipal.getSimpleDomainObjectDetails(), null, new String[] { remotePrincipal.getTrustName() });
    		return id;
    	} catch (DuplicateDataException ex) {
    		if (traceLog.isEnabled(Level.INFO)) {
                traceLog.log(Level.VERBOSE, messages[10], ex);
            }
            throw new DuplicateDataException(ex.getMessage(), messages[12]);
    	} catch (UnexpectedDataStoreException ex) {
    		if (traceLog.isEnabled(Level.INFO)) {
                traceLog.log(Level.VERBOSE, messages[15], ex);
            }
            throw new UnexpectedDataStoreException(messages[11]);
	    } catch (InvalidArgumentException ex) {
			if (traceLog.isEnabled(Level.INFO)) {
		        traceLog.log(Level.VERBOSE, messages[14], ex);
		    }
		    throw new InvalidArgumentException(ex.getMessage(), messages[9]);
		} 
    }
    
    public void 
    delete( GUID id ) 
	throws InsufficientPrivilegeException,DataNotFoundException,ObjectInUseException,InvalidArgumentException {
    	// A null id, or one whose string form is empty, is rejected up front with
    	// InvalidArgumentException before any data store access.
    	if (id != null && !id.toString().equalsIgnoreCase("")) {
	    	// The record is loaded before deletion because checkPrivilege needs its security
	    	// domain id and the audit event needs its trust name. A DataNotFoundException from
	    	// this load escapes unwrapped.
	    	RemotePrincipal remotePrincipal = dataAccess.getByGuid(id);
	    	resolveTrustName(remotePrincipal);
	    	checkPrivilege(remotePrincipal, messages[5]);
    		try {
    			dataAccess.delete(remotePrincipal);
    			auditLog.logAdminEvent(AMAdminActionKey.REMOTE_PRINCIPAL_DELETE, Result.SUCCESS, null,
    		            remotePrincipal.getSimpleDomainObjectDetails(), null, new String[] { remotePrincipal.getTrustName() });
    		} catch (ObjectInUseException ex) {
    			if (traceLog.isEnabled(Level.INFO)) {
	    	        traceLog.log(Level.VERBOSE, messages[4], ex);
	    	    }
	    	    // The rethrown exception carries the id's string as a message parameter, so the
	    	    // caller's message can name which principal is still referenced.
	    	    throw new ObjectInUseException(ex.getMessage(), messages[7], new Object[] { id.getId().toString() });
    		}
    	} else {
    		throw new InvalidArgumentException(messages[3], messages[6], (Object[]) null);
    	}
    }
    
    public RemotePrincipal 
    lookup( GUID id ) 
    throws InsufficientPrivilegeException,DataNotFoundException,InvalidArgumentException {
	    RemotePrincipal result = null;
	    try {
	    	// The privilege check runs before the names are filled in, so a denied caller triggers
	    	// no further lookups. DataNotFoundException is rethrown with this class's message key,
	    	// and other exceptions pass through as declared.
	    	result = dataAccess.getByGuid(id);
	        checkPrivilege(result, messages[2]);
	        
	        String secDomainName = securityDomainAdministration.getSecurityDomainName(result.getSecurityDomainId());
	        result.setSecurityDomainName(secDomainName);
	        resolveTrustName(result); 
	    } catch (DataNotFoundException ex) {
	    	throw new DataNotFoundException(ex.getMessage(), messages[1]);
	    }
	    return result;
    }
    
    /**
     * Sets the principal's trust name in place when it has a trust id, and leaves it untouched
     * otherwise.
     */
    private void resolveTrustName(RemotePrincipal remotePrincipal) 
    	throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        GUID trustid = remotePrincipal.getTrustID();        
        if (trustid != null) {
            LookupPrincipalNameAction action = new LookupPrincipalNameAction(trustid);
            try {
                // The name lookup runs under the system subject instead of the session's subject.
                // The four declared checked exceptions are rethrown as they are. Any other
                // exception becomes an InvalidArgumentException whose message and parameter carry
                // the trust id.
                String trustName = (String) SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
                remotePrincipal.setTrustName(trustName);
            } catch(DataNotFoundException ex) {
                throw ex;
            } catch(UnexpectedDataStoreException ex) {
                throw ex;
            } catch(InvalidArgumentException ex) {
                throw ex;
            } catch(InsufficientPrivilegeException ex) {
                throw ex;
            } catch(Exception ex) {   
            	throw new InvalidArgumentException(messages[28] + trustid.getId(),
                        messages[29], new Object[]{ trustid.getId() });
            }
        }
    }

    public RemotePrincipal 
    lookupProxy( GUID id ) 
    throws InsufficientPrivilegeException,DataNotFoundException,InvalidArgumentException {
    	// Same result and the same checks as lookup, since it simply delegates.
    	return this.lookup(id);
    }
    
    public void 
    update(RemotePrincipal remotePrincipal, RemotePrincipal remotePrincipalBeforeUpdates) 
    throws InsufficientPrivilegeException,ConcurrentUpdateException,DataNotFoundException,DuplicateDataException, 
    	InvalidArgumentException{
    	// Unlike add, the privilege check sits outside the try, though
    	// InsufficientPrivilegeException is not caught there either way. The stamping, store,
    	// resolve and audit order is the same as in add.
    	checkPrivilege(remotePrincipal, messages[25]);
    	try {
    		remotePrincipal.setLastUpdatedOn(Calendar.getInstance().getTime());
    		remotePrincipal.setLastUpdatedBy(getPrincipalInSession());
    		dataAccess.update(remotePrincipal);
    		resolveTrustName(remotePrincipal);
    		auditLog.logAdminEvent(AMAdminActionKey.REMOTE_PRINCIPAL_UPDATE, Result.SUCCESS, null,
    	            remotePrincipal.getSimpleDomainObjectDetails(), null, new String[] { remotePrincipal.getTrustName() });
    	} catch (ConcurrentUpdateException ex) {
    		if (traceLog.isEnabled(Level.INFO)) {
                traceLog.log(Level.VERBOSE, messages[24], ex);
            }
            throw new ConcurrentUpdateException(ex.getMessage(), messages[22]);
    	} catch (DuplicateDataException ex) {
    		if (traceLog.isEnabled(Level.INFO)) {
                traceLog.log(Level.VERBOSE, messages[10], ex);
            }
            // The duplicate case adds the principal's id as a message parameter. The
            // concurrent-update and invalid-argument cases only swap the message key.
            throw new DuplicateDataException(ex.getMessage(), messages[23],
                    new Object[] { remotePrincipal.getId().toString() });
    	} catch (InvalidArgumentException ex) {
    		if (traceLog.isEnabled(Level.INFO)) {
		        traceLog.log(Level.VERBOSE, messages[14], ex);
		    }
		    throw new InvalidArgumentException(ex.getMessage(), messages[9]);
    	}
    }
    
    @Override
    public void
    setSecurityDomainAdministration(
      SecurityDomainAdministration admin
    ) {
        securityDomainAdministration = admin;
    }
    
    public void
    setTrustAdministration( TrustAdministration admin ) {
        trustAdministration = admin;
    }
    
    public void setAccess(RemotePrincipalAccess access) {
        dataAccess = access;
    }
    
    public RemotePrincipal[] search(Filter filter, String trustAliasGuid, String sortBy, int maxResults)
		throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException,
    			InvalidArgumentException {

    	// A negative maxResults returns an empty array without touching the data store.
    	if (maxResults < 0) return new RemotePrincipal[0];
    	if (maxResults < 0) return new RemotePrincipal[0];
    	Collection<RemotePrincipal> remotePrincipalCollection = null;
    	GUID trustalias = null;
    	// With a trust alias GUID string, the search uses searchDistinct and falls back to a
    	// default sort key when sortBy is empty. Without one, it uses the plain filter search and
    	// ignores sortBy. A string GUID.parse cannot type becomes InvalidArgumentException.
    	if (trustAliasGuid != null && trustAliasGuid.length() != 0) {
    		try {
    			trustalias = GUID.parse(trustAliasGuid);
        		if (sortBy == null || sortBy.length() == 0) {
        			sortBy = messages[21];
        		}
        		remotePrincipalCollection = dataAccess.searchDistinct(filter, trustalias, sortBy, maxResults);
    		} catch (GUID.UnknownGUIDTypeException ex) {
    			throw new InvalidArgumentException(ex.getMessage(), messages[6], null);
    		}
    	} else {
    		remotePrincipalCollection = dataAccess.search(filter, maxResults);
    	}
    	// Names are resolved for every result before the privilege check, and the first principal
    	// whose domain the caller cannot read fails the whole search rather than being dropped.
    	RemotePrincipal[] remotePrincipalAry = populateRemotePrincipals(remotePrincipalCollection);
    	checkPrivileges(remotePrincipalAry, messages[2]);
    	return remotePrincipalAry;
    }
    
    public RemotePrincipal[] searchAvailableRemotePrincipalsByTrustedUserGroupID(GUID trustGroupID, Filter filter, String trustAliasGuid,
    												String sortBy, int maxResults)
    	throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, 
    				InsufficientPrivilegeException{
    	try {
	    	// Rejects a missing group id up front, before anything is read, using the given
	    	// message keys.
	    	validateRequiredGuidParameter(trustGroupID, messages[20], messages[18]);

	    	if (maxResults < 0) return new RemotePrincipal[0];
	    	Collection<RemotePrincipal> remotePrincipalCollection = null;
	    	GUID trustalias = null;
	    	if (trustAliasGuid != null && trustAliasGuid.length() != 0) {
	    		try {
	    			trustalias = GUID.parse(trustAliasGuid);
	        		if (sortBy == null || sortBy.length() == 0) {
	        			sortBy = messages[21];
	        		}
	        		remotePrincipalCollection = dataAccess.searchDistinct(filter, trustalias, sortBy, Integer.MAX_VALUE);
	    		} catch (GUID.UnknownGUIDTypeException ex) {
	    			throw new InvalidArgumentException(ex.getMessage(), messages[6], null);
	    		}
	    	} else {
	    		remotePrincipalCollection = dataAccess.search(filter, maxResults);
	    	}
	    	
	    	// Remove the remote principals already in the trusted user group
    		if (remotePrincipalCollection != null) {
	    		// The explicit iterator's remove is what allows deleting during the walk without a
	    		// ConcurrentModificationException. The break stops a second remove on the same
	    		// element, which would throw IllegalStateException. For example, with principals
	    		// A, B and C where only B belongs to trustGroupID, the result holds A and C.
	    		Iterator remotePrincipalIter = remotePrincipalCollection.iterator();
	    		while (remotePrincipalIter.hasNext()) {
	                RemotePrincipal remotePrincipal = (RemotePrincipal) remotePrincipalIter.next();
	                Set trustedUserGroups = remotePrincipal.getTrustedUserGroups();
	        		if (trustedUserGroups != null) {
	        			Iterator trustedUserGroupIter = trustedUserGroups.iterator();
		        		while (trustedUserGroupIter.hasNext()) {
		        			TrustedUserGroup trustedUserGroup = (TrustedUserGroup) trustedUserGroupIter.next();
		        			if (trustedUserGroup.getId().equals(trustGroupID)) {
		        				remotePrincipalIter.remove();
		        				break;
		        			}
		        		}
	        		}
	            }
    		}
	    	
	    	RemotePrincipal[] remotePrincipalAry = populateRemotePrincipals(remotePrincipalCollection);
	    	checkPrivileges(remotePrincipalAry, messages[2]);
	    	return remotePrincipalAry;
    	} catch(UnexpectedDataStoreException ex) {
		    logSystemFailure(null, messages[17], AMSystemActionKey.REMOTE_PRINCIPAL_READ,
                AMReasonKey.REMOTE_PRINCIPAL_UNEXPECTED_DATASTORE_EXCEPTION, ex);
		    throw ex;
	    } catch(InvalidArgumentException ex) {
	    	logAdminFailure(null, messages[14], AMAdminActionKey.REMOTE_PRINCIPAL_READ,
                    AMReasonKey.REMOTE_PRINCIPAL_INVALID_ARGUMENT_EXCEPTION, ex);
	        throw ex;
	    } catch (InsufficientPrivilegeException ex) {
	    	logAdminFailure(null, messages[16], AMAdminActionKey.REMOTE_PRINCIPAL_READ,
	                    AMReasonKey.REMOTE_PRINCIPAL_INSUFFICIENT_PRIVILEGE_EXCEPTION, ex);
	        throw ex;    
        }
    }
    
    public 
    TrustedUserGroup[] 
    searchTrustedUserGroupsByRemotePrincipalID( GUID id ) 
    throws DataNotFoundException,UnexpectedDataStoreException,InvalidArgumentException,InsufficientPrivilegeException {
    	// Stays null, not an empty array, when the principal has no trusted user groups.
    	TrustedUserGroup[] trustedUserGroups = null;
    	try {
    		validateRequiredGuidParameter(id, messages[20], messages[18]);
    		RemotePrincipal remotePrincipal = dataAccess.getByGuid(id);
    		// If getByGuid returns null, checkPrivilege skips the check and the method returns
    		// null.
    		checkPrivilege(remotePrincipal, messages[2]);
    		if (remotePrincipal != null) {
    			Set tmpTrustedUserGroups = remotePrincipal.getTrustedUserGroups();
    			if (tmpTrustedUserGroups != null) { 
    				trustedUserGroups = (TrustedUserGroup[]) tmpTrustedUserGroups.toArray(new TrustedUserGroup[tmpTrustedUserGroups.size()]);
    			}
    		}
		} catch(UnexpectedDataStoreException ex) {
		    logSystemFailure(null, messages[17], AMSystemActionKey.REMOTE_PRINCIPAL_READ,
                AMReasonKey.REMOTE_PRINCIPAL_UNEXPECTED_DATASTORE_EXCEPTION, ex);
		    throw ex;
	    } catch(DataNotFoundException ex) {
	    	logAdminFailure(null, messages[19], AMAdminActionKey.REMOTE_PRINCIPAL_READ,
                    AMReasonKey.REMOTE_PRINCIPAL_DATA_NOT_FOUND_EXCEPTION, ex);
	    	throw ex;
	    } catch(InvalidArgumentException ex) {
	    	logAdminFailure(null, messages[14], AMAdminActionKey.REMOTE_PRINCIPAL_READ,
                    AMReasonKey.REMOTE_PRINCIPAL_INVALID_ARGUMENT_EXCEPTION, ex);
	        throw ex;
	    } catch (InsufficientPrivilegeException ex) {
	    	logAdminFailure(null, messages[16], AMAdminActionKey.REMOTE_PRINCIPAL_READ,
	                    AMReasonKey.REMOTE_PRINCIPAL_INSUFFICIENT_PRIVILEGE_EXCEPTION, ex);
	        throw ex;    
        }
    	return trustedUserGroups;
    }
    
    @Override
    protected String
    getAdminResource() {
        // This is the resource name reported to AdministrationBase. The per-principal checks below
        // use a different entry, messages[0], as the admin resource.
        return messages[8];
    }

    @Override
    protected AuditLog
    getAuditLogger() {
        return auditLog;
    }
    
    /**
     * Builds the authorization resource from the fixed admin resource plus the principal's
     * security domain, so access is judged per domain. A null principal passes without any check.
     */
    private void checkPrivilege(RemotePrincipal remotePrincipal, String permission) throws InsufficientPrivilegeException {
    	if (remotePrincipal != null) {
	        ResourceData rData = new ResourceData();
	        rData.setAdminResource(messages[0]);
	        rData.setSecurityDomain(remotePrincipal.getSecurityDomainId());
	        if (!authorization.checkAccess(permission, rData)) {
	            throwInsufficientPrivilege(remotePrincipal.getSimpleDomainObjectDetails(), permission);
	        }
    	}
    }
    
    /**
     * Performs the same check as checkPrivilege for each element, in order. The first denial
     * throws, and the audit event carries null object details because there is no single principal
     * to name. A null or empty array passes.
     */
    private void checkPrivileges(RemotePrincipal[] remotePrincipal, String permission) throws InsufficientPrivilegeException {
    	if (remotePrincipal != null && remotePrincipal.length > 0) {
    		for (int remotePrincipalIdx = 0; remotePrincipalIdx < remotePrincipal.length; remotePrincipalIdx++) {
    			ResourceData rData = new ResourceData();
    	        rData.setAdminResource(messages[0]);
    	        rData.setSecurityDomain(remotePrincipal[remotePrincipalIdx].getSecurityDomainId());
    	        if (!authorization.checkAccess(permission, rData)) {
    	            throwInsufficientPrivilege((DomainObjectDetails) null, permission);
    	        }
    		}
    	}
    }
    
    /**
     * The permission string is compared with the entries that add, delete, update and the read
     * paths pass in, and this picks the audit action key. For example, a denial in add passes
     * messages[13] and is logged as REMOTE_PRINCIPAL_CREATE, while an unrecognised permission
     * falls back to INSUFFICIENT_PRIVILEGE. It always throws.
     */
    private void throwInsufficientPrivilege(DomainObjectDetails remotePrincipal, String permission)
        throws InsufficientPrivilegeException {
        AdminActionKey key = null;
        if (permission.compareTo(messages[13]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_CREATE;
        } else if (permission.compareTo(messages[5]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_DELETE;
        } else if (permission.compareTo(messages[25]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_UPDATE;
        } else if (permission.compareTo(messages[2]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_READ;
        } else {
            key = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
        }

        // The session principal is read before the audit call and then passed as the exception's
        // message parameter.
        String prinFbh = getPrincipalInSession();
        auditLog.logAdminEvent(key, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, remotePrincipal, null,
                new String[0]);        
        throw new InsufficientPrivilegeException(messages[27],
                messages[26], new Object[] { prinFbh });
    }

    /**
     * Writes an error trace if enabled, then records a failed system event. Both callers in this
     * class pass a null principal, so buildAuditParameters returns null here.
     */
    private void logSystemFailure(RemotePrincipal remotePrincipal, String msg, 
            SystemActionKey key, ReasonKey reason, Exception ex) {
        if (log.isEnabled(Level.ERROR)) {
            log.log(Level.ERROR, msg, ex);
        }
        auditLog.logSystemEvent(key, Result.FAIL, reason, ex,
            buildAuditParameters(remotePrincipal));
    }
    
    private void logAdminFailure(RemotePrincipal remotePrincipal, String msg, 
            AdminActionKey key, ReasonKey reason, Exception ex) {
        if (log.isEnabled(Level.ERROR)) {
            log.log(Level.ERROR, msg, ex);
        }
        // Without a principal, the audit event still receives typed object details for a remote
        // principal, with the remaining fields null.
        DomainObjectDetails doDetails = null;
        if (null != remotePrincipal) {
            doDetails = remotePrincipal.getSimpleDomainObjectDetails();
        } else {
            doDetails = new SimpleDomainObjectDetails(
                    AMDomainObjectType.AM_REMOTE_PRINCIPAL, null, null, null);
        }
        auditLog.logAdminEvent(key, Result.FAIL, reason, doDetails, null,
                new String[0]);
    }
    
    /**
     * Returns null for a null principal. Otherwise it returns three slots in a fixed order (login
     * name, id, security domain id), and a slot stays null when its source value is null.
     */
    private static String[] buildAuditParameters(RemotePrincipal remotePrincipal) {
        String[] auditParameters = null;
        if (remotePrincipal != null) {
            auditParameters = new String[3];
            if (remotePrincipal.getLoginName() != null) {
                auditParameters[0] = remotePrincipal.getLoginName();
            }
            if (remotePrincipal.getId() != null) {
                auditParameters[1] = remotePrincipal.getId().getId();
            }
            if (remotePrincipal.getSecurityDomainId() != null) {
                auditParameters[2] = remotePrincipal.getSecurityDomainId().getId();
            }
        }
        return auditParameters;
    }
    
    private RemotePrincipal[] populateRemotePrincipals(Collection<RemotePrincipal> remotePrincipals) 
    	throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
    	RemotePrincipal[] remotePrincipalAry = null;
    	// A null collection from the data store becomes an empty array, so callers never have to
    	// check for null.
    	if (remotePrincipals == null) { 
    		remotePrincipalAry = new RemotePrincipal[0];
    	} else {
    		remotePrincipalAry = (RemotePrincipal[]) remotePrincipals.toArray(new RemotePrincipal[remotePrincipals.size()]);
    	}
    	// Each element gets its security domain name and trust name. An exception from
    	// resolveTrustName stops the loop and discards the whole result.
    	for (int idx = 0; idx < remotePrincipalAry.length; idx++) {
            String secDomainName = securityDomainAdministration.getSecurityDomainName(remotePrincipalAry[idx].getSecurityDomainId());
            remotePrincipalAry[idx].setSecurityDomainName(secDomainName);
            resolveTrustName(remotePrincipalAry[idx]);
    	}
    	return remotePrincipalAry;
    }
    
    /**
     * Only a one-character input is changed here, by XOR with the backslash character. Longer or
     * empty inputs come back as their plain char arrays.
     */
    private static char[] toXorChars(String chars)
    {
      char[] carr = chars.toCharArray();

      if (carr.length == 1) {
        carr[0] = ((char) (carr[0] ^ '\\'));
      }
      return carr;
    }

    /**
     * Changes the given array in place. Each position is XORed with one of five key characters
     * chosen by its index modulo 5, so positions 0 and 5 use the same key. The result is interned,
     * so equal entries share one String instance.
     */
    private static String xorDecode(char[] chars) {
      char[] carr = chars;

      int len = carr.length;
      for (int i = 0; i < len; i++) {
        switch (i % 5)
        {
        case 0:
          carr[i] = ((char) (carr[i] ^ 'y'));
          break;
        case 1:
          carr[i] = ((char) (carr[i] ^ 'g'));
          break;
        case 2:
          carr[i] = ((char) (carr[i] ^ '7'));
          break;
        case 3:
          carr[i] = ((char) (carr[i] ^ '!'));
          break;
        default:
          carr[i] = ((char) (carr[i] ^ '\\'));
        }

      }

      return new String(carr).intern();
    }
}
