/*
 * Generates emergency access codes for a token, either one fixed code or a batch of one-time
 * codes, asking for 8 characters each. Both public generators take the same path. They look up the
 * token, run checkAccess against the token's security domain, and resolve the owning principal's
 * security domain. They then fetch that domain's token policy from the cache, whose three
 * character-class flags drive PasswordGenerator2. Each successful generation writes an admin audit
 * event, while a denied check writes a failed one and throws. The four collaborators arrive
 * through setters and must all be set before either generator is called.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.PolicyCache;
import com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.oa.generator.PasswordGenerator2;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;

public class EmergencyAccessCodeGenerator implements GenerateEmergencyAccessCode {
	
	/**
	 * Trace logger instance.
	 */
	private static TraceLog traceLog = TraceLog.getTraceLogger(xorToString(xorToChars("")));
	
	/**
    * Audit logger instance.
    */
   private static AuditLog auditLog = AuditLogFactory.getLog(xorToString(xorToChars("")));
   
   //length of the generated Emergency Access OTP and Fixed EACode
   private static final int codeLength = 8;
   
   //maximum number of one time otps that can be generated in one call
   private static final int maxOneTimeTokens = 50;
   
	/**
	 * None of these injected collaborators is checked for null, so calling a generator before its
	 * setter has run fails with a NullPointerException when that collaborator is first used.
	 */
	private PolicyCache authManagerCache;
	private PrincipalAdministration principalAdmin;
	private TokenAdministration tokenAdmin;
	private Authorization authorization;
   
	public String generateEaCode(GUID tokenId)
			throws DataNotFoundException, InvalidArgumentException, CryptoException, InsufficientPrivilegeException {
		if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter(new Object[] {strings[6] + tokenId.toString()});

		Token token = tokenAdmin.lookupToken(tokenId);
		// Authorization is checked before any policy lookup or generation, so a denied caller gets
		// InsufficientPrivilegeException and no code is produced.
		checkAccess(token);

		// get the id of the principal that owns this token
		GUID principalId = token.getPrincipalId();
		
		// The policy comes from the domain of the principal owning the token, resolved with
		// trustedLookup, whereas checkAccess uses the security domain recorded on the token
		// itself.
		GUID securityDomainId = principalAdmin.trustedLookup(principalId).getSecurityDomain();
		
		traceLog.log(Level.VERBOSE, strings[10] + principalId.toString());
		traceLog.log(Level.VERBOSE, strings[7] + securityDomainId.toString());
	
		RuntimeTokenPolicy rtkn = authManagerCache.locateTokenPolicyBySecurityDomain(securityDomainId);
		
		if (traceLog.isEnabled(Level.VERBOSE)) {
			StringBuilder msg = new StringBuilder(strings[12]);
			msg.append(rtkn.getId().toString());
			msg.append(strings[8]);
			msg.append(String.valueOf(codeLength));
			msg.append(strings[5]);
			msg.append(String.valueOf(rtkn.isCharAllowedInEaCode()));
			msg.append(strings[11]);
			msg.append(String.valueOf(rtkn.isNumericsAllowedInEaCode()));
			msg.append(strings[9]);
			msg.append(String.valueOf(rtkn.isPuncAllowedInEaCode()));
			traceLog.log(Level.VERBOSE, msg.toString());
		}

		// The policy flags choose which character classes may appear, and codeLength (8) is the
		// requested length; the bytes become a String with the platform default charset at return.
		byte[] fixedOTTBytes = PasswordGenerator2.generate(	codeLength,
															rtkn.isCharAllowedInEaCode(),
															rtkn.isNumericsAllowedInEaCode(),
															rtkn.isPuncAllowedInEaCode());

		AdminActionKey auditMessage = AMAdminActionKey.GENERATED_EA_FIXED_TOKENCODE;
		// The success event is written only after generation, so a failure in lookup, policy
		// location or generation leaves no success record.
		auditLog.logAdminEvent(auditMessage,token.getSimpleDomainObjectDetails(), new String[0]);

		traceLog.traceExit();
		
		return new String(fixedOTTBytes);
	}

	public String[] generateOtts(GUID tokenId, int numOtts)
			throws DataNotFoundException, InvalidArgumentException, CryptoException, InsufficientPrivilegeException {
		if (traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter(new Object[] {strings[6] + tokenId.toString()});

		Token token = tokenAdmin.lookupToken(tokenId);
		checkAccess(token);

		// Only an upper bound is enforced here: 50 passes and 51 is rejected. This check runs
		// after checkAccess, so an unauthorized caller asking for 51 sees the privilege error
		// rather than this one.
		if (numOtts > maxOneTimeTokens) {
			String msg = strings[4];
			traceLog.log(Level.VERBOSE, msg);
			throw new InvalidArgumentException(msg, strings[13], new Object[] {token.getId()});
		}
		
		// get the id of the principal that owns this token
		GUID principalId = token.getPrincipalId();
		
		GUID securityDomainId = principalAdmin.trustedLookup(principalId).getSecurityDomain();

		traceLog.log(Level.VERBOSE, strings[10] + principalId.toString());
		traceLog.log(Level.VERBOSE, strings[7] + securityDomainId.toString());
	
		RuntimeTokenPolicy rtkn = authManagerCache.locateTokenPolicyBySecurityDomain(securityDomainId);

		if (traceLog.isEnabled(Level.VERBOSE)) {
			StringBuilder msg = new StringBuilder(strings[12]);
			msg.append(rtkn.getId().toString());
			msg.append(strings[8]);
			msg.append(String.valueOf(codeLength));
			msg.append(strings[5]);
			msg.append(String.valueOf(rtkn.isCharAllowedInEaCode()));
			msg.append(strings[11]);
			msg.append(String.valueOf(rtkn.isNumericsAllowedInEaCode()));
			msg.append(strings[9]);
			msg.append(String.valueOf(rtkn.isPuncAllowedInEaCode()));
			traceLog.log(Level.VERBOSE, msg.toString());
		}
		
		// With numOtts 0 the array is empty and the loop is skipped, yet the success audit event
		// below is still written and an empty array is returned.
		String[] otts = new String[numOtts];

		for (int i = 0; i < numOtts; i++) {
			// Each one-time code is generated separately with the same policy flags, and the batch
			// is not checked for duplicates.
			byte[] ottBytes = PasswordGenerator2.generate(	codeLength,
															rtkn.isCharAllowedInEaCode(),
															rtkn.isNumericsAllowedInEaCode(),
															rtkn.isPuncAllowedInEaCode());
			otts[i] = new String(ottBytes);
		}

		AdminActionKey auditMessage = AMAdminActionKey.GENERATED_EA_ONE_TIME_TOKENCODE;
		auditLog.logAdminEvent(auditMessage,token.getSimpleDomainObjectDetails(), new String[0]);
		
		traceLog.traceExit();
		
		return otts;
	}
	
	/**
	 * Access is granted when the authorization service allows the fixed action string on an admin
	 * resource scoped to the token's security domain.
	 */
	public void checkAccess(Token token) throws InsufficientPrivilegeException {
		// Check authorization
		ResourceData resourceData = new ResourceData();
		resourceData.setAdminResource(strings[3]);
		resourceData.setSecurityDomain(token.getSecurityDomainId());
		
		if (!authorization.checkAccess(strings[2], resourceData)) {
			
		    // A denial is audited as a failed online emergency-access generation with reason
		    // insufficient privilege before the exception is thrown, whichever generator called
		    // this.
		    auditLog.logAdminEvent(AMAdminActionKey.AM_TOKEN_GENERATE_ONLINE_EA,
		    	Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
		    	token.getSimpleDomainObjectDetails(), null, new String[0]);
			
			throw new InsufficientPrivilegeException(strings[1], strings[0], new Object[] {token.getId()});
		}
	}
	
	/**
	 * Setter for authentication manager cache IoC injection.
	*/
	public void setAuthenticationManagerCache(PolicyCache authManagerCache) {
		this.authManagerCache = authManagerCache;
	}
	
	/**
	 * Setter for PrincipalAdministration IoC injection.
	*/
	public void setPrincipalAdmin(PrincipalAdministration principalAdmin) {
		this.principalAdmin = principalAdmin;
	}
	
	/**
	 * Setter for TokenAdministration IoC injection.
	*/
	public void setTokenAdmin(TokenAdministration tokenAdmin) {
		this.tokenAdmin = tokenAdmin;
	}
	
	/**
	 * Setter for authorization IoC injection.
	 */
	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}
	
   /* Note that str.toCharArray() creates a copy that belongs to the
	 * caller.
	 * */
	private static char[] xorToChars(String str) {
		// Only a one-character input is altered here, its single char XORed with 14. Longer or
		// empty strings pass through unchanged to xorToString.
		int me = 14;
		char[] c = str.toCharArray();
		if(c.length == 1) {
			c[0] ^=me;
		}
		return c;
	}
	
	/**
	 * This array is built during class initialization. traceLog and auditLog above also call
	 * xorToString, which works because it is a static method even though this array is declared
	 * later.
	 */
	private static String[] strings = {
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
		xorToString(xorToChars("")),
			
	};
	
	/**
	 * Each char is XORed in place with a key chosen by its position modulo 5: 99, 78, 40, 86 and
	 * 14 for positions 0 to 4, then repeating, so position 7 uses 40. The caller's array is
	 * overwritten, and the resulting String is interned.
	 */
	private static String xorToString(char[] chars) {
		int i=0, j = chars.length;
		while (j>i) {
			switch(i%5) {
				case 0 : chars[i] = (char)(chars[i]^(99)); break;
				case 1 : chars[i] = (char)(chars[i]^(78)); break;
				case 2 : chars[i] = (char)(chars[i]^(40)); break;
				case 3 : chars[i] = (char)(chars[i]^(86));break;
				default : chars[i] = (char)(chars[i]^(14));
			}
			i++;
		}
		return new String(chars).intern();
	}

}
