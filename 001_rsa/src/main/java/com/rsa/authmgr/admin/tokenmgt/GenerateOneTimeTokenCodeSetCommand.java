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
 *  Generates a set of one-time tokencodes for a token.
 */
public class GenerateOneTimeTokenCodeSetCommand extends TargetableCommand {

    /**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 3091322305259620691L;
	private String otts[];
    private String tokenGuid;
    private int setSize;


    /**
     * Checks to see if the command is ready to be executed.
     *
     * @return true if the instance variables that are required to execute the
     *         command are set, otherwise false.
     */
    protected boolean isReadyToCallExecute() {
        // Both inputs are needed. A setSize of zero means not ready, but negative sizes pass this
        // check and reach generateOtts unchanged.
        return (tokenGuid != null) && (setSize !=0);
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
                DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException
    {
        Executive.execute(this);
    }

    /**
     * Resets all output params in case they were previously set.
     */
    public void reset()
    {
        // Only the output set is cleared. tokenGuid and setSize stay as set.
        otts = null;
    }

    //
    // Getters and Setters
    //
    public String getTokenGuid() {
        return tokenGuid;
    }
    public void setTokenGuid(String tokenGuid) {
        this.tokenGuid = tokenGuid;
    }

    public String[] getOtts() {
        return otts;
    }
    public void setOtts(String[] otts) {
        this.otts = otts;
    }
    public void setSetSize(int setSize) {
        this.setSize = setSize;
    }
    public int getSetSize() {
        return setSize;
    }

    /**
     * Executes the code to generate a one-time tokencode set.
     * Uses com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode
     * to perform the business logic.
     */
    private static final class Executive
    {
        /**
         * Generates the one-time tokencodes and stores them in the command.
         *
         * @param cmd command to execute
         * @throws CommandException if there are problems with the command response from the server
         * @throws SystemException if there are problems with the command response from the server
         */
        public static void execute(GenerateOneTimeTokenCodeSetCommand cmd)
                throws CommandException, SystemException,
                DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException
        {
            // The one-time tokencodes come from the same emergency access code generator bean as
            // the single emergency code.
            GenerateEmergencyAccessCode genEAC = (GenerateEmergencyAccessCode)
                            ComponentUtils.getBean("GenerateEmergencyAccessCode");
            Object sessionKey = null;

            try {
                GUID tokenGuid = GUID.parse(cmd.tokenGuid);
                // otts is replaced only when generation returns normally; on an exception it keeps
                // its previous value.
                cmd.otts = genEAC.generateOtts(tokenGuid, cmd.setSize);

            } catch (com.rsa.common.DataNotFoundException e) {
                // Business exceptions are rewrapped as their command-layer counterparts.
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (CryptoException e) {
                // Crypto failures reuse the emergency access code message and the
                // AM_CODE_GENERATION_ERROR key.
                throw new InvalidConfigurationException("Failure generating emergency access code.",
                                        "AM_CODE_GENERATION_ERROR", new Object [] { });
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
            	// A bad GUID is reported under the emergency access code error key, the same as in
            	// the single-code command.
            	throw new InvalidArgumentException("Unknown guid type.", "AM_GENERATE_EMERGENCY_ACCESS_CODE_BAD_GUID", new Object[0]);
            }

            return;
        }
    }
}
