package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command looks up token emergency access and returns an instance of
 * <code>TokenEmergencyAccessDTO</code>
 * 
 */
public final class LookupTokenEmergencyAccessCommand extends TargetableCommand {

    static final long serialVersionUID = -1L;

    // Input fields
    private String guid;

    // Output fields
    private TokenEmergencyAccessDTO tokenEmergencyAccess;

    public LookupTokenEmergencyAccessCommand() {
        super();
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    protected void performExecute()
            throws
                com.rsa.command.CommandException,
                com.rsa.common.SystemException,
                InsufficientPrivilegeException,
                DataNotFoundException,
                InvalidArgumentException,
                InvalidConfigurationException {
        Executive.execute(this);
    }

    protected boolean isReadyToCallExecute() {
        // Only guid is required here. Its format is checked later by CmdValidatorUtil.guidParse.
        return this.guid != null;
    }

    /**
     * Copies the output fields from the executing command to the executed
     * command.
     * 
     * @param cmd
     *            TargetableCommand
     */
    protected void copyResult(TargetableCommand cmd) {
        // Only the result is copied back. The cast assumes the framework passes an instance of
        // this same class.
        this.tokenEmergencyAccess = ((LookupTokenEmergencyAccessCommand) cmd).tokenEmergencyAccess;
    }

    public void reset() {
        // Input and output are both cleared so the instance can be reused.
        this.guid = null;
        this.tokenEmergencyAccess = null;
    }

    public TokenEmergencyAccessDTO getTokenEmergencyAccess() {
        return this.tokenEmergencyAccess;
    }

    public void setTokenEmergencyAccess(TokenEmergencyAccessDTO tokenEmergencyAccess) {
        this.tokenEmergencyAccess = tokenEmergencyAccess;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return this.guid;
    }

    /**
     * This inner class hides the business logic implementation from the
     * client that has access to this command class. It is used to
     * implement Executable code for the execute() method.
     */
    private static final class Executive {

        /**
         * Looks up the token emergency access information and stores it in
         * the command without the temporary fixed tokencode.
         * 
         * @param lookupEmergencyAccessCommand
         *            LookupTokenEmergencyAccessCommand
         */
        public static void execute(
                LookupTokenEmergencyAccessCommand lookupEmergencyAccessCommand)
                throws
                    com.rsa.command.CommandException,
                    com.rsa.common.SystemException,
                    InsufficientPrivilegeException,
                    DataNotFoundException,
                    InvalidArgumentException,
                    InvalidConfigurationException {
            // assemble the appropriate objects
            TokenAdministration to =
                    (TokenAdministration) ComponentUtils
                            .getBean("TokenAdministration");
            // The GUID is parsed before the lookup and outside the try below, so anything
            // guidParse throws is not rewrapped here.
            GUID guid =
                    CmdValidatorUtil.guidParse(lookupEmergencyAccessCommand
                            .getGuid(), "Token Emergency Access");

            // Lookup Token Emergency Access
            try {
                // After this lookup the temporary fixed tokencode is set to null, so it is never
                // returned to the caller. That step relies on the lookup returning a non-null DTO.
                lookupEmergencyAccessCommand.tokenEmergencyAccess = to
                        .lookupTokenEmergencyAccessInfo(guid);
            } catch (com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);
            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                throw new InsufficientPrivilegeException(ex);
            } catch (com.rsa.common.InvalidConfigurationException ex) {
                // Configuration errors are rewrapped as well, which is why performExecute declares
                // InvalidConfigurationException.
                throw new InvalidConfigurationException(ex);
            }

            // Removing temporary fixed tokencode
            lookupEmergencyAccessCommand.tokenEmergencyAccess
                    .setTemporaryFixedTokencode(null);
        }
    }
}
