package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenPINStatus;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command data transfer class for the <code>replaceWithNextAvailableToken</code> methods in the
 * <code>TokenAdministration</code>.
 */
public class ReplaceWithNextAvailableTokenCommand extends TargetableCommand {
    private static final long serialVersionUID = -520060409L;

    /**
     * Constructor.
     */
    public ReplaceWithNextAvailableTokenCommand() {
        tknGuid = null;
        setNewPin = false;
    }

    /**
     * Constructs the Command with necessary (tknGuid, setNewPin) parameters.
     * 
     * @param tknGuid String
     * @param setNewPin boolean
     */
    public ReplaceWithNextAvailableTokenCommand(String tknGuid, boolean setNewPin) {
        this.tknGuid = tknGuid;
        this.setNewPin = setNewPin;
    }

    /**
     * Copies the result to the current command.
     * 
     * @param command The <code>TargetableCommand</code>
     * @throws SystemException SystemException
     */
    public void copyResult(TargetableCommand command) throws SystemException {
        ReplaceWithNextAvailableTokenCommand replaceWithNextAvailableTokenCommand = (ReplaceWithNextAvailableTokenCommand)command;
        this.messageKey = replaceWithNextAvailableTokenCommand.getMessageKey();
        replacementTkn = replaceWithNextAvailableTokenCommand.getReplacementTkn();
        setNewPin = replaceWithNextAvailableTokenCommand.isSetNewPin();
        tknGuid = replaceWithNextAvailableTokenCommand.getTknGuid();
    }

    /**
     * Resets properties of this command.
     */
    public void reset() {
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
     * Gets the <code>TokenDTO</code>.
     * 
     * @return Returns the replacementTkn.
     */
    public TokenDTO getReplacementTkn() {
        return replacementTkn;
    }

    /**
     * Sets the <code>TokenDTO</code>.
     * 
     * @param replacementTkn The replacementTkn to set.
     */
    public void setReplacementTkn(TokenDTO replacementTkn) {
        this.replacementTkn = replacementTkn;
    }

    /**
     * Whether the new PIN.
     * 
     * @return Returns the setNewPin.
     */
    public boolean isSetNewPin() {
        return setNewPin;
    }

    /**
     * Sets whether the new PIN.
     * 
     * @param setNewPin The setNewPin to set.
     */
    public void setSetNewPin(boolean setNewPin) {
        this.setNewPin = setNewPin;
    }

    /**
     * Gets the token guid.
     * 
     * @return Returns the tknGuid.
     */
    public String getTknGuid() {
        return tknGuid;
    }

    /**
     * Sets the token guid.
     * 
     * @param tknGuid The tknGuid to set.
     */
    public void setTknGuid(String tknGuid) {
        this.tknGuid = tknGuid;
    }

    /**
     * Gets the message key.
     * 
     * @return messageKey, may return null
     */
    public String getMessageKey() {
        return messageKey;
    }

    /**
     * Indicates whether the executive returns a result.
     * 
     * @return <code>true</code> if the executive returns a result; <code>false</code> otherwise
     */
    public boolean hasReturnResult() {
        return true;
    }

    /**
     * Private class for backend execution.
     */
    private final static class Executive {

        /**
         * Internal implementation of #execute.
         * 
         * @param command ReplaceWithNextAvailableTokenCommand
         * @throws CommandException command exception
         * @throws SystemException system exception
         */
        public static void execute(ReplaceWithNextAvailableTokenCommand command) throws CommandException,
                SystemException {
            TokenAdministration bean = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
            TokenPINStatus pinStatus = new TokenPINStatus();
            try {
                String tknGuid = command.getTknGuid();
                if (tknGuid == null || tknGuid.length() == 0) {
                    throw new InvalidArgumentException("Token GUID is null", "TOKENMGT_INVALID_GUID");
                }
                command.replacementTkn = Converter.convertBizDTO2CmdDTO(bean.replaceWithNextAvailableToken(
                        command.getTknGuid(), command.setNewPin, pinStatus));

                // status 1 flags an incompatible PIN
                if (pinStatus.getStatus() == 1) {
                    command.messageKey = "TOKENMGT_TOKEN_INCOMPATIBLE_PIN";
                }

            } catch (com.rsa.common.UnexpectedDataStoreException ex1) {
                throw new SystemException(ex1);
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
            } catch (com.rsa.common.GUID.UnknownGUIDTypeException ex7) {
                throw new com.rsa.command.exception.InvalidArgumentException(ex7.getMessage(), "INVALID_GUID",
                        new Object[] {null});
            }
        }
    }

    private String tknGuid;

    private boolean setNewPin;

    private TokenDTO replacementTkn;

    private String messageKey = null;
}
