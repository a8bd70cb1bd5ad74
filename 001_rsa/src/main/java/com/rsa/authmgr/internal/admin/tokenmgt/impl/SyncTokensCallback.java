package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.SyncTokensJobDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

class SyncTokensCallback implements TransactionCallback {

    final SyncTokensBatchJob batchJob;

    private Token[] tokens;
    private int modifiedCount;


    SyncTokensCallback(SyncTokensBatchJob batchJob, Token[] tokens) {
        super();

        this.batchJob = batchJob;
        this.tokens = null;
        this.modifiedCount = 0;

        this.tokens = tokens;
    }

    private String clearLockoutStatus(GUID principalId) {
		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceEnter();
		}

		// Initialize the result key
		String resultKey = messages[9];

		// Would the user like to clear the lockout status flag?
		boolean clearLockout = this.batchJob.getSyncTokensJobDTO().isClearUserLockoutStatus();
		if (clearLockout && principalId != null) {
            Principal principal = null;
			try {
				// Get the principal
                principal = this.batchJob.principalAdministration.lookup(principalId);
            } catch (DataNotFoundException e) {
				if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
					SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
				}

				resultKey = messages[7];
            } catch (InsufficientPrivilegeException e) {
                GUID domainId = null;
                try {
					Principal tmpPrincipal = this.batchJob.lookupPrincipal(principalId);
					domainId = tmpPrincipal.getSecurityDomain();
				} catch (Exception ex) {
					// do nothing
				}

				// Audit the failure
                SyncTokensJobDTO syncTokensJobDTO = this.batchJob.getSyncTokensJobDTO();
				SimpleDomainObjectDetails objDetail = new SimpleDomainObjectDetails(AMDomainObjectType.BATCH_JOB,
					syncTokensJobDTO.getName(), syncTokensJobDTO.getId(), domainId);
				SyncTokensBatchJob.auditLog.logAdminEvent(AMAdminActionKey.SYNC_TOKENS, Result.FAIL,
					ReasonKey.INSUFFICIENT_PRIVILEGE, objDetail, (SimpleDomainObjectDetails) null,
					new String[] { this.batchJob.getPrincipalInSession(), domainId == null ? null : domainId.getId() });
				resultKey = messages[0];
			}

            if (resultKey.compareTo(messages[9]) == 0 && principal != null) {
                // Set lockout status flag to false
				principal.setLockoutFlag(false);

                // Update principal's lockoutFlag
				Modification modifyFlag = new Modification(2, messages[5], Boolean.FALSE);
                try {
                    this.batchJob.principalAdministration.update(
                            principal.getIdentitySource(),
                            principal.getRowVersion(),
                            principal.getGuid(),
                            new Modification[] { modifyFlag });
				} catch (DataNotFoundException e) {
					if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
						SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
					}

					resultKey = messages[6];
				} catch (InvalidArgumentException e) {
					if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
						SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
					}

					resultKey = messages[2];
				} catch (InsufficientPrivilegeException e) {
					GUID domainId = null;
					try {
                        Principal tmpPrincipal = this.batchJob.lookupPrincipal(principal.getGuid());
						domainId = tmpPrincipal.getSecurityDomain();
					} catch (Exception ex) {
						// do nothing
					}

					// Audit the failure
                    SyncTokensJobDTO syncTokensJobDTO = this.batchJob.getSyncTokensJobDTO();
					SimpleDomainObjectDetails objDetail = new SimpleDomainObjectDetails(AMDomainObjectType.BATCH_JOB,
						syncTokensJobDTO.getName(), syncTokensJobDTO.getId(), domainId);
					SyncTokensBatchJob.auditLog.logAdminEvent(AMAdminActionKey.SYNC_TOKENS, Result.FAIL,
						ReasonKey.INSUFFICIENT_PRIVILEGE, objDetail, (SimpleDomainObjectDetails) null,
						new String[] { this.batchJob.getPrincipalInSession(), domainId == null ? null : domainId.getId() });
					resultKey = messages[1];
				} catch (ConcurrentUpdateException e) {
					if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
						SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
					}

					resultKey = messages[8];
				} catch (DuplicateDataException e) {
					if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
						SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
					}

					resultKey = messages[4];
				}
			} else {
				// Reached when the principal could not be looked up.
                if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
					SyncTokensBatchJob.traceLog.log(Level.ERROR, messages[3]);
				}
			}
		}

		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceExit();
		}

		return resultKey;
	}

	private void applyClockOffset(Token token) {
		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceEnter();
		}

		switch (this.batchJob.getSyncTokensJobDTO().getClockOffsetType()) {
			case 1:
				// Replace the token's current offset with the requested offset.
				token.setOffset((batchJob.getSyncTokensJobDTO().getClockOffset() / token.getTokenCodeInterval())
					* token.getTokenCodeInterval());

				// Increment the modified count.
				this.modifiedCount++;
				break;
			case 2:
				// Add the requested offset to the token's current offset.
				token.setOffset(((token.getOffset() + this.batchJob.getSyncTokensJobDTO().getClockOffset()) / token
					.getTokenCodeInterval()) * token.getTokenCodeInterval());

				// Increment the modified count.
				this.modifiedCount++;
				break;
			default:
				// Do nothing.
				break;
		}

		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceExit();
		}
	}

	private void resetNextTokenCodeMode(Token token) {
		if (this.batchJob.getSyncTokensJobDTO().isResetNextTokencodeMode()) {
			// Reset the token's next tokencode mode.
			token.setNextTokenCodeMode(false);

			// Reset the token's bad login count.
			token.setBadTokenCodeCount(0);

			// Increment the modified count.
			this.modifiedCount++;
		}
	}

	private void resetLastLoginDate(Token token) {
		if (this.batchJob.getSyncTokensJobDTO().isResetLastLoginDateTime()) {
			// Reset the token's last login time to null
			token.setLastLoginDate(null);

			// Reset the token's first login flag to TRUE
			token.setFirstLogin(true);

			// Increment the modified count.
			this.modifiedCount++;
		}
	}

    private String updateToken(Token token) {
		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceEnter();
		}

		// Get a copy of the unmodified token.
        Token origToken = new Token();
        origToken = Converter.cloneForUpdate(token);

		// Replace the token's current offset with the requested offset.
		applyClockOffset(token);

		// Reset the token's next tokencode mode.
		resetNextTokenCodeMode(token);

		// Reset the token's last login date time.
		resetLastLoginDate(token);

        // Initialize the result key
		String resultKey = messages[9];

		if (this.modifiedCount > 0) {
			// Update the token.
			try {
				this.batchJob.tokenAdministration.replaceProxyToken(token, origToken);
            } catch (ObjectInUseException e) {
				if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
					SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
				}

				resultKey = messages[24];
			} catch (InsufficientPrivilegeException e) {
				GUID domainId = null;

				// Audit the failure
                SyncTokensJobDTO syncTokensJobDTO = this.batchJob.getSyncTokensJobDTO();
				SimpleDomainObjectDetails objDetail = new SimpleDomainObjectDetails(AMDomainObjectType.BATCH_JOB,
					syncTokensJobDTO.getName(), syncTokensJobDTO.getId(), domainId);
				SyncTokensBatchJob.auditLog.logAdminEvent(AMAdminActionKey.SYNC_TOKENS, Result.FAIL,
					ReasonKey.INSUFFICIENT_PRIVILEGE, objDetail, (SimpleDomainObjectDetails) null,
					new String[] { this.batchJob.getPrincipalInSession(), domainId == null ? null : domainId.getId() });
				resultKey = messages[28];
			} catch (DuplicateDataException e) {
				if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
					SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
				}

				resultKey = messages[27];
			} catch (DataNotFoundException e) {
				if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
					SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
				}

				resultKey = messages[26];
			} catch (InvalidArgumentException e) {
				if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
					SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
				}

				resultKey = messages[25];
			} catch (ConcurrentUpdateException e) {
				if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
					SyncTokensBatchJob.traceLog.log(Level.ERROR, e.getMessage());
				}

				resultKey = messages[23];
			}
		}

		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceExit();
		}

		return resultKey;
	}

	private boolean checkAccess(Token token, String operation) throws DataNotFoundException {
		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceEnter();
		}

		// Initialize the result to false
		boolean result = false;

		if (token != null) {
			// Place the token within a resource data object so that the user's access
			// to it can be checked.
			ResourceData[] resourceDataArray = null;
			ResourceData tokenResourceData = new ResourceData();
            tokenResourceData.setAdminResource(messages[19]);
			tokenResourceData.setSecurityDomain(token.getSecurityDomainId());

			// Would the user like to clear the lockout status flag?
            boolean clearLockout = this.batchJob.getSyncTokensJobDTO().isClearUserLockoutStatus();
			if (clearLockout && token.getPrincipalId() != null) {
				// Also place the principal of the token within a resource data object so that
				// the user's access to the principal is checked as well.
				Principal principal = this.batchJob.lookupPrincipal(token.getPrincipalId());
                if (principal == null) {
					if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
                        SyncTokensBatchJob.traceLog.log(Level.ERROR, messages[21]);
					}

					throw new DataNotFoundException(messages[21], messages[20]);
				} else {
					ResourceData principalResourceData = new ResourceData();
					principalResourceData.setAdminResource(messages[22]);
					principalResourceData.setIdentitySource(principal.getIdentitySource());
					principalResourceData.setSecurityDomain(principal.getSecurityDomain());

                    resourceDataArray = new ResourceData[] { tokenResourceData, principalResourceData };

                    result = this.batchJob.authorization.checkAccess(operation, resourceDataArray);
                }
			} else {
				// The user did not ask that the lockout status flag be cleared, so only the
				// token is checked.
				result = this.batchJob.authorization.checkAccess(operation, tokenResourceData);
            }
        } else {
			if (SyncTokensBatchJob.traceLog.isEnabled(Level.ERROR)) {
                SyncTokensBatchJob.traceLog.log(Level.ERROR, messages[21]);
			}

			throw new DataNotFoundException(messages[21], messages[20]);
		}

		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceExit();
		}

		return result;
	}

	private boolean checkTokenAccess(Token token) throws UnexpectedDataStoreException, DataNotFoundException {
		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceEnter();
		}

		// Initialize the result to false
        boolean result = false;

		// Does the user want to list token info?
		String operation = null;
		if (!this.batchJob.getSyncTokensJobDTO().isListTokenInfo()) {
			operation = new String(messages[17]);
		} else {
			operation = new String(messages[18]);
		}

		// Check if the user has access
		result = checkAccess(token, operation);

		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceExit();
		}

		return result;
	}

    private String[] buildErrorRow(Token token, String resultKey) {
		return new String[] { token.getSerialNumber(), resultKey };
	}

	private String[] buildTokenRow(Token token) {
		String lockedStatus = "";

        if (token.getPrincipalId() != null) {
			Principal principal = this.batchJob.lookupPrincipal(token.getPrincipalId());
			if (principal.isLockoutFlag()) {
				lockedStatus = messages[15];
			} else {
				lockedStatus = messages[13];
			}
		} else {
			lockedStatus = messages[16];
		}

        String lastLoginDate = null;
        if (token.getLastLoginDate() == null) lastLoginDate = messages[14];
        else lastLoginDate = new String(token.getLastLoginDate() + "");

		return new String[] { token.getSerialNumber(), token.getOffset() + "", token.isNextTokenCodeMode() + "",
			lastLoginDate, lockedStatus, this.batchJob.lookupSecurityDomainName(token.getSecurityDomainId()) };
    }

    private byte syncTokens() throws UnexpectedDataStoreException {
		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceEnter();
		}

		for (int i = 0; i < this.tokens.length; i++) {
			// Initialize the default result value
			this.batchJob.setSyncTokensResult(new Byte((byte) 1));

			boolean result = false;

			// Check to see if the user has the required permission.
			try {
				result = checkTokenAccess(tokens[i]);
            } catch (DataNotFoundException dataNotFoundException) {
				if (SyncTokensBatchJob.traceLog.isEnabled(Level.WARN)) {
                    SyncTokensBatchJob.traceLog.log(Level.WARN, messages[12] + tokens[i].getSerialNumber());
				}

				// Continue processing the next token
				continue;
			}

			if (!result) {
				// The user does not have permission.
				// Fail processing on this token and continue with the next token.
                this.batchJob.writeReportRow(new String[] { tokens[i].getSerialNumber(), messages[11], messages[10] }, true);

				// Audit the failure
				GUID domainId = null;
				SyncTokensJobDTO syncTokensJobDTO = this.batchJob.getSyncTokensJobDTO();
				SimpleDomainObjectDetails objDetail = new SimpleDomainObjectDetails(AMDomainObjectType.BATCH_JOB,
					syncTokensJobDTO.getName(), syncTokensJobDTO.getId(), domainId);
				SyncTokensBatchJob.auditLog.logAdminEvent(AMAdminActionKey.SYNC_TOKENS, Result.FAIL,
					ReasonKey.INSUFFICIENT_PRIVILEGE, objDetail, (SimpleDomainObjectDetails) null,
					new String[] { this.batchJob.getPrincipalInSession() });
            } else { // The user has permission.
				String resultKey = messages[9];

				// Does the user want to list token info?
				if (!this.batchJob.getSyncTokensJobDTO().isListTokenInfo()) {
					// Update the token.
					resultKey = updateToken(tokens[i]);

					// If all the updates for the token were successful
					if (resultKey.compareTo(messages[9]) == 0) {
						// Clear user lockout status flag if requested
                        resultKey = clearLockoutStatus(tokens[i].getPrincipalId());
                    }
                }

                // Write the result to the report.
				String[] rowData;
				if (resultKey.compareTo(messages[9]) != 0) {
                    // Build a row for an error message
					rowData = buildErrorRow(tokens[i], resultKey);

					// Write the error row
                    batchJob.writeReportRow(rowData, true);
                } else {
					rowData = buildTokenRow(tokens[i]);

					// Write the token row
                    batchJob.writeReportRow(rowData, false);
				}

				// Stop if the job result has changed
				if (this.batchJob.getSyncTokensResult().byteValue() != 1) {
					break;
                }

				// Test whether the job was canceled by user
                if (this.batchJob.isJobCanceled()) {
					// Set the job result to canceled and break out of loop
					this.batchJob.setSyncTokensResult(new Byte((byte) 6));
					break;
                }
            }
        }

		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceExit();
		}

		return this.batchJob.getSyncTokensResult();
    }

	public Object doInTransaction(TransactionStatus ts) {
		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceEnter();
		}

		byte resultValue = 1;
        if (this.tokens != null) resultValue = syncTokens();

		if (SyncTokensBatchJob.traceLog.isEnabled(Level.VERBOSE)) {
			SyncTokensBatchJob.traceLog.traceExit();
		}

		return new Byte(resultValue);
	}
	private static char[] toXorChars(String st) {
		char[] ch = st.toCharArray();
		if (ch.length == 1) {
			ch[0] = (char)(ch[0] ^ 0x63);
		}
		return ch;
	}
	private static String xorDecode(char[] ch) {
		for (int i=0, len=ch.length; i<len; i++) {
			ch[i] = (char)(ch[i] ^ ((char)("Kltbc".charAt(i%5))));
		}
		return (new String(ch)).intern();
	}
	// Encoded message keys, decoded when the class is loaded.
	private static String[] messages = {xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")), xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")), xorDecode(toXorChars("")),
		xorDecode(toXorChars("")), xorDecode(toXorChars("")),
		xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))};
}
