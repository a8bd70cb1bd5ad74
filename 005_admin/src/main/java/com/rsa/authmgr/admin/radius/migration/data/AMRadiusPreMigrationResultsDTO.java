package com.rsa.authmgr.admin.radius.migration.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 
 * 
 * This bean class holds the Premigration data. It has the information about the clients , profiles backup status, SBR and synchronization status
 * Information about VendorsToBeMigrated, VendorsNotMigrated, total number of vendors, DictionaryFilesToBeMigrated, DictionaryFilesNotMigrated and DictionaryFilesMigratedWithErrors names
 * will be gathered from this bean object 
 * Premigration status  
 * </pre>
 */

public final class AMRadiusPreMigrationResultsDTO implements Serializable
{
	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize.
	 */
	private static final long						serialVersionUID							= 2017639279079956450L;

	/**
	 * flag to set the data for clients .true if clients were found
	 */
	private boolean									clientsFound								= true;
	
	
	/**
	 * flag to set and decide if premigration succeeded
	 */
	private boolean									isPreMigrateSuccess							= true;

	/**
	 * flag to set and decide if dictionary conversion is done/not
	 */
	private boolean									isDictionaryConv							= true;

	/**
	 * flag to set and decide is Clients are exported /not
	 */
	private boolean									clientsExported								= true;

	/**
	 * flag to set and decide is Profiles are exported /not
	 */
	private boolean									profilesExported							= true;

	/**
	 * flag to set and decide is SBR files are backed up /not
	 */
	private boolean									SBRfilesBackedUp							= true;

	/**
	 * flag to decide is SBR is synchronized
	 */
	private boolean									isSBRSynchronised							= true;

	/**
	 * Total vendor present in the system. initial value is set to 0
	 */
	private int										totalVendorsPresentInSystem					= 0;

	/**
	 * Total vendor to be migrated . Initial value set to 0
	 */
	private int										totalNumOfVendorsToBeMigrated				= 0;

	/**
	 * Total vendor successfully migrated . Initial value set to 0
	 */
	private int										totalNumOfVendorsMigratedSuccess			= 0;

	/**
	 * Total vendor unsuccessfully migrated . Initial value set to 0
	 */
	private int										totalNumOfVendorsMigratedFailed				= 0;

	/**
	 * Total dictionary files present in the system . Initial value
	 * set to 0
	 */
	private int										totalDictionaryFilesPresentInSystem			= 0;

	/**
	 * Total dictionary file to be migrated . Initial value set to 0
	 */
	private int										totalNumOfDictionaryFilesToBeMigrated		= 0;

	/**
	 * Total dictionary succesfully migrated . Initial value set to 0
	 */
	private int										totalNumOfDictionaryMigratedSuccess			= 0;

	/**
	 * Total dictionary unsuccessfully migrated . Initial value set to 0
	 */
	private int										totalNumOfDictionaryMigratedFailed			= 0;

	/**
	 * list of vendor's to be migrated
	 */
	private List<String>				vendorsToBeMigrated							= new ArrayList<String>();

	/**
	 * list of vendor make/models not migrated
	 */
	private List<String>				vendorMakeModelNotMigrated					= new ArrayList<String>();

	/**
	 * The dictionary lists start empty rather than null, so callers can add to them at once. A
	 * setter may later replace one with any list, null included.
	 */
	private List<String>				dictFilesToBeMigrated						= new ArrayList<String>();

	private List<String>				dictFilesNotMigrated						= new ArrayList<String>();

	private List<String>				dictFilesMigratedWithErrors					= new ArrayList<String>();
	
	/**
	 * The attribute change lists also start empty. Their setters store whatever reference is
	 * passed.
	 */
	private List<String>				attributeNameChangedList					= new ArrayList<String>();
	
	private List<String>				attributeValueNameChangedList				= new ArrayList<String>();



	/**
	 * The status starts at SUCCESS and is separate from isPreMigrateSuccess. Setting one never
	 * updates the other, so they agree only if the caller sets both.
	 */
	private AMRadiusMigrationConstants.Status		premigrationStatus							= AMRadiusMigrationConstants.Status.SUCCESS;



	/**
	 * @return the clientsFound
	 */
	public boolean isClientsFound()
	{
		// clientsFound also starts true, so it reads true until a caller sets it false.
		return clientsFound;
	}

	/**
	 * @param clientsFound
	 *            the clientsFound to set
	 */
	public void setClientsFound(boolean clientsFound)
	{
		this.clientsFound = clientsFound;
	}

	/**
	 * @return the isPreMigrateSuccess
	 */
	public boolean isPreMigrateSuccess()
	{
		// Every status flag starts true, so a fresh instance reports every step as done. A step
		// that fails must clear its own flag.
		return isPreMigrateSuccess;
	}

	/**
	 * @return the isDictionaryConv
	 */
	public boolean isDictionaryConv()
	{
		return isDictionaryConv;
	}

	/**
	 * @return the clientsExported
	 */
	public boolean isClientsExported()
	{
		return clientsExported;
	}

	/**
	 * @return the profilesExported
	 */
	public boolean isProfilesExported()
	{
		return profilesExported;
	}

	/**
	 * @return the sBRfilesBackedUp
	 */
	public boolean isSBRfilesBackedUp()
	{
		return SBRfilesBackedUp;
	}

	/**
	 * @param isPreMigrateSuccess
	 *            the isPreMigrateSuccess to set
	 */
	public void setPreMigrateSuccess(boolean isPreMigrateSuccess)
	{
		this.isPreMigrateSuccess = isPreMigrateSuccess;
	}

	/**
	 * @param isDictionaryConv
	 *            the isDictionaryConv to set
	 */
	public void setDictionaryConv(boolean isDictionaryConv)
	{
		this.isDictionaryConv = isDictionaryConv;
	}

	/**
	 * @param clientsExported
	 *            the clientsExported to set
	 */
	public void setClientsExported(boolean clientsExported)
	{
		this.clientsExported = clientsExported;
	}

	/**
	 * @param profilesExported
	 *            the profilesExported to set
	 */
	public void setProfilesExported(boolean profilesExported)
	{
		this.profilesExported = profilesExported;
	}

	/**
	 * @param sBRfilesBackedUp
	 *            the sBRfilesBackedUp to set
	 */
	public void setSBRfilesBackedUp(boolean sBRfilesBackedUp)
	{
		SBRfilesBackedUp = sBRfilesBackedUp;
	}

	/**
	 * @return the isSBRSynchronised
	 */
	public boolean isSBRSynchronised()
	{
		return isSBRSynchronised;
	}

	/**
	 * @param isSBRSynchronised
	 *            the isSBRSynchronised to set
	 */
	public void setSBRSynchronised(boolean isSBRSynchronised)
	{
		this.isSBRSynchronised = isSBRSynchronised;
	}

	/**
	 * @return the totalNumOfVendorsMigratedSuccess
	 */
	public int getTotalNumOfVendorsMigratedSuccess()
	{
		return totalNumOfVendorsMigratedSuccess;
	}

	/**
	 * @param totalNumOfVendorsMigratedSuccess
	 *            the totalNumOfVendorsMigratedSuccess to set
	 */
	public void setTotalNumOfVendorsMigratedSuccess(int totalNumOfVendorsMigratedSuccess)
	{
		// The success, failed and to-be-migrated counts are set independently. Nothing checks that
		// success plus failed equals the total, e.g. 5 to migrate with 3 success and 1 failed is
		// accepted.
		this.totalNumOfVendorsMigratedSuccess = totalNumOfVendorsMigratedSuccess;
	}

	/**
	 * @return the totalNumOfDictionaryFilesToBeMigrated
	 */
	public int getTotalNumOfDictionaryFilesToBeMigrated()
	{
		return totalNumOfDictionaryFilesToBeMigrated;
	}

	/**
	 * @param totalNumOfDictionaryFilesToBeMigrated
	 *            the totalNumOfDictionaryFilesToBeMigrated to set
	 */
	public void setTotalNumOfDictionaryFilesToBeMigrated(int totalNumOfDictionaryFilesToBeMigrated)
	{
		this.totalNumOfDictionaryFilesToBeMigrated = totalNumOfDictionaryFilesToBeMigrated;
	}

	/**
	 * @return the totalNumOfDictionaryMigratedSuccess
	 */
	public int getTotalNumOfDictionaryMigratedSuccess()
	{
		return totalNumOfDictionaryMigratedSuccess;
	}

	/**
	 * @param totalNumOfDictionaryMigratedSuccess
	 *            the totalNumOfDictionaryMigratedSuccess to set
	 */
	public void setTotalNumOfDictionaryMigratedSuccess(int totalNumOfDictionaryMigratedSuccess)
	{
		this.totalNumOfDictionaryMigratedSuccess = totalNumOfDictionaryMigratedSuccess;
	}

	/**
	 * @return the dictFilesNotMigrated
	 */
	public List<String> getDictFilesNotMigrated()
	{
		// Returns the stored list itself, not a copy, so adding to it changes this result object.
		return dictFilesNotMigrated;
	}

	/**
	 * @return the dictFilesMigratedWithErrors
	 */
	public List<String> getDictFilesMigratedWithErrors()
	{
		return dictFilesMigratedWithErrors;
	}

	/**
	 * @param dictFilesNotMigrated
	 *            the dictFilesNotMigrated to set
	 */
	public void setDictFilesNotMigrated(List<String> dictFilesNotMigrated)
	{
		// Stores the caller's list itself. Later changes by the caller show through here, and a
		// null argument makes the getter return null.
		this.dictFilesNotMigrated = dictFilesNotMigrated;
	}

	/**
	 * @param dictFilesMigratedWithErrors
	 *            the dictFilesMigratedWithErrors to set
	 */
	public void setDictFilesMigratedWithErrors(List<String> dictFilesMigratedWithErrors)
	{
		this.dictFilesMigratedWithErrors = dictFilesMigratedWithErrors;
	}

	/**
	 * @return the vendorMakeModelNotMigrated
	 */
	public List<String> getVendorMakeModelNotMigrated()
	{
		return vendorMakeModelNotMigrated;
	}

	/**
	 * @param vendorMakeModelNotMigrated
	 *            the vendorMakeModelNotMigrated to set
	 */
	public void setVendorMakeModelNotMigrated(List<String> vendorMakeModelNotMigrated)
	{
		// Writing this object fails with NotSerializableException if a list stored here, or one of
		// its elements, is not Serializable.
		this.vendorMakeModelNotMigrated = vendorMakeModelNotMigrated;
	}

	/**
	 * @return the vendorsToBeMigrated
	 */
	public List<String> getVendorsToBeMigrated()
	{
		return vendorsToBeMigrated;
	}

	/**
	 * @return the totalNumOfVendorsToBeMigrated
	 */
	public int getTotalNumOfVendorsToBeMigrated()
	{
		return totalNumOfVendorsToBeMigrated;
	}

	/**
	 * @return the attributeNameChangedList
	 */
	public List<String> getAttributeNameChangedList() {
		return attributeNameChangedList;
	}

	/**
	 * @return the attributeValueNameChangedList
	 */
	public List<String> getAttributeValueNameChangedList() {
		return attributeValueNameChangedList;
	}

	/**
	 * @param attributeNameChangedList the attributeNameChangedList to set
	 */
	public void setAttributeNameChangedList(List<String> attributeNameChangedList) {
		this.attributeNameChangedList = attributeNameChangedList;
	}

	/**
	 * @param attributeValueNameChangedList the attributeValueNameChangedList to set
	 */
	public void setAttributeValueNameChangedList(
			List<String> attributeValueNameChangedList) {
		this.attributeValueNameChangedList = attributeValueNameChangedList;
	}

	/**
	 * @param vendorsToBeMigrated
	 *            the vendorsToBeMigrated to set
	 */
	public void setVendorsToBeMigrated(List<String> vendorsToBeMigrated)
	{
		// Setting the list does not touch totalNumOfVendorsToBeMigrated. For example, setting
		// three vendor names leaves the count at 0 until setTotalNumOfVendorsToBeMigrated(3) is
		// called.
		this.vendorsToBeMigrated = vendorsToBeMigrated;
	}

	/**
	 * @param totalNumOfVendorsToBeMigrated
	 *            the totalNumOfVendorsToBeMigrated to set
	 */
	public void setTotalNumOfVendorsToBeMigrated(int totalNumOfVendorsToBeMigrated)
	{
		this.totalNumOfVendorsToBeMigrated = totalNumOfVendorsToBeMigrated;
	}

	/**
	 * @return the dictFilesToBeMigrated
	 */
	public List<String> getDictFilesToBeMigrated()
	{
		return dictFilesToBeMigrated;
	}

	/**
	 * @param dictFilesToBeMigrated
	 *            the dictFilesToBeMigrated to set
	 */
	public void setDictFilesToBeMigrated(List<String> dictFilesToBeMigrated)
	{
		// As with vendors, the dictionary file count is not derived from this list's size.
		this.dictFilesToBeMigrated = dictFilesToBeMigrated;
	}

	/**
	 * @return the totalVendorsPresentInSystem
	 */
	public int getTotalVendorsPresentInSystem()
	{
		return totalVendorsPresentInSystem;
	}

	/**
	 * @return the totalDictionaryFilesPresentInSystem
	 */
	public int getTotalDictionaryFilesPresentInSystem()
	{
		return totalDictionaryFilesPresentInSystem;
	}

	/**
	 * @param totalVendorsPresentInSystem
	 *            the totalVendorsPresentInSystem to set
	 */
	public void setTotalVendorsPresentInSystem(int totalVendorsPresentInSystem)
	{
		// Negative values are stored as given, and nothing checks that the to-be-migrated count
		// stays at or below this total.
		this.totalVendorsPresentInSystem = totalVendorsPresentInSystem;
	}

	/**
	 * @param totalDictionaryFilesPresentInSystem
	 *            the totalDictionaryFilesPresentInSystem to set
	 */
	public void setTotalDictionaryFilesPresentInSystem(int totalDictionaryFilesPresentInSystem)
	{
		this.totalDictionaryFilesPresentInSystem = totalDictionaryFilesPresentInSystem;
	}

	/**
	 * @return the totalNumOfVendorsMigratedFailed
	 */
	public int getTotalNumOfVendorsMigratedFailed()
	{
		return totalNumOfVendorsMigratedFailed;
	}

	/**
	 * @param totalNumOfVendorsMigratedFailed
	 *            the totalNumOfVendorsMigratedFailed to set
	 */
	public void setTotalNumOfVendorsMigratedFailed(int totalNumOfVendorsMigratedFailed)
	{
		// The failed counts are not tied to the sizes of vendorMakeModelNotMigrated or
		// dictFilesNotMigrated.
		this.totalNumOfVendorsMigratedFailed = totalNumOfVendorsMigratedFailed;
	}

	/**
	 * @return the totalNumOfDictionaryMigratedFailed
	 */
	public int getTotalNumOfDictionaryMigratedFailed()
	{
		return totalNumOfDictionaryMigratedFailed;
	}

	/**
	 * @param totalNumOfDictionaryMigratedFailed
	 *            the totalNumOfDictionaryMigratedFailed to set
	 */
	public void setTotalNumOfDictionaryMigratedFailed(int totalNumOfDictionaryMigratedFailed)
	{
		this.totalNumOfDictionaryMigratedFailed = totalNumOfDictionaryMigratedFailed;
	}

	/**
	 * @return the premigrationStatus
	 */
	public AMRadiusMigrationConstants.Status getPremigrationStatus()
	{
		return premigrationStatus;
	}

	/**
	 * @param premigrationStatus
	 *            the premigrationStatus to set
	 */
	public void setPremigrationStatus(AMRadiusMigrationConstants.Status premigrationStatus)
	{
		this.premigrationStatus = premigrationStatus;
	}

}
