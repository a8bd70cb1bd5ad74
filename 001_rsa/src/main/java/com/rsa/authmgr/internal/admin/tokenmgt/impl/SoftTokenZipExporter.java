/*
 * Exports soft tokens into a zip archive. writeTokens checks the batch size against two limits and
 * writes each token through a SidTokenFileWriter into a temporary file, wrapped by the device
 * adapter's output stream, then copies that file into a single zip entry. exportToken handles one
 * token: it checks type and access, prepares the token, maps its protection method, writes a
 * record built by buildSoftIdRecord and audit-logs the outcome. Exception texts and the temp file
 * prefix and suffix come from the messages table, built at class load by toXorChars and xorDecode.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipherException;
import com.rsa.authmgr.internal.token.sid.SidTokenFileWriter;
import com.rsa.authmgr.internal.token.sid.data.TokenRecord2;
import com.rsa.authmgr.internal.token.sid.exception.SIDDataConversionException;
import com.rsa.authmgr.internal.token.sid.exception.SIDDuplicateDataException;
import com.rsa.authmgr.internal.token.sid.exception.SIDFileIOException;
import com.rsa.authmgr.internal.token.sid.exception.SIDSecurityException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SoftTokenZipExporter 
	extends SoftTokenIssuanceAdministration 
	implements SoftTokenExporter {
	
	// Messages
	private static String[] messages = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};
		
	/**
	 * Per-token failures are caught and passed to handleTokenIssueFailure, so the loop moves on to
	 * the next token unless the event handler requests cancellation. The array order sets the
	 * first and last serial numbers in the file header.
	 */
	protected void writeTokens(
		ZipOutputStream zipout,
		IssueSoftTokenRequest request, 
		Token[] tokens, 
		SecureRandom rng, 
		SoftTokenDeviceAdapter deviceAdapter,
		SoftTokenExportEventHandler eventHandler) 
	throws ObjectInUseException, 
		InvalidArgumentException, 
		DataNotFoundException, 
		IOException, 
		InsufficientPrivilegeException,
		DuplicateDataException,
		ConcurrentUpdateException {
		
		String zipped7xrFileName = null; 
		File tmp7xrFile = null;
		OutputStream out = null;
		SidTokenFileWriter tokenWriter = new SidTokenFileWriter();
		
		// The class-wide limit is checked before the device-specific one.
		if (tokens.length > maxTokensPerFile) {
			throw new InvalidArgumentException(
				messages[5] +
				maxTokensPerFile +
				messages[6],	
				messages[9],
				new Integer[] { maxTokensPerFile }
			);
		}
		
		int limitedMaxTokensPerFile = deviceAdapter.getDeviceInfo().getMaxTokensPerFile();		
		// For example, with a device limit of 50, a batch of 60 tokens throws and a batch of 50
		// passes. A limit of 0 skips this check.
		if (limitedMaxTokensPerFile != 0	// 0 means no limits
			&& tokens.length > limitedMaxTokensPerFile) {
			throw new InvalidArgumentException(
				messages[4] +
				limitedMaxTokensPerFile +
				messages[10],			
				messages[9],
				new Integer[] { limitedMaxTokensPerFile }
			);
		}
			
		try {						
			tmp7xrFile = File.createTempFile(messages[8], messages[7]);
			// The finally block also deletes the file, so this only covers a file that is left
			// behind.
			tmp7xrFile.deleteOnExit();
			out = new FileOutputStream(tmp7xrFile);
			// Everything the writer emits passes through the adapter's stream, and the same
			// password goes to both the adapter and the writer.
			tokenWriter.init(deviceAdapter.getDeviceOutputStream(out, request.getPassword()), request.getPassword());	
			
			// Record first and last serial numbers and the token count
			if (tokens.length > 0) {
				tokenWriter.setFirstTokenSerialNumber(
					tokens[0].getSerialNumber()
				);						
				tokenWriter.setLastTokenSerialNumber(
					tokens[tokens.length - 1].getSerialNumber()
				);
				// For an empty array these header fields are never set, and the loop adds nothing,
				// so no zip entry is written.
				tokenWriter.setNumTokens(tokens.length);
			}		
									
			// This stays false if every token fails, so the zip gets no entry.
			boolean addedToken = false;						
			// Loop through the tokens, writing each to the token file
			for (int i = 0; i < tokens.length; i++) {
				Token token = tokens[i];
				try {
					Principal u = lookupPrincipal(token);
										
					// The name comes from the first token whose principal lookup succeeds. For
					// example, user ID "u1" and serial "000123" give "u1000123" plus the suffix,
					// which the adapter may then rewrite.
					if (zipped7xrFileName == null) {
						zipped7xrFileName = 
							u.getUserID() + ""	+
							token.getSerialNumber() +
							messages[7];					
						zipped7xrFileName = 
							deviceAdapter.getOutputFileName(zipped7xrFileName);
					}
					
					// Call token issuance method
					exportToken(deviceAdapter, request, rng,
								tokenWriter, i == 0, token, u);
					
					// Mark as ok to flush
					addedToken = true;					
									
					if (eventHandler != null) {
						eventHandler.tokenIssueSucceeded(token.getId());
						// Cancellation is checked after the success notice, so a token already
						// written stays in the file.
						if (eventHandler.isCancelRequested()) {																
							break;
						}
					}
				} catch (Exception e) {					
					// When cancellation is requested here, the loop breaks before
					// handleTokenIssueFailure runs for this token.
					if (eventHandler != null) {
						eventHandler.tokenIssueFailed(token.getId());
						if (eventHandler.isCancelRequested()) {
							break;
						}
					}
					this.handleTokenIssueFailure(eventHandler, token, e);
				}			
			}
			
			// Add the token file to the output zip file
			if(addedToken) {
				// finish runs before close so the writer's trailing data reaches the temp file
				// before it is copied. Setting out to null stops the finally block from closing it
				// a second time.
				tokenWriter.finish();
				out.close();
				out = null;
				zipout.putNextEntry(new ZipEntry(zipped7xrFileName));
				copyStream(new FileInputStream(tmp7xrFile), zipout);
				zipout.closeEntry();
			}
			
		} finally {
			// Closes the stream when an exception escapes or when no token was added.
			if (out != null) {
				out.close();
			}
			if (tmp7xrFile != null) {
				tmp7xrFile.delete();
			}
		}
	}
	
	/**
	 * Export a single token.  Both put into the export file and audit logged.
	 */
	protected void exportToken(
		SoftTokenDeviceAdapter deviceAdapter, 
		IssueSoftTokenRequest request, 
		SecureRandom rng, 
		SidTokenFileWriter tokenWriter, 
		boolean firstToken, 
		Token token, 
		Principal u) 
		throws 
			InvalidArgumentException,
			InsufficientPrivilegeException,
			ConcurrentUpdateException,
			DataNotFoundException,
			DuplicateDataException,
			SIDDataConversionException, 
			SIDSecurityException, 
			SIDFileIOException, 
			SIDDuplicateDataException,
			AceDESCipherException, 
			ObjectInUseException {			
				
		// Only tokens of type 4 are exported. The serial number is passed as the error parameter.
		if (token.getTokenType() != 4) {
			throw new InvalidArgumentException(
				messages[2],
				messages[1],
				new String[] { token.getSerialNumber() }
			);
		}
		
		// The refusal is audit-logged with INSUFFICIENT_PRIVILEGE before the throw, and the token
		// is neither prepared nor written.
		if(!canAccessToken(token)) {
			String params = getPrincipalInSession();
			auditLog.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN, 
                                   Result.FAIL, 
                                   ReasonKey.INSUFFICIENT_PRIVILEGE, 
                                   token.getSimpleDomainObjectDetails(),
                                   null, new String[]{});
			
			throw new InsufficientPrivilegeException(
					messages[0], 
					messages[3], 
					new Object[]{ params});
		}
		
		// The device name is set first so that prepareSoftToken works on a token that already
		// carries it.
		token.setSoftidDeviceType(deviceAdapter.getDeviceInfo().getName());
		prepareSoftToken(token, request, rng);
		
		// Map protection method
		int sidProtMethod = -1;
		// Maps 0 to 1, 1 to 2 and 2 to 3. Any other value leaves -1, which is passed to the writer
		// unchanged.
		switch (token.getSoftidProtectMethod()) {
		case 0:
			sidProtMethod = 1;
			break;
		case 1:
			sidProtMethod = 2;
			break;
		case 2:
			sidProtMethod = 3;
			break;
		}
		
		// Build token record
		TokenRecord2 tokenRecord = buildSoftIdRecord(token);
		
		// Write the user data and token record
		String firstName = u.getFirstName();
		// A null first name becomes a single space.
		if (firstName == null) {
			// make sure to write at least one blank
			firstName = " ";
		}
		tokenWriter.write(
			tokenRecord, firstToken,
			u.getUserID(), firstName, u.getLastName(),
			sidProtMethod);
			
		// Audit log it if we have hit this far
		auditLog.logAdminEvent(AMAdminActionKey.EXPORT_SOFT_TOKEN, 
				token.getSimpleDomainObjectDetails(), new String[]{
				SecurityContext.getCurrentPrincipal().getName(),
				token.getSecurityDomainId().getId(), token.getId().getId(),
				token.getSerialNumber()});
			
	}

	
	/**
	 * Tokens exported this way get no extra attributes from the request.
	 */
	@Override
	protected void applyTokenAttributes (
		Token token, 
		IssueSoftTokenRequest request) {
		// nothing to apply
	}

	@Override
	public SoftTokenDeviceType resolveDeviceType(DistributeSoftTokenRequest request)
			throws InvalidArgumentException {
		// Returns null for every request.
		return null;
	}
	
	private TokenRecord2 buildSoftIdRecord(Token token) {
		TokenRecord2 tr = new TokenRecord2();
		tr.setSerialNumber(token.getSerialNumber());
		tr.setDisplayDigits(token.getTokenCodeLength());
		tr.setDisplayInterval(token.getTokenCodeInterval());
		tr.setDeath(token.getTokenShutdownDate());
		tr.setBirth(token.getTokenStartDate());
		// The seed count is 0 even though the token's seed bytes are set below.
		tr.setNumSeeds(0);
		tr.setCopyProtected(token.isSoftidCopyProtected());
		tr.setSeedBytes(token.getSeed());
		return tr;
	}
	
	/**
	 * Only a one-character string is changed, by XOR with 111. Longer or empty strings come back
	 * as their plain character array.
	 */
	private static char[] toXorChars(String string) {
		char[] data = string.toCharArray();
		if (data.length == 1) {
			int c = data[0];
			c ^= 111;
			data[0] = (char)c;
		}
		return data;
	}
	private static String xorDecode(char[] data) {
		int size = data.length;
		for (int i = 0; i < size; i++) {
			// The XOR key cycles through five values by index modulo 5. The array is changed in
			// place and the resulting string is interned.
			data[i] = (char) (data[i] ^ ((i%5==0)?60:(i%5==1)?86:(i%5==2)?125:(i%5==3)?64:111));
		}
		return new String(data).intern();
	}	
}
