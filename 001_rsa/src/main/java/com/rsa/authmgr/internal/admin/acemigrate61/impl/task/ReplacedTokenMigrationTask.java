package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.admin.tokenmgt.data.ReplaceTokenDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenPINStatus;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

/*
	This Class deals with the Migration of already replaced Tokens from Ace to AM. 

	Regular tokens that are replaced on Ace must be replaced in AM.
	1. Find the token that has been replaced in ace.                  - 1st Token record from ace
	2. Look up the amId in the generic map table in the AM database.
	3. Look up the replacing token in the generic map table in the AM database. - 2nd Token record from ace 
	4. Look up the amId of the replacing token in the AM Database. 
	5. Replace the first token with the second. 
	
*/
public final class ReplacedTokenMigrationTask 
extends AbstractMigrationTask {

	private static final TraceLog log         = TraceLog.getTraceLogger(ReplacedTokenMigrationTask.class);

	private static String taskNameKey = decodeString(xorToChars(""));

	private TokenAdministration tokenAdministration = null; 
	
	/**
	* @return an instance of the TokenAdministration class for the data Migration
	**/	
	public TokenAdministration getTokenAdministration() {

		return tokenAdministration;
	}

	/**
	* @param tokenAdminService the token administration service to use
	**/	
	public void setTokenAdministration(
		final TokenAdministration tokenAdminService) {
		this.tokenAdministration = tokenAdminService;
	}

	@Override
	protected void processRecord(final com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord record)
	throws AceMigrationException {
		boolean log61 = log.isEnabled(Level.VERBOSE);

		if (log61) {log.traceEnter();}

		final com.rsa.authmgr.internal.admin.acemigrate61.data.Token2 ace_token_replaced = 
			(com.rsa.authmgr.internal.admin.acemigrate61.data.Token2) record;

		int replacedByTokenNum = ace_token_replaced.getReplacedByTokenNum();
		ace_token_replaced.getReplacingTokenNum();

		if (replacedByTokenNum != 0) {
			
			log.log(Level.INFO, encodedStrings[5] 
			          + ace_token_replaced.getSerialNumber()
			          + encodedStrings[11]
			          + getTaskNameKey());

				Token ace_token = null; 
				
				if (getMigrationContext().getMigationParams()
					.isDryRun()) {
						getMigrationOutputAdmin()
							.logEntityAction(this,
							MigrationEntity.TOKEN,
							MigrationAction.UPDATE,
							true,
							false,
							ace_token_replaced.getTokenId(),
							ace_token_replaced.getSerialNumber(),
							ace_token_replaced.getSerialNumber(),
							null,null);						
				} else {						
					//get Ace Token from the genericmap/AM-Database / first token /can be replaced
					try {
						AMMigrationGenericMap amGenericMapEntry = getGenericMapAccess()
							.lookupStagedData(getMigrationContext().getChRealmId(), 
											   MigrationEntity.TOKEN.getXMLTag(), 
											   ace_token_replaced.getTokenId());
	
						if (amGenericMapEntry != null) {
							ace_token = getTokenAdministration().lookupToken(amGenericMapEntry.getAmId());

						}

					} catch (InsufficientPrivilegeException le) {
						throw new AceMigrationSystemException(
							le.getMessage(),
							encodedStrings[9],
							le,
							new Object[] { getMigrationContext()
								.getMigationParams().getMjobid() });
					
					} catch (DataNotFoundException e) {
						reportResult(MigrationAction.UNCHANGED,
							  MigrationEntity.TOKEN,
							  ace_token_replaced,
							  true,
							  false,
							  ace_token_replaced.getSerialNumber(),
							  MessageSeverity.INFO,
							  encodedStrings[10],
							  e.getMessage(),
							  null);
							  
					} catch (Exception e) {
						log.log(Level.ERROR, e.getMessage() + encodedStrings[13] + ace_token_replaced.getSerialNumber());
						return;
					}


					try {
						// skip when the replaced token could not be found in AM
						if (replacedByTokenNum != 0 && ace_token != null && ace_token.getReplaceTknSN() == null && ace_token.getReplacementMode() == 0) {
							ReplaceTokenDTO replaceTokenDto = new ReplaceTokenDTO();
							AMMigrationGenericMap amGenericMapEntry = getGenericMapAccess()
								.lookupStagedData(getMigrationContext().getChRealmId(), 
																				   MigrationEntity.TOKEN.getXMLTag(), 
																				   replacedByTokenNum);
							
							if (amGenericMapEntry != null) {
								Token ace_replacement_token = getTokenAdministration().lookupToken(amGenericMapEntry.getAmId());
	
								String replacingTokenGuid =  ace_token.getId().getTypedGuid();
								String replacementTokenGuid = ace_replacement_token.getId().getTypedGuid();

								replaceTokenDto.setReplacingTokenGuid(replacingTokenGuid);
								replaceTokenDto.setReplacementTokenGuid(replacementTokenGuid);
	
								ReplaceTokenDTO[] theReplaceTokenDto = new ReplaceTokenDTO[1];
								theReplaceTokenDto[0] = replaceTokenDto;
								
								boolean suspendReplacedToken = true;

								if (!getMigrationContext().getMigationParams().isDryRun()) {
									
									
									 getTokenAdministration().replaceTokensAndSync(theReplaceTokenDto, ace_replacement_token.isNewPinMode(), 
										       new TokenPINStatus(), suspendReplacedToken);
								}
								
								reportResult(MigrationAction.UPDATE,
								  MigrationEntity.TOKEN,
								  ace_token_replaced,
								  true,
								  true,
								  replacingTokenGuid,
								  MessageSeverity.INFO,
								  encodedStrings[3],
								  ace_token.getSerialNumber(),
								  ace_replacement_token.getSerialNumber());
							}						
						}

					}  catch (InsufficientPrivilegeException e) {
						throw new AceMigrationSystemException(
							e.getMessage(),
							encodedStrings[9],
							e,
							new Object[] { getMigrationContext()
								.getMigationParams().getMjobid() });
					
					} catch (InvalidArgumentException ee) {
						reportResult(MigrationAction.UNCHANGED,
							  MigrationEntity.TOKEN,
							  ace_token_replaced,
							  false,
							  false,
							  ace_token_replaced.getSerialNumber(),
							  MessageSeverity.ERROR,
							  encodedStrings[7],
							  getMigrationContext().getMigationParams().getMjobid()
							,null);
							
					} catch (DataNotFoundException eee) {
						reportResult(MigrationAction.UNCHANGED,
							  MigrationEntity.TOKEN,
							  ace_token_replaced,
							  false,
							  false,
							  ace_token_replaced.getSerialNumber(),
							  MessageSeverity.ERROR,
							  encodedStrings[6],
							  getMigrationContext().getMigationParams().getMjobid()
							,null);
							
					} catch (DuplicateDataException eeee) {
						log.log(Level.ERROR,eeee.getMessage() + encodedStrings[13]  + ace_token_replaced.getSerialNumber());

					} catch (Exception es) {
						log.log(Level.ERROR, encodedStrings[4] + es.getMessage());
						throw new AceMigrationException(
							es.getMessage(),
							encodedStrings[12],
							es,
							new Object[] { getMigrationContext().getMigationParams().getMjobid() });
					}
	
				}
		}

		log.log(Level.INFO, encodedStrings[8] + getTaskNameKey());

    	if (log.isEnabled(Level.VERBOSE)) {log.traceExit();}

	}

	/**
	 * Gets the key for the resource bundle string for the task
	 * name/description
	 * 
	 * @return the key for the resource bundle string
	 */
	public String getTaskNameKey() {
		return taskNameKey;
	}

	/**
	 * Determines if this migration task is required to be run in this run
	 * 
	 * @return if required
	 */
	public boolean isTaskRequired() {
		return (getPhase() == Phase.DATA_MIGRATION);
	}

	public void execute() {
		log.log(Level.INFO, encodedStrings[2]
			+ getTaskNameKey() + encodedStrings[1]
			+ getOrder());
		getMigrationOutputAdmin().startTask(this);
		Set<Integer> tableIds = new HashSet<Integer>();

		tableIds.add(5);
		getDeserializer().setTableFilter(tableIds);

		getDeserializer().open();
	}

	/**
	 * Processes up to the given number of records.
	 * 
	 * @return false once no more records are left
	 */
	@Override
	public boolean isApplicable(final int chunkSize)
		throws AceMigrationException {
		boolean hasMoreRecords = true;


		for (int i = 0; i < chunkSize; i++) {
			final TypedRecord next = getDeserializer().getNextRecord();

			if (next == null) {
				hasMoreRecords = false;
				break;
			}

			try {

				processRecord(next);

			} catch (final AceMigrationException ace) {
				if (getMigrationContext().getMigationParams().isStopOnError()) {
					getMigrationOutputAdmin().logMessage(
						MessageSeverity.ERROR,
						encodedStrings[0],
						new Object[] { getMigrationContext()
							.getMigationParams().getMjobid() });

					String aceMessage = null;

					if (ace.getMessage() != null) {
						aceMessage = ace.getMessage();
					} else {
	                  aceMessage = MessageFormat.format(resourceBundle.getString(encodedStrings[0]), 
	                          getMigrationContext().getMigrationBatchJobId().toString());
					}

					log.log(Level.ERROR, aceMessage, ace);

					if (getMigrationContext().getMigationParams().isStopOnError()) {
						throw ace;
					}
				}
			}
		}

		return hasMoreRecords;
	}

	/**
	 * Reports the results of processing a record
	 * 
	 * @param action1 Migration Action that took place 
	 * @param migEntity1 Migration Entity
	 * @param tknAce Ace Token record
	 * @param hasAmBean1 AM bean inserted?
	 * @param hasAmMap1 AM generic map inserted?  
	 * @param tokenID1 token ID
	 * @param traceSevLevel1 Trace Severity Level
	 * @param traceMsgKey1 Trace Message Key
	 * @param traceArg11 ArgumentLiteral 1
	 * @param traceArg21 ArgumentLiteral 2
	 */
	protected void reportResult(final MigrationAction action1,
								final MigrationEntity migEntity1,
								final com.rsa.authmgr.internal.admin.acemigrate61.data.Token2 tknAce,
								final boolean hasAmBean1,
								final boolean hasAmMap1,
								final String tokenID1,
								final MessageSeverity traceSevLevel1,
								final String traceMsgKey1,
								final String traceArg11,
								final String traceArg21) {
		
		getMigrationOutputAdmin().logEntityAction(this,
					   migEntity1,
					   action1,
					   hasAmBean1,
					   hasAmMap1, 
					   tknAce.getTokenId(),
					   tokenID1,
					   tknAce.getSerialNumber(),
					   tknAce.getSerialNumber(),null);
		
		getMigrationOutputAdmin().logEntityMessage(this,
						   migEntity1,
						   traceSevLevel1,
						   traceMsgKey1,
						   traceArg11,
						   traceArg21);
		
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.TOKEN,
					   action1);
	}
	
    /*
     * Encoded strings, decoded at class load
     */
    private static String[] encodedStrings = 
    { 
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars("")),
        decodeString(xorToChars(""))
    }; 
    
    /**
     * Decode a String from a char[]
    */
    private static String decodeString(char[] xs) { 
        final int length = xs.length;
        for (int i = 0; i < length; i++) {
            switch(i % 5) {
                case 0: xs[i] = (char) (xs[i] ^ 72); break;
                case 1: xs[i] = (char) (xs[i] ^ 10); break;
                case 2: xs[i] = (char) (xs[i] ^ 8); break;
                case 3: xs[i] = (char) (xs[i] ^ 7); break;
                default: xs[i] = (char) (xs[i] ^ 88); break;
            }
        }
        return new String(xs).intern();
    }
    
    /**
     * Convert a String to a char[]; the first character of a
     * string shorter than two characters is XORed with 88
    */
    private static char[] xorToChars(final String s) {
        char[] xs = s.toCharArray();
        if(xs.length == 1) {
            xs[0] = (char)(((int) xs[0]) ^ 88);
        }
        return xs;
    }

}
