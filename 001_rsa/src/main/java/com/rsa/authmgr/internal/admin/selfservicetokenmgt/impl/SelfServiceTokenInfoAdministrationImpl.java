/*
 * Admin service for self-service token records. Each public operation traces entry when VERBOSE is
 * on and calls `requireSystemOrSuperAdmin` before touching data. It then delegates to the injected
 * `SelfServiceTokenInfoAccess`, and for add, delete, update and the three lookups writes an admin
 * audit event that names the current principal. The access object must be set through
 * `setSelfServiceTokenInfoAccess` before any operation, or the calls dereference null. The lookups
 * and `search` validate their argument before the privilege check. The static logs and `strings`
 * are built at class load by the XOR helpers, which read `codes`.
 */
package com.rsa.authmgr.internal.admin.selfservicetokenmgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfoAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Collection;

/**
 * This is the implementation class for SelfServiceTokenInfoAdministration interface methods.
 *
 */
public class SelfServiceTokenInfoAdministrationImpl extends AdministrationBase
        implements SelfServiceTokenInfoAdministration {

    /**
     * Stays null until the setter runs. No method checks it, so an unset field surfaces as a
     * `NullPointerException` after the privilege check.
     */
    private SelfServiceTokenInfoAccess selfServiceTokenInfoAccess = null;

    // Declared first so the keys are set before the strings below are decoded.
    private static final int[] codes = new int[]{
     0x60,
     0x6b,
     0x2a,
     0x13,
     0xa
    };

    /**
     * This log is used directly for admin events and is also handed to the base class through
     * `getAuditLogger`.
     */
    private static AuditLog auditLog = 
        AuditLogFactory.getLog(xorDecode(toXorChars("")));
	
	private static TraceLog traceLog = 
						TraceLog.getTraceLogger(xorDecode(toXorChars("")));
	
	/**
	 * Entry roles, by use. Index 0 is the first privilege-check argument for update, the lookups
	 * and search. Index 5 is that argument for delete and index 6 for add. Indexes 1 to 4 are
	 * `InvalidArgumentException` messages.
	 */
	private static String strings[] = new String[]{
    	    xorDecode(toXorChars(""))
	    	, xorDecode(toXorChars(""))
	    	, xorDecode(toXorChars(""))
	    	, xorDecode(toXorChars(""))
	    	, xorDecode(toXorChars(""))
	    	, xorDecode(toXorChars(""))
	    	, xorDecode(toXorChars(""))
    };

	/**
	 * Setter method for SelfServiceTokenInfoAccess
	 * @param selfServiceTokenInfoAccess
	 */
	public void setSelfServiceTokenInfoAccess(
			SelfServiceTokenInfoAccess selfServiceTokenInfoAccess) {
		this.selfServiceTokenInfoAccess = selfServiceTokenInfoAccess;
	}

	/**
	 * Getter method for SelfServiceTokenInfoAccess
	 * @return SelfServiceTokenInfoAccess
	 */
	public SelfServiceTokenInfoAccess getSelfServiceTokenInfoAccess() {
		return selfServiceTokenInfoAccess;
	}
	
	/**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration#add(com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo)
     */
    public GUID add(SelfServiceTokenInfo selfServiceTokenInfo)
            throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter(new Object[] {selfServiceTokenInfo});
        }
		// The check runs before the insert, so a caller without privilege changes nothing and no
		// audit entry is written.
		requireSystemOrSuperAdmin(strings[6],
                null, 
                null,
                AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);

        // A `DuplicateDataException` from the access layer, which has already cleared its session,
        // propagates here and skips the audit entry.
        GUID id = selfServiceTokenInfoAccess.add(selfServiceTokenInfo);
        
		// The audit entry is written only after a successful insert. Its details come from the
		// record itself and its argument is the current principal's name.
		auditLog.logAdminEvent(
				AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(), 
				new String[]{SecurityContext.getCurrentPrincipal().getName()});

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit(selfServiceTokenInfo);
        }
        return id;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration#delete(com.rsa.common.GUID)
     */
    public void delete(GUID gid) throws InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException, InvalidArgumentException {
        // The guid is not validated here, unlike the lookups, so a null value reaches `getByGuid`
        // as is.
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter(new Object[] {gid});
        }
        SelfServiceTokenInfo deletedObject = null;
		requireSystemOrSuperAdmin(strings[5],
                null, 
                null,
                AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);

		//Fetch the object...which will be later on used for audit logging purpose.
		deletedObject = selfServiceTokenInfoAccess.getByGuid(gid);
        // The loaded instance, not the caller's guid, is deleted; its details stay available for
        // the audit call below. Any exception from the delete leaves no audit entry.
        selfServiceTokenInfoAccess.delete(deletedObject);
        
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				deletedObject.getSimpleDomainObjectDetails(),
				new String[]{SecurityContext.getCurrentPrincipal().getName()});
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }

    }
    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration#update(com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo)
     */
    public void update(SelfServiceTokenInfo selfServiceTokenInfo)
            throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException, InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter(new Object[] {selfServiceTokenInfo});
        }
		// Update shares privilege-check argument 0 with the read operations, whereas add and
		// delete use their own entries.
		requireSystemOrSuperAdmin(strings[0],
                null, 
                null,
                AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);

        // Fails if the object does not exist.
        selfServiceTokenInfoAccess.getByGuid(selfServiceTokenInfo.getId());
        // The copy loaded above is discarded; the caller's object is what gets written.
        selfServiceTokenInfoAccess.update(selfServiceTokenInfo);
        
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(), 
				new String[]{SecurityContext.getCurrentPrincipal().getName()});
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }   
    }

    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration#lookup(com.rsa.common.GUID)
     */
    public SelfServiceTokenInfo lookup(GUID gid)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter(new Object[] {gid});
        }

        //Validate the Guid. Raise error, if it or its Id part is null.
        if (gid == null || gid.getId() == null) {
            // Because this check precedes the privilege check, even a caller without privilege
            // gets `InvalidArgumentException` for a null guid or id.
            throw new InvalidArgumentException(strings[4], null);
        }
        
		requireSystemOrSuperAdmin(strings[0],
                null, 
                null,
                AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);

        SelfServiceTokenInfo selfServiceTokenInfo = null;
        // Reads are audited too, but only once a record has been returned.
        selfServiceTokenInfo = selfServiceTokenInfoAccess.getByGuid(gid);

        if (traceLog.isEnabled(Level.VERBOSE)) {
            // The exit trace records the requested guid, not the result, and happens before the
            // audit entry.
            traceLog.traceExit(new Object[] {gid});
        }

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(),
				new String[]{SecurityContext.getCurrentPrincipal().getName()});

        return selfServiceTokenInfo;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration#lookupByTokenType(com.rsa.common.GUID)
     */
    public SelfServiceTokenInfo lookupByTokenType(GUID gid)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter(new Object[] {gid});
        }

        //Validate the Guid. Raise error, if it or its Id part is null.
        if (gid == null || gid.getId() == null) {
            // Same validation as `lookup`, with message 3.
            throw new InvalidArgumentException(strings[3], null);
        }
        
		requireSystemOrSuperAdmin(strings[0],
                null, 
                null,
                AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);

        SelfServiceTokenInfo selfServiceTokenInfo = null;
        // Unlike `lookup`, this goes through the filter-based `findByGuid`. No match there is
        // logged and thrown as `DataNotFoundException` by the access class.
        selfServiceTokenInfo = selfServiceTokenInfoAccess.findByGuid(gid);

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit(new Object[] {gid});
        }

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(),
				new String[]{SecurityContext.getCurrentPrincipal().getName()});

        return selfServiceTokenInfo;
    }
    
    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration#lookupBySoftTokenDeviceType(com.rsa.common.GUID)
     */
    public SelfServiceTokenInfo lookupBySoftTokenDeviceType(GUID gid)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter(new Object[] {gid});
        }

        //Validate the Guid. Raise error, if it or its Id part is null.
        if (gid == null || gid.getId() == null) {
            // Same validation as `lookup`, with message 2.
            throw new InvalidArgumentException(strings[2], null);
        }
        
		requireSystemOrSuperAdmin(strings[0],
                null, 
                null,
                AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);

        SelfServiceTokenInfo selfServiceTokenInfo = null;
        // This uses the access class's device-type filter; with several matches, the first one
        // returned wins.
        selfServiceTokenInfo = selfServiceTokenInfoAccess.lookupByDeviceTypeId(gid);
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit(new Object[] {gid});
        }

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(),
				new String[]{SecurityContext.getCurrentPrincipal().getName()});

        return selfServiceTokenInfo;
    }

    /**
     * @see com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration#
     * 															search(com.rsa.common.search.Filter)
     */
    @SuppressWarnings("unchecked")
    public SelfServiceTokenInfo[] search(Filter filter)
            throws UnexpectedDataStoreException, InsufficientPrivilegeException, 
            DataNotFoundException, InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter(new Object[] {filter});
        }
        // A null filter is rejected before the privilege check, with message 1.
        if (filter == null) {
        	throw new InvalidArgumentException(strings[1], null);
        }
		requireSystemOrSuperAdmin(strings[0],
                null, 
                null,
                AMDomainObjectType.AM_SELF_SERVICE_TOKEN,
                AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);

        SelfServiceTokenInfo[] selfServiceTokenInfo = null;
        
        // The raw `Collection` is cast element-wise by `toArray`, so a non-`SelfServiceTokenInfo`
        // element would fail with `ArrayStoreException`.
        Collection discoveredObjects = selfServiceTokenInfoAccess.search(filter);
        // If no collection is returned, return null
        if (discoveredObjects == null) {
            // This early return skips the exit trace. Search writes no audit entry on any path.
            return null;
        }
        // The array is sized exactly to the result, so `toArray` fills it in place. For example,
        // three matches give a length-3 array, and an empty collection gives a zero-length array
        // rather than null.
        selfServiceTokenInfo = (SelfServiceTokenInfo[]) discoveredObjects.toArray(
            new SelfServiceTokenInfo[discoveredObjects.size()]);
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return selfServiceTokenInfo;
    }

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.impl.AdministrationBase#getAdminResource()
	 */
	@Override
	protected String getAdminResource() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.impl.AdministrationBase#getAuditLogger()
	 */
	@Override
	protected AuditLog getAuditLogger() {
		// The base class receives the same audit log this class writes to directly.
		return auditLog;
	}
	
    /**
     * A one-character input has that character XORed with 10; any other length is returned
     * unchanged.
     */
    private static char[] toXorChars(String marker){
    	  char[] token = marker.toCharArray();
    	  char[] result = null;
    	  if(token.length == 1){
    	   token[0] ^= 10;
    	   result = token;
    	  } else {
    	   result = token;
    	      }
    	  return result;
    	 }

    /**
     * Each char is XORed in place with `codes[i % 5]`; for example, position 6 uses `codes[1]`
     * (`0x6b`). Interning makes equal results share one instance.
     */
    private static String xorDecode(char[] strings){
    	  char[] thesechars = strings;
    	  for(int i=0, c = thesechars.length; i < c; i++){
    	   thesechars[i] = (char ) (thesechars[i] ^ codes[i%codes.length]);
    	  }
    	  return new String(thesechars).intern();
    	 }

}
