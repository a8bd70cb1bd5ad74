/*
 * Looks up where one principal receives on-demand codes, separately for SMS and SMTP delivery. The
 * caller sets principalId, and execution is allowed only when it is non-empty. The nested
 * Executive parses it, gets a map of destination data keyed by transmission mechanism from the SMS
 * authenticator administration bean, and turns the SMS and SMTP entries into two DTOs. Each DTO is
 * then stamped with the principal id and its delivery method before the caller reads it through
 * the getters.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.DestinationInfoDTO;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.authmgr.internal.admin.smsmgt.SMSDestinationData;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * This command is used to lookup the destination data of a principal for each
 * of the supported transmission methods (SMS and SMTP).
 */
public class LookupOnDemandDestinationDataCommand extends TargetableCommand {

	private static final long serialVersionUID = -4457662721591291547L;

	private String principalId;

    /**
     * Result built from the SMS entry of the looked-up map; the next field holds the one built
     * from the SMTP entry.
     */
    private DestinationInfoDTO smsDestinationInfoDTO;

    private DestinationInfoDTO smtpDestinationInfoDTO;

    public LookupOnDemandDestinationDataCommand(String principalId) {
        this.principalId = principalId;
    }

    public LookupOnDemandDestinationDataCommand() {
    }
    protected void performExecute() throws
          CommandException,
          SystemException {
        Executive.execute(this);
    }

    /**
     * Clears only principalId; the two destination DTOs keep their values until the next execution
     * overwrites them.
     */
    public void reset() {
        this.principalId = null;
    }

    /**
     * Null or "" leaves the command not ready to execute.
     */
    protected boolean isReadyToCallExecute() {
         return !StringUtils.isEmpty(this.principalId);
    }

    protected boolean hasReturnResult() {
         return true;
    }

   private static final class Executive {
        public static void execute(LookupOnDemandDestinationDataCommand command) throws
              CommandException,
              SystemException {

		  SMSAuthenticatorAdministration bean = (SMSAuthenticatorAdministration) ComponentUtils.getBean("SMSAuthenticatorAdministration");

            try {
                // The map is raw, so each value is cast to SMSDestinationData when it is read; the
                // keys are TransmissionMechanism constants.
                Map smsDestinationData = bean.lookupDestinationData(GUID.parse(command.getPrincipalId()));

                command.setSMSDestinationInfoDTO(Converter.convertBizToCmdObject((SMSDestinationData)
                        smsDestinationData.get(TransmissionMechanism.SMS)));
                // The converter output is changed in place through the getter. The principal id is
                // stored as the original string rather than as the parsed GUID, and the delivery
                // method records which map entry this DTO came from.
                command.getSMSDestinationInfoDTO().setPrincipalGuid(command.getPrincipalId());
                command.getSMSDestinationInfoDTO().setDeliveryMethod(TransmissionMechanism.SMS);

                // Same steps for the SMTP entry of the same map; the SMS DTO is already stored on
                // the command at this point.
                command.setSMTPDestinationInfoDTO(Converter.convertBizToCmdObject((SMSDestinationData)
                        smsDestinationData.get(TransmissionMechanism.SMTP)));
                command.getSMTPDestinationInfoDTO().setPrincipalGuid(command.getPrincipalId());
                command.getSMTPDestinationInfoDTO().setDeliveryMethod(TransmissionMechanism.SMTP);

            } catch (GUID.UnknownGUIDTypeException e) {
                // An unparseable principal id becomes InvalidArgumentException keyed INVALID_GUID
                // with no arguments; the business-layer exceptions below are rethrown as the
                // command-layer types of the same name, wrapping the original.
                throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[0]);
            } catch (DataNotFoundException e) {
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

    public DestinationInfoDTO getSMSDestinationInfoDTO() {
        return smsDestinationInfoDTO;
    }

    public void setSMSDestinationInfoDTO(DestinationInfoDTO smsDestinationInfoDTO) {
        this.smsDestinationInfoDTO = smsDestinationInfoDTO;
    }

    public DestinationInfoDTO getSMTPDestinationInfoDTO() {
        return smtpDestinationInfoDTO;
    }

    public void setSMTPDestinationInfoDTO(DestinationInfoDTO smtpDestinationInfoDTO) {
        this.smtpDestinationInfoDTO = smtpDestinationInfoDTO;
    }

}
