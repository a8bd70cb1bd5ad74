/*
 * Detaches the principal linked to each token named by a GUID string. The caller sets tokenGuids,
 * and the framework runs the command only when the array is non-null and non-empty. The nested
 * Executive converts each entry with Converter.convertGuid and calls unlinkPrincipal on the
 * TokenAdministration bean, in array order. Nothing is sent back to the client.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Used to unlink principals from tokens. This command takes as input the guids of the tokens and unlinks the principal
 * linked to the tokens
 * 
 * 
 */
public final class UnlinkTokensFromPrincipalsCommand extends TargetableCommand
{
    static final long serialVersionUID = -4342838499998496047L;

    /**
     * GUID strings of the tokens whose principal link is removed; cleared by reset.
     */
    private String[]  tokenGuids;

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, DuplicateDataException, ConcurrentUpdateException
    {
        Executive.execute(this);
    }

    protected boolean hasReturnResult()
    {
        return false;
    }

    // check for validity next
    protected boolean isReadyToCallExecute()
    {
        // Both null and an empty array are rejected, so the Executive always has at least one GUID
        // to process.
        if (tokenGuids != null && tokenGuids.length != 0)
            return true;
        else
            return false;
    }

    public void reset()
    {
        tokenGuids = null;
    }

    public String[] getTokenGuids()
    {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids)
    {
        this.tokenGuids = tokenGuids;
    }

    /**
     * Executive
     */
    private static final class Executive
    {
        public static void execute(UnlinkTokensFromPrincipalsCommand cmd) throws InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException,
                ConcurrentUpdateException
        {
            TokenAdministration admin = (TokenAdministration) ComponentUtils.getBean("TokenAdministration");

            // k is the position of the token being processed; it advances only after
            // unlinkPrincipal returns.
            int k = 0;
            while (k < cmd.tokenGuids.length)
            {
                // The try sits inside the loop, so the first failing GUID stops processing: with
                // three GUIDs where the second fails, only the first has been unlinked and the
                // third is never attempted.
                try
                {
                    admin.unlinkPrincipal(Converter.convertGuid(cmd.tokenGuids[k]));
                    k++;
                }
                catch (com.rsa.common.DataNotFoundException e)
                {
                    // Common-layer exceptions are mapped one to one onto the command-layer types
                    // that performExecute declares.
                    throw new DataNotFoundException(e);
                }
                catch (com.rsa.common.DuplicateDataException e)
                {
                    throw new DuplicateDataException(e);
                }
                catch (com.rsa.common.InsufficientPrivilegeException e)
                {
                    throw new InsufficientPrivilegeException(e);
                }
                catch (com.rsa.common.InvalidArgumentException e)
                {
                    throw new InvalidArgumentException(e);
                }
                catch (com.rsa.common.ConcurrentUpdateException e)
                {
                    throw new ConcurrentUpdateException(e);
                }
            }
        }
    }
}
