/*
 * Provides administration for remote principal attribute values on top of a data access object
 * that must be injected through setAccess before any lookup, update or search. lookup and search
 * read through that object, and update makes an owner's stored values match a given collection by
 * updating, adding and then deleting. Data-layer exceptions are rethrown with message keys taken
 * from a shared string table. checkValuesAccess and throwInsufficientPrivilege build per-domain
 * authorization requests and audit a refusal before throwing. Each string constant comes from
 * passing a table entry through toXorChars and then xorDecode during class initialization.
 */
package com.rsa.authmgr.internal.admin.attributemgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValueAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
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
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>RemotePrincipalAttributeValueAdministrationImpl</code> is the internal class which provides management services for remote principal attributes.
 * 
 */
public class RemotePrincipalAttributeValueAdministrationImpl extends AdministrationBase implements RemotePrincipalAttributeValueAdministration {

    /**
     * The trace log.
     */
    private static TraceLog traceLog = TraceLog.getTraceLogger(RemotePrincipalAttributeValueAdministration.class);

	/**
	 * Built once at class load, with each entry passed through toXorChars and then xorDecode;
	 * later code picks entries by index, so reordering entries changes which action, resource,
	 * filter attribute or message key each use gets.
	 */
	private static final String[] stringTable = {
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
			xorDecode(toXorChars("")) };

    /**
     * The indices do not follow table order: UPDATE is entry 0 and CREATE is entry 1.
     * throwInsufficientPrivilege compares action strings against these four constants.
     */
    private static final String CREATE = stringTable[1];
    private static final String UPDATE = stringTable[0];
    private static final String DELETE = stringTable[3];
    private static final String READ = stringTable[2];
    /**
     * Returned by getAdminResource and set on every ResourceData built in checkValuesAccess, so
     * both use the same resource name.
     */
    private static final String RP_ATTR_VALUE_RESOURCE = stringTable[6];

    /**
     * Null until setAccess is called; lookup, update and search dereference it without a check.
     */
    private RemotePrincipalAttributeValueAccess access = null;

    /** Audit log */
    private static AuditLog auditLog = AuditLogFactory.getLog(RemotePrincipalAttributeValueAdministration.class);

    /**
     * @see RemotePrincipalAttributeValueAdministration#lookup(com.rsa.common.GUID)
     */
    public RemotePrincipalAttributeValue lookup(GUID id) throws InsufficientPrivilegeException, DataNotFoundException {
    	if (traceLog.isEnabled(Level.VERBOSE)) {
		    traceLog.traceEnter(new Object[] { id });
		}
		RemotePrincipalAttributeValue ret = null;
		
		try {
			ret = access.getByGuid(id); 
		} catch (DataNotFoundException ex) {
			// Keeps the data layer's message but swaps in this class's message key. Any other
			// exception from getByGuid passes through unchanged.
			throw new DataNotFoundException(ex.getMessage(), stringTable[11]);
		}

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit(ret);
		}
		return ret;
    }

    /**
     * Update the attributes.
     * @param ownerId attribute ownerid
     * @param attrValues list of attributes
     * @throws ConcurrentUpdateException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws ObjectInUseException
     * @throws InsufficientPrivilegeException
     */
    public void update(GUID ownerId, Collection<RemotePrincipalAttributeValue> attrValues) throws ConcurrentUpdateException, DuplicateDataException,
    		InvalidArgumentException, DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException {

    	if (traceLog.isEnabled(Level.VERBOSE)) {
    		traceLog.traceEnter();
    	}
    	
    	// Selects every stored value of this owner; ownerId must be non-null because getId is
    	// called on it directly.
    	Filter f = Filter.equal(stringTable[9], ownerId.getId());
		// Passes 0 as the limit, the same value that search in this class treats as uncapped when
		// trimming.
		Collection<RemotePrincipalAttributeValue> oldValues = access.search(f, 0);
    	
    	// First pass: an input value already stored, judged by the element type's equals through
    	// contains, is updated, and any other value is added. Each data-layer exception is
    	// rethrown with a class-specific key and the value's id as its argument, so getId must be
    	// non-null on that path.
    	for(RemotePrincipalAttributeValue attrValue : attrValues) {
    		if(oldValues.contains(attrValue)) {
	    		
	    		try {
					access.update(attrValue);
					
				} catch (ConcurrentUpdateException ex) {
					throw new ConcurrentUpdateException(ex.getMessage(), stringTable[12],
		    				new Object[] { attrValue.getId().toString() });
				}
				catch (DuplicateDataException ex) {
					throw new DuplicateDataException(ex.getMessage(), stringTable[10],
		    				new Object[] { attrValue.getId().toString() });
				}
				catch (InvalidArgumentException ex) {
					throw new InvalidArgumentException(ex.getMessage(), stringTable[8],
		    				new Object[] { attrValue.getId().toString() });
				}
				catch (DataNotFoundException ex) {
					throw new DataNotFoundException(ex.getMessage(), stringTable[11],
		    				new Object[] { attrValue.getId().toString() });
				}
	    	}
	    	else {
	    		try {
	    			
	    			access.add(attrValue);
	    		}
	    		catch (DuplicateDataException ex) {
		    			throw new DuplicateDataException(ex.getMessage(), stringTable[10],
				    				new Object[] { attrValue.getId().toString() });
		    	}
		    	catch (InvalidArgumentException ex) {
		    			throw new InvalidArgumentException(ex.getMessage(), stringTable[8],
				    				new Object[] { attrValue.getId().toString() });
		    	}
	    	}
    	}
    	
    	// Second pass: deletes stored values absent from the input. For example, stored {A, B} and
    	// input {B, C} give an update of B, an add of C and a delete of A. An exception stops the
    	// loop, and this method does not undo writes made before it.
    	for(RemotePrincipalAttributeValue attrValue : oldValues) {
    		
    		if(!attrValues.contains(attrValue)) {
    			
    			try {
					access.delete(attrValue);
				} catch (ObjectInUseException ex) {
					throw new ObjectInUseException(ex.getMessage(), stringTable[7],
	    				new Object[] { attrValue.getId().toString() });
				}
    		}
    	}

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.impl.AdministrationBase#setSecurityDomainAdministration(SecurityDomainAdministration)
     */
    @Override
    public void setSecurityDomainAdministration(SecurityDomainAdministration sdAdmin) {
        // Fills the field inherited from AdministrationBase.
        this.securityDomainAdministration = sdAdmin;
    }

    /**
     * Sets the data access object for remote principal attribute values.
     * 
     * @param access data access object for remote principal attribute values
     */
    public void setAccess(RemotePrincipalAttributeValueAccess access) {
        this.access = access;
    }

    /**
     * @see RemotePrincipalAttributeValueAdministration#search(Filter, int)
     */
    public Collection<RemotePrincipalAttributeValue> search(final Filter filter, final int maxElements) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        ArrayList<RemotePrincipalAttributeValue> ret = new ArrayList<RemotePrincipalAttributeValue>();

        // A negative limit returns an empty list without querying the store.
        if (maxElements < 0) {
            return ret;
        }

        Collection<RemotePrincipalAttributeValue> valueMaps = access.search(filter, maxElements);

        // A null result from the data layer becomes an empty list for the caller.
        if (valueMaps == null) {
            return ret;
        }

        // Trims only when the limit is positive and exceeded. For example, with maxElements 2 and
        // 5 results, the collection is copied to an array, cleared, and refilled with the first 2
        // in iteration order. This mutates the collection returned by access, which must therefore
        // support clear and add.
        if (maxElements != 0 && maxElements < valueMaps.size()) {
            
            RemotePrincipalAttributeValue[] tempArray = (RemotePrincipalAttributeValue[]) valueMaps
                    .toArray(new RemotePrincipalAttributeValue[0]);
            valueMaps.clear();
            for (int i = 0; i < maxElements; i++) {
                valueMaps.add(tempArray[i]);
            }
        }
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return valueMaps;

    }



    /**
     * @return AdminResource for Remote Principals
     */
    @Override
    protected String getAdminResource() {
        return RP_ATTR_VALUE_RESOURCE;
    }

    /* provides the audit logger for this class */
    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    /**
     * checks for access to domains
     * @param values
     * @param action
     * @throws InsufficientPrivilegeException
     */
	private void checkValuesAccess(RemotePrincipalAttributeValue[] values,
			String action) throws InsufficientPrivilegeException {
		// A null or empty array passes with no authorization call.
		if (values != null && values.length > 0) {
			// Keyed by security domain, so there is one ResourceData per domain. For example,
			// three values in two domains produce two resources checked in a single call.
			Map<GUID, ResourceData> resourceTable = new HashMap<GUID, ResourceData>(
					values.length);
			for (RemotePrincipalAttributeValue value : values) {
				GUID sdId = value.getSecurityDomainId();
				if (!resourceTable.containsKey(sdId)) {
					ResourceData rd = new ResourceData();
					rd.setAdminResource(RP_ATTR_VALUE_RESOURCE);
					rd.setSecurityDomain(value.getSecurityDomainId());
					resourceTable.put(sdId, rd);
				}
			}
			Collection<ResourceData> resources = resourceTable.values();
			// A refusal is audited and turned into an exception by throwInsufficientPrivilege.
			if (!authorization.checkAccess(action,
					(ResourceData[]) resources
							.toArray(new ResourceData[resources.size()]))) {
				throwInsufficientPrivilege((DomainObjectDetails) null, action);
			}

		}
	}

	/**
	 * logs the failure and throws an insufficient privilege exception
	 * 
	 * @param domainObjDetails
	 * @param action
	 * @throws InsufficientPrivilegeException
	 */
	private void throwInsufficientPrivilege(
			DomainObjectDetails domainObjDetails, String action)
			throws InsufficientPrivilegeException {
		AdminActionKey key = null;
		// Maps the action to an audit key by exact string comparison, and any unmatched action
		// falls back to the generic key. action must be non-null because compareTo is called on
		// it.
		if (action.compareTo(CREATE) == 0) {
			key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_CREATE;
		} else if (action.compareTo(DELETE) == 0) {
			key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_DELETE;
		} else if (action.compareTo(UPDATE) == 0) {
			key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_UPDATE;
		} else if (action.compareTo(READ) == 0) {
			key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_READ;
		} 
		else {
			key = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
		}
		// The session principal is used only as the exception's message argument, not in the audit
		// entry.
		String subject = getPrincipalInSession();
		auditLog.logAdminEvent(key, Result.FAIL,
				ReasonKey.INSUFFICIENT_PRIVILEGE, domainObjDetails, null,
				new String[] {});
		throw new InsufficientPrivilegeException(stringTable[5],
				stringTable[4], new Object[] { subject });
	}

	/**
	 * Only a one-character string is XORed with 0x5A here; longer strings pass through unchanged
	 * before xorDecode.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5A;
		}
		return chars;
	}

	private static String xorDecode(char[] chars) {
		// XORs each character with a key chosen by its position modulo 5. Positions 0 to 3 use the
		// four character keys, and position 4 uses 90. For example, i = 6 gives key index 1.
		int keyIndex = 0;
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (keyIndex) {
			case 0:
				chars[i] ^= '\r';
				break;
			case 1:
				chars[i] ^= '2';
				break;
			case 2:
				chars[i] ^= 'u';
				break;
			case 3:
				chars[i] ^= '=';
				break;
			default:
				chars[i] ^= 90;
			}
			keyIndex = (keyIndex + 1) % 5;
		}
		// Interning makes equal constants share one instance, although throwInsufficientPrivilege
		// compares them with compareTo rather than by reference.
		return new String(chars).intern();
	}
}
