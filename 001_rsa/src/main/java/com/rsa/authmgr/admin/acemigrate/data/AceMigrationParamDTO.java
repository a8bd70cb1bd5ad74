/*
 * Holds the inputs of one ACE migration: the license, dump and output file names, an identity
 * source, and flags for batch submission and mixed migration. AceMigrateCommand reads
 * isSubmitBatch to choose between queuing a job and running directly. AceMigrationBatchJob uses
 * the license and dump names as its two keys, and the command uses all three file names in the job
 * text.
 */
package com.rsa.authmgr.admin.acemigrate.data;

import java.io.Serializable;

/**
 * This class represents the member data from the bean 
 * used in the AceMigration Command
 */

@Deprecated
public class AceMigrationParamDTO implements Serializable {

	private static final long serialVersionUID = 1895769459314781897L;
	
	private boolean submitBatch;
	private String  licenseFileName;	
	private String  dumpFileName;
	private String  outputFileName;
	private String  identitySource;
	private boolean mixedMigration;

	public AceMigrationParamDTO() {
		submitBatch = false;
		licenseFileName = null;		
		dumpFileName = null;
		identitySource =  null;
		outputFileName = null;
		mixedMigration = false;
	}
		
	/**
	 * Argument order is license, dump, identity source, output, which differs from the field
	 * order. Every value is stored as given, null included, with no checks.
	 */
	public AceMigrationParamDTO(boolean  submitBatch, 
								String	 licenseFileName,
				 			    String   dumpFileName,
							    String   identitySource,
							    String   outputFileName,
							    boolean  mixedMigration)
	{
	    this.submitBatch    = submitBatch;
	    this.licenseFileName = licenseFileName;
	    this.dumpFileName    = dumpFileName;
	    this.identitySource  = identitySource;
	    this.outputFileName  = outputFileName;
	    this.mixedMigration  = mixedMigration;
	}
	
	
	public String getDumpFileName() {
		return dumpFileName;
	}

	public void setDumpFileName(String dumpFileName) {
		this.dumpFileName = dumpFileName;
	}

	public String getIdentitySource() {
		return identitySource;
	}

	public void setIdentitySource(String identitySource) {
		this.identitySource = identitySource;
	}

	public String getLicenseFileName() {
		return licenseFileName;
	}

	public void setLicenseFileName(String licenseFileName) {
		this.licenseFileName = licenseFileName;
	}
	
	public String getOutputFileName() {
		return outputFileName;
	}
	
	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}
		

	public boolean isSubmitBatch() {
		return submitBatch;
	}

	public void setSubmitBatch(boolean submitBatch) {
		this.submitBatch = submitBatch;
	}

	/**
	 * Restores the same state as the no-argument constructor, so a reset object reads exactly like
	 * a freshly built one.
	 */
	public void reset() {
		
		licenseFileName  = null;
		dumpFileName     = null;
		identitySource   = null;
		outputFileName   = null;
		submitBatch      = false;
		mixedMigration   = false;
		
	}

	public boolean isMixedMigration() {
		return mixedMigration;
	}

	public void setMixedMigration(boolean mixedMigration) {
		this.mixedMigration = mixedMigration;
	}
	
}  // End class
