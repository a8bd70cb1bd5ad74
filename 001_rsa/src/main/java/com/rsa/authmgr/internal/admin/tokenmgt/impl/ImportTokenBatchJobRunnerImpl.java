package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalAuthenticatorHelper;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.ImportTokenBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.ImportTokensBatchJob;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.token.aes.TokenImport;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.authmgr.internal.token.aes.exceptions.RSADataCorruptionException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.security.auth.Subject;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The implementation of the Token Import BatchJob runner 
 * 
 * @usage internal
 */
public class ImportTokenBatchJobRunnerImpl extends AmBatchJobRunner implements ImportTokenBatchJobRunner 
{
	/** Audit system logger. */
	protected static AuditLog audSysLogger = AuditLogFactory.getLog(ImportTokenBatchJobRunnerImpl.class);
	
	/** Trace logger. **/
    protected static TraceLog trace = TraceLog.getTraceLogger(ImportTokenBatchJobRunnerImpl.class);
	
	/** The number of tokens import per transaction. **/
	private static final int BATCH_SIZE = 50;

	/** 
	 * The system subject associated with thread. This system subject is
	 * used to obtain authorized access to resources via ABM APIs 
	 */
	private static Subject systemSubject = SecurityContext.getSystemSubject();
	
	/** The underlying principal administration. **/
	private PrincipalAdministration principalAdmin;

	/** The underlying AM principal administration. **/
	private AMPrincipalAdministration ampAdmin;
	
	/** The authenticator helper. */
	private PrincipalAuthenticatorHelper authenticatorHelper;
	/**
	 * Looked up lazily by getAuthorizationHelper, so use that getter rather than the field.
	 */
	private AuthorizationHelper authzHelper;
	/** The underlying token access. **/
	private TokenAccess tokenAccess;
	
	/** The underlying policy history manager. **/
	private TokenPolicyHistory historyManager;
	
	/** Transaction Manager. **/
	private PlatformTransactionManager transactionManager;
	
	/**
	 * Set only by validate and read by checkAddJobPermission.
	 */
	private GUID securityDomainGuid;
	
	private SecurityDomainAdministration securityDomainAdmin;
	
	/** The token internal authorization helper. */
	private AuthorizationHelper getAuthorizationHelper(){
		if (authzHelper == null) {
			authzHelper = (AuthorizationHelper)ComponentUtils.getBean(
					"TokenAuthorizationHelper");
		}
		return authzHelper;
	}

	/**
	 * Gets the principal administration, looking it up lazily.
	 * @return PrincipalAdministration
	 */
	protected PrincipalAdministration getPrincipalAdmin() {
		if (principalAdmin == null) {
			principalAdmin = (PrincipalAdministration) ComponentUtils.getBean(
					"PrincipalAdministration");
		}
		return principalAdmin;
	}
	
	/**
	 * Gets the AM principal administration, looking it up lazily.
	 * @return AMPrincipalAdministration
	 */
	protected AMPrincipalAdministration getAmpAdmin() {
		if (ampAdmin == null) {
			ampAdmin = (AMPrincipalAdministration) ComponentUtils.getBean(
					"AMPrincipalAdministration");
		}
		return ampAdmin;
	}
	
	/** Gets the principal authenticator helper. */
	private PrincipalAuthenticatorHelper getAuthenticatorHelper() {
		if (authenticatorHelper == null) {
			authenticatorHelper = (PrincipalAuthenticatorHelper) ComponentUtils.getBean(
					"PrincipalAuthenticatorHelper");
		}
		return authenticatorHelper;
	}
	
	/** Gets the token access **/
	private TokenAccess getTokenAccess() {
		if (tokenAccess == null) {
			tokenAccess = (TokenAccess) ComponentUtils.getBean("TokenAccess");
		}
		return tokenAccess;
	}
	
	/** Gets the token policy history manager **/
	private TokenPolicyHistory getHistoryManager() {
		if (historyManager == null) {
			historyManager = (TokenPolicyHistory) ComponentUtils.getBean("TokenPolicyHistory");
		}
		return historyManager;
	}
	
	/** Gets the transaction manager **/
	private PlatformTransactionManager getTransactionManager() {
		if (transactionManager == null) {
			transactionManager = (PlatformTransactionManager) ComponentUtils.getBean("TransactionManager");
		}
		return transactionManager;
	}
	
	private SecurityDomainAdministration getSecurityDomainAdministration(){
		if(securityDomainAdmin == null){
			securityDomainAdmin = (SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration");
		}
		return securityDomainAdmin;
	}
	
	/** Gets the batchJob **/
	protected ImportTokensBatchJob getImportTokenJobDto() {
		return (ImportTokensBatchJob) getBatchJob();
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner#validate()
	 */
	@Override
	public void validate() throws InvalidArgumentException {
	    ImportTokensBatchJob batchJob = getImportTokenJobDto();

	    if (batchJob == null) {
	    	throw new SystemException("AM_IMPORT_TOKEN_JOB_VALIDATE_NO_BATCHJOB");
	    } 
	    else if (!batchJob.hasFileContent()) {
	    	String message =  "Must provide valid token file content for token import.";
            throw new InvalidArgumentException(
            		message, "AM_IMPORT_TOKEN_FILE_CONTENT_MISSING");
	    }
	    else if (batchJob.getFileName() == null || "".equals(batchJob.getFileName().trim())) {
	    	String message =  "Must provide token file name for token import.";
            throw new InvalidArgumentException(
                      message, "AM_IMPORT_TOKEN_FILE_NAME_MISSING");
	    }
		else if (batchJob.getSecurityDomain() == null || "".equals(batchJob.getSecurityDomain().trim())) {
	    	throw new InvalidArgumentException(
	    				"Must provide a non-null, non-empty security domain GUID.", 
	    				"AM_IMPORT_TOKEN_JOB_INVALID_SECURITY_DOMAIN_GUID");
	    } 
	    else {
	    	try{
	    		// This sets the field that checkAddJobPermission reads, so validate must succeed
	    		// before that check. Otherwise the check sees a null domain.
	    		securityDomainGuid = GUID.parse(batchJob.getSecurityDomain());
	    	}
	    	catch(GUID.UnknownGUIDTypeException e){
	    		throw new InvalidArgumentException(
	    				"Security domain GUID can't be parsed.", 
	    				"AM_IMPORT_TOKEN_JOB_INVALID_SECURITY_DOMAIN_GUID");
	    	}
	    	try{
				// Only existence is checked here. A missing domain becomes an
				// InvalidArgumentException.
				getSecurityDomainAdministration().trustedLookup(securityDomainGuid);
			}
	    	catch(DataNotFoundException e)	{
				throw new InvalidArgumentException("Security domain GUID does not map to an actual domain.", 
						"AM_ADMIN_SECURITY_DOMAIN_NOT_FOUND");
	    	}
	    }
	}
	
    /**
     * Un-assigns a user from the specified token.  When a token serial number in the 
     * token file is already associated with a user, this user is unassigned from the 
     * token.  If this was the last token assigned to the user and the user has no 
     * static password, the user's SID authenticator is disabled. 
     * 
     * @param existingToken 
     * @param principal
     * @throws DataNotFoundException 
     * @throws UnexpectedDataStoreException 
     * @throws InsufficientPrivilegeException 
     */
    private Token unassignPrincipalFromToken(Token existingToken,
    	  								  Principal principal)
    	throws InsufficientPrivilegeException, DataNotFoundException,	 	
    		   UnexpectedDataStoreException {

        // The holder's id is read before it is cleared below, because it is needed afterwards to
        // find the holder's other tokens and authenticator.
        GUID principalGuid = existingToken.getPrincipalId();
        
        // Check authorization.
        getAuthorizationHelper().checkLinkUnlink(existingToken, principal);
        
        // Every per-holder field is reset, so the token keeps no PIN, login or lost-token state
        // from its former holder.
        existingToken.setPrincipalId(null);
        existingToken.setEnabled(false);
        existingToken.setPin(null);
        existingToken.setNewPinMode(true);
        existingToken.setFirstLogin(true);
        existingToken.setLastLoginDate(null);
        existingToken.setLastUpdatedOn(new Date());
        existingToken.setLastUpdatedBy(getPrincipalInSession());
        
        existingToken.setNextTokenCodeMode(false);
        existingToken.setBadTokenCodeCount(0);
        existingToken.setPinType(0);
        existingToken.setTemporaryTokenCode(null);
        existingToken.setTokenLost(false);
        existingToken.setTokenTempStatusExpiryDate(null);
        existingToken.setLastEaAuth(null);
        existingToken.setLostMode(0);
        
        getHistoryManager().deleteTokenPinRecords(existingToken.getId());
        getHistoryManager().deleteTokenRecordPasscodeRecords(existingToken.getId());
        
        // If this is the principal's only token and it has no static password, disable its SID authenticator.
        Token[] tokensForUser = lookupPrincipal(principalGuid);
        // The search reads the data store, so this token still shows up for the holder here.
        // Disabling happens only when it is the holder's single token.
        if (tokensForUser.length == 1 && 
        	tokensForUser[0].getSerialNumber().equals(existingToken.getSerialNumber()))
        {
        	boolean disableAuth = false;
            try
            {
            	// The SID authenticator is disabled only when the holder has no static password. A
            	// holder that cannot be found is left alone, and any other lookup failure is
            	// wrapped.
            	disableAuth = (trustLookupAMPrincipal(principalGuid)
                    .getStaticPassword()) == null;
            }
            catch (DataNotFoundException e)
            {
            	disableAuth = false;
            }
            catch (Exception e)
            {
	           throw new UnexpectedDataStoreException(e);
            }
            
            if (disableAuth)
            {
            	try{
            		getAuthenticatorHelper().disableSIDAuthenticator(principalGuid);                	                
            	}catch (Exception e)
            	{
            		throw new UnexpectedDataStoreException(e);
            	}
            }
        }
        
        return existingToken;
    }
    
	/** 
	 * Find a specific user from the principal administration using its guid.
	 * This is done as a system user. 
	 * 
	 * @param principalId
	 * @return AMPrincipal
	 * @throws all possible exceptions as thrown by lookup api in AMPrincipalAdministration
	 */
	private AMPrincipal trustLookupAMPrincipal(final GUID principalId)
			throws InsufficientPrivilegeException, DataNotFoundException, UnexpectedDataStoreException, Exception
	{
		Object o = null;
		// The lookup runs as the system subject, so it is not limited by the privileges of the
		// principal running the job.
		AMPrincipal ampPrincipal = (AMPrincipal) SecurityContext.doAs(systemSubject, new PrivilegedExceptionAction<AMPrincipal>() {
		  	  public AMPrincipal run() throws DataNotFoundException, InsufficientPrivilegeException {
		  		return getAmpAdmin().lookup(principalId);
		  	  }
		  }
		);
		return ampPrincipal;
	}		
	
	/** Return a list of user tokens
	 * 
	 * @param principalId User Guid
	 * @return the tokens assigned to the user
	 */	
    private Token[] lookupPrincipal(GUID principalId)
    {
		Collection tokensCollection = getTokenAccess().searchByPrincipalId(principalId);
		// The array is sized to the collection, so toArray fills it in place.
		Token []  tokens = new Token[tokensCollection.size()];
		return (Token[]) tokensCollection.toArray(tokens);
	}	

	/** Performs the requisite permission checks. */
	public void checkAddJobPermission() throws InsufficientPrivilegeException {
        /*
         * Check to see that user has permission to create tokens in the specified domain.
         */
        getAuthorizationHelper().checkTokenBySecurityDomain("CREATE", securityDomainGuid);
	}
	
	/**
	 * Start the Token Import Batch Job.
	 * @see com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner#startBatchJob()
	 */
	public byte startBatchJob() throws Exception 
	{
		ImportTokensBatchJob batchJob = getImportTokenJobDto();
		final TransactionTemplate transTemplate = new TransactionTemplate(getTransactionManager());
	    Byte jobResult 					        = new Byte((byte) -1);
	    boolean overwriteFlag                   = false;
	    String filePasswd                       = null;
	    GUID securityDomain                     = null;
	    String jobId                            = null;
	    ResultsHolder resultsHolder = new ResultsHolder();
	    
	    // The finally block stores the counters whether the job ends normally, is canceled or
	    // throws, so partial counts are kept.
	    try {
	    	overwriteFlag = batchJob.isOverwriteFlag();
	    	filePasswd = batchJob.getFilePasswd();
	    	if (filePasswd == null) {
	    		// A null file password is replaced by an empty string, so TokenImport always
	    		// receives a non-null password.
	    		filePasswd = "";
	    	}
            	// The domain is parsed again from the job here rather than read from the field set
            	// in validate.
            	securityDomain = GUID.parse(batchJob.getSecurityDomain());
                jobId = batchJob.getId().getId();
	    		batchJobHelper.updateProgress(jobId, 0, 0, "initializing");
			
			/*
			 * Parse import tokens XML file.
			 */
			TokenImport tokenImport = new TokenImport(
					batchJob.decompressAndGetFileContent(), filePasswd);
			
			Vector tokensToImportInfo = tokenImport.getAllTokens();
            final int totalTokensToImport = tokensToImportInfo.size();
            batchJobHelper.updateProgress(jobId, 0, totalTokensToImport, "token file records processed");
            // After parsing, 2 is the default result. It changes only on cancel or when a batch
            // returned 3.
            jobResult = new Byte((byte) 2);
            boolean successfulTransaction = false;
            int nextImportTokenIndex = 0;
            final String batchJobName = batchJob.getName();
  			final GUID batchJobGuid = batchJob.getId();
		    // An empty token file skips the loop, and the job returns 2.
		    while (nextImportTokenIndex < totalTokensToImport) {
		        batchJobHelper.updateProgress(jobId, nextImportTokenIndex, totalTokensToImport, "");
		        // Cancellation is checked only between batches, so a batch that has started always
		        // runs to its end.
		        if (batchJobHelper.isBatchJobCanceled(jobId) == true) {
		            jobResult = new Byte((byte) 6);
		            break;
		        }
		    	Byte importResult =  (Byte)transTemplate.execute(new AddTokensTransaction(
		    			tokensToImportInfo, nextImportTokenIndex, resultsHolder, securityDomain, overwriteFlag, batchJobName, batchJobGuid));
		    	// successfulTransaction is set when any batch returned 3, that is, when some batch
		    	// was marked rollback-only. A rolled-back batch does not stop the loop, and the
		    	// next batch runs in a new transaction.
		    	if (importResult.equals(Byte.valueOf((byte) 3)))
		    		successfulTransaction = true;
		    	nextImportTokenIndex = resultsHolder.getNextImportTokenIndex();
		    }
		    // A cancel result of 6 is never replaced. Otherwise 7 replaces 2 only when the flag
		    // above is set.
		    if (successfulTransaction && jobResult.byteValue() != (byte) 6)
		    	jobResult = new Byte((byte) 7);
			
		} catch (RSADataCorruptionException e) {			
			audSysLogger.logSystemEvent(AMSystemActionKey.IMPORT_TOKEN, 
					Result.FAIL, AMReasonKey.AM_IMPORT_TOKEN_XML_DATA_CORRUPT, e, (String[])null);
			
			if (trace.isEnabled(Level.VERBOSE)) {
					trace.log(Level.VERBOSE, "Unable to parse token file "
							+ "during import.", e);
			}
			// Progress is reset before the parse failure is rethrown as an
			// InvalidArgumentException. The finally block still stores the counters.
			batchJobHelper.updateProgress(jobId, 0, 0, "" );
            throw new InvalidArgumentException(e.getMessage(), 
					"TOKENMGT_XML_DATA_CORRUPT");
		} finally {
		    /*
	         * Store results.
	         */
	        saveResults(resultsHolder);
	    }

        return jobResult.byteValue();
	}
	
	/**
	 * Stores results to the result value map.
	 */
	private void saveResults(ResultsHolder resultsHolder) throws DuplicateDataException {

        Map resultsMap = new HashMap (3);
        resultsMap.put("IMPORT_SUCCESS_COUNT", String.valueOf(resultsHolder.getNumberOfTokensImported()));
        resultsMap.put("IMPORT_DUP_IMPORT_COUNT", 
                String.valueOf(resultsHolder.getNumDuplicateTokensImported()));
        resultsMap.put("IMPORT_DUP_IGNORE_COUNT", 
                String.valueOf(resultsHolder.getNumDuplicateTokensIgnored()));
        
        super.storeResults(resultsMap, (GUID) null); 
    }

	/**
	 * One holder is shared by every batch transaction of a job, and its counters accumulate across
	 * batches. nextImportTokenIndex is how each transaction tells the loop where to continue.
	 */
	protected class ResultsHolder {
		private int numberOfTokensImported = 0;
		private int numDuplicateTokensImported = 0;
		private int numDuplicateTokensIgnored = 0;
		private int nextImportTokenIndex = 0;
		
		public int getNumberOfTokensImported() {
			return numberOfTokensImported;
		}
		public void incrNumberOfTokensImported() {
			numberOfTokensImported++;
		}
		public void setNumberOfTokensImported(int numberOfTokensImported) {
			this.numberOfTokensImported = numberOfTokensImported;
		}
		public int getNumDuplicateTokensIgnored() {
			return numDuplicateTokensIgnored;
		}
		public void incrNumDuplicateTokensIgnored() {
			numDuplicateTokensIgnored++;
		}
		public void setNumDuplicateTokensIgnored(int numDuplicateTokensIgnored) {
			this.numDuplicateTokensIgnored = numDuplicateTokensIgnored;
		}
		public int getNumDuplicateTokensImported() {
			return numDuplicateTokensImported;
		}
		public void incrNumDuplicateTokensImported() {
			numDuplicateTokensImported++;
		}
		public void setNumDuplicateTokensImported(
				int numDuplicateTokensImported) {
			this.numDuplicateTokensImported = numDuplicateTokensImported;
		}
		public int getNextImportTokenIndex() {
			return nextImportTokenIndex;
		}
		public void setNextImportTokenIndex(int nextImportTokenIndex) {
			this.nextImportTokenIndex = nextImportTokenIndex;
		}
	}

	/**
	 * Inner class for add tokens transaction.
	 *
	 */
	protected class AddTokensTransaction implements TransactionCallback  {
		private final Vector<TokenRecord> importedTokensInfo;
		private final int startingIdx;
		private final ResultsHolder resultsHolder;
		private final GUID securityDomain;
		private final boolean overwriteFlag;
		private final String batchJobName;
		private final GUID batchJobGuid;
		/**
		 * trSize is the size of the whole token vector, not of one batch. The batch end is
		 * computed from it.
		 */
		private final int trSize;
		
		/**
		 * AddTokensTransaction constructor.
		 * @param importedTokensInfo vector of the tokens being imported
		 * @param startingIdx the index into the importedTokensInfo vector where this transaction begins
		 * @param resultsHolder data class for storing results and the index marking the next transaction
		 * @param securityDomain guid of security domain
		 * @param overwriteFlag flag to indicate whether to overwrite tokens already in the security domain
		 * @param batchJobName the name of the batchJob
		 * @param batchJobGuid the guid of the batchJob
		 */
		AddTokensTransaction(Vector<TokenRecord> importedTokensInfo, int startingIdx, ResultsHolder resultsHolder, GUID securityDomain, boolean overwriteFlag, String batchJobName,  GUID batchJobGuid)
		{
			this.importedTokensInfo = importedTokensInfo;
			this.trSize = importedTokensInfo.size();
			this.startingIdx = startingIdx;
			this.resultsHolder = resultsHolder;
			this.securityDomain = securityDomain;
			this.overwriteFlag = overwriteFlag;
			this.batchJobName = batchJobName;
			this.batchJobGuid = batchJobGuid;
		}
				
		/**
		 * Does add tokens in a single transaction
		 * @see org.springframework.transaction.support.TransactionCallback#doInTransaction(org.springframework.transaction.TransactionStatus)
		 */
		public Object doInTransaction(TransactionStatus status)
		{
			int endIdx = 0;		    			
			Byte transactionResult = new Byte((byte) 2);
		    TokenRecord tokenInfo;
		    
		    // set the last token to process during this transaction
		    int remainingTokensToImport = trSize - startingIdx;
		    endIdx = startingIdx;
		    if (BATCH_SIZE <= remainingTokensToImport)
		    	endIdx += BATCH_SIZE;
		    else
		    	endIdx += remainingTokensToImport;
		    
		    // The next start index is stored before any token is processed, so the caller's loop
		    // advances even when this batch ends rollback-only. Without it the same batch would
		    // run again forever. With 120 tokens the batches cover indexes 0-50, 50-100 and
		    // 100-120.
		    resultsHolder.setNextImportTokenIndex(endIdx);
		    int importedBefore = resultsHolder.getNumberOfTokensImported();
		    int dupImportedBefore = resultsHolder.getNumDuplicateTokensImported();
		    int dupIgnoredBefore = resultsHolder.getNumDuplicateTokensIgnored();
		    
		    // add the tokens
 		    for (int i = startingIdx; i < endIdx; i++)
 		    {
            	tokenInfo = (TokenRecord)importedTokensInfo.elementAt(i);
                
            	// skip token if rolling back already
                if (status.isRollbackOnly()){
		        	auditLogSkip(tokenInfo);
		        	continue;
                }
	
                try {
                	addToken(resultsHolder, tokenInfo, securityDomain, overwriteFlag, batchJobName, batchJobGuid);
                	trace.log(Level.INFO,"doInTransaction().addToken completed.");
				} catch (UnexpectedDataStoreException e) {
					audSysLogger.logSystemEvent(AMSystemActionKey.IMPORT_TOKEN, 
							Result.FAIL, AMReasonKey.AM_IMPORT_TOKEN_JOB_UNEXPECTED_DATASTORE_EXCEPTION, 
							new String[0]);
		        	status.setRollbackOnly();		        			
		        	// Tokens from startingIdx up to but not including i were saved in this
		        	// transaction and are now rolled back, so each is logged as skipped. Token i
		        	// itself is covered by the system event above.
		        	fixupAuditLog(i);
				} catch (SystemException e) {
					audSysLogger.logSystemEvent(AMSystemActionKey.IMPORT_TOKEN, 
							Result.FAIL, AMReasonKey.AM_IMPORT_TOKEN_JOB_UNEXPECTED_SYSTEM_EXCEPTION, 
							new String[0]);
		        	status.setRollbackOnly();		        			
		        	fixupAuditLog(i);
				} catch (InvalidArgumentException e) {
					audSysLogger.logSystemEvent(AMSystemActionKey.IMPORT_TOKEN, 
							Result.FAIL, AMReasonKey.AM_IMPORT_TOKEN_JOB_UNEXPECTED_CREATE_TOKEN_FAILURE, 
							new String[0]);
		        	status.setRollbackOnly();		        			
		        	fixupAuditLog(i);
				}
            }

            // perform rollback if required
            if (status.isRollbackOnly()) {
                transactionResult = new Byte((byte) 3);
                resultsHolder.setNumberOfTokensImported(importedBefore);
                resultsHolder.setNumDuplicateTokensImported(dupImportedBefore);
                resultsHolder.setNumDuplicateTokensIgnored(dupIgnoredBefore);
            }
            
		    // Returns 3 when the status is rollback-only and 2 otherwise. TransactionTemplate
		    // rolls the batch back instead of committing when the status is marked rollback-only.
		    return transactionResult;
		}
		
        /*
         * Audit logs the failure for each token that was to be imported.
         */
		private void auditLogSkip(TokenRecord currentTokenRecord) {
        	SimpleDomainObjectDetails tokenDomainObjectDetails = 
        		new SimpleDomainObjectDetails(AMDomainObjectType.AM_TOKEN, currentTokenRecord.getSN(), null, null);
            audSysLogger.logAdminEvent(
            		AMAdminActionKey.IMPORT_TOKEN, 
            		Result.FAIL, 
            		AMReasonKey.AM_IMPORT_TOKEN_SKIPPED, 
            		tokenDomainObjectDetails, 
            		(DomainObjectDetails) null, // no second domain object
            		(String[])null);
		}

        /* Fix-up the audit logging in the case of a transaction rollback
         * 
         * Begins at startingIdx and ends right before the current token's index.
         * Audit logs the failure for each token that was to be imported.
         */
		private void fixupAuditLog (int currIndex) {
            // For tokens to be imported in this transaction.
            for (int idx = startingIdx; idx < currIndex; idx++){
            	auditLogSkip((TokenRecord)importedTokensInfo.get(idx));
            }			    
		}
	}
	
	/**
	 * Adds an AM Token representing the provided token info
	 * 
	 * @param resultsHolder
	 * @param tokenInfo
	 * @param securityDomain
	 * @param overwriteFlag
	 * @param batchJobName
	 * @param batchJobGuid
	 * 
	 * @throws UnexpectedDataStoreException
	 * @throws InvalidArgumentException
	 */
	protected void addToken(ResultsHolder resultsHolder, 
						    TokenRecord tokenInfo,
							GUID securityDomain,
							boolean overwriteFlag,
							String batchJobName,
							GUID batchJobGuid) throws UnexpectedDataStoreException, InvalidArgumentException 
	{
		// Create token.
		Token token = ImportUtilities.createToken(tokenInfo, securityDomain);

		Token existingToken = null;
		try {
            // The serial number is the match key. A DataNotFoundException means the token is new.
            existingToken = getTokenAccess().lookupBySerialNumber(token.getSerialNumber());
        }
        catch (DataNotFoundException dnf) {
            // valid case. Do nothing.
        }
        
		boolean addedToken = false;
        if(existingToken == null) {
        	try {
        		GUID tokenId = getTokenAccess().save (token);
        		addedToken = true;
        		
        		trace.log(Level.INFO, "addToken().sn : " +	token.getSerialNumber() + " GUID: " + tokenId);
        		
        		audSysLogger.logAdminEvent(AMAdminActionKey.IMPORT_TOKEN, 
					token.getSimpleDomainObjectDetails(), new String[0]);
        	}
        	catch (Exception e) {
        		// Any save failure is wrapped as UnexpectedDataStoreException, which makes the
        		// calling transaction rollback-only.
        		throw new UnexpectedDataStoreException(e);
        	}
        } // end if null
        else {
        	addedToken = handleTokenExists(token,
    										    existingToken,
    										    resultsHolder,
    										    tokenInfo.getSN(), 
    											securityDomain,
    										    overwriteFlag,
    										    batchJobName,
    										    batchJobGuid);
        }
        
        if(addedToken)
        {
			// This counts both new tokens and overwritten duplicates. Overwritten ones are also
			// counted in numDuplicateTokensImported.
			resultsHolder.incrNumberOfTokensImported();	  
        }
	}

	protected boolean handleTokenExists(Token newToken,
			  							 Token existingToken,
			  							 ResultsHolder resultsHolder,
			  							 String tokenSerialNumber,
			  							 GUID securityDomain,
			  							 boolean overwriteFlag,
			  							 String batchJobName, 
			  							 GUID batchJobGuid) throws UnexpectedDataStoreException
	{
		boolean retVal = false;
		boolean eventToken = false;
		// The existing token's event counters are carried over to the new token only when its
		// algorithm value is 2.
		eventToken = (existingToken.getAlgorithm() == 2);


		if (trace.isEnabled(Level.VERBOSE))
		{
        	traceExistingToken(existingToken, eventToken, overwriteFlag);
		}
       // The checks run in a fixed order: ignore mode, different realm, replacement mode, then
       // administrator holder. Each early exit counts the token as ignored and leaves the stored
       // token untouched.
       if (overwriteFlag == false)
       {
			handleIgnoreToken(resultsHolder, tokenSerialNumber, batchJobName, batchJobGuid, newToken, AMReasonKey.AM_IMPORT_TOKEN_SKIPPED_IGNORE_MODE);			
	       return retVal;
       }
       try {
		  // Two domains count as the same realm when their top-level domain ids match, so an
		  // overwrite between subdomains of one root is allowed.
		  if (isExistingTokenInDifferentRealm(existingToken, securityDomain)){
			handleIgnoreToken(resultsHolder, tokenSerialNumber, batchJobName, batchJobGuid, newToken, AMReasonKey.AM_IMPORT_TOKEN_SKIPPED_REALM);			
			return retVal;
		  }
		
		  // A token with any non-zero replacement mode is never overwritten.
		  if (existingToken.getReplacementMode() != 0) {
               trace.log(Level.VERBOSE,
				     "addToken().sn (duplicate): " +
				     existingToken.getSerialNumber() +
				     " skipped; replacement mode: " +
				     existingToken.getReplacementMode()); 
			   handleIgnoreToken(resultsHolder, tokenSerialNumber, batchJobName, batchJobGuid, newToken, AMReasonKey.AM_IMPORT_TOKEN_SKIPPED_REPLACEMENT);			
			return retVal;
          }
			
            // Check if user has permission to overwrite the token.
            getAuthorizationHelper().checkToken("READ",existingToken);
            getAuthorizationHelper().checkToken("UPDATE",existingToken);

       if (existingToken.getPrincipalId() != null) {
			// Check if the token is assigned to an administrator.
			// Look up the assigned principal.
       		Principal principal = getPrincipalAdmin().trustedLookup(existingToken.getPrincipalId());
			// If assigned-to principal is an administrator,
			// error out (don't allow import).
			if (principal.isAdministrator()) {
				handleIgnoreToken(resultsHolder, tokenSerialNumber, batchJobName, batchJobGuid, newToken, AMReasonKey.AM_IMPORT_TOKEN_SKIPPED_ADMIN);			
				return retVal;
			}
			// For each token existing in system that needs to be overwritten, 
			// free up any prior assigned user, in case that user might not be 
			// re-assigned by the new token that will replace the current token.			
			existingToken = unassignPrincipalFromToken(existingToken, principal);
       }
			
			if (eventToken) { // keep the existing token's event counters on the new token
                retainEventTokenCounters(newToken, existingToken);
			}

			// Overwrite the existing token.
            getTokenAccess().delete (existingToken);
            getTokenAccess().save (newToken); 
            audSysLogger.logAdminEvent(AMAdminActionKey.IMPORT_TOKEN, 
           		  newToken.getSimpleDomainObjectDetails(), new String[0]);             
			resultsHolder.incrNumDuplicateTokensImported();	        	
			retVal = true;
       } catch (InsufficientPrivilegeException e) {
    	   	// A privilege failure only skips this token, and the batch goes on.
    	   	handleIgnoreToken(resultsHolder, tokenSerialNumber, batchJobName, batchJobGuid, newToken, AMReasonKey.AM_IMPORT_TOKEN_SKIPPED_PRIV);    	   
       } catch (Exception e) {
   		   // Any other failure, including a missing security domain in the realm check, is wrapped
   		   // so that the caller marks the whole batch rollback-only.
   		   audSysLogger.logSystemEvent(AMSystemActionKey.IMPORT_TOKEN, Result.FAIL, AMReasonKey.AM_IMPORT_TOKEN_JOB_OVERWRITE_TOKEN_ERROR, e, new String[0]);
           throw new UnexpectedDataStoreException(e);
       }

		return retVal;
	}

	private void retainEventTokenCounters(Token newToken, Token existingToken) {
		newToken.setEventTokenCurrentCounter(existingToken.getEventTokenCurrentCounter());
		newToken.setEventTokenMaximumCounter(existingToken.getEventTokenMaximumCounter());
		newToken.setEventTokenRemainingCounter(existingToken.getEventTokenRemainingCounter());		
	}
	
	private void auditTokenSkipped(String batchJobName, GUID batchJobId, Token token, ReasonKey reason)
	{
		Result result = Result.FAIL;
		// Skips from ignore mode are logged as warnings. Every other skip reason is logged as a
		// failure.
		if (reason.equals(AMReasonKey.AM_IMPORT_TOKEN_SKIPPED_IGNORE_MODE))
			result = Result.WARN;
		audSysLogger.logAdminEvent(
				AMAdminActionKey.IMPORT_TOKEN,
				result,
				reason,
				token.getSimpleDomainObjectDetails(),
				(DomainObjectDetails) null,
				(String[])null);		
	}

	private void traceExistingToken(Token existingToken, boolean eventToken, boolean overwriteFlag)
	{
		StringBuffer sb = new StringBuffer();			
		sb.append("addToken().sn (duplicate): ");   
		sb.append(existingToken.getSerialNumber());
		sb.append(" GUID: ");
		sb.append(existingToken.getId().getId());
		sb.append("overwrite: ");
		sb.append(String.valueOf(overwriteFlag));
		sb.append("Event token: " + (eventToken ? "Yes" : "No"));
		trace.log(Level.VERBOSE, sb.toString());
	}
	private boolean isExistingTokenInDifferentRealm(Token existingToken, GUID securityDomain) throws DataNotFoundException
	{
		boolean diffRealms = true;
		SecurityDomainAdministration secDomAdmin = getSecurityDomainAdministration();
		
		GUID rootIdFromExistingToken = secDomAdmin.trustedLookup(existingToken.getSecurityDomainId()).getTopLevelId();
		GUID rootIdFromDomainParam = secDomAdmin.trustedLookup(securityDomain).getTopLevelId();
		if (rootIdFromExistingToken.getTypedGuid().equals(
			rootIdFromDomainParam.getTypedGuid()))
			diffRealms = false;
		return diffRealms;
	}

	private void handleIgnoreToken(ResultsHolder resultsHolder, String tokenSerialNumber, String batchJobName, GUID batchJobGuid, Token newToken, ReasonKey reason)
	{
		// Every ignore path counts as a duplicate ignored, whatever the reason.
		resultsHolder.incrNumDuplicateTokensIgnored();
		auditTokenSkipped(batchJobName, batchJobGuid, newToken, reason);
	}	
	
	/**
	 * This job runs its own per-batch transactions, so none is required around it.
	 */
	public boolean requireTransaction() {
		return false;
	}

	
	/**
	 * Restart the batchJob. Do the specified batchJob-specific cleanup.
	 * @throws Exception
	 */
	public void beforeRestart() throws Exception {
		trace.log(Level.VERBOSE, "beforeRestart()");
		
		cleanup();
	}

	/**
	 * Helper method to get the authenticated principal in this session
	 * 
	 * @return the name of the principal
	 */
	private String getPrincipalInSession()
	{
		// The principal of the current security context is recorded as the last updater.
		return SecurityContext.getCurrentPrincipal().getName();		
	}
}
