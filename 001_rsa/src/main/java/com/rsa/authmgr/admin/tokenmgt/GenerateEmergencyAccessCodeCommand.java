package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.security.crypto.CryptoException;

/**
 *
 *  Command to generate an emergency access code for a token.
 *
 *
 */
public class GenerateEmergencyAccessCodeCommand extends TargetableCommand {

    /**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -1L;

    protected String emergencyAccessCode;
    protected String tokenGuid;


    /**
     * Checks to see if the command is ready to be executed.
     *
     * @return true if the instance variables that are required to execute the
     *         command are set, otherwise false.
     */
    protected boolean isReadyToCallExecute() {
        // Only the token GUID is required. Its format is not checked here; a malformed value
        // surfaces at execute time as an InvalidArgumentException.
        if (tokenGuid == null)
            return false;
        else
            return true;
    }

    /**
     * Executes the business logic associated with this command. The actual
     * business logic is encapsulated in an inner class called Executive.
     *
     * @throws CommandException
     *             if there are problems with the command response from the
     *             server
     * @throws SystemException
     *             if there are problems with the command response from the
     *             server
     */
    protected void performExecute()
                throws CommandException, SystemException,
                DataNotFoundException, InsufficientPrivilegeException,
                InvalidArgumentException
    {
        Executive.execute(this);
    }

    /**
     * Resets all output params in case they were previously set.
     */
    public void reset()
    {
        // Only the output code is cleared. tokenGuid keeps its value, so the command stays ready
        // to run for the same token.
        emergencyAccessCode = null;
    }

    //
    // Getters and Setters
    //
    public String getEmergencyAccessCode() {
        return emergencyAccessCode;
    }
    public void setEmergencyAccessCode(String emergencyAccessCode) {
        this.emergencyAccessCode = emergencyAccessCode;
    }

    public String getTokenGuid() {
        return tokenGuid;
    }
    public void setTokenGuid(String tokenGuid) {
        this.tokenGuid = tokenGuid;
    }

    /**
     * Executes the code to generate an emergency access code.
     * Uses com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode
     * to perform the business logic.
     */
    private static final class Executive
    {
        /**
         * Generates the emergency access code and stores it in the command.
         *
         * @param cmd command to execute
         * @throws CommandException if there are problems with the command response from the server
         * @throws SystemException if there are problems with the command response from the server
         * @throws DataNotFoundException if the token is not found
         */
        public static void execute(GenerateEmergencyAccessCodeCommand cmd)
            throws CommandException, SystemException, DataNotFoundException,
            InsufficientPrivilegeException, InvalidArgumentException
        {
            // The generator is looked up by bean name on every execution, so the name must match
            // the registered component.
            GenerateEmergencyAccessCode genEAC = (GenerateEmergencyAccessCode)
                            ComponentUtils.getBean("GenerateEmergencyAccessCode");
            Object sessionKey = null;

            try {
                // GUID.parse throws UnknownGUIDTypeException for an unrecognised GUID form, which
                // is mapped to an argument error below.
                GUID tokenGuid = GUID.parse(cmd.tokenGuid);
                // The code is stored only when generation returns normally; on any exception the
                // field keeps its previous value.
                cmd.emergencyAccessCode = genEAC.generateEaCode(tokenGuid);

            } catch (com.rsa.common.DataNotFoundException e) {
                // Each com.rsa.common business exception is rewrapped as its
                // com.rsa.command.exception counterpart, so callers see only command-layer types.
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (CryptoException e) {
                // A crypto failure is reported as a configuration error under
                // AM_CODE_GENERATION_ERROR with an empty argument array.
                throw new InvalidConfigurationException("Failure generating emergency access code.",
                                        "AM_CODE_GENERATION_ERROR", new Object [] { });
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
            	throw new InvalidArgumentException("Unknown guid type.", "AM_GENERATE_EMERGENCY_ACCESS_CODE_BAD_GUID", new Object[0]);
            }

            return;
        }
    }
}
