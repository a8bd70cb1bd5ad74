/*
 * Fetches the on-demand authenticator settings of one principal. The caller supplies principalId,
 * and execution is allowed only when it is non-empty. The nested Executive parses it to a GUID,
 * asks the SMS authenticator administration bean for the settings and stores the converted DTO on
 * the command, where getOnDemandAuthenticatorDTO reads it.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandAuthenticatorDTO;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command is used to lookup On-demand Authenticator Settings.
 */
public class LookupOnDemandAuthenticatorCommand extends TargetableCommand {

	private static final long serialVersionUID = -4457662721591291547L;

	private String principalId;

    private OnDemandAuthenticatorDTO onDemandAuthenticatorDTO;

    public LookupOnDemandAuthenticatorCommand(String principalId) {
        this.principalId = principalId;
    }

    public LookupOnDemandAuthenticatorCommand() {
    }
    protected void performExecute() throws
          CommandException,
          SystemException {
        Executive.execute(this);
    }

    /**
     * Clears only the input principal id; a DTO from an earlier run stays in
     * onDemandAuthenticatorDTO until a later execution or the setter replaces it.
     */
    public void reset() {
        this.principalId = null;
    }

    /**
     * Null and "" both make the command not ready to run.
     */
    protected boolean isReadyToCallExecute() {
         return !StringUtils.isEmpty(this.principalId);
    }

    protected boolean hasReturnResult() {
         return true;
    }

    /**
     * Returns the same category value, 66, as the other on-demand commands here that override it.
     */
    protected byte getCmdCategory() {
        return 66;
    }

   private static final class Executive {
        public static void execute(LookupOnDemandAuthenticatorCommand command) throws
              CommandException,
              SystemException {

		  SMSAuthenticatorAdministration bean = (SMSAuthenticatorAdministration) ComponentUtils.getBean("SMSAuthenticatorAdministration");

            try {
				// The lookup and conversion are both evaluated before the setter is called, so the
				// stored DTO is replaced only when both succeed.
				command.setOnDemandAuthenticatorDTO(com.rsa.authmgr.admin.ondemandmgt.converter.Converter.convertBizToCmdObject
                        (bean.lookupSMSAuthenticator(GUID.parse(command.getPrincipalId()))));
            } catch (GUID.UnknownGUIDTypeException e) {
                // A principal id that GUID.parse cannot read becomes InvalidArgumentException
                // keyed INVALID_GUID with no arguments.
                throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[0]);
            } catch (DataNotFoundException e) {
                // Business-layer exceptions are rethrown as the command-layer types of the same
                // name, wrapping the original as the cause.
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            }
        }
   }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public OnDemandAuthenticatorDTO getOnDemandAuthenticatorDTO() {
        return onDemandAuthenticatorDTO;
    }

    public void setOnDemandAuthenticatorDTO(OnDemandAuthenticatorDTO onDemandAuthenticatorDTO) {
        this.onDemandAuthenticatorDTO = onDemandAuthenticatorDTO;
    }

}
