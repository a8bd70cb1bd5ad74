/*
 * Runs in the delta-migration phase and, batch by batch, reads type-44 password records. Records
 * already staged in the generic map are skipped, and the remaining ids are gathered only if their
 * destination address and mode are acceptable. Those ids drive a JDBC query that returns the OTT
 * ids to match for each token; matched OTTs are logged and recorded as deletions, and each token
 * keeps only its unmatched OTTs. execute must run before isApplicable, because it opens the
 * deserializer and builds the JdbcTemplate from the injected DataSource. In dry-run mode the task
 * still logs but skips generic-map writes and token saves.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.PasswordRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOtt;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Migrates delta OTPs and matches them with the existing OTPs.
 */
public class DeltaOtpMigrationTask extends AbstractMigrationTask {

	private TraceLog logger= TraceLog.getTraceLogger(DeltaOtpMigrationTask.class);
	private TokenAdministration tokenAdministration = null;
	/**
	 * Created in execute from dataSource and null until then.
	 */
	private JdbcTemplate jdbcTemplate = null;
	private DataSource dataSource = null;
	
	/**
	 * Resolved once at class load through xorToChars and decodeString.
	 */
	private final static String taskNameKey = decodeString(xorToChars(""));
	

	/**
	 * Returns false without reading anything when there is no pre-migration context or it found no
	 * delta records. Otherwise it reads up to batchSize records and returns false once the
	 * deserializer runs out. Ids gathered before that point are still matched, so a final partial
	 * batch is processed. Example: batchSize 3 with two records left collects at most two ids,
	 * matches them and returns false.
	 */
	@Override
	public boolean isApplicable(int batchSize)
			throws AceMigrationException {
		boolean isApplicable = true;

		if (null == this.getMigrationContext().getPreMigrationContext() ||
				!this.getMigrationContext().getPreMigrationContext().isDeltaRecordsFound()){
			
			isApplicable = false;
		}else {
			ArrayList<Integer> otpIds = new ArrayList<Integer>();
			for (int i = 0; i < batchSize; i++) {
				PasswordRecord passwordRecord = (PasswordRecord) this
						.getDeserializer().getNextRecord();
	
				if (null == passwordRecord) {
					isApplicable = false;
					break;
				}else {
					// check if delta otp still exist, if exist, continue on and check next record
					if (!checkDeltaOtp(passwordRecord)){
						// Reached only for records not yet staged, and collectOtpId may still
						// reject the id.
						collectOtpId(otpIds, passwordRecord.getPasswordNumber());					
					}
				}
			}
			
			// match otps
			loadAndMatchOtps(otpIds);
		}

		return isApplicable;
	}

	/**
	 * Checks if delta record exists in generic map
	 * 
	 * @param record
	 * @return true if the delta otp was found in the generic map
	 */
	private boolean checkDeltaOtp(PasswordRecord record){
		boolean isDeltaOtpExist = true;
		
		// check delta otp in generic map
		AMMigrationGenericMap deltaOtp = this.getGenericMapAccess().lookupStagedData(
				this.getMigrationContext().getChRealmId(), MigrationEntity.DELTA_OTP.getXMLTag(), 
				record.getPasswordNumber());
		
		// A hit means this delta OTP was handled in an earlier run. It is reported as UNCHANGED
		// against its staged AM id instead of being matched again.
		if (null == deltaOtp){
			isDeltaOtpExist = false;
		} else {
			// log record
			this.writeDeltaOtpOutput(this, MigrationAction.UNCHANGED, MigrationEntity.DELTA_OTP, record, 
					deltaOtp.getAmId(), MessageSeverity.INFO, strings[0]);			
		}
		
		return isDeltaOtpExist;
	}
	
	/**
	 * Reports one delta OTP in three steps: the entity action with the AM id and the record's
	 * destination address, then a message at the given severity, then the tally for that action.
	 * The destination is null when the pre-migration map has no entry for the password number.
	 */
	private void writeDeltaOtpOutput(MigrationTask task, MigrationAction action, MigrationEntity entity, 
			PasswordRecord record, GUID amId, MessageSeverity sev, String msg){
		String ds = (String) this.getMigrationContext().getPreMigrationContext().getDeltaOTPIdDestAddrMap().get(record.getPasswordNumber());
		this.getMigrationOutputAdmin().logEntityAction(task, entity, 
				action, false, false, 
				record.getPasswordNumber(), MigrationHelper.guidToString(amId), 
				new Integer(record.getPasswordNumber()).toString(), 
				ds, null);
		
		this.getMigrationOutputAdmin().logEntityMessage(task, entity, sev, msg, 
				Integer.valueOf(record.getPasswordNumber()), ds);
		
		this.getMigrationOutputAdmin().logEntity(task, entity, action);
	}
	
	/**
	 * Collect the otp id
	 * Check if valid destination address was entered
	 * Check if mode is supported, if so, than add the id to array
	 * @param otpIds
	 * @param id
	 */
	private void collectOtpId(ArrayList<Integer> otpIds, final int id){
		String dest = (String) this.getMigrationContext().getPreMigrationContext().getDeltaOTPIdDestAddrMap().get(id);
		if (null != dest && dest.trim().length() > 0){
			String mode = (String) getMigrationContext().getPreMigrationContext().getDeltaOTPIdModeMap().get(id);
			// Only ids whose mode equals the supported mode, ignoring case, are kept. A null mode
			// fails the test and is reported through strings[7] with the id and mode.
			if (null != mode && mode.compareToIgnoreCase("")==0){
				otpIds.add(id);
			}else{
				this.formatAndLog(Level.WARN, strings[7], id, mode);				
				this.getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[7], 
						new Object[]{id, mode});
			}
		}else {
			// A missing or blank destination is reported together with the primary destination
			// address, and the id is not added.
			String defaultDest = this.getMigrationContext().getPreMigrationContext().getPrimaryDestinationAddress();			
			this.formatAndLog(Level.WARN, strings[6], id, dest, defaultDest);
			this.getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[6], 
					new Object[]{id, dest, defaultDest});
		}
	}
	
	/**
	 * load associated otps of delta otp records
	 * @param otpIds
	 * @throws AceMigrationException
	 */
	private void loadAndMatchOtps(ArrayList<Integer>otpIds) throws AceMigrationException{
		// An empty id list issues no query.
		if (otpIds.size() > 0){
			// MigrationHelper appends the ids to the base query in batches. The OTP tag and the
			// realm id are bound as the two query parameters.
			String query = strings[5] + MigrationHelper.buildBatchedIdList(strings[4], otpIds);
			
			SqlRowSet rs = this.getJdbcTemplate().queryForRowSet(query, MigrationEntity.OTP.getXMLTag(),this.getMigrationContext().getChRealmId());
			Map<String, Map<String, Integer>> otps = new HashMap<String, Map<String, Integer>>();
			if (null != rs){			
				// Rows are grouped by token id into a map from OTT id to AM id. Example: rows (T1,
				// O1, 5), (T1, O2, 6) and (T2, O3, 7) give {T1: {O1: 5, O2: 6}, T2: {O3: 7}}. If
				// an OTT id repeats for the same token, the last AM id read wins.
				while (rs.next()) {
					String tokenid = rs.getString(1);
					String otpid = rs.getString(2);
					int amid = rs.getInt(3);
					Map<String, Integer> innerMap = otps.get(tokenid);
					if (null == innerMap) {
						innerMap = new HashMap<String, Integer>();
					}
					innerMap.put(otpid, amid);
					otps.put(tokenid, innerMap);
				}
				// Runs only for a non-null row set; an empty result gives an empty map and changes
				// no token.
				this.removeMatchedOtts(otps);
			}			
		}
	}
	
	/**
	 * Processes the OTTs of each token against the matched otp ids
	 * and updates the token.
	 * @param otps
	 * @throws AceMigrationException 
	 */
	private void removeMatchedOtts(Map<String, Map<String, Integer>> otps) throws AceMigrationException{
		// Each token is handled in its own try block. A failure on one token goes to handleError,
		// and unless stopOnError is set the loop moves on to the next token.
		for (String key : otps.keySet()) {
			Map<String, Integer> otpMap = otps.get(key);
			if (null != otpMap && otpMap.size() > 0) {
				// Stays null if the token lookup fails, so the error message then carries a null
				// serial.
				String tokenSerial = null;
				try {
					Token token = this.getTokenAdministration().lookupToken(
							new IMSGUID(key));
					tokenSerial = token.getSerialNumber();
					Collection c = token.getOneTimeTokencodeSet();
					Iterator iter = c.iterator();
					Collection collectionDelete = new HashSet();
					// Walks the OTT set once through its iterator, bounded by the set's size, and
					// the set is not changed until the loop ends.
					for (int i = 0; i < c.size(); i++) {
						TokenOtt ott = (TokenOtt) iter.next();
						// OTTs absent from the matched map are collected to be kept. Matched ones
						// are reported and, outside dry run, recorded as DELETE in the generic map
						// with the token serial, OTT id and AM id.
						if (otpMap.get(ott.getId().toString()) == null) {
							collectionDelete.add(ott);
						}else {
							int otpId = otpMap.get(ott.getId().toString());
							
							// log
							this.formatAndLog(Level.INFO, strings[3], 
									token.getSerialNumber(), otpId);
							
							if (!this.getMigrationContext().getMigationParams().isDryRun()){
								// record deletion in generic map
								this.recordGenericMap(MigrationEntity.DELTA_OTP, 
										strings[1],
										MigrationAction.DELETE, 
										token.getSerialNumber(), null, ott.getId(), otpId);							
							}
							
							this.getMigrationOutputAdmin().
									logEntityAction(this, MigrationEntity.DELTA_OTP, 
											MigrationAction.DELETE, true, false, 
											otpId,
			                                MigrationHelper.guidToString(ott.getId()),
			                                token.getSerialNumber(),
			                                this.getMigrationContext().getPreMigrationContext().getPrimaryDestinationAddress(),
			                                null);							
						}
					}
					// keep only the unmatched ott objects
					c.retainAll(collectionDelete);
					collectionDelete.removeAll(c);
					c.addAll(collectionDelete);
					// The token gets back the same collection object, now trimmed to its unmatched
					// OTTs.
					token.setOneTimeTokencodeSet(c);
					// In dry run the trimmed set is only assigned in memory and never saved.
					if (!this.getMigrationContext().getMigationParams().isDryRun()){
						// save updated token and set last update to current date/time
						token.setLastUpdatedOn(new Date());
						this.getTokenAdministration().update(token);											
					}
	
				} catch (Exception e) {
					this.handleError(e, strings[2],  tokenSerial);
					
				}
			}
	  }
	}	
	
	/**
	 * Records are consumed directly in isApplicable, so this hook does nothing.
	 */
	@Override
	protected void processRecord(TypedRecord record)
			throws AceMigrationException {
		// not used

	}

	public String getTaskNameKey() {
		return taskNameKey;
	}

	/**
	 * Required only in the DELTA_MIGRATION phase.
	 */
	public boolean isTaskRequired() {
		boolean isApplicable = false;
		if (this.getPhase() == Phase.DELTA_MIGRATION) {
			isApplicable = true;
		}
		return isApplicable;
	}

	/**
	 * The filter is set before open, so isApplicable only sees records it can cast to
	 * PasswordRecord. The JdbcTemplate is built here, so setDataSource must be called before
	 * execute.
	 */
	public void execute() {
		this.getMigrationOutputAdmin().startTask(this);
		Set<Integer> filter = new HashSet<Integer>();
		filter.add(44);
		// restrict the deserializer output to records of type 44
		this.getDeserializer().setTableFilter(filter);

		this.getDeserializer().open();
		
		this.setJdbcTemplate(new JdbcTemplate(this.getDataSource()));

	}

	/**
	 * Checks the stopOnError migration param,
	 * and if true throws an {@link AceMigrationException}
	 * based on the given <code>t</code>
	 * 
	 * @param t
	 * @param key
	 * @param parms
	 * @throws AceMigrationException
	 */
	private void handleError(final Throwable t,
			final String key,
			Object... parms) throws AceMigrationException {
		// The message is logged at ERROR if that level is enabled. The exception is thrown only
		// when stopOnError is set; otherwise the caller carries on.
		String message = formatAndLog(Level.ERROR, key, parms);
		if (this.getMigrationContext().getMigationParams().isStopOnError()) {
			throw new AceMigrationException(message, key, t, parms);
		}
	}	
	
	private String formatAndLog(Level level,
			final String messageKey,
			Object... parms) {
		// Resolves the key through the inherited resourceBundle and fills the MessageFormat
		// placeholders in argument order, so {0} takes the first argument. The formatted text is
		// returned even when the level is disabled.
		String m = MessageFormat.format(resourceBundle.getString(messageKey),
				parms);

		if (logger.isEnabled(level)) {
			logger.log(level, m);
		}
		return m;
	}
	
	/**
	 * @param jdbcTemplate the jdbcTemplate to set
	 */
	private void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * @return the jdbcTemplate
	 */
	private JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}
	
	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return the dataSource
	 */
	private DataSource getDataSource() {
		return dataSource;
	}
	
	/**
	 * @param tokenAdministration the tokenAdministration to set
	 */
	public void setTokenAdministration(TokenAdministration tokenAdministration) {
		this.tokenAdministration = tokenAdministration;
	}

	/**
	 * @return the tokenAdministration
	 */
	public TokenAdministration getTokenAdministration() {
		return tokenAdministration;
	}	

	/**
	 * Message keys and query fragments, built once at class load; the other methods read them by
	 * index.
	 */
	private static String[] strings = new String[] {
		decodeString(xorToChars("")), 		//0
		decodeString(xorToChars("")), 		//1
		decodeString(xorToChars("")), 		//2
		decodeString(xorToChars("")), 		//3
		decodeString(xorToChars("")), 		//4
		decodeString(xorToChars("")), 		//5
		decodeString(xorToChars("")), 		//6
		decodeString(xorToChars("")) 		//7
	};
	
	/**
	 * Only a one-character input is changed, by XOR with the single key value. Any other input
	 * passes through as a char array.
	 */
	private static char []  xorToChars(String s) {
		int [] intArray = new int[] {88};
        char[] charArray = s.toCharArray();
        
        if (charArray.length == 1)
            charArray[0] ^= intArray[0];
        
        return charArray;
	}
	
	/**
	 * XORs each char in place with a five-value key, repeated by index modulo 5, and returns the
	 * interned result.
	 */
	private static String decodeString(char[] chars) {
        int length = chars.length;
        
        int [] intArray = new int[] {82,118,76,82,88};
        
        for(int i = 0; i < length; i++) {
        	chars[i] ^= intArray[i%5];
        }
        
        return new String(chars).intern();
	}		
}
