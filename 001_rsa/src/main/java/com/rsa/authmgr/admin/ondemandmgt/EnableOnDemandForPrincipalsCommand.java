package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.RejectedPrincipalDTO;
import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Date;

/**
 * This command provides ability to enable on-demand authentication for specified list of principals.
 */
public class EnableOnDemandForPrincipalsCommand extends TargetableCommand {
    /**
     * Serialization identity for this command; change it only when the serialized form changes on
     * purpose.
     */
    private static final long serialVersionUID = -5827928698654143422L;

    /**
     * Input. Must be non-null and hold at least one ID, or isReadyToCallExecute returns false.
     */
    private String[] principalIDs;

    private TransmissionMechanism transmissionMechanism;

    private PinIndicator pinIndicator;

    /**
     * Optional input. It is not checked for readiness, so a null date is passed to enableSMS
     * unchanged.
     */
    private Date expirationDate;

    /**
     * Output. Set only by execution, from the result's rejected principals; callers should not
     * expect it filled before then.
     */
    private RejectedPrincipalDTO[] rejectedPrincipals;

    /**
     * Output. The identifier of the initial PIN file produced by the bulk enable, in string form.
     * It can be passed to GetOnDemandInitialPinFileCommand.
     */
    private String fileID;

    public EnableOnDemandForPrincipalsCommand() {
    }

    /**
     * Constructor for fully initialized {@code EnableOnDemandForPrincipalsCommand} instance.
     *
     * @param principalIDs principals for SMS authentication
     * @param transmissionMechanism SMS or SMTP
     * @param pinIndicator initial PIN indicator
     * @param expirationDate expiration date of PIN codes
     */
    public EnableOnDemandForPrincipalsCommand(String[] principalIDs, TransmissionMechanism transmissionMechanism, PinIndicator pinIndicator,
                                              Date expirationDate) {
        this.principalIDs = principalIDs;
        this.transmissionMechanism = transmissionMechanism;
        this.pinIndicator = pinIndicator;
        this.expirationDate = expirationDate;
    }

    /**
     * Gets the IDs of {@code Principals} to be enabled for SMS authentication
     *
     * @return principals for SMS authentication
     */
    public String[] getPrincipalIDs() {
        return principalIDs;
    }

    /**
     * Sets the IDs of {@code Principals} to be enabled for SMS authentication
     *
     * @param principalIDs principals for SMS authentication
     */
    public void setPrincipalIDs(String[] principalIDs) {
        this.principalIDs = principalIDs;
    }

    /**
     * Gets the transmission mechanism (SMS or SMTP) to be used to deliver PINs.
     *
     * @return transmission mechanism
     */
    public TransmissionMechanism getTransmissionMechanism() {
        return transmissionMechanism;
    }

    /**
     * Sets the transmission mechanism (SMS or SMTP) to be used to deliver PINs.
     *
     * @param transmissionMechanism transmission mechanism
     */
    public void setTransmissionMechanism(TransmissionMechanism transmissionMechanism) {
        this.transmissionMechanism = transmissionMechanism;
    }

    /**
     * Gets the indicator describing the way initial PIN shall generated.
     *
     * @return initial PIN indicator
     */
    public PinIndicator getPinIndicator() {
        return pinIndicator;
    }

    /**
     * Sets the indicator describing the way initial PIN shall generated.
     *
     * @param pinIndicator initial PIN indicator
     */
    public void setPinIndicator(PinIndicator pinIndicator) {
        this.pinIndicator = pinIndicator;
    }

    /**
     * Gets the exiration date of PIN Codes.
     *
     * @return exiration date of PIN Codes
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * Sets the exiration date of PIN Codes.
     *
     * @param expirationDate exiration date of PIN Codes
     */
    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Gets the {@code Principals} who could not be enabled for SMS authentication
     * (or consequently SMTP authentication).
     *
     * @return principals rejected by SMS
     */
    public RejectedPrincipalDTO[] getRejectedPrincipals() {
        return rejectedPrincipals;
    }

    /**
     * Sets the {@code Principals} who could not be enabled for SMS authentication
     * (or consequently SMTP authentication).
     *
     * @param rejectedPrincipals principals rejected by SMS
     */
    public void setRejectedPrincipals(RejectedPrincipalDTO[] rejectedPrincipals) {
        this.rejectedPrincipals = rejectedPrincipals;
    }

    /**
     * Gets the file identifier for file with initial PIN codes.
     *
     * @return the identifier file for file with initial PIN codes
     */
    public String getFileID() {
        return fileID;
    }

    /**
     * Sets the file identifier for file with initial PIN codes.
     *
     * @param fileID the identifier file for file with initial PIN codes
     */
    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    /**
     * Clears inputs and outputs alike, so a reused instance carries no result over from an earlier
     * run.
     */
    public void reset() {
        this.principalIDs = null;
        this.transmissionMechanism = null;
        this.pinIndicator = null;
        this.expirationDate = null;
        this.rejectedPrincipals = null;
        this.fileID = null;
    }

    /**
     * Always true, since the fields to report are fileID and rejectedPrincipals, which exist only
     * after execution.
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Ready only with a non-empty principal list plus a transmission mechanism and a PIN
     * indicator. expirationDate and the output fields play no part.
     */
    protected boolean isReadyToCallExecute() {
        if ((this.principalIDs == null) || (this.principalIDs.length == 0) || (this.transmissionMechanism == null)
            || (this.pinIndicator == null)) {
            return false;
        }
        return true;
    }

    protected void performExecute() throws InvalidArgumentException,
          DataNotFoundException,
          InsufficientPrivilegeException,
          ConcurrentUpdateException,
          DuplicateDataException,
          CommandException,
          SystemException {
        Executive.execute(this);
    }

    /**
     * Nested static holder for the execution logic. It reads the command's private fields
     * directly, not through the getters.
     */
    private static final class Executive {
        public static void execute(EnableOnDemandForPrincipalsCommand command) throws InvalidArgumentException,
              DataNotFoundException,
              InsufficientPrivilegeException,
              ConcurrentUpdateException,
              DuplicateDataException,
              CommandException,
              SystemException {

            // Looked up by registered component name on every execution, so the name must match
            // the bean registration exactly.
            SMSAuthenticatorAdministration bean = (SMSAuthenticatorAdministration)ComponentUtils.getBean("SMSAuthenticatorAdministration");

            SMSAuthenticatorAdministration.BulkEnableSMSResult  result = null;
            try {
                // String IDs are converted to GUIDs before the call. The whole list goes in one
                // bulk request, not one call per principal.
                result = bean.enableSMS(Converter.convertToGUIDs(command.principalIDs),
                                        command.transmissionMechanism, command.pinIndicator, command.expirationDate);
                // fileID is assigned before rejectedPrincipals. If converting the rejected list
                // throws, fileID is already set on the command.
                command.fileID = Converter.convertGuidToString(result.getFileID());
                command.rejectedPrincipals = Converter.convertBizToCmdObject(result.getRejectedPrincipals());

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new com.rsa.command.exception.DuplicateDataException(e);
            }
        }
    }

}
