/*
 * Asks the Adjudicator bean named "LocalAdjudicator" whether it is online and keeps the boolean
 * answer, in the same execute-and-copy pattern as AdjudicateCommand but with no request to carry.
 */
package com.rsa.authmgr.internal.adjudicator.command;

import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Pings the local instance of the {@link com.rsa.authmgr.internal.adjudicator.Adjudicator Adjudicator}
 * componenet to ask whether it is online
 */
public class AdjudicatorIsOnlineCommand extends TargetableCommand
{
    private static final long serialVersionUID = 20060403;
    /**
     * Stays false until the command has run, and again after reset, so false also covers "not yet
     * executed".
     */
    private boolean response = false;



    public AdjudicatorIsOnlineCommand()
    {
    }



    public void setResponse(boolean response)
    {
        this.response = response;
    }

    public boolean getResponse()
    {
        return response;
    }


    public void reset()
    {
        response = false;
    }

    protected byte getCmdCategory()
    {
        return 65;
    }

    protected void copyResult(TargetableCommand copyTo )
        throws SystemException
    {
        // The answer is taken from the given command into this one; the cast fails for any other
        // command type.
        response = ((AdjudicatorIsOnlineCommand)copyTo).response;
    }

    protected boolean hasReturnResult()
    {
        return true;
    }



    protected void performExecute()
        throws CommandException, SystemException
    {
        try
        {
            Adjudicator instance = (Adjudicator)ComponentUtils.getBean( "LocalAdjudicator" );

            response = instance.isOnline();
        }
        catch( AdjudicatorFailureException e )
        {
            // Wrapping as AdjudicatorCommandException lets AdjudicatorProxy.isOnline recover the
            // original failure from the cause.
            throw new AdjudicatorCommandException( e );
        }
    }
}
