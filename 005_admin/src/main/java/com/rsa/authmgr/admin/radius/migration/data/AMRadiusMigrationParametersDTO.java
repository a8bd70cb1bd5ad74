/*
 * Carries the caller's choices for one migration run. These cover which parts to migrate
 * (configuration, certificates, ports, dictionary, clients, and profiles with attributes), whether
 * to clean up migration data, how duplicate attributes are handled, and the input and output
 * directories. Every flag starts true, so a freshly built object asks for everything. Each
 * directory stays null until its setter is called.
 */
package com.rsa.authmgr.admin.radius.migration.data;

import java.io.Serializable;

public class AMRadiusMigrationParametersDTO implements Serializable {
	
	/**
	 * A fixed value, so the serialized form does not depend on a computed default and copies stay
	 * readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = -8495842049611809679L;

	private boolean migrateRADIUSConfig = true;
	
	private boolean migrateRADIUSCerts = true;

	private boolean migrateRADIUSPorts = true;

	private boolean migrateRADIUSDictionary = true;
	
	private boolean migrateRADIUSClients = true;
	
	private boolean migrateRADIUSProfilesAndAttr = true;
	
	private boolean cleanUpMigrationData = true;

	/**
	 * Reached only through isMergeDuplicateAttributes and setMergeDuplicateAttributes; there is no
	 * accessor under the field's own name.
	 */
	private boolean overwriteDuplicateAttributes = true;
	
	/**
	 * Both directories start as null, and nothing here checks that a path is given or exists.
	 */
	private String outputMigrationDir = null;

	private String inputRadiusMigDir = null;

	public boolean isMigrateRADIUSConfig() {
		return migrateRADIUSConfig;
    }

	public void setMigrateRADIUSConfig(boolean migrateRADIUSConfig) {
		this.migrateRADIUSConfig = migrateRADIUSConfig;
    }

	public boolean isCleanUpMigrationData() {
		return cleanUpMigrationData;
	}
	
	public void setCleanUpMigrationData(boolean cleanUpMigrationData) {
		this.cleanUpMigrationData = cleanUpMigrationData;
    }
	
	public boolean isMergeDuplicateAttributes() {
		return overwriteDuplicateAttributes;
    }
	public void setMergeDuplicateAttributes(boolean mergeDuplicateAttributes) {
		this.overwriteDuplicateAttributes = mergeDuplicateAttributes;
    }

	public String getOutputMigrationDir() {
		return outputMigrationDir;
    }
	
	public void setOutputMigrationDir(String outputMigrationDir) {
		this.outputMigrationDir = outputMigrationDir;
    }

	public boolean isMigrateRADIUSCerts() {
		return migrateRADIUSCerts;
    }

	public boolean isMigrateRADIUSPorts() {
		return migrateRADIUSPorts;
    }

	public boolean isMigrateRADIUSDictionary() {
		return migrateRADIUSDictionary;
    }

	public boolean isMigrateRADIUSClients() {
		return migrateRADIUSClients;
    }

	public boolean isMigrateRADIUSProfilesAndAttr() {
		return migrateRADIUSProfilesAndAttr;
	}

	/**
	 * @return the inputRadiusMigDir
	 */
	public String getInputRadiusMigDir() {
		return inputRadiusMigDir;
	}
	
	public void setMigrateRADIUSCerts(boolean migrateRADIUSCerts) {
	    this.migrateRADIUSCerts = migrateRADIUSCerts;
    }

	public void setMigrateRADIUSPorts(boolean migrateRADIUSPorts) {
	    this.migrateRADIUSPorts = migrateRADIUSPorts;
    }

	public void setMigrateRADIUSDictionary(boolean migrateRADIUSDictionary) {
	    this.migrateRADIUSDictionary = migrateRADIUSDictionary;
    }

	public void setMigrateRADIUSClients(boolean migrateRADIUSClients) {
	    this.migrateRADIUSClients = migrateRADIUSClients;
    }

	public void setMigrateRADIUSProfilesAndAttr(boolean migrateRADIUSProfilesAndAttr) {
	    this.migrateRADIUSProfilesAndAttr = migrateRADIUSProfilesAndAttr;
    }

	/**
	 * @param inputRadiusMigDir the inputRadiusMigDir to set
	 */
	public void setInputRadiusMigDir(String inputRadiusMigDir) {
		this.inputRadiusMigDir = inputRadiusMigDir;
	}
}
