/*
 * Collects the counts and flags produced by one ACE migration and prints them as a summary. A
 * migration run either bumps counters one at a time through the incr methods or sets them
 * outright, and also sets the license-limit and rollback flags. AceMigrateCommand instead marks a
 * batch submission through submittedBatch and batchJobID. printSummary reads these fields and
 * writes either the job ID or the full table to a PrintStream.
 */
package com.rsa.authmgr.admin.acemigrate.data;

import java.io.PrintStream;
import java.io.Serializable;

/**
 * This class represents the collected statistics that are returned via
 * an AceMigrateCommand 
 */
@Deprecated
public class AceMigrationInfoDTO implements Serializable {

	private static final long serialVersionUID = -6255433720926970173L;

	private int usersMigrated;
	private int existingUsersMatched;
	private int tokensMigrated;
	private int duplicateTokensSkipped;
	private int replacementTokens;
	private int tokensUnassigned;
	private int agentsImported;
	private int duplicateAgentsSkipped;
	private int altAddresses;
	private int altAddressesDiscarded;
	private int passwordsConverted;
	private int passwordsDiscarded;
	private boolean licenseLimitReached;
	/**
	 * Printed under the label Changes discarded.
	 */
	private boolean rollbackRequired;
	/**
	 * Set together with batchJobID when a job is queued; while true, printSummary prints none of
	 * the counters.
	 */
	private boolean submittedBatch;
	private String batchJobID;
	/**
	 * Has a getter and an incrementer but no setter, and printSummary reports it as Principals
	 * skipped.
	 */
	private int tokensNotMigrated;
		
	/**
	 * Every counter starts at zero, both outcome flags are false and the job ID is null, the same
	 * values Java gives these fields by default.
	 */
	public AceMigrationInfoDTO() {
		usersMigrated = 0;
		existingUsersMatched = 0;
		tokensMigrated = 0;
		duplicateTokensSkipped = 0;
		replacementTokens = 0;
		tokensUnassigned = 0;
		agentsImported = 0;
		duplicateAgentsSkipped = 0;
		altAddresses = 0;
		altAddressesDiscarded = 0;
		passwordsConverted = 0;
		passwordsDiscarded = 0;
		licenseLimitReached = false;
		rollbackRequired = false;
		submittedBatch = false;
		batchJobID = null;
		tokensNotMigrated = 0;
	}

	/**
	 * @return the tokensNotMigrated
	 */
	public int getTokensNotMigrated() {
		return tokensNotMigrated;
	}

	/**
	 * With no setter, this counter only grows through this method, one step per call, starting
	 * from zero.
	 */
	public void incrTokensNotMigrated() {
		this.tokensNotMigrated++;
	}	
	
	public int getAgentsImported() {
		return agentsImported;
	}

	public void setAgentsImported(int agentsImported) {
		this.agentsImported = agentsImported;
	}
	
	/**
	 * Each incr method adds one with no bound, so an int counter passing Integer.MAX_VALUE wraps
	 * to a negative value.
	 */
	public void incrAgentsImported() {
		this.agentsImported++;
	}
	
	public int getDuplicateAgentsSkipped() {
		return duplicateAgentsSkipped;
	}

	public void setDuplicateAgentsSkipped(int duplicateAgentsSkipped) {
		this.duplicateAgentsSkipped = duplicateAgentsSkipped;
	}
	
	public void incrDuplicateAgentsSkipped() {
	    this.duplicateAgentsSkipped++;
	}	
	
	public int getDuplicateTokensSkipped() {
		return duplicateTokensSkipped;
	}

	public void setDuplicateTokensSkipped(int duplicateTokensSkipped) {
		this.duplicateTokensSkipped = duplicateTokensSkipped;
	}
	
	public void incrDuplicateTokensSkipped() {
	    this.duplicateTokensSkipped++;
	}	
	
	public int getExistingUsersMatched() {
		return existingUsersMatched;
	}

	public void setExistingUsersMatched(int existingUsersMatched) {
		this.existingUsersMatched = existingUsersMatched;
	}
	
	public void incrExistingUsersMatched() {
	    this.existingUsersMatched++;
	}	
	
	public int getReplacementTokens() {
		return replacementTokens;
	}

	public void setReplacementTokens(int replacementTokens) {
		this.replacementTokens = replacementTokens;
	}
	
	
	public void incrReplacementTokens() {
	    this.replacementTokens++;
	}	
	
	public int getTokensMigrated() {
		return tokensMigrated;
	}

	public void setTokensMigrated(int tokensMigrated) {
		this.tokensMigrated = tokensMigrated;
	}
	
	public void incrTokensMigrated() {
	    this.tokensMigrated++;
	}	

	public int getTokensUnassigned() {
		return tokensUnassigned;
	}

	public void setTokensUnassigned(int tokensUnassigned) {
		this.tokensUnassigned = tokensUnassigned;
	}
	
	public void incrTokensUnassigned() {
	    this.tokensUnassigned++;
	}	
	
	public int getUsersMigrated() {
		return usersMigrated;
	}

	/**
	 * @param usersMigrated The usersMigrated to set.
	 */
	public void setUsersMigrated(int usersMigrated) 
	{
		this.usersMigrated = usersMigrated;
	}

	public void incrUsersMigrated()
	{
		this.usersMigrated++;
	}

	public int getPasswordsConverted() {
		return passwordsConverted;
	}

	/**
	 * @param passwordsConverted The passwordsConverted to set.
	 */
	public void setPasswordsConverted(int passwordsConverted) 
	{
		this.passwordsConverted = passwordsConverted;
	}
	
	public void incrPasswordsConverted() {
	    this.passwordsConverted++;
	}	

	public int getPasswordsDiscarded() {
		return passwordsDiscarded;
	}

	/**
	 * @param passwordsDiscarded The passwordsDiscarded to set.
	 */
	public void setPasswordsDiscarded(int passwordsDiscarded) 
	{
		this.passwordsDiscarded = passwordsDiscarded;
	}
	
	public void incrPasswordsDiscarded() {
	    this.passwordsDiscarded++;
	}	
	
	public int getAltAddresses() {
		return altAddresses;
	}

	public void setAltAddresses(int altAddresses) {
		this.altAddresses = altAddresses;
	}
	
	public void incrAltAddresses() {
	    this.altAddresses++;
	}	
	
	public int getAltAddressesDiscarded() {
		return altAddressesDiscarded;
	}

	public void setAltAddressesDiscarded(int altAddressesDiscarded) {
		this.altAddressesDiscarded = altAddressesDiscarded;
	}
	
	/**
	 * Pairs with incrAltAddresses, and printSummary reports both values on adjacent lines.
	 */
	public void incrAltAddressesDiscarded() {
	    this.altAddressesDiscarded++;
	}	
	
	public boolean isLicenseLimitReached() {
		return licenseLimitReached;
	}

	/**
	 * @param licenseLimitReached The licenseLimitReached to set.
	 */
	public void setLicenseLimitReached(boolean licenseLimitReached) 
	{
		this.licenseLimitReached = licenseLimitReached;
	}
	
	public boolean isRollbackRequired() {
		return rollbackRequired;
	}	
		
	public void setRollbackRequired(boolean rollbackRequired) {
		this.rollbackRequired = rollbackRequired;
	}

	public String getBatchJobID() {
		return batchJobID;
	}

	public void setBatchJobID(String batchJobID) {
		this.batchJobID = batchJobID;
	}

		
	public boolean isSubmittedBatch() {
		return submittedBatch;
	}

	/**
	 * AceMigrateCommand sets this to true alongside batchJobID when it queues a job instead of
	 * migrating directly.
	 */
	public void setSubmittedBatch(boolean submittedBatch) {
		this.submittedBatch = submittedBatch;
	}
	
	/**
	 * Chooses one of two layouts by submittedBatch. One is a single job ID line, where a null ID
	 * prints as "Batch Job ID: null". The other is thirteen labelled lines followed by an empty
	 * line.
	 */
	public void printSummary(PrintStream ps) {
		
		if (submittedBatch) {			
			ps.println("Batch Job ID: " + batchJobID);
		} else {			
			// Labels are right-aligned to 23 characters so the colons line up; for example, a
			// tokensNotMigrated of 2 prints as "     Principals skipped: 2".
			ps.println("    Principals migrated: " + String.valueOf(usersMigrated));
			ps.println("     Principals matched: " + String.valueOf(existingUsersMatched));
			ps.println("     Principals skipped: " + String.valueOf(tokensNotMigrated));
			ps.println("        Tokens migrated: " + String.valueOf(tokensMigrated));			
			ps.println("     Replacement Tokens: " + String.valueOf(replacementTokens));
			ps.println("    Passwords Converted: " + String.valueOf(passwordsConverted));
			ps.println("    Passwords Discarded: " + String.valueOf(passwordsDiscarded));
			ps.println("        Agents migrated: " + String.valueOf(agentsImported));
			ps.println("       Duplicate Agents: " + String.valueOf(duplicateAgentsSkipped));
			ps.println(" Alt. Addreses migrated: " + String.valueOf(altAddresses));
			ps.println("Alt. Addreses Discarded: " + String.valueOf(altAddressesDiscarded));		
			// The two boolean flags print as Yes or No instead of true or false.
			ps.println("  License Limit Reached: " + ((licenseLimitReached) ? "Yes" : "No"));	
            ps.println("      Changes discarded: " + ((rollbackRequired) ? "Yes" : "No"));
            // Ends the table with an empty line.
            ps.println();
		}					
	}
	
	
}	//	End class
