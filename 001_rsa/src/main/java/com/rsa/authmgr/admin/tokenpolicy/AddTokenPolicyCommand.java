/*
 * Adds a token policy and returns the new policy's GUID as a command. Callers set a
 * TokenPolicyDTO, execute, then read guid. performExecute hands the command to the nested
 * Executive. Executive fetches the TokenPolicyAdministration bean, converts the DTO into a
 * business object, adds it, and stores the returned typed GUID back on the command. Each checked
 * exception the add path throws is rethrown as the matching com.rsa.command.exception type.
 * copyResult copies guid from another instance of this command.
 */
package com.rsa.authmgr.admin.tokenpolicy;

import com.rsa.authmgr.admin.tokenpolicy.converter.Converter;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.components.ComponentUtils;

public final class AddTokenPolicyCommand extends TargetableCommand
{
    /**
     * Fixed stream version: changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    static final long serialVersionUID = -873161372057996460L;

    // input data
    private TokenPolicyDTO tokenPolicyDTO;

    // output data
    private String guid;

    /**
     * Construct command with default values.
     */
    public AddTokenPolicyCommand()
    {
        // Leaves the input null, so isReadyToCallExecute reports false until a DTO is set.
        this.tokenPolicyDTO = null;
    }

    public AddTokenPolicyCommand(TokenPolicyDTO tokenPolicyDTO)
    {
        setTokenPolicyDTO(tokenPolicyDTO);
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getGuid()
    {
        return (this.guid);
    }

    public void setTokenPolicyDTO(TokenPolicyDTO tokenPolicyDTO)
    {
        this.tokenPolicyDTO = tokenPolicyDTO;
    }

    public TokenPolicyDTO getTokenPolicyDTO()
    {
        return (this.tokenPolicyDTO);
    }

    @Override
    public void execute() throws CommandException, SystemException
    {
        // Both execute overrides only call the TargetableCommand versions and add no behaviour.
        super.execute();
    }

    @Override
    public void execute(CommandTarget commandTarget) throws CommandException, SystemException
    {
        super.execute(commandTarget);
    }

    public void reset()
    {
        // Clears both the input and the output, so a reused instance cannot return a previous
        // run's GUID.
        this.tokenPolicyDTO = null;
        this.guid = null;
    }

    protected boolean isReadyToCallExecute()
    {
        // Ready only when the DTO exists and has a non-null realm GUID and a non-null name. Other
        // DTO fields are not checked here.
        boolean readyToExecute = true;

        // check for required input data
        if (this.tokenPolicyDTO == null || this.tokenPolicyDTO.getRealmGuid() == null || this.tokenPolicyDTO.getName() == null)
            readyToExecute = false;

        return readyToExecute;
    }

    protected void copyResult(TargetableCommand rCommand)
    {
        // Casts without checking, so passing a different command type throws ClassCastException.
        this.guid = ((AddTokenPolicyCommand) rCommand).getGuid();
    }

    /**
     * Execute the actual functionality of the command.
     * 
     * @throws CommandException
     * @throws SystemException
     */
    protected void performExecute() throws CommandException, SystemException
    {

        Executive.execute(this);
    }

    /**
     * Execute Token Policy add.
     */
    private static final class Executive
    {

        /**
         * Add new token policy to the system.
         * 
         * @param command
         * @throws CommandException
         */
        public static void execute(AddTokenPolicyCommand command) throws CommandException, SystemException
        {

            try
            {
                // The bean is looked up by name on every execution.
                TokenPolicyAdministration pa = (TokenPolicyAdministration) ComponentUtils.getBean("TokenPolicyAdministration");
                // Converts, adds, then reads the typed GUID, in that order. If any step throws,
                // setGuid is not reached and guid keeps its earlier value.
                command.setGuid(pa.add(Converter.convertCmdToBizObject(command.getTokenPolicyDTO())).getTypedGuid());

            }
            catch (InvalidArgumentException e)
            {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            }
            catch (DataNotFoundException e)
            {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            }
            catch (InsufficientPrivilegeException e)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
            catch (DuplicateDataException e)
            {
                throw new com.rsa.command.exception.DuplicateDataException(e);
            }
            catch (ConcurrentUpdateException e)
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // An unrecognised GUID type becomes an InvalidArgumentException with key
                // TOKEN_POLICYMGT_BAD_GUID and no message arguments.
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), "TOKEN_POLICYMGT_BAD_GUID", new Object[0]);
            }
            catch (InvalidRuntimePolicyException e)
            {
                // The policy name becomes the only message argument. For example, a DTO named
                // "Default" gives attrs {"Default"} alongside the exception's own message key.
                Object attrs[] = new Object[] { command.getTokenPolicyDTO().getName() };
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), e.getMessageKey(), attrs);
            }

        }

    }
}
