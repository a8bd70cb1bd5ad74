/*
 * Moves a list of tokens, given as GUID strings, into one security domain. isReadyToCallExecute
 * requires at least one token GUID and a non-empty domain id. performExecute delegates to
 * Executive, which first confirms the domain exists by looking it up as the system subject, then,
 * for each token, sets the new domain, recreates any CTKIP authcode record under that domain and
 * saves the token with updateProxy. Backend com.rsa.common exceptions are rewrapped as the
 * matching com.rsa.command.exception types, while SystemException passes through unchanged. The
 * command yields no result, so success is signalled only by the absence of an exception.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import org.apache.commons.lang.StringUtils;

/**
 * The data transfer class for moveTokensToDomain methods from TokenManagement system.
 */
public class MoveTokensToDomainCommand extends TargetableCommand {
	private static final long serialVersionUID = -8955275826608959775L;

	/**
     * Construct the command with necessary (token GUIDs, securityDomainId) parameters.
     * 
     * @param tokenGuids String[]
     * @param securityDomainId String
     */
    public MoveTokensToDomainCommand(String[] tokenGuids, String securityDomainId) {
        this.tokenGuids = tokenGuids;
        this.securityDomainId = securityDomainId;
    }

    /**
     * The default constructor.
     */
    public MoveTokensToDomainCommand() {

    }

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);

    }

    /**
     * Resets properties of this command.
     */
    public void reset() {
        tokenGuids = null;
        securityDomainId = null;
    }

    /**
     * Indicates whether the executive returns a result.
     * 
     * @return <code>true</code> if the executive returns a result; <code>false</code> otherwise
     */
    protected boolean hasReturnResult() {
        // No output field is filled; callers learn of success only by the absence of an exception.
        return false;
    }

    /**
     * Whether the command is ready to be executed.
     * 
     * @return <code>true</code> if the command is ready to be executed.
     */
    protected boolean isReadyToCallExecute() {
        // StringUtils.isEmpty treats both null and "" as empty, so either makes the command not
        // ready.
        if (tokenGuids == null || tokenGuids.length == 0 || StringUtils.isEmpty(securityDomainId)) {
            return false;
        }
        
        return true;
    }

    /**
     * Gets the security domain Id.
     * 
     * @return SecurityDomainId
     */
    public String getSecurityDomainId() {
        return securityDomainId;
    }

    /**
     * Sets the security domain id.
     * 
     * @param securityDomainId the GUID value
     */
    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    /**
     * Null until set by the constructor or setter; reset returns both inputs to null.
     */
    private String[] tokenGuids = null;

    private String securityDomainId = null;

    /**
     * Moves the tokens through the token administration bean.
     */
    private final static class Executive {

        /**
         * Call the token administration backend module.
         * 
         * @param command the targetable command
         * @throws CommandException command exception
         * @throws SystemException system exception
         */
        public static void execute(MoveTokensToDomainCommand command) throws CommandException, SystemException {
            TokenAdministration bean = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
            CTKIPAdministration ctkipBean = (CTKIPAdministration)ComponentUtils.getBean("CTKIPAdministration");
            Token token = null;
            try {
                GUID securityDomainGuid = Converter.convertGuid(command.securityDomainId);
                // The domain is validated before any token is touched, so an unknown domain fails
                // the whole call without changing tokens.
                Executive.checkDomainValid(securityDomainGuid);

                // A failure on one token leaves the loop at that token; tokens earlier in the
                // array have already been passed to updateProxy.
                for (int i = 0; i < command.tokenGuids.length; i++) {
                    token = bean.lookupToken(Converter.convertGuid(command.tokenGuids[i]));
                    // This changes only the in-memory token; the new domain is stored when
                    // updateProxy runs at the end of the iteration.
                    token.setSecurityDomainId(securityDomainGuid);
                    
                    // move the CTKIP authcode record, if any, along with the token
                    if (token.isCtkipCapable()) {
                        CTKIPAuthcode ctkipRecord = null;
                        try {
                            // A missing CTKIP record is expected and leaves ctkipRecord null,
                            // while a privilege failure is rewrapped here at once.
                            ctkipRecord = ctkipBean.lookupByTokenSerialNumber(token.getSerialNumber());
                        } catch (DataNotFoundException e) {
                            //Ignore as it is ok to have no ctkip record exist
                        } catch (InsufficientPrivilegeException e1) {
                            throw new com.rsa.command.exception.InsufficientPrivilegeException(e1);
                        }
                        if (ctkipRecord != null) {
                            // The record is deleted and then added again with the new domain id,
                            // keeping its other fields from the looked-up object.
                            ctkipBean.delete(ctkipRecord.getId());                            
                            ctkipRecord.setSecurityDomainId(securityDomainGuid);
                            ctkipBean.add(ctkipRecord);    
                        }
                    }
                    // Runs for every token, CTKIP capable or not, after any authcode record has
                    // been moved.
                    bean.updateProxy(token, null);
                }
            } catch (com.rsa.common.InsufficientPrivilegeException ex1) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(ex1);
            } catch (com.rsa.common.DataNotFoundException ex2) {
                throw new com.rsa.command.exception.DataNotFoundException(ex2);
            } catch (com.rsa.common.ConcurrentUpdateException ex3) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(ex3);
            } catch (com.rsa.common.InvalidArgumentException ex4) {
                throw new com.rsa.command.exception.InvalidArgumentException(ex4);
            } catch (com.rsa.common.ObjectInUseException ex5) {
                throw new com.rsa.command.exception.ObjectInUseException(ex5);
            } catch (com.rsa.common.DuplicateDataException ex6) {
                throw new com.rsa.command.exception.DuplicateDataException(ex6);
            } catch (com.rsa.common.SystemException ex7) {
                // Rethrown as-is because performExecute already declares SystemException.
                throw ex7;
            }

        }

        /**
         * Runs the domain lookup inside SecurityContext.doAs with the system subject, so the
         * lookup does not run as the caller. Known common exceptions from the action are rethrown
         * unchanged. Any other exception becomes a DataNotFoundException with key DATA_NOT_FOUND_1
         * and the domain id as its argument.
         */
        private static void checkDomainValid(final com.rsa.common.GUID securityDomainGuid)
                throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {
            final SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration)ComponentUtils
                    .getBean("SecurityDomainAdministration");
            PrivilegedExceptionAction action = new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    // The return value is discarded; the lookup serves only to throw when the
                    // domain cannot be found.
                    sdAdmin.lookup(securityDomainGuid);
                    return null;
                }
            };
            try {
                SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
            } catch (com.rsa.common.DataNotFoundException dnf) {
                throw dnf;
            } catch (com.rsa.common.UnexpectedDataStoreException uds) {
                throw uds;
            } catch (com.rsa.common.InvalidArgumentException ia) {
                throw ia;
            } catch (com.rsa.common.InsufficientPrivilegeException ipe) {
                throw ipe;
            } catch (Exception e) {
                throw new DataNotFoundException("Did not find security domain:" + securityDomainGuid.getId(),
                        "DATA_NOT_FOUND_1", new Object[] {securityDomainGuid.getId()});
            }

        }

    }

}
