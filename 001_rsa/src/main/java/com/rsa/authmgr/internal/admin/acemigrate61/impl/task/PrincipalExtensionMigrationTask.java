/*
 * Migrates principal extension attributes from staged access records onto existing IMS principals,
 * one record at a time. For each record of type 4, processRecord finds the staging map entry for
 * the owning principal, looks that principal up in both the access and the IMS administration, and
 * hands both with the record to migrateAttribute. migrateAttribute packs everything into one
 * MigrationResult and sends it to the radius strategy or the custom-attribute strategy, chosen by
 * the key prefix. reportResult then turns the outcome flags on that same object into entries in
 * the migration output. All four collaborators must be injected through the setters before execute
 * runs, because none of them is checked for null.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationResult;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.MalformedRadiusAttributeException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.PrincipalExtensionAttributeMigrationContextImpl;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Migrates the principal extension attributes.
 *
 */
public class PrincipalExtensionMigrationTask extends AbstractRecordMigrationTask {
    
    /**
     * Filled in the static block below. It can be assigned there only because encodedStrings,
     * declared above it, is already built by then: static initializers run in the order they
     * appear in the source.
     */
    private static String taskNameKey;
    private static final TraceLog traceLog;
    
    private AMPrincipalAdministration amPrincipalAdministration = null;
    private PrincipalAdministration principalAdministration = null;   
    /**
     * Both strategies get the same MigrationResult object from migrateAttribute. The radius one is
     * tried first for keys with the radius prefix, and the custom one is the fallback.
     */
    private RadiusAttributeMigrator radiusAttributeStrategy = null;
    private IdentityAttributeMigrator customAttributeStrategy = null;
    
    /**
     * Message and report-key texts used by the methods below, picked by fixed index. Each entry is
     * produced by xorToChars and then decodeString while the class is initialized.
     */
    private static String[] encodedStrings = {
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) ),
        decodeString( xorToChars( "" ) )
    };
    
    static {
        // The result is interned by decodeString, so getTaskNameKey hands out one shared instance.
        taskNameKey = decodeString(xorToChars( "" ) );
        traceLog = TraceLog.getTraceLogger(PrincipalExtensionMigrationTask.class);
    }
    
    
    /**
     * Records of any type other than 4 fall through without any log or report. The cast below
     * throws ClassCastException for a record that is not an Attribute2.
     */
    @Override
    protected void processRecord(TypedRecord record) throws AceMigrationException {
        AMPrincipal amPrincipal = null;
        Principal principal = null;
        boolean principalFound = false;
        
        Attribute2 amePrincipalAttr = (Attribute2)record; // principal attributes
        
        // record type 4: principal extension attribute
        if (amePrincipalAttr.getType() == 4) {
            
            // The staging map links the access principal, identified by the record's domain object
            // number within the current realm, to its IMS id. A null result means the principal
            // was never staged.
            AMMigrationGenericMap genericMap = this.getGenericMapAccess().lookupStagedData(
                    this.getMigrationContext().getChRealmId() ,
                    MigrationEntity.PRINCIPAL.getXMLTag(),
                    amePrincipalAttr.getDomainObjectNum());
            
            

            // check if the generic map exists
            if (genericMap != null) {
                try {
                    // The principal is mapped, look it up.
                    traceLog.log(Level.INFO, encodedStrings[ 27 ] + genericMap.getAceId()
                            + encodedStrings[ 25 ] );

                    // Both lookups use the same AM id. If the second one throws
                    // DataNotFoundException after the first succeeded, amPrincipal is set but
                    // principalFound stays false, so nothing is migrated.
                    amPrincipal = amPrincipalAdministration.lookup(genericMap
                            .getAmId());
                    principal = principalAdministration.lookup(genericMap.getAmId());
                    principalFound = true;

                    traceLog.log(Level.INFO, encodedStrings[ 20 ] + genericMap.getAceId());

                } catch (DataNotFoundException e) {
                    traceLog.log(Level.ERROR, encodedStrings[ 22 ] );

                    // Reported at ERROR severity here, while the unmapped case further down uses
                    // INFO. Because the branch below tests genericMap == null, this record is not
                    // reported a second time.
                    reportSkip(amePrincipalAttr, encodedStrings[ 19 ], MessageSeverity.ERROR);                    
                    principalFound = false;
                    
                } catch (Exception e) {
                    // Any failure other than a missing principal is logged and rethrown as a
                    // system exception, which stops processing of this record.
                    getMigrationOutputAdmin().logException(e);
                    traceLog.log(Level.FATAL, e);
                    throw new AceMigrationSystemException( encodedStrings[ 24 ] + e.toString() ,
                            encodedStrings[ 21 ], e, new Object[] {e.toString()});
                }

            }

            // Exactly one of three outcomes follows. The attribute is migrated, or it was already
            // reported as a lookup failure, or the principal had no staging map and is reported
            // below.
            if (principalFound) {
                try {
                    migrateAttribute(amePrincipalAttr, amPrincipal, principal);
                } catch (Exception e) {
                    getMigrationOutputAdmin().logException(e);
                    traceLog.log(Level.FATAL, e);
                    throw new AceMigrationSystemException( encodedStrings[ 24 ] + e.toString() ,
                            encodedStrings[ 21 ], e, new Object[] {e.toString()});
                }
                    
            } else if (genericMap == null) {
                traceLog.log(Level.WARN, encodedStrings[ 26 ]
                        + amePrincipalAttr.getKey() + "" + amePrincipalAttr.getData()
                        + encodedStrings[ 23 ] + amePrincipalAttr.getDomainObjectNum());

                // INFO severity makes reportSkip pass true as the fourth argument of
                // logEntityAction.
                reportSkip(amePrincipalAttr, encodedStrings[ 19 ], MessageSeverity.INFO);                    
            }
        }
    }
    
    /**
     * Reports that an attribute was skipped from migration as a whole.
     * The outcome is never "CREATE".
     *
     * @param amePrincipalAttr the principal extension attribute
     * @param reportKey        the key for the report message
     * @param severity         the severity of the report message
     */
    private void reportSkip(Attribute2 amePrincipalAttr, String reportKey, MessageSeverity severity) {

        // Records the skip with three calls, in order: the action entry with UNCHANGED, a message
        // under reportKey, then the entity tally. The attribute's key and data are joined for
        // display.
        getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.PRINCIPAL_EXT,
                MigrationAction.UNCHANGED, severity == MessageSeverity.INFO, false,
                amePrincipalAttr.getDomainObjectNum(),
                null, amePrincipalAttr.getKey(),
                MigrationHelper.joinNonEmpty(amePrincipalAttr.getKey(), 
                        amePrincipalAttr.getData()), null);

        getMigrationOutputAdmin().logEntityMessage(this,
                MigrationEntity.PRINCIPAL_EXT, severity, reportKey,
                amePrincipalAttr.getKey(), amePrincipalAttr.getDomainObjectNum());
        
        getMigrationOutputAdmin().logEntity(this,
                MigrationEntity.PRINCIPAL_EXT,
                MigrationAction.UNCHANGED);
        
    }
    
    /**
     * Represents the migration from access to IMS for an Attribute2 to a certain
     * Principal.
     * @param amePrincipalAttrDO the attribute
     * @param amPrincipaltDO the Access AMPrincipal DO
     * @param imsPrincipal the IMS Principal DO
     * @throws Exception
     */
    private void migrateAttribute(final Attribute2 amePrincipalAttrDO,
            final AMPrincipal amPrincipaltDO, Principal imsPrincipal)
            throws Exception {

        traceLog.log(Level.INFO, encodedStrings[ 16 ]
                + amePrincipalAttrDO.getKey() + encodedStrings[ 18 ]
                + amePrincipalAttrDO.getData());

        // The same result object is passed to whichever strategy runs, and reportResult reads the
        // outcome back from it afterwards.
        MigrationResult out = createMigrationContext(amPrincipaltDO,
                imsPrincipal, amePrincipalAttrDO);

        
        // Keys starting with the radius prefix go to the radius strategy first. Any other key goes
        // straight to the custom-attribute strategy.
        if ( amePrincipalAttrDO.getKey().startsWith( encodedStrings[ 17 ] ) ) {
            try {
                // A radius value that cannot be parsed is not fatal. It is checked for unsupported
                // characters and then retried as a custom attribute.
                radiusAttributeStrategy.migrate(out);
            } catch(MalformedRadiusAttributeException e) {
                
                // check special chars whether to skip the principal
                if ( shouldStopForPrincipal(amePrincipalAttrDO, imsPrincipal)) {
                    // Returning here skips reportResult, because reportUnsupportedCharacters has
                    // already produced the output for this attribute. The radius path that
                    // succeeds never runs this character check.
                    return;
                }
                
                // alright, try as custom attribute
                customAttributeStrategy.migrate(out);
            }
        } else {
            // check special chars whether to skip the principal
            if ( shouldStopForPrincipal(amePrincipalAttrDO, imsPrincipal)) {
                return;
            }
            
            // Custom attributes are written only after the character check passes.
            customAttributeStrategy.migrate(out);
        }
        
        // Runs only when a strategy actually ran, on either path.
        reportResult(imsPrincipal, amePrincipalAttrDO, out);
    }
    
    
    /**
     * Returns whether further processing for the given principal should be stopped
     * because of unsupported characters in the principal's data.
     *
     * @param amePrincipalAttr the principal extension attribute as present in access
     * @param imsPrincipal the IMS Principal DO where this data will be migrated to
     * @return true, if further processing should be stopped
     * @throws AceMigrationException
     */
    private boolean shouldStopForPrincipal(Attribute2 amePrincipalAttr,
            Principal imsPrincipal) throws AceMigrationException {
            // Passes the inherited migration context, plus the IMS user ID and the joined first
            // and last name, so any report can name the principal.
            return SpecialCharacters.reportUnsupportedCharacters(migrationContext, getMigrationOutputAdmin(),
                    this, MigrationEntity.PRINCIPAL_EXT, amePrincipalAttr, imsPrincipal.getUserID(),
                    MigrationHelper.joinNonEmpty(imsPrincipal.getFirstName(), imsPrincipal.getLastName()));
    }
    
    
    
    /**
     * Reports the outcome of the processed (and potentially migrated) data.
     *
     * @param imsPrincipal the principal
     * @param amePrincipalAttr the principal property
     * @param out the strategy outcome
     * @throws AceMigrationException IF the stop on error is selected
     */
    private void reportResult(Principal imsPrincipal, Attribute2 amePrincipalAttr,
            MigrationResult out) throws AceMigrationException {
        
        // 1) the attribute already exists for the principal
        if (out.isPrincipalAttributeFoundSkipped()) {

            // The branches are tested in order and the first flag that is set wins, so an
            // already-present attribute is reported as found even if other flags are also set. If
            // no flag is set, nothing is logged at all.
            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED, true, true,
                    amePrincipalAttr.getDomainObjectNum(),
                    null, amePrincipalAttr.getKey(),
                    MigrationHelper.joinNonEmpty(amePrincipalAttr.getKey(),
                            amePrincipalAttr.getData()), null);

            getMigrationOutputAdmin().logEntityMessage(this,
                    MigrationEntity.PRINCIPAL_EXT, MessageSeverity.INFO,
                    encodedStrings[ 14 ], 
                    amePrincipalAttr.getKey(),
                    amePrincipalAttr.getData());

            getMigrationOutputAdmin().logEntity(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED);

            traceLog.log(Level.INFO, encodedStrings[ 12 ] + amePrincipalAttr.getKey() + "" + amePrincipalAttr.getData() + encodedStrings[ 8 ]);
            
        } else if (out.isPrincipalReadOnlyISSkipped()) {

            // Same report as the previous branch except for the message key. Both are INFO and
            // never stop the migration.
            getMigrationOutputAdmin().logEntityAction(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED, true, true,
                    amePrincipalAttr.getDomainObjectNum(),
                    null, amePrincipalAttr.getKey(),
                    MigrationHelper.joinNonEmpty(amePrincipalAttr.getKey(),
                            amePrincipalAttr.getData()), null);

            getMigrationOutputAdmin().logEntityMessage(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MessageSeverity.INFO,
                    encodedStrings[ 2 ], 
                    amePrincipalAttr.getKey(),
                    amePrincipalAttr.getData());

            getMigrationOutputAdmin().logEntity(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED);

            traceLog.log(Level.INFO, encodedStrings[ 12 ] + amePrincipalAttr.getKey() + "" + amePrincipalAttr.getData() + encodedStrings[ 8 ]);

        } else if (out.isAttributeDefinedButCouldNotBeMapped()
                || out.isAttributeDefinitionFailed()) {
            // 3) the attribute could not be defined or mapped
            
            String reportKey = null;
            // The mapping failure takes precedence over the definition failure when both flags are
            // set.
            if (out.isAttributeDefinedButCouldNotBeMapped()) {
                reportKey = encodedStrings[ 0 ];
            } else {
                // cannot define attribute
                reportKey = encodedStrings[ 15 ];
            }

            // Unlike the skip branches above, the fourth argument is false, together with a WARN
            // message that names the logical, physical and identity source names of the failed
            // mapping.
            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED, false, true,
                    amePrincipalAttr.getDomainObjectNum(), null, amePrincipalAttr.getKey(),
                    MigrationHelper.joinNonEmpty(amePrincipalAttr.getKey(),
                            amePrincipalAttr.getData()), null);

            getMigrationOutputAdmin().logEntityMessage(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MessageSeverity.WARN, reportKey,
                    out.getFailedMappingLogicalName(),
                    out.getFailedMappingPhysicalName(),
                    out.getFailedMappingISName());

            getMigrationOutputAdmin().logEntity(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED);
            
            // The output is written before the stop-on-error check, so the report is complete even
            // when the exception aborts the run.
            if (out.getMigrationContext().getMigationParams().isStopOnError()) {
                String errMsg = encodedStrings[ 10 ]
                        + out.getFailedMappingLogicalName() + encodedStrings[ 6 ]
                        + out.getFailedMappingPhysicalName() + encodedStrings[ 4 ]
                        + out.getFailedMappingISName() + encodedStrings[ 1 ];
                
                traceLog.log(Level.ERROR, errMsg);

                // Passes the same report key and the three mapping names as the output message, so
                // the exception carries the same information.
                throw new AceMigrationException(errMsg, reportKey,
                        out.getFailedMappingLogicalName(),
                        out.getFailedMappingPhysicalName(),
                        out.getFailedMappingISName());
            }

            
        } else if (out.isPrincipalAttributeInvalidArgumentSkipped()) {
            
            // Invalid-argument skips follow the same pattern: report first, then throw only when
            // stop-on-error is set.
            getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED, false, true,
                    amePrincipalAttr.getDomainObjectNum(),
                    null, amePrincipalAttr.getKey(),
                    MigrationHelper.joinNonEmpty(amePrincipalAttr.getKey(),
                            amePrincipalAttr.getData()), null);

            getMigrationOutputAdmin().logEntityMessage(this,
                    MigrationEntity.PRINCIPAL_EXT, MessageSeverity.WARN,
                    encodedStrings[ 13 ],
                    amePrincipalAttr.getKey(),
                    amePrincipalAttr.getData());

            getMigrationOutputAdmin().logEntity(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.UNCHANGED);
            
            // This branch is reached only when none of the earlier flags is set.
            if (out.getMigrationContext().getMigationParams().isStopOnError()) {
                String errMsg = encodedStrings[ 11 ] + amePrincipalAttr.getKey()
                        + encodedStrings[ 7 ] + amePrincipalAttr.getData()
                        + encodedStrings[ 5 ];
                
                traceLog.log(Level.ERROR, errMsg);

                throw new AceMigrationException(errMsg,
                        encodedStrings[ 13 ],
                        amePrincipalAttr.getKey(),
                        amePrincipalAttr.getData());
            }
            

        } else if (out.isMigrationSucceeded()) {
            
            // This is the only branch that reports CREATE, and the only one that records the IMS
            // principal's GUID, converted to a string.
            String imsPrincipalGuid = MigrationHelper.guidToString(
                    imsPrincipal.getGuid());
            
            // 4) the migration of the attribute succeeded
            
            getMigrationOutputAdmin().logEntityAction(this,
                    MigrationEntity.PRINCIPAL_EXT,
                    MigrationAction.CREATE, true, false,
                    amePrincipalAttr.getDomainObjectNum(),
                    imsPrincipalGuid, amePrincipalAttr.getKey(),
                    MigrationHelper.joinNonEmpty(
                            amePrincipalAttr.getKey(),
                            amePrincipalAttr.getData()), 
                    null);
            

            traceLog.log(Level.INFO, encodedStrings[ 9 ] 
                    + amePrincipalAttr + encodedStrings[ 3 ]);
            
        }

    }
    
    /**
     * Creates a migration result object for the given parameters.
     * @param amPrincipal the principal from access database
     * @param imsPrincipal the principal from the IMS database
     * @param ameKeyValue the access key value pair
     * @return a new migration context
     */
    private MigrationResult createMigrationContext(final AMPrincipal amPrincipal,
            final Principal imsPrincipal, final Attribute2 ameKeyValue) {
        
        // Each call builds a new object, so no state is carried from one attribute to the next.
        MigrationResult out = new PrincipalExtensionAttributeMigrationContextImpl();
        out.setAmPrincipal(amPrincipal);
        out.setExtensionRecord(ameKeyValue);
        out.setPrincipal(imsPrincipal);
        out.setMigrationOutputAdmin(getMigrationOutputAdmin());
        out.setMigrationContext(getMigrationContext());
        // The transaction manager is handed to the strategies through this object. This task does
        // not use it directly.
        out.setPlatformTransactionManager(getPlatformTransactionManager());
        
        return out;
        
    }
    
    /**
     * {@inheritDoc}
     */
    public String getTaskNameKey() {
        // Set once during class initialization and shared by all instances.
        return taskNameKey;
    }




    /**
     * {@inheritDoc}
     */
    public void execute() {
        // The argument 4 matches the only record type that processRecord acts on.
        rewindTable(4);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Setters
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     *
     * @param amPrincipalAdministration the access principal administration
     */
    public void setAmPrincipalAdministration(
            final AMPrincipalAdministration amPrincipalAdministration) {
        // Must be set before execute, because processRecord calls lookup on it without a null
        // check.
        this.amPrincipalAdministration = amPrincipalAdministration;
    }

    /**
     *
     * @param principalAdministration the IMS principal administration
     */
    public void setPrincipalAdministration(
            final PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }
    
    /**
     * 
     * @param impl the strategy to migrate custom attributes
     */
    public void setPrincipalCustomAttributeMigrationStrategy(
            IdentityAttributeMigrator impl) {
        this.customAttributeStrategy = impl;
    }
    
    
    /**
     * 
     * @param impl the strategy to decode and migrate radius attributes
     */
    public void setRadiusExtensionAttributeMigrationStrategy(
            final RadiusAttributeMigrator impl) {
        // Must be set before any record with the radius key prefix is processed.
        this.radiusAttributeStrategy = impl;
    }
    
    
	/**
	 * Converts an encoded string to characters, applying the key to a
	 * single-character string.
	 *
	 * @param input the encoded string
	 * @return the encoded characters
	 */
	private static char[] xorToChars(String input) {
		// Only a one-character input gets an extra XOR with the fixed key. Longer or empty inputs
		// are returned unchanged as a new char array.
		char[] output = input.toCharArray();
		if (output.length == 1) {
			// string with 1 character
			output[0] ^= 0x78;
		}
		return output;
	}

	/**
	 * Decode a coded string extracted from {@link #xorToChars(String)}.
	 *
	 * @param input all encoding characters
	 * @return an unicode string
	 */
	private static String decodeString(char input[]) {
		// k tracks the position within a cycle of five masks. For example, index 0 and index 5 use
		// the case 0 mask, and index 7 uses the case 2 mask.
		int k = 0;
		for (int i = 0; i < input.length; i++) {
			k %= 5;
			char mask = 0;
			switch (k) {
				case 0:
					mask = 0x19;
					break;
				case 1:
					mask = 0x72;
					break;
				case 2:
					mask = 0x0C;
					break;
				case 3:
					mask = 0x61;
					break;
				case 4:
					mask = 0x78;
					break;
			}
			// XOR is applied in place, so the array from xorToChars is overwritten with the
			// result. An empty array yields an empty string.
			input[i] ^= mask;
			k++;
		}
		// Interning makes equal results share one String instance.
		return new String(input).intern();
	}

}
