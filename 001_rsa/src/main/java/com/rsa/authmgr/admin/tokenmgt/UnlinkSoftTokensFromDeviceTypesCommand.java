/*
 * Removes the device-type link from each soft token named by a GUID string. The caller sets
 * tokenGuids and the framework checks that the array is not null. The nested Executive then
 * converts each entry with Converter.convertGuid and calls unlinkSoftTokenDeviceType on the
 * TokenAdministration bean, in array order. No result goes back to the client.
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
 * Unlink the token from the device type
 * 
 */
public final class UnlinkSoftTokensFromDeviceTypesCommand extends TargetableCommand
{
    static final long serialVersionUID = 738537856684354214L;

    /**
     * GUID strings of the tokens to unlink; null means the command is not ready.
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
        // Nothing is returned to the client after execution, since the command has no output
        // field.
        return false;
    }

    // check for validity next
    protected boolean isReadyToCallExecute()
    {
        // Only null is rejected; an empty array passes, and the loop then makes no calls.
        if (tokenGuids != null)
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
     * Executive for UnlinkSoftTokensFromDeviceTypesCommand
     */
    private static final class Executive
    {
        public static void execute(UnlinkSoftTokensFromDeviceTypesCommand cmd) throws InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException,
                ConcurrentUpdateException
        {
            TokenAdministration admin = (TokenAdministration) ComponentUtils.getBean("TokenAdministration");

            int k = 0;
            // Tokens are handled one at a time in order. k advances only after a call succeeds, so
            // the first failure ends the loop and later GUIDs are not processed, while links
            // already removed for earlier GUIDs are not undone here.
            while (k < cmd.tokenGuids.length)
            {
                try
                {
                    admin.unlinkSoftTokenDeviceType(Converter.convertGuid(cmd.tokenGuids[k]));
                    k++;
                }
                catch (com.rsa.common.DataNotFoundException e)
                {
                    // Each common-layer exception is rethrown as the command-layer type of the
                    // same name declared by performExecute.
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
