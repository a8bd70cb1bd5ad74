package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.ReplaceTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenPINStatus;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command data transfer class for the <code>replaceTokens</code> methods in <code>TokenAdministration</code>.
 */
public class ReplaceTokensCommand extends TargetableCommand {
    private static final long serialVersionUID = 20060408L;

    /**
     * Default constructor.
     */
    public ReplaceTokensCommand() {
        repTknDTO = null;
        setNewPin = false;
    }

    /**
     * Constructs the command with necessary (repTknDTO, setNewPin) parameters.
     * 
     * @param repTknDTO ReplaceTokenDTO[]
     * @param setNewPin boolean
     */
    public ReplaceTokensCommand(ReplaceTokenDTO[] repTknDTO, boolean setNewPin) {
        this.repTknDTO = repTknDTO;
        this.setNewPin = setNewPin;
    }

    /**
     * Copies the result to the current command.
     * 
     * @param command The <code>TargetableCommand</code>
     * @throws SystemException SystemException
     */
    public void copyResult(TargetableCommand command) throws SystemException {

        ReplaceTokensCommand replaceTokensCommand = (ReplaceTokensCommand)command;
        this.messageKey = replaceTokensCommand.getMessageKey();
        repTknDTO = replaceTokensCommand.getRepTknDTO();
        setNewPin = replaceTokensCommand.isSetNewPin();
    }

    /**
     * Calls executive for the replaceTokens.
     * 
     * @throws CommandException CommandException
     * @throws SystemException SystemException
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Resets properties of this command.
     */
    public void reset() {
        repTknDTO = null;
        setNewPin = false;
    }

    /**
     * Indicates whether the executive returns a result.
     * 
     * @return <code>true</code> if the executive returns a result; <code>false</code> otherwise
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Get the repTknDTO.
     * 
     * @return Returns the repTknDTO.
     */
    public ReplaceTokenDTO[] getRepTknDTO() {
        return repTknDTO;
    }

    /**
     * Set the repTknDTO.
     * 
     * @param repTknDTO The repTknDTO to set.
     */
    public void setRepTknDTO(ReplaceTokenDTO[] repTknDTO) {
        this.repTknDTO = repTknDTO;
    }

    /**
     * Get the setNewPin.
     * 
     * @return Returns the setNewPin.
     */
    public boolean isSetNewPin() {
        return setNewPin;
    }

    /**
     * Set the setNewPin.
     * 
     * @param setNewPin The setNewPin to set.
     */
    public void setSetNewPin(boolean setNewPin) {
        this.setNewPin = setNewPin;
    }

    /**
     * Gets the message key.
     * 
     * @return messageKey, may return null
     */
    public String getMessageKey() {
        return messageKey;
    }

    private ReplaceTokenDTO[] repTknDTO = null;

    private boolean setNewPin;

    private String messageKey = null;

    private final static class Executive {

        public static void execute(ReplaceTokensCommand command) throws CommandException, SystemException {

            TokenAdministration bean = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
            TokenPINStatus pinStatus = new TokenPINStatus();
            ReplaceTokenDTO[] repTknDTO = command.getRepTknDTO();
            try {
                if (repTknDTO == null)
                    throw new InvalidArgumentException("Replacement Token DTO is Null",
                            "Replacement token DTO is null");
                for (int i = 0; i < repTknDTO.length; i++) {
                    if (repTknDTO[i] == null)
                        throw new InvalidArgumentException("Replacement Token DTO is Null",
                                "Replacement token DTO is null");
                }
                bean.replaceTokens(command.getRepTknDTO(), command.isSetNewPin(), pinStatus);

                // status 1 flags an incompatible PIN
                if (pinStatus.getStatus() == 1) {
                    command.messageKey = "TOKENMGT_TOKEN_INCOMPATIBLE_PIN";
                }
            } catch (com.rsa.common.DataNotFoundException ex2) {
                throw new com.rsa.command.exception.DataNotFoundException(ex2);
            } catch (com.rsa.common.DuplicateDataException ex3) {
                throw new com.rsa.command.exception.DuplicateDataException(ex3);
            } catch (com.rsa.common.InsufficientPrivilegeException ex4) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(ex4);
            } catch (com.rsa.common.InvalidArgumentException ex5) {
                throw new com.rsa.command.exception.InvalidArgumentException(ex5);
            } catch (com.rsa.common.ConcurrentUpdateException ex6) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(ex6);
            } catch (com.rsa.common.UnexpectedDataStoreException ex7) {
                throw new SystemException(ex7);
            }
        }
    }

}
