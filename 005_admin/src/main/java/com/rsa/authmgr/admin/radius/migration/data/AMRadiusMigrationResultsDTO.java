/*
 * Collects the outcome of a migration run: per-stage flags, client and profile counts, lists of
 * failed or changed items, and an overall Status. Fields are set one at a time through setters,
 * and no method derives one value from another. Totals, success and failure counts and the status
 * therefore agree only if the caller keeps them in step. List getters hand back the stored list
 * itself, so a caller can add entries in place, while a list setter swaps in the given list.
 */
package com.rsa.authmgr.admin.radius.migration.data;

import java.util.ArrayList;
import java.util.List;

import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants.Status;

public class AMRadiusMigrationResultsDTO {
	
	private static final long serialVersionUID = 2017639279079956450L;

	/**
	 * The three stage flags start false. migrationSuccess and migrationStatus start at their
	 * positive values, so a run that never sets them reports success.
	 */
	private boolean dictionaryFilesMigrated = false;
	
	private boolean clientsMigrated = false;
	
	private boolean profilesMigrated = false;
	
	/**
	 * Kept apart from migrationStatus: setting one leaves the other unchanged, so status WARNING
	 * with migrationSuccess true can occur.
	 */
	private boolean migrationSuccess = true;
	
	/**
	 * Counts start at 0. Nothing checks that a total equals the sum of its success and failed
	 * counts; for example, 10 clients with 7 successes and 2 failures is accepted as is.
	 */
	private int totalNumberOfClients = 0;
	
	private int totalNumberOfProfiles = 0;

	private int totalNumberOfClientsSuceess = 0;
	
	private int totalNumberOfClientsFailed = 0;
	
	private int totalNumberOfProfilesSuccess = 0;
	
	private int totalNumberOfProfilesFailed = 0;
	
	/**
	 * Each list starts empty, not null, and becomes null only if a setter is passed null.
	 */
	private List<String> profilesFailedToMigrate = new ArrayList<String>();

	private List<String> clientsFailedToMigrate = new ArrayList<String>();

	private List<String> configMigratedSuccessfully = new ArrayList<String>();
	
	private List<String> configMigratedWithErrors = new ArrayList<String>();
	
	private List<String> usedAttributeNameChanged = new ArrayList<String>();
	
	private Status migrationStatus = Status.SUCCESS;

	public boolean isMigrationSuccess() {
		return migrationSuccess;
	}

	public void setMigrationSuccess(boolean migrationSuccess) {
		this.migrationSuccess = migrationSuccess;
	}

	public boolean isDictionaryFilesMigrated() {
		return dictionaryFilesMigrated;
	}
	
	public void setDictionaryFilesMigrated(boolean dictionaryFilesMigrated) {
		this.dictionaryFilesMigrated = dictionaryFilesMigrated;
	}

	public boolean isClientsMigrated() {
		return clientsMigrated;
	}

	public boolean isProfilesMigrated() {
		return profilesMigrated;
	}

	public void setClientsMigrated(boolean clientsMigrated) {
		this.clientsMigrated = clientsMigrated;
	}

	public void setProfilesMigrated(boolean profilesMigrated) {
		this.profilesMigrated = profilesMigrated;
	}

	/**
	 * @return the profilesFailedToMigrate
	 */
	public List<String> getProfilesFailedToMigrate() {
		// Returns the stored list rather than a copy, so adding to it updates this object
		// directly.
		return profilesFailedToMigrate;
	}

	/**
	 * @return the clientsFailedToMigrate
	 */
	public List<String> getClientsFailedToMigrate() {
		return clientsFailedToMigrate;
	}

	/**
	 * @param profilesFailedToMigrate the profilesFailedToMigrate to set
	 */
	public void setProfilesFailedToMigrate(List<String> profilesFailedToMigrate) {
		// Replaces the stored reference, so the object no longer holds the old list; a null
		// argument makes the getter return null.
		this.profilesFailedToMigrate = profilesFailedToMigrate;
	}

	/**
	 * @param clientsFailedToMigrate the clientsFailedToMigrate to set
	 */
	public void setClientsFailedToMigrate(List<String> clientsFailedToMigrate) {
		this.clientsFailedToMigrate = clientsFailedToMigrate;
	}

	/**
	 * @return the totalNumberOfClients
	 */
	public int getTotalNumberOfClients() {
		return totalNumberOfClients;
	}

	/**
	 * @param totalNumberOfClients the totalNumberOfClients to set
	 */
	public void setTotalNumberOfClients(int totalNumberOfClients) {
		this.totalNumberOfClients = totalNumberOfClients;
	}

	/**
	 * @return the totalNumberOfProfiles
	 */
	public int getTotalNumberOfProfiles() {
		return totalNumberOfProfiles;
	}

	/**
	 * @param totalNumberOfProfiles the totalNumberOfProfiles to set
	 */
	public void setTotalNumberOfProfiles(int totalNumberOfProfiles) {
		this.totalNumberOfProfiles = totalNumberOfProfiles;
	}

	/**
	 * @return the configMigratedSuccessfully
	 */
	public List<String> getConfigMigratedSuccessfully() {
		return configMigratedSuccessfully;
	}

	/**
	 * @return the configMigratedWithErrors
	 */
	public List<String> getConfigMigratedWithErrors() {
		return configMigratedWithErrors;
	}

	/**
	 * @param configMigratedSuccessfully the configMigratedSuccessfully to set
	 */
	public void setConfigMigratedSuccessfully(List<String> configMigratedSuccessfully) {
		this.configMigratedSuccessfully = configMigratedSuccessfully;
	}

	/**
	 * @param configMigratedWithErrors the configMigratedWithErrors to set
	 */
	public void setConfigMigratedWithErrors(List<String> configMigratedWithErrors) {
		this.configMigratedWithErrors = configMigratedWithErrors;
	}

	/**
	 * @return the migrationStatus
	 */
	public Status getMigrationStatus() {
		return migrationStatus;
	}

	/**
	 * @param migrationStatus the migrationStatus to set
	 */
	public void setMigrationStatus(Status migrationStatus) {
		// Overwrites the status outright. Nothing here keeps the more severe of two values, so
		// setting SUCCESS after FAILED loses the failure.
		this.migrationStatus = migrationStatus;
	}

	/**
	 * @return the totalNumberOfClientsSuceess
	 */
	public int getTotalNumberOfClientsSuceess() {
		return totalNumberOfClientsSuceess;
	}

	/**
	 * @param totalNumberOfClientsSuceess the totalNumberOfClientsSuceess to set
	 */
	public void setTotalNumberOfClientsSuceess(int totalNumberOfClientsSuceess) {
		this.totalNumberOfClientsSuceess = totalNumberOfClientsSuceess;
	}

	/**
	 * @return the totalNumberOfClientsFailed
	 */
	public int getTotalNumberOfClientsFailed() {
		return totalNumberOfClientsFailed;
	}

	/**
	 * @param totalNumberOfClientsFailed the totalNumberOfClientsFailed to set
	 */
	public void setTotalNumberOfClientsFailed(int totalNumberOfClientsFailed) {
		this.totalNumberOfClientsFailed = totalNumberOfClientsFailed;
	}

	/**
	 * @return the totalNumberOfProfilesSuccess
	 */
	public int getTotalNumberOfProfilesSuccess() {
		return totalNumberOfProfilesSuccess;
	}

	/**
	 * @param totalNumberOfProfilesSuccess the totalNumberOfProfilesSuccess to set
	 */
	public void setTotalNumberOfProfilesSuccess(int totalNumberOfProfilesSuccess) {
		this.totalNumberOfProfilesSuccess = totalNumberOfProfilesSuccess;
	}

	/**
	 * @return the totalNumberOfProfilesFailed
	 */
	public int getTotalNumberOfProfilesFailed() {
		return totalNumberOfProfilesFailed;
	}

	/**
	 * @param totalNumberOfProfilesFailed the totalNumberOfProfilesFailed to set
	 */
	public void setTotalNumberOfProfilesFailed(int totalNumberOfProfilesFailed) {
		this.totalNumberOfProfilesFailed = totalNumberOfProfilesFailed;
	}

	public List<String> getUsedAttributeNameChanged() {
		// Returns the stored list, like the other list getters, so entries added by a caller stay
		// in this object.
		return usedAttributeNameChanged;
    }
	
	public void setUsedAttributeNameChanged(List<String> usedAttributeNameChanged) {
		this.usedAttributeNameChanged = usedAttributeNameChanged;
    }
}
