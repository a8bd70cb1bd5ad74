/*
 * Fetches one token policy by its GUID string as a command. Callers set the GUID, execute, and
 * read tokenPolicyDTO. performExecute delegates to the nested Executive, which parses the GUID and
 * asks the TokenPolicyAdministration bean for the policy. When the bean returns a policy,
 * Executive converts it into a TokenPolicyDTO and stores it on the command. Checked exceptions
 * from the bean or from GUID parsing are rethrown as com.rsa.command.exception types. copyResult
 * pulls the DTO across from another instance of this command.
 */
package com.rsa.authmgr.admin.tokenpolicy;

import com.rsa.authmgr.admin.tokenpolicy.converter.Converter;
import com.rsa.authmgr.admin.tokenpolicy.data.TokenPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class LookupTokenPolicyCommand extends TargetableCommand
{
    /**
     * Fixed stream version: changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    static final long serialVersionUID = 1364358726545237529L;

    // input
    private String guid;

    // output data
    private TokenPolicyDTO tokenPolicyDTO = null;

    public LookupTokenPolicyCommand()
    {
    }

    public LookupTokenPolicyCommand(String guid)
    {
        // Sets only the input; the output stays null until an execution finds a policy.
        this.guid = guid;
    }

    // //////////////////////////////////////////
    // Command Methods
    // //////////////////////////////////////////

    protected byte getCmdCategory()
    {
        // A constant category code that does not depend on the GUID or the result.
        return 66;
    }

    protected byte getTxOption()
    {
        return 0;
    }

    public void reset()
    {

        // Clears both the GUID and any earlier result, so a later lookup cannot expose the old
        // DTO.
        this.guid = null;
        this.tokenPolicyDTO = null;
    }

    /**
     * Execute the actual functionality of the command.
     */
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        Executive.execute(this);
    }

    protected boolean isReadyToCallExecute()
    {
        // Checks only that a GUID string is present. Its format is checked later, when Executive
        // parses it.
        return (this.guid != null);
    }

    protected void copyResult(TargetableCommand tCommand)
    {
        LookupTokenPolicyCommand command = (LookupTokenPolicyCommand) tCommand;
        // Casts without checking, so another command type throws ClassCastException.
        this.tokenPolicyDTO = command.getTokenPolicyDTO();
    }

    // //////////////////////////////////////////
    // Getter/Setter Methods
    // //////////////////////////////////////////

    public TokenPolicyDTO getTokenPolicyDTO()
    {
        return (this.tokenPolicyDTO);
    }

    public void setTokenPolicyDTO(TokenPolicyDTO tokenPolicyDTO)
    {
        this.tokenPolicyDTO = tokenPolicyDTO;
    }

    /**
     * Writes the same field that getGuid and the constructor use.
     */
    public void setTokenPolicyGuid(String tokenPolicyGuid)
    {
        this.guid = tokenPolicyGuid;
    }

    public String getGuid()
    {
        return (this.guid);
    }

    /**
     * Execute Policy lookup
     */
    private static final class Executive
    {

        /**
         * Retrieve {@link TokenPolicy} with specified Id.
         * 
         * @param command
         */
        public static void execute(LookupTokenPolicyCommand command) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {
            // lookup componentized bean
            TokenPolicyAdministration bean = (TokenPolicyAdministration) ComponentUtils.getBean("TokenPolicyAdministration");

            TokenPolicy policy = null;
            // invoke lookup method for token policy
            try
            {
                // If lookupProxy returns null, no exception is thrown and tokenPolicyDTO keeps its
                // current value, which is null after construction or reset.
                policy = bean.lookupProxy(GUID.parse(command.guid));
                // convert if found
                if (policy != null)
                {
                    // Writes the field directly rather than through setTokenPolicyDTO.
                    command.tokenPolicyDTO = Converter.convertBizToCmdObject(policy);
                }
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // convert exception
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), "TOKEN_POLICYMGT_BAD_GUID", (Object[]) null);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                // generic handling of I.A.E - convert
                throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
            }
        }

    }

}
