package com.rsa.authmgr.internal.admin.license;

import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.license.InvalidLicenseException;

import java.text.ParseException;
import java.util.Collection;

/**
 * Administration interface for BCO activations.
 */
public interface BCOActivationAdministration {
	/**
	 * This class will be returned from the activateBCO method call to 
	 * indicate which supplied licenses could not be activated
	 * and the reason why
	 */
	public static class RejectedBCO {
		private String 				licenseUID;
		private LocalizableException 	exception;
		
		public RejectedBCO(final String licenseUID, final LocalizableException exception) {
			this.licenseUID = licenseUID;
			this.exception = exception;
		}
		
		/**
		 * Returns licenseUID of the license associated with this exception
		 * 
		 * @return LicenseUID from failed license
		 */
		public String getLicenseUID(){
			return this.licenseUID;
		}
		
		/**
		 * Returns a reason of the attempted license activation failure
		 * 
		 * @return exception describing why this license was rejected
		 */
		public LocalizableException getException(){
			return this.exception;
		}
	}

	public static final String administrationName = 
		"BCOActivationAdministration";
	
	/**
	 * Applies the specified license.
	 * 
	 * @param licenseBody The body of the license.
	 * 
	 * @throws ConcurrentUpdateException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws SystemException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidLicenseException
	 * @throws ParseException
	 */
	public void applyLicense(String licenseBody) 
			throws ConcurrentUpdateException, DuplicateDataException,
					InvalidArgumentException, SystemException,
					InsufficientPrivilegeException, DataNotFoundException,
					InvalidLicenseException, ParseException; 

	/**
	 * Retrieves the BCO licenses in the current system license which have
	 * been licensed for activation.
	 *  
	 * @return The set of BCOInfo objects specifying the licensed BCO
	 *              (possibly an empty set).
	 * 
	 * @throws SystemException 
	 * 
	 * @throws InsufficientPrivilegeException 
	 * @throws DataNotFoundException 
	 * @throws InvalidLicenseException 
	 * @throws InvalidArgumentException 
	 * @throws ParseException 
	 */
	public Collection<BCOInfo> getLicensedBCO()
	throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException;
	
	/**
	 * Deactivates active BCO activations.
	 * 
	 * @exception DataNotFoundException
	 * @exception DuplicateDataException
	 * @exception InvalidArgumentException
	 * @exception ConcurrentUpdateException 
	 */
	public void deactivateBCO() throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

	/**
	 * Deletes previously applied BCO activations.
	 * 
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws ObjectInUseException
	 */
	public void deleteBCOActivations() throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, ObjectInUseException;
	
	/**
	 * <p>Returns <code>true</code> if any BCO features are activated.</p>
	 * 
	 * <p>If <code>true</code> is returned, additional information
	 * about the active BCO activation may be retrieved using
	 * the <code>getActiveBCOActivation</code> method.</p>
	 * 
	 * @return <code>true</code> if any BCO features are activated, otherwise
	 *         false.
	 * 
	 * @throws InsufficientPrivilegeException 
	 * @throws DataNotFoundException 
	 * @throws InvalidLicenseException 
	 * @throws InvalidArgumentException 
	 * @throws SystemException 
	 * @throws ParseException 
	 */
	public boolean isBCOActivated()
	throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException;

	/**
	 * <p>Returns information about the active BCO activation, or <code>null</code>
	 * if none are activated.</p>
	 * 
	 * <p>The <code>isBCOActivated</code> is consistent with
	 * this method.</p>
	 * 
	 * @return The BCOInfo associated with the BCO activation that
	 *         is currently applied to this system or <code>null</code> if no
	 *         BCO activations are active.
	 * 
	 * @throws InsufficientPrivilegeException 
	 * @throws DataNotFoundException 
	 * @throws InvalidLicenseException 
	 * @throws InvalidArgumentException 
	 * @throws ParseException 
	 */
	public BCOInfo getActiveBCOActivation()
	throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, ParseException;

	/**
	 * <p>Activates all BCO features as defined by the specified BCO license UIDs
	 * and returns the licenses that were rejected.</p>
	 *
	 * <p>The <code>isBCOActivated</code> is consistent with
	 * this method.</p>
	 * 
	 * @param licenseUIDsToActivate The String array containing the list of UIDS of BCOs to be activated.
	 * 
	 * 
	 * @return A collection of RejectedBCO describing the licenses that could not be activated
	 * 
	 * @throws ConcurrentUpdateException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws SystemException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidLicenseException
	 * @throws ParseException
	 */
	public Collection<RejectedBCO> activateBCO(String[] licenseUIDsToActivate) 
			throws ConcurrentUpdateException, DuplicateDataException,
					InvalidArgumentException, SystemException,
					InsufficientPrivilegeException, DataNotFoundException,
					InvalidLicenseException, ParseException;

}
