/*
 * Implements Adjudicator by building one command per call, handing it to the command target and
 * reading the result back from the command afterwards. setCommandTarget must be called before
 * isOnline or adjudicate, which use the target without a null check. Failures surface as
 * AdjudicatorFailureException: framework errors are wrapped with a message, and a failure raised
 * by the local adjudicator is rethrown as it was.
 */
package com.rsa.authmgr.internal.adjudicator.command;

import com.rsa.authmgr.internal.adjudicator.Adjudicator;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorFailureException;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorRequest;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorResponse;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.common.SystemException;

/**
 * This proxy uses the command target to reach the instance conforming to
 * interface {@link com.rsa.authmgr.internal.adjudicator.Adjudicator Adjudicator}
 * created within the local component.
 */
public class AdjudicatorProxy implements Adjudicator
{
    private static final long serialVersionUID = 20060403;

    private CommandTarget commandTarget = null;


    public AdjudicatorProxy()
    {
    }


    public void setCommandTarget( CommandTarget commandTarget )
    {
        this.commandTarget = commandTarget;
    }


    public boolean isOnline()
        throws AdjudicatorFailureException
    {
        // A fresh command per call, so concurrent calls on one proxy do not share result state.
        AdjudicatorIsOnlineCommand command = new AdjudicatorIsOnlineCommand();

        try
        {
            // The result is read from the command afterwards, so it relies on the target leaving
            // it in this command object.
            commandTarget.executeCommand( command );
        }
        catch( CommandException e )
        {
            throw new AdjudicatorFailureException( "Unexpected invocation command exception", e );
        }
        catch( AdjudicatorCommandException e )
        {
            // AdjudicatorCommandException extends SystemException, so this catch must stay ahead
            // of the SystemException one; the failure it wraps is passed on.
            if( e.getCause() instanceof AdjudicatorFailureException )
            {
                // Rethrowing the cause gives the caller the exact exception the local adjudicator
                // raised.
                throw (AdjudicatorFailureException) e.getCause();
            }
            // Reached only when the wrapped cause is something other than an
            // AdjudicatorFailureException.
            throw new AdjudicatorFailureException( "Unexpected adjudicator command exception", e );
        }
        catch( SystemException e )
        {
            throw new AdjudicatorFailureException( "Unexpected invocation system exception", e );
        }

        // Returns false if the command ran without setting a response.
        return command.getResponse();
    }


    public AdjudicatorResponse adjudicate( AdjudicatorRequest request )
        throws AdjudicatorFailureException
    {
        // The request goes into the command unchanged; a null request leaves the command not ready
        // to execute.
        AdjudicateCommand command = new AdjudicateCommand( request );

        try
        {
            commandTarget.executeCommand( command );
        }
        catch( CommandException e )
        {
            throw new AdjudicatorFailureException( "Unexpected command exception", e );
        }
        catch( AdjudicatorCommandException e )
        {
            // As in isOnline, a wrapped adjudicator failure is passed on unchanged rather than
            // wrapped a second time.
            if( e.getCause() instanceof AdjudicatorFailureException )
            {
                throw (AdjudicatorFailureException) e.getCause();
            }
            throw new AdjudicatorFailureException( "Unexpected adjudicator command exception", e );
        }
        catch( SystemException e )
        {
            throw new AdjudicatorFailureException( "Unexpected system exception", e );
        }

        // Null if the command ran without storing a response.
        return command.getResponse();
    }

}
