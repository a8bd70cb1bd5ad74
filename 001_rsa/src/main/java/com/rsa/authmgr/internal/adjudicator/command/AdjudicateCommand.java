/*
 * Carries one AdjudicatorRequest to wherever the command is executed, runs it against the
 * Adjudicator bean registered as "LocalAdjudicator", and keeps the AdjudicatorResponse for the
 * caller. A request must be set through the constructor or setRequest before the command can run,
 * because isReadyToCallExecute reports readiness only when it is non-null. An
 * AdjudicatorFailureException from the adjudicator leaves as an AdjudicatorCommandException, which
 * AdjudicatorProxy unwraps.
 */
package com.rsa.authmgr.internal.adjudicator.command;

import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

 /**
 * Passes its request to the local instance of the {@link com.rsa.authmgr.internal.adjudicator.Adjudicator Adjudicator}
 * interface and keeps the response.
 */
public class AdjudicateCommand extends TargetableCommand
{
    private static final long serialVersionUID = 20060403;
    private AdjudicatorRequest request = null;
    private AdjudicatorResponse response = null;



    public AdjudicateCommand()
    {
    }

    public AdjudicateCommand( AdjudicatorRequest request )
    {
        this.request = request;
    }

    public void setRequest(AdjudicatorRequest request)
    {
        this.request = request;
    }

    public AdjudicatorRequest getRequest()
    {
        return request;
    }

    public void setResponse(AdjudicatorResponse response)
    {
        this.response = response;
    }

    public AdjudicatorResponse getResponse()
    {
        return response;
    }

    public void reset()
    {
        // Clearing both fields lets the same command object be reused without carrying the
        // previous request or response.
        request = null;
        response = null;
    }

    protected byte getCmdCategory()
    {
        return 65;
    }

    protected boolean isReadyToCallExecute()
    {
        // A command built with the no-argument constructor is not ready until setRequest supplies
        // a non-null request.
        return request != null;
    }

    protected void copyResult(TargetableCommand copyTo )
        throws SystemException
    {
        // The response is taken from the given command into this one; the cast throws
        // ClassCastException if copyTo is not an AdjudicateCommand.
        response = ((AdjudicateCommand)copyTo).response;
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
            // The bean is looked up on every execution; the cast fails with ClassCastException if
            // the registered bean is not an Adjudicator.
            Adjudicator instance = (Adjudicator)ComponentUtils.getBean( "LocalAdjudicator" );

            response = instance.adjudicate( request );
        }
        catch( AdjudicatorFailureException e )
        {
            // The wrapper is a SystemException, so it fits this method's throws clause and keeps
            // the original failure as its cause.
            throw new AdjudicatorCommandException( e );
        }
    }
}
