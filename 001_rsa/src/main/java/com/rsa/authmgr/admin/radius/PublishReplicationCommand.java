package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.admin.radius.RadiusReplicationAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Publish replication operation in a RADIUS cluster
 */
public class PublishReplicationCommand extends TargetableCommand 
{
    /**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 8292586801410237176L;
	
	/**
	 * Security Domain GUID.
	 */
	private String sdGuid;
	
	/**
	 * Status of the publication.
	 */
	private boolean status;
	
	@Override
	protected void performExecute() throws CommandException, SystemException
	{
		Executive.execute(this);
	}

	@Override
	protected void copyResult(TargetableCommand command)
	{
		// Only status is copied from the executed command.
		status = ((PublishReplicationCommand)command).getStatus();
	}

	@Override
	protected boolean hasReturnResult() 
	{
		return true;
	}

	@Override
	public void reset() 
	{
		// status is left as it was; only the input GUID is cleared.
		sdGuid = null;
	}
	
	/**
	 * Returns the security domain GUID.
	 * @return Returns the <code>Security Domain GUID</code>.
	 */
	public String getSdGuid()
	{
		return sdGuid;
	}

	/**
	 * Sets the security domain GUID.
	 * @param sdGuid The <code>Security Domain GUID</code> to set.
	 */
	public void setSdGuid(String sdGuid)
	{
		this.sdGuid = sdGuid;
	}
	
	/**
	 * Returns the status of the publication.
	 * @return status of the publication
	 */
	public boolean getStatus()
	{
		return status;
	}
	
	/**
	 * Set the status of the publication
	 * @param status of the publication to set
	 */
	public void setStatus(boolean status)
	{
		this.status = status;
	}
	
	/**
	 * Private static class for all functionality that should not be executed in backend.
	 */
	private static final class Executive
	{
		/**
		 * Protected constructor.
		 */
		protected Executive() {};
		
		/**
		 * This method will publish replication for the security domain.
		 * 
		 * @param command
		 *            PublishReplicationCommand
		 * 
		 * @throws InvalidArgumentException
		 *             if the security domain GUID is invalid
		 * @throws InsufficientPrivilegeException
		 *             if insufficient privilege to publish
		 * 
		 */
		public static void execute(PublishReplicationCommand command) throws InvalidArgumentException, InsufficientPrivilegeException
		{
			RadiusReplicationAdministration bean = (RadiusReplicationAdministration) ComponentUtils.getBean("RadiusReplicationAdministration");
			try {
				// sdGuid is parsed directly with no validator step; status is whatever
				// publishReplication returns.
				command.status = bean.publishReplication(GUID.parse2(command.sdGuid));
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				// Backend exceptions are rewrapped as command-layer types; an unreadable GUID maps
				// to RADIUS_INVALID_GUIDS.
				throw new InsufficientPrivilegeException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS", (Object[]) null);
			}
		}
	}
}
