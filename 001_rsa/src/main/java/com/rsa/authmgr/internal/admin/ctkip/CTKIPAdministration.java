/*
 * Declares the administration operations for CTKIP authcodes: authorization setup, authcode format
 * and duplicate checks, conversion of an authcode string to bytes or a hash, add, lookup by GUID
 * or token serial number, delete, and security-domain search. The add, lookup, delete and search
 * operations declare checked exceptions for missing privilege, missing data or bad input.
 */
package com.rsa.authmgr.internal.admin.ctkip;

import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcodeAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.Authorization;

public interface CTKIPAdministration {
	/**
	 * Constant holding the interface's simple name.
	 */
	public static final String interfaceName = "CTKIPAdministration";

	public abstract void setAuthorization(Authorization authorization);

	public abstract boolean isValidAuthcode(String authcode);

	public abstract byte[] toAuthcodeBytes(String authcode);

	public abstract byte[] toAuthcodeHash(String authcode);

	public abstract boolean isDuplicateAuthcode(String authcode);

	public abstract GUID add(CTKIPAuthcode authcode)
			throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException,
			DataNotFoundException;

	public abstract CTKIPAuthcode lookup(GUID authcodeGuid) throws InsufficientPrivilegeException,
			DataNotFoundException;

	public abstract void delete(GUID authcodeGuid) throws InsufficientPrivilegeException,
			DataNotFoundException, ObjectInUseException, InvalidArgumentException;

	/**
	 * Exposes the underlying data-access object, whose own searchByGuid returns a raw Collection
	 * rather than the array returned here.
	 */
	public abstract CTKIPAuthcodeAccess getAccess();

	public abstract CTKIPAuthcode lookupByTokenSerialNumber(String tokenSerialNumber)
			throws InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * Takes the security domain, a filter and a record cap, and declares data-store, privilege,
	 * not-found and argument failures.
	 */
	public CTKIPAuthcode[] searchByGuid(GUID securityDomainId, Filter filter, int maxRecords)
			throws UnexpectedDataStoreException, InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException;

}
