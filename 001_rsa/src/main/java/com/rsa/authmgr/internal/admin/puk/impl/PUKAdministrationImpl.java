package com.rsa.authmgr.internal.admin.puk.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.puk.PUKDataAccess;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Collection;

/**
 * Administrator layer for PUK objects.
 *
 */
public class PUKAdministrationImpl extends AdministrationBase implements PUKAdministration {


    /** The data access object we're using */
    private PUKDataAccess pukAccess = null;

    private TokenAccess tokenAccess = null;

    /** The admin logger */
     private AuditLog auditLog = AuditLogFactory.getLog(PUKAdministration.class);


    private static String[]	encodedStrings = new String[]{
            PUKAdministrationImpl.xorDecode(PUKAdministrationImpl.toXorChars("")),
            PUKAdministrationImpl.xorDecode(PUKAdministrationImpl.toXorChars("")),
            PUKAdministrationImpl.xorDecode(PUKAdministrationImpl.toXorChars("")),
            PUKAdministrationImpl.xorDecode(PUKAdministrationImpl.toXorChars("")),
            PUKAdministrationImpl.xorDecode(PUKAdministrationImpl.toXorChars("")),
            PUKAdministrationImpl.xorDecode(PUKAdministrationImpl.toXorChars("")),
            PUKAdministrationImpl.xorDecode(PUKAdministrationImpl.toXorChars(""))
    };


    /**
     *
     * @param puk The PUK to add or update
     * @param replaceOnDuplicate If this parameter is set, then if the serial number of the
     * PUK duplicates an existing item the item will be replaced, otherwise the PUK we are adding
     * will be ignored completely
     * @throws DuplicateDataException if replacing a duplicate PUK fails with a duplicate
     * @throws InvalidArgumentException If the puk has problems.
     * @throws InsufficientPrivilegeException if the user does not have access to the token that is associated with the incoming PUK.
     * @throws DataNotFoundException
     * @throws ObjectInUseException
     */
    @Override    
    public GUID add(PUK puk, boolean replaceOnDuplicate) throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, DuplicateDataException, ObjectInUseException {
        PUK existingPuk = null;
        try {
            checkPukAccess(puk);

            // first we add the PUK object, this will throw if it is a duplicate, therefore causing logic flow to use replacePuk
            addPuk(puk);

        } catch (DuplicateDataException e) {

            // if we get here the PUK we are trying to add is a duplicate,
            // so we need a reference to the existing PUK
            existingPuk = lookupByTokenSN( puk.getTokenSN() );

            if ( replaceOnDuplicate) {
                // so, we're asked to replace the existing PUK if there is a duplicate
                // so, we delete the one there and add the incoming one.
                GUID newId = replacePuk(puk, existingPuk );
                puk.setId( newId );
            } else {
                // we are told to ignore the incoming one if we find a duplicate
                puk.setId( existingPuk.getId());
                logWarning(puk.getSimpleDomainObjectDetails(), AMAdminActionKey.MANAGE_PUK_IGNORE);

            }

        } catch (InvalidArgumentException e) {
            logFailure(AMReasonKey.PUK_INVALID_ARGUMENT_EXCEPTION,
                       AMAdminActionKey.MANAGE_PUK_IMPORT,
                       puk);
            throw e;

        } catch (InsufficientPrivilegeException e) {
            logFailure(AMReasonKey.PUK_INSUFFICIENT_PRIVILEGE,
                       AMAdminActionKey.MANAGE_PUK_IMPORT,
                       puk);
            throw e;

        } catch (DataNotFoundException e) {
            logFailure(AMReasonKey.PUK_DATA_NOT_FOUND_EXCEPTION,
                       AMAdminActionKey.MANAGE_PUK_IMPORT,
                       puk);
            throw e;
        }

        return puk.getId();
    }

    /**
     *  We attempted to add a PUK and it was a duplicate:
     *  deletes the existing PUK, adds the incoming one and audits the replacement.
     *  @param incomingPUK the PUK that is being added to the system
     *  @param existingPUK the one that is currently there and is being deleted.
     */
    private GUID replacePuk(PUK incomingPUK, PUK existingPUK)
            throws DuplicateDataException, InvalidArgumentException, ObjectInUseException {
        GUID result = null;

        try {

            pukAccess.delete(existingPUK);
            result = pukAccess.add(incomingPUK);

            // create the audit event for replacing a PUK
            logSuccess(existingPUK.getSimpleDomainObjectDetails(), AMAdminActionKey.MANAGE_PUK_REPLACE);

        } catch (DuplicateDataException e) {
            logFailure(AMReasonKey.PUK_DUPLICATE_DATA_EXCEPTION, AMAdminActionKey.MANAGE_PUK_REPLACE, existingPUK);
            throw e;

        } catch (InvalidArgumentException e) {
            logFailure(AMReasonKey.PUK_INVALID_ARGUMENT_EXCEPTION, AMAdminActionKey.MANAGE_PUK_REPLACE, existingPUK);
            throw e;

        } catch (ObjectInUseException e) {
            logFailure(AMReasonKey.PUK_OBJECT_IN_USE_EXCEPTION, AMAdminActionKey.MANAGE_PUK_REPLACE, incomingPUK);
            throw e;
        }
        return result;
    }

    /* Adds the given PUK.  Throws if the serial number is a duplicate. */
    private void addPuk(PUK puk )
            throws DuplicateDataException, InvalidArgumentException {
        GUID newId = pukAccess.add(puk);
        puk.setId(newId);
        logSuccess(puk.getSimpleDomainObjectDetails(), AMAdminActionKey.MANAGE_PUK_IMPORT);
    }

    @Override    
    public PUK lookup(String tokenSN)
            throws DataNotFoundException, InsufficientPrivilegeException {

        // create the search filter for the search
        com.rsa.common.search.Filter f = com.rsa.common.search.Filter.equal(encodedStrings[4],tokenSN);

        // search for the PUK
        Collection	c = pukAccess.search(f, 1);
        PUK	rpuk = null;

        // did we get any data ?
        if ((c == null) || (c.size() != 1)) {
            // we don't and we should
            throw new DataNotFoundException(encodedStrings[6],encodedStrings[5], tokenSN);
        }

        // get the PUK that matched the given token SN
        rpuk = (PUK )c.iterator().next();
        // has the user got access ?
        try {
            checkPukAccess(rpuk);

        } catch (InsufficientPrivilegeException e) {
            logFailure(AMReasonKey.INSUFFICIENT_PRIVILEGE, AMAdminActionKey.MANAGE_PUK_LOOKUP, rpuk);
            throw e;
        }

        return rpuk;
    }


    private PUK lookupByTokenSN(String tokenSN) {
        com.rsa.common.search.Filter f = com.rsa.common.search.Filter.equal(encodedStrings[4],tokenSN);
        Collection c = this.pukAccess.search(f, 1); // request only one match,
        PUK rpuk = (PUK )c.iterator().next();
        return rpuk;
    }

    /**
     * Checks to see if the user has the right to manipulate the given PUK.
     *
     * @param puk The puk to check
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException The token this puk is associated with does not exist.
     */
    private void checkPukAccess(PUK puk)
            throws InsufficientPrivilegeException, DataNotFoundException {

        // get the Domain ID of the relevant token
        Token token	= tokenAccess.lookupBySerialNumber(puk.getTokenSN());
        GUID domainId	= token.getSecurityDomainId();

        // check access rules
        ResourceData rd = new ResourceData(encodedStrings[3], domainId);
        if (!authorization.checkAccess(encodedStrings[1], rd)) {
            String name = getPrincipalInSession();
            throw new InsufficientPrivilegeException(encodedStrings[2],encodedStrings[0],
                    new Object[]{name});
        }
    }

    // if auditing for a success
       private void logSuccess( com.rsa.ims.logging.auditsys.DomainObjectDetails details, AdminActionKey key) {
           auditLog.logAdminEvent(
           key, com.rsa.ims.logging.auditsys.Result.SUCCESS,null, details,  null, new String[0]);
       }

       // if auditing for a warning
       private void logWarning( com.rsa.ims.logging.auditsys.DomainObjectDetails details, AdminActionKey key) {
           auditLog.logAdminEvent(
           key, com.rsa.ims.logging.auditsys.Result.WARN,null, details,  null, new String[0]);
       }


       /* Logs an auditable failure for this class. */
       private void logFailure(ReasonKey reason, AdminActionKey action, PUK puk) {

           auditLog.logAdminEvent(action, Result.FAIL, reason,
                   puk.getSimpleDomainObjectDetails(), null, new String[0]);
       }

    public void setPukAccess(PUKDataAccess pukAccess) {
        this.pukAccess = pukAccess;
    }

    public void setTokenAccess(TokenAccess tokenAccess) { this.tokenAccess = tokenAccess; }

    @Override    
    protected String getAdminResource() {
        return encodedStrings[3];
    }

    @Override    
    protected com.rsa.ims.logging.auditsys.AuditLog getAuditLogger() {
        return auditLog;
    }

    // strings shorter than two characters get their first character XORed with 100
    static private char[] toXorChars(String inString){
       char temp[];
       temp = inString.toCharArray();

       if (temp.length==1){
           temp[0]^=100;
       }
       return temp;
    }

       // XORs each character with a repeating five-value key
       private static String xorDecode(char[] input){
           int len = input.length;
           char out[] = input;

           for (int i = 0; len > i; i++){
               int key;
               switch (i % 5){
                   case 0:
                   key=38;
                   break;
                   case 1:
                   key=29;
                   break;
                   case 2:
                   key=90;
                   break;
                   case 3:
                   key=99;
                   break;
                   default:
                   key=100;
               }

            out[i] = (char)(out[i]^key);
           }
           String outString = new String(out);
           return outString.intern();
       }

}
