/*
 * Migrates fixed-password tokens from a deserialized record stream onto target principals and
 * carries their last-login dates across. execute opens the deserializer and builds the
 * JdbcTemplate. isApplicable then pulls records in batches and hands each one to processRecord.
 * processRecord resolves the staged principal mapping, calls migrateStaticPassword for type-99
 * tokens whose principal has no static password, and then calls syncLastLogin. The current record,
 * its security block, the principal and the security domain live in fields shared by these
 * methods, so processRecord must set them before the helpers run; dry runs evaluate and log but
 * skip the database writes.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Token2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.securityblock.TokenRecordBlock;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.policymgt.PrincipalSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class FixedPasswordMigrationTask 
extends  AbstractMigrationTask{

	private static final TraceLog log = TraceLog
			.getTraceLogger(FixedPasswordMigrationTask.class);

	/**
	 * Task name key returned by getTaskNameKey and appended to log lines; built through the same
	 * decodeString path as the messages.
	 */
	private static String taskNameKey=decodeString(xorToChars(""));
	/**
	 * Token type value that sends a record through migrateStaticPassword; records of any other
	 * type only get their last login synchronized.
	 */
	private static final int staticPasswordTokenType=99;
			
	/**
	 * Per-record state: processRecord overwrites these fields for each record, and
	 * migrateStaticPassword and logOutcome read tokenRecord and tokenSecurityBlock from here
	 * rather than from parameters.
	 */
	private AMPrincipalAdministration amPrincipalAdministration=null;
	private  AMPrincipal amPrincipal=null;
	private TokenRecordBlock tokenSecurityBlock;
	private Token2 tokenRecord=null;
	private int tokenType;
	private GUID amPrincipalId=null;
	private Date lastLogin=null;
	private PrincipalAdministration principalAdministration=null;
	private PrincipalSecretPolicyEvaluator  policyEvaluator;
	private RuntimePolicyLocator  runtimePolicyLocator=null;
	private String userId=null;
	
	/**
	 * Replaced in execute by a new template built from dataSource, so a template passed to
	 * setJdbcTemplate is kept only until execute runs.
	 */
	private JdbcTemplate jdbcTemplate=null;
	private DataSource dataSource=null;
	private GUID securityDomainGuid;
	
	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setPrincipalAdministration(PrincipalAdministration principalAdministration){
		this.principalAdministration=principalAdministration;
	}
	
	public PrincipalAdministration getPrincipalAdministration(){
		return this.principalAdministration;
	}
	
	public AMPrincipalAdministration getAmPrincipalAdministration() {
		return amPrincipalAdministration;
	}

	public void setAmPrincipalAdministration(
			AMPrincipalAdministration amPrincipalAdministration) {
		this.amPrincipalAdministration = amPrincipalAdministration;
	}

	@Override
	protected void processRecord(TypedRecord record)
			throws AceMigrationException {
		
		if (log.isEnabled(Level.VERBOSE)) {
			log.traceEnter();
		}

		// The cast throws ClassCastException for any record that is not a Token2, and that
		// exception is not caught by isApplicable's AceMigrationException handler.
		tokenRecord=(Token2)record;
		tokenSecurityBlock=tokenRecord.getTknSecurityBlk();
		tokenType=tokenRecord.getTknType();
		
		// Resolved once per record and stored in the field that migrateStaticPassword uses to
		// locate the token policy.
		securityDomainGuid=getSecurityDomainGuid();

		
		int userId=tokenRecord.getUserId();
		
		// Records with user id 0 skip all principal work and only reach the closing log lines.
		if(userId != 0 ){
			// Looks up the staged mapping for this user id within the current realm and the
			// principal entity tag; its getAmId gives the target principal id.
			AMMigrationGenericMap gMap=getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(), MigrationEntity.PRINCIPAL.getXMLTag(), tokenRecord.getUserId());
			
			if(gMap!=null){
				amPrincipalId=gMap.getAmId();
				try {
					amPrincipal=amPrincipalAdministration.lookup(amPrincipalId);
					
					if(tokenType==staticPasswordTokenType){
						if(!amPrincipal.isStaticPasswordSet()){
							log.log(Level.INFO, messages[10]+tokenRecord.getSerialNumber()+messages[6]+getTaskNameKey());
							migrateStaticPassword(amPrincipal,userId);
						}else{
							getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.USER_FIXED_PASSWORD, MigrationAction.UNCHANGED, true, false, tokenRecord.getTokenId(), amPrincipal.getId().getId(), tokenRecord.getSerialNumber(), null, null);
						}
					}
					
					// Runs for every token type once the principal is found, after any static
					// password migration.
					syncLastLogin(tokenRecord,tokenSecurityBlock,amPrincipal);
					
					
				}catch (DataNotFoundException e){
					// A missing principal is logged and the record counts as handled, so
					// isApplicable does not take its error path.
					getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.USER_FIXED_PASSWORD, MigrationAction.CREATE, true, false, tokenRecord.getUserId(), String.valueOf(userId), tokenRecord.getSerialNumber(), null, null);
				} catch (InsufficientPrivilegeException e) {
						// Privilege failures and all other exceptions both become
						// AceMigrationException and differ only in the message key; isApplicable
						// then rethrows or logs them depending on stopOnError.
						throw new AceMigrationException(e.getMessage(),messages[11],e,new Object[]{getMigrationContext().getMigationParams().getMjobid()});
				} catch(Exception e){
					throw new AceMigrationException(e.getMessage(),messages[1],e,new Object[]{getMigrationContext().getMigationParams().getMjobid()});
				}
			}else{
				// With no staged mapping, a real run logs the record as unchanged, while a dry run
				// logs it as an update with an empty last argument.
				if(!getMigrationContext().getMigationParams().isDryRun()){
					logOutcome(MigrationAction.UNCHANGED, MigrationEntity.USER_FIXED_PASSWORD, tokenRecord, "", MessageSeverity.INFO,messages[7], tokenRecord.getSerialNumber(),tokenRecord.getSerialNumber());
				}else{
						logOutcome(MigrationAction.UPDATE, MigrationEntity.USER_FIXED_PASSWORD, tokenRecord, "", MessageSeverity.INFO,messages[8], tokenRecord.getSerialNumber(), "");
				}
				
				// Cleared so the field does not keep the id from an earlier record.
				amPrincipalId=null;
				
			}
		}

		
		if (log.isEnabled(Level.VERBOSE)) {
			log.traceExit();
		}
		
		log.log(Level.INFO, messages[9]);
		
	}
	
	private void syncLastLogin(Token2 tokenRecord,TokenRecordBlock tokenSecurityBlock,AMPrincipal amPrinc) throws DataNotFoundException{
		
		// When the record has no last-login date, falls back to the date the security block
		// derives from the record's interval.
		lastLogin=tokenRecord.getLastLogin();
		if(tokenRecord.getLastLogin() ==null){
				lastLogin=tokenSecurityBlock.getTokenDate(tokenRecord.getInterval());
		}
		
		Principal principal=principalAdministration.trustedLookup(amPrinc.getId());
		userId=principal.getUserID();
		Date lastAMLogin=principal.getLastLogin();
		
		// The write happens only when the principal has no last login or an earlier one: token day
		// 10 against principal day 7 updates, while the same instant does not, because after is
		// strict.
		if (!getMigrationContext().getMigationParams().isDryRun() ) {
		//Last Login Logic 
			if( lastLogin != null ){
				//AM Principal has an older or null last login date: synchronize the last login date from the token record to the database
				if (  lastAMLogin  ==null||(lastLogin.after( lastAMLogin ) ) ) {
					// Parameters bind in order: the new date first, then the principal's GUID
					// string.
					jdbcTemplate.update(updateLastLoginSql, new Object[]{lastLogin, principal.getGuid().getId()});
				}
			}
		}
		

		
	}
	private GUID getSecurityDomainGuid() {
		GUID securityDomainGuid=null;
		
		String targetSubDomain=getMigrationContext().getMigationParams().getTargetSubDomain();
		
		// The sub-domain GUID is used only when the target sub-domain name is non-empty and a
		// sub-domain GUID exists; an empty name with a sub GUID present still resolves to the
		// system domain.
		if(targetSubDomain!=null && targetSubDomain.length()>0 &&  getMigrationContext().getPreMigrationContext().getSubSecurityDomainGUID()!=null){
			securityDomainGuid=getMigrationContext().getPreMigrationContext().getSubSecurityDomainGUID();
		}else{
			securityDomainGuid=getMigrationContext().getPreMigrationContext().getSystemSecurityDomainGUID();
		}
		return securityDomainGuid;
	}
	  
	private void migrateStaticPassword(AMPrincipal amPrinc,int userId) throws  AceMigrationException{
		
		AMPrincipal amPrivCast=null;
		
		try {

			// Captured before any setter runs and passed to updateWithOptions together with the
			// modified principal.
			amPrivCast = Converter.cloneForUpdate(amPrinc);
			
			amPrinc.setStaticPassword( userId == 0 ? null : tokenSecurityBlock.getPin() );
			
			RuntimeTokenPolicy runtimeTokenPolicy=runtimePolicyLocator.locateTokenPolicyBySecurityDomain(securityDomainGuid);
						
			 // A policy failure does not stop migration: a warning is logged and the password is
			 // still stored, just without recording the policy id and check date.
			 if(policyEvaluator. isSecretValid(runtimeTokenPolicy.getRuntimeFixedPasscodePolicy(),amPrinc.getStaticPassword(),amPrinc.getId()).isPolicySatisfied()){
					amPrinc.setLastPolicyPasscodeCheckId(runtimeTokenPolicy.getId());
					amPrinc.setLastPolicyPasscodeCheckDate(new Date());
			 }else{
				 	logOutcome (MigrationAction.UPDATE,MigrationEntity.USER_FIXED_PASSWORD,tokenRecord, tokenRecord.getSerialNumber(),MessageSeverity.WARN,messages[3], tokenRecord.getSerialNumber());
			 }
									
			// The modified date comes from the token's PIN date rather than the current time.
			amPrinc.setStaticPasscodeModifiedDate(tokenRecord.getPinDate());
						
			// A dry run skips the update and the mapping record, but the CREATE action below is
			// still logged.
			if (!getMigrationContext().getMigationParams().isDryRun() ) {

				amPrincipalAdministration.updateWithOptions(amPrinc,amPrivCast,false);
				
				Principal principal=principalAdministration.trustedLookup(amPrinc.getId());
				this.userId=principal.getUserID();
				// Records a USER_FIXED_PASSWORD mapping between the principal's user id and GUID
				// and the token record's user id.
				recordGenericMap(MigrationEntity.USER_FIXED_PASSWORD, messages[2], MigrationAction.UPDATE,principal.getUserID(),null, principal.getGuid(), userId);
			}
			getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.USER_FIXED_PASSWORD, MigrationAction.CREATE, true, false, tokenRecord.getUserId(), amPrinc.getId().getId(), tokenRecord.getSerialNumber(), null, null);

		}catch (DataNotFoundException e) {
			// Data-not-found and invalid-argument failures are logged as unchanged and swallowed;
			// any other exception is logged at error level and rethrown.
			logOutcome(MigrationAction.UNCHANGED,MigrationEntity.USER_FIXED_PASSWORD, tokenRecord,amPrinc.getId().getId(),MessageSeverity.INFO,messages[5],getMigrationContext().getMigationParams().getMjobid());
							
		} catch (InvalidArgumentException e) {
				logOutcome(MigrationAction.UNCHANGED,MigrationEntity.USER_FIXED_PASSWORD, tokenRecord,amPrinc.getId().getId(),MessageSeverity.INFO,messages[4],getMigrationContext().getMigationParams().getMjobid());
		}catch(Exception e){
			log.log(Level.ERROR, messages[0] + e.getMessage());
			throw new AceMigrationException(e.getMessage(),messages[1],e,new Object[]{getMigrationContext().getMigationParams().getMjobid()});
		}
		
	}
	
		
	
	public String getTaskNameKey() {
		// getTaskNameKey to be implemented at each concrete class
		return taskNameKey;
	}
	
	public boolean isTaskRequired() {
		
		if(getPhase() == Phase.DATA_MIGRATION) {
			
			return true;
		}
		
		return false;
	}
	
	public void execute() {
		
		log.log(Level.INFO, messages[15] + getTaskNameKey()+ messages[14] + getOrder());
				
		getMigrationOutputAdmin().startTask(this);
		
		// Limits the deserializer to table id 5; the filter is set before open is called.
		Set<Integer> tableFilter=new HashSet<>();
	  	tableFilter.add(5);
	  	getDeserializer().setTableFilter(tableFilter);
		getDeserializer().open();
		
		// syncLastLogin uses this template while isApplicable runs, so execute has to run before
		// the first batch.
		jdbcTemplate=new JdbcTemplate(dataSource);
	
	}


	@Override
	public boolean isApplicable(int batchSize) throws AceMigrationException {
		// Returns false once the stream runs out. For example, batchSize 3 with 2 records left
		// processes both, reads null on the third try and returns false; batchSize 0 reads nothing
		// and returns true.
		boolean hasMoreRecords=true;
			
		for(int i=0;i<batchSize;i++){
			TypedRecord record=null;
			try {
				record = getDeserializer().getNextRecord();
			} catch (Exception ace) {
				// A read failure is treated like end of data: it ends the batch and reports no
				// more records.
				record=null;
			}
			
			if (record == null){
				hasMoreRecords=false;
				break;
			}
			try {
				processRecord(record);
			} catch (AceMigrationException e) {
				// Re-cast so logOutcome reports this record even if processRecord failed before it
				// assigned the field.
				tokenRecord=(Token2)record;
				if(getMigrationContext().getMigationParams().isStopOnError()){
					getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, messages[13], new Object[]{getMigrationContext().getMigationParams().getMjobid()});
					log.log(Level.ERROR,e.getMessage(),e);
					throw e;
				}else{
					logOutcome(MigrationAction.UNCHANGED, MigrationEntity.USER_FIXED_PASSWORD, tokenRecord, String.valueOf(tokenRecord.getUserId()), MessageSeverity.ERROR, messages[12],tokenRecord.getSerialNumber());
					log.log(Level.ERROR,e.getMessage(),e);
				}
			}
		}
		return hasMoreRecords;
	}
	
	protected void logOutcome(MigrationAction migrationAction, MigrationEntity migrationEntity, Token2 tokenRecord, String keyValue, MessageSeverity severity,
			String msg, Object... args) {
		// The success flag is true only for INFO severity; WARN and ERROR outcomes are logged as
		// failed.
		getMigrationOutputAdmin().logEntityAction(this, migrationEntity, migrationAction, severity == MessageSeverity.INFO ? true : false,
						false, tokenRecord.getTokenId(), keyValue, tokenRecord.getGuid(),tokenRecord.getSerialNumber(), null);
		getMigrationOutputAdmin().logEntityMessage(this,migrationEntity,severity,msg,tokenRecord.getSerialNumber(),args);
		
		// Every outcome also counts one TOKEN entity action with the same migration action.
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.TOKEN,migrationAction);
	}
  
	public void setPolicyEval(PrincipalSecretPolicyEvaluator  policyEval){
		this.policyEvaluator=policyEval;
	}
		
	public void setRuntimePolicyLocator(RuntimePolicyLocator runtimePolicyLocator) {
		this.runtimePolicyLocator = runtimePolicyLocator;
	}

	public   Date toLocalTime(Date dateToConvert){
	    // Adds the default zone's offset at that instant: with a +2h zone (7,200,000 ms), a value
	    // of 10:00 UTC becomes 12:00.
	    int adjust=TimeZone.getDefault().getOffset(dateToConvert.getTime());
	    Date result = new Date(dateToConvert.getTime() + adjust);
	    return result;
	}
	
	/**
	 * Sixteen message texts indexed by position, filled once by the static block below during
	 * class loading.
	 */
	private static String[] messages = new String[16];
	
	static {
		
		messages[0] = decodeString(xorToChars("")); //$NON-NLS-1$
		
		messages[1] = decodeString(xorToChars("")); //$NON-NLS-1$


		messages[2] = decodeString(xorToChars("")); //$NON-NLS-1$


		messages[3] = decodeString(xorToChars("")); //$NON-NLS-1$


		
		messages[4] = decodeString(xorToChars("")); //$NON-NLS-1$

		messages[5] = decodeString(xorToChars("")); //$NON-NLS-1$

		messages[6] = decodeString(xorToChars("")); //$NON-NLS-1$

		
		messages[7] = decodeString(xorToChars("")); //$NON-NLS-1$


		messages[8] = decodeString(xorToChars("")); //$NON-NLS-1$


		messages[9] = decodeString(xorToChars("")); //$NON-NLS-1$

		
		messages[10] = decodeString(xorToChars("")); //$NON-NLS-1$


		
		messages[11] = decodeString(xorToChars("")); //$NON-NLS-1$


		
		messages[12] = decodeString(xorToChars("")); //$NON-NLS-1$


		
		messages[13] = decodeString(xorToChars("")); //$NON-NLS-1$

		
		messages[14] = decodeString(xorToChars("")); //$NON-NLS-1$

		messages[15] = decodeString(xorToChars("")); //$NON-NLS-1$
	}

	private static char[] xorToChars(String toConvert) {
		
		char[] obfuscatedResult = toConvert.toCharArray();
		// Only a one-character input is flipped with 60; longer or empty inputs reach decodeString
		// unchanged.
		if (obfuscatedResult.length == 1) obfuscatedResult[0] ^= 60;
		
		return obfuscatedResult;
	}
	
	// XORs each character with a repeating five-character key
	private static String decodeString(final char[] input) {
		
		for (int charCounter = 0, xorCtr = 0, keyLength = input.length; charCounter < keyLength; charCounter++, xorCtr = charCounter % 5) {
			
			input[charCounter] ^= xorCtr == 0 ? '&' : xorCtr == 1 ? '}' : xorCtr == 2 ? 'E' : xorCtr == 3 ? 'h' : '<';
		}
		
		// Interned so that equal decoded texts share a single String instance.
		return new String(input).intern();
	}
	
	
	/**
	 * SQL run by syncLastLogin with two parameters, the last-login date and then the principal
	 * GUID.
	 */
	private static final String updateLastLoginSql = decodeString(xorToChars(""));
}
