/*
 * Administers CTKIP authcodes: add, delete and the two lookups first check the caller's rights,
 * then hand storage to the injected CTKIPAuthcodeAccess. Authorization builds ResourceData objects
 * in checkAuthorizationWithPrincipal and asks the inherited authorization service in
 * checkAuthorizationForResources, which writes a failure audit event before throwing. Add also
 * calls AMPrincipalAccess and TokenAccess to confirm that the referenced principal and token can
 * be read. The three access objects arrive through setters and must be set before any of these
 * calls. Action names, resource names and message keys are read from the static lookupStrings
 * table, built at class load by toXorChars and xorDecode.
 */
package com.rsa.authmgr.internal.admin.ctkip.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcodeAccess;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Calendar;
import java.util.Collection;

public class CTKIPAdministrationImpl extends AdministrationBase implements
        CTKIPAdministration {

    private static TraceLog traceLog = TraceLog.getTraceLogger(CTKIPAdministrationImpl.class);

    protected static AuditLog auditLog = AuditLogFactory.getLog(CTKIPAdministrationImpl.class);

    /**
     * Stays null until setAccess is called; add, delete and both lookups dereference it.
     */
    private CTKIPAuthcodeAccess access = null;

    /**
     * True by default; when true, add rejects a non-group authcode whose value already exists.
     * Group authcodes skip the check whatever this flag holds.
     */
    private boolean checkDuplicateAuthCode = true;

    private AMPrincipalAccess amPrincipalAccess = null;

    private TokenAccess tokenAccess = null;

    public void setCheckDuplicateAuthCode(boolean checkDuplicateAuthCode)
    {
        this.checkDuplicateAuthCode = checkDuplicateAuthCode;
    }

    public GUID add(CTKIPAuthcode ctkipAuthCode) throws
        InsufficientPrivilegeException, DuplicateDataException,
        InvalidArgumentException, DataNotFoundException {
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }
        GUID guid = null;
        try {
            // Table entry 6 is the action for both add and delete. A denial has already been
            // audited inside checkAuthorizationForResources, and is rethrown here with entry 2 as
            // message and the session principal as argument.
            checkAuthorization(lookupStrings[6], ctkipAuthCode.getSecurityDomainId(), ctkipAuthCode);
        } catch (InsufficientPrivilegeException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, lookupStrings[0]);
            }
            throw new InsufficientPrivilegeException(lookupStrings[2], lookupStrings[1], 
            		new Object[] {getPrincipalInSession()});
        }

        // The principal and token results are discarded, so these calls matter only through what
        // they throw. The principal is checked only when an id is set, while the token serial
        // number is always looked up.
        if(ctkipAuthCode.getPrincipalId() != null)
            amPrincipalAccess.getByGuid(ctkipAuthCode.getPrincipalId());

        tokenAccess.lookupBySerialNumber(ctkipAuthCode.getTokenSerialNum());
       
        if(ctkipAuthCode.isGroupAuthcode() == false  && this.checkDuplicateAuthCode)
        {
            // isDuplicateAuthcode counts matches among all stored authcodes, group ones included.
            if(isDuplicateAuthcode(ctkipAuthCode.getAuthCode()))
                throw new DuplicateDataException(lookupStrings[11], lookupStrings[10], new Object[] {getPrincipalInSession()});
        }

        // The timestamp and updater are stamped just before the insert, so they are recorded even
        // though the caller did not set them.
        ctkipAuthCode.setLastUpdatedOn(Calendar.getInstance().getTime());
        ctkipAuthCode.setLastUpdatedBy(getPrincipalInSession());
        guid = access.add(ctkipAuthCode);
        
        // The create event is audited only after access.add returns; any exception from it skips
        // both this audit and the trace exit.
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_CREATE,
                ctkipAuthCode.getDomainObjectDetails(),
                new String[] {getPrincipalInSession()});
      
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
        return guid;

    }

    public void delete(GUID authcodeGuid) throws
        InsufficientPrivilegeException, DataNotFoundException,
        ObjectInUseException, InvalidArgumentException {

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        CTKIPAuthcode authcode = null ;
        
        // Fetch and authorization share one try block, so a denial can be audited as a delete
        // failure with the record's details, on top of the management failure event already
        // written by checkAuthorizationForResources.
        try {
        	authcode = access.getByGuid(authcodeGuid);
        	authcode.getId().getId();

        	if(authcode != null)
        		checkAuthorization(lookupStrings[6], authcode.getSecurityDomainId(), authcode);
        	
        } catch (InsufficientPrivilegeException e) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_DELETE, 
            		Result.FAIL, ReasonKey.INSUFFICIENT_PRIVILEGE,  authcode.getDomainObjectDetails(), null,
                new String[] {getPrincipalInSession()});

            // Unlike add and lookup, the rethrown exception keeps the original message and uses
            // only entry 1 as its key.
            throw new InsufficientPrivilegeException(e.getMessage(), lookupStrings[1], 
            		new Object[] {getPrincipalInSession()});
        }
        
        try {
            access.delete(authcode);
        } catch (ObjectInUseException e2) {
            // An ObjectInUseException from the store is audited with reason
            // UNEXPECTED_DATABASE_OPERATION_FAILURE and rethrown with the original message and key
            // entry 5.
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_DELETE, Result.FAIL,
                    ReasonKey.UNEXPECTED_DATABASE_OPERATION_FAILURE, authcode.getDomainObjectDetails(), null,
                new String[] {getPrincipalInSession()});

            throw new ObjectInUseException(e2.getMessage(), lookupStrings[5]);
        }

        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_DELETE,
        		authcode.getDomainObjectDetails(),
                new String[] {getPrincipalInSession()});

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }

    }


    public CTKIPAuthcode lookup(GUID authCodeGuid) throws
        InsufficientPrivilegeException, DataNotFoundException {
        	
        // The record is read before authorization, so an unknown GUID raises DataNotFoundException
        // whether or not the caller has rights.
        CTKIPAuthcode authcode = access.getByGuid(authCodeGuid);

        try {
            checkAuthorization(lookupStrings[3], authcode.getSecurityDomainId(), authcode);
            return authcode;
        } catch (InsufficientPrivilegeException e) {

            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, lookupStrings[0]);
            }
            throw new InsufficientPrivilegeException(lookupStrings[2], lookupStrings[1], 
            		new Object[] {getPrincipalInSession()});
        }
    }

    public CTKIPAuthcode lookupByTokenSerialNumber(String tokenSerialNum) throws
        InsufficientPrivilegeException, DataNotFoundException {
        	
        // Table entry 3 is the action here and in lookup. The result is dereferenced right away,
        // so this access call has to throw, not return null, when nothing matches.
        CTKIPAuthcode authcode = access.lookupByName2(tokenSerialNum);
        try {
            checkAuthorization(lookupStrings[3], authcode.getSecurityDomainId(), authcode);
            return authcode;
        } catch (InsufficientPrivilegeException e) {
            if (traceLog.isEnabled(Level.ERROR)) {
                traceLog.log(Level.ERROR, lookupStrings[0]);
            }
            throw new InsufficientPrivilegeException(lookupStrings[2], lookupStrings[1],
            		new Object[] {getPrincipalInSession()});
        }
    }

    public boolean isDuplicateAuthcode(String authcode)
    {
        // The field named by table entry 12 is matched exactly with no result limit; a null result
        // counts as no duplicate.
        Filter tmp = Filter.equal(lookupStrings[12], authcode);
        Collection results = access.search(tmp, Integer.MAX_VALUE);
        if (results != null && results.size() > 0)
                return true;
        else
                return false;
    }

    public boolean isValidAuthcode(String authcode)
    {
        try
        {
            // The string must parse as a long of at least 10e6: "9999999" gives false and
            // "10000000" gives true. Null, empty, non-numeric, negative and out-of-range strings
            // all end in false, through the catch or the comparison.
            long numericValue = Long.parseLong(authcode);
            if(numericValue < 10e6)
                return false;
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    public CTKIPAuthcodeAccess getAccess() {
        return access;
    }

    public void setAccess(CTKIPAuthcodeAccess access) {
        this.access = access;
    }

    public CTKIPAuthcode[] searchByGuid(GUID tokenGroupGuid, Filter filter, int maxResults) throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {return new CTKIPAuthcode[0]; }


    public byte[] toAuthcodeBytes(String strAuthCode)
    {
        return new byte[0];
    }

    public byte[] toAuthcodeHash(String strAuthCode)
    {
        return new byte[0];
    }

    private void checkAuthorization(String action,
            GUID securityDomainGuid, CTKIPAuthcode authcode)
            throws InsufficientPrivilegeException {
    	
        // No principal is passed, so this path can serve only actions other than table entry 7;
        // that branch reads the principal's security domain and identity source.
        checkAuthorizationWithPrincipal(action, securityDomainGuid, null, authcode);
        
    }

    private void checkAuthorizationWithPrincipal(String action,
            GUID securityDomainGuid, Principal principal, CTKIPAuthcode authcode)
            throws InsufficientPrivilegeException {
    	
        // This is the base resource for every action: table entry 9, scoped to the record's
        // security domain.
        ResourceData cTKIPAuthcodeAdmin = new ResourceData();
        cTKIPAuthcodeAdmin.setAdminResource(lookupStrings[9]);
        cTKIPAuthcodeAdmin.setSecurityDomain(securityDomainGuid);

        ResourceData[] resources = null;

        // Only for table entry 7 does the check also cover a second resource, entry 8, scoped to
        // the principal's domain and identity source; both must pass together in one checkAccess
        // call.
        if (action.compareTo(lookupStrings[7]) == 0) {
            resources = new ResourceData[2];
            resources[0] = cTKIPAuthcodeAdmin;

            ResourceData identitySourceRD = new ResourceData();
            identitySourceRD.setAdminResource(lookupStrings[8]);
            identitySourceRD.setSecurityDomain(principal.getSecurityDomain());
            identitySourceRD.setIdentitySource(principal.getIdentitySource());
            resources[1] = identitySourceRD;
        } 
        else
        {
            resources = new ResourceData[1];
            resources[0] = cTKIPAuthcodeAdmin;
        }

        checkAuthorizationForResources(action, resources, authcode);

    }


    private void checkAuthorizationForResources(String action,
                                                ResourceData[] resourceData,
                                                CTKIPAuthcode authcode)
            throws InsufficientPrivilegeException {

        // On a denial, the management event is audited with the record's details and key entry 4
        // is thrown. Add and both lookups catch this and replace it with key entry 1, so entry 4
        // reaches callers only through delete, whose rethrow keeps only the message.
        if (authorization.checkAccess(action, resourceData)) {
            return;
        } else {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_MANAGEMENT, Result.FAIL,
                    ReasonKey.INSUFFICIENT_PRIVILEGE, authcode.getDomainObjectDetails(), null,
                    new String[] {getPrincipalInSession()});

            throw new InsufficientPrivilegeException(
                    lookupStrings[2],
                    lookupStrings[4],
                    new Object[] {getPrincipalInSession()});
        }
    }

    @Override
    public String getPrincipalInSession() {
        // Requires a current principal in SecurityContext; every audit and privilege exception in
        // this class reads the name through here.
        return SecurityContext.getCurrentPrincipal().getName();
    }

    @Override
    protected String getAdminResource() {
        return null;
    }

    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    protected String getCreateEventKey() {
        return null;
    }

    protected String getDeleteEventKey() {
        return null;
    }

    protected String getUpdateEventKey() {
        return null;
    }

    protected String getReadEventKey() {
        return null;
    }

    /**
     * Used only by add, and only when the authcode carries a principal id.
     */
    public void setAmPrincipalAccess(AMPrincipalAccess amPrincipalAccess) {
        this.amPrincipalAccess = amPrincipalAccess;
    }

    /**
     * Used by add to confirm the token serial number before the insert.
     */
    public void setTokenAccess(TokenAccess tokenAccess) {
        this.tokenAccess = tokenAccess;
    }

    private static String[] lookupStrings = {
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
    	    xorDecode(toXorChars("")), 
    	    xorDecode(toXorChars("")), 
    	    xorDecode(toXorChars(""))
    	};
    	    
    /**
     * A one-char input is XORed with 0x7A here and then with key 0x6E at position 0 in xorDecode,
     * a net XOR of 0x14. Longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] base = input.toCharArray();
        if (base.length == 1) {
            base[0] ^= 0x7A;
        }
        return base;
    }

    // Decodes an entry of the obfuscated string table with a repeating five-char XOR key.
    private static String xorDecode(char[] data) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int len = data.length;
        while (i < len) {
            char c = data[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x6E; break;
                case 1: key = 0x1E; break;
                case 2: key = 0x46; break;
                case 3: key = 0x5F; break;
                default: key = 0x7A;
            }
            char dec = (char)(c ^ key);
            sb.append(dec);
            i++;
        }

        String decoded = sb.toString();
        // Interning means equal table entries share one instance, though compareTo in
        // checkAuthorizationWithPrincipal compares contents anyway.
        return new String(decoded.toCharArray()).intern();
    }
}
