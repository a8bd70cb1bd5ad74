/*
 * Deletes RADIUS servers named by an array of GUID strings. The GUIDs come either from the
 * constructor or from setGuids, and isReadyToCallExecute requires a non-null, non-empty array.
 * performExecute hands the command to the nested Executive, which converts the strings with
 * GUID.toGuidArray and deletes each server through the RadiusServerAdministration bean. There is
 * no result field, so a run succeeded only if no exception was thrown; library exceptions are
 * rethrown as their command-layer counterparts.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public class DeleteRadiusServersCommand extends TargetableCommand
	{
	private static final long serialVersionUID = -863375170132493505L;

	// Radius server GUIDs to be deleted
	private String[] guids;

	public DeleteRadiusServersCommand()
		{}

	public DeleteRadiusServersCommand(final String[] guids)
			throws com.rsa.command.exception.InvalidArgumentException
		{
		// Only stores the array; the strings are not checked until execution.
		setGuids(guids);
		}

	@Override
    protected void performExecute()
		throws com.rsa.command.exception.DuplicateDataException,
		com.rsa.command.exception.InvalidArgumentException,
		com.rsa.command.exception.InsufficientPrivilegeException,
		com.rsa.command.exception.DataNotFoundException,
		com.rsa.command.exception.ConcurrentUpdateException,
		com.rsa.command.exception.ObjectInUseException
		{
		Executive.execute(this);
		}

	@Override
	protected boolean isReadyToCallExecute()
		{
		// Unlike the other delete commands in this package, an empty array means not ready.
		if ( (guids != null) && (guids.length != 0) )
			{
			return true;
			}
		else
			{
			return false;
			}
		}

	/**
     * @see com.rsa.command.Command#hasReturnResult()
     */
    @Override
    protected boolean hasReturnResult()
	    {
		// There is no result to return, and this class does not override copyResult.
		return false;
	    }

    @Override
	public void reset()
		{
		guids = null;
		}

	public String[] getGuids()
		{
		return guids;
		}

	public void setGuids(final String[] guids)
		{
		this.guids = guids;
		}

	private static final class Executive
		{
		protected Executive() {}

		public static void execute(final DeleteRadiusServersCommand cmd)
			throws com.rsa.command.exception.InvalidArgumentException,
			com.rsa.command.exception.InsufficientPrivilegeException,
			com.rsa.command.exception.DataNotFoundException,
			com.rsa.command.exception.ObjectInUseException
			{
			final RadiusServerAdministration rServerAdmin = (RadiusServerAdministration)ComponentUtils.getBean("RadiusServerAdministration");

			try
				{
				// Servers are deleted in array order. A null element stops the loop with an
				// InvalidArgumentException keyed INSUFFICIENT_DATA, after the servers before it
				// have already been passed to delete. For example, with [A, null, C], A is deleted
				// and C is not.
				for(final GUID rserverGuid : GUID.toGuidArray(cmd.guids))
					{
					if (null != rserverGuid)
						rServerAdmin.delete(rserverGuid);
					else
						throw new com.rsa.command.exception.InvalidArgumentException("Invalid GUID found.", "INSUFFICIENT_DATA", new Object[0]);
					}
	            }
			catch (final com.rsa.common.InsufficientPrivilegeException e)
	            {
	            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
	            }
			catch (final com.rsa.common.DataNotFoundException e)
	            {
	            throw new com.rsa.command.exception.DataNotFoundException(e);
	            }
			catch (final com.rsa.common.ObjectInUseException e)
	            {
	            throw new com.rsa.command.exception.ObjectInUseException(e);
	            }
			catch (final com.rsa.common.InvalidArgumentException e)
	            {
	            throw new com.rsa.command.exception.InvalidArgumentException(e);
	            }
			catch (final GUID.UnknownGUIDTypeException e1)
	            {
	            // An unrecognised GUID type is reported under the INVALID_GUID key, and the caught
	            // exception's message is not passed on.
	            throw new com.rsa.command.exception.InvalidArgumentException("Invalid RADIUS Server GUID.", "INVALID_GUID", new Object[0]);
	            }

			}
		}
	}
