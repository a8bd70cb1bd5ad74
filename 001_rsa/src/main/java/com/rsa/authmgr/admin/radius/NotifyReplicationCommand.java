package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.admin.radius.RadiusReplicationAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Notify replication operation in a RADIUS cluster
 */
public class NotifyReplicationCommand extends TargetableCommand 
{
    /**
	 * Serial version id.
	 */
	private static final long serialVersionUID = 8292586801410237176L;
	
	/**
	 * Replica Server GUID.
	 */
	private String replicaRadiusServerGuid;
	
	/**
	 * Security Domain GUID.
	 */
	private String securityDomainGuid;
	
	/**
	 * Status of the notification.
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
		// Only status is copied back; the input GUIDs stay as the caller set them.
		status = ((NotifyReplicationCommand)command).getStatus();
	}

	@Override
	protected boolean hasReturnResult() 
	{
		return true;
	}

	@Override
	public void reset() 
	{
		// status is not cleared, so a reused instance keeps the last result until it runs again.
		replicaRadiusServerGuid = null;
		securityDomainGuid = null;
	}
	
	/**
	 * Returns the security domain GUID.
	 * @return Returns the <code>Security Domain GUID</code>.
	 */
	public String getSecurityDomainGuid()
	{
		return securityDomainGuid;
	}

	/**
	 * Sets the security domain GUID.
	 * @param securityDomainGuid The <code>Security Domain GUID</code> to set.
	 */
	public void setSecurityDomainGuid(String securityDomainGuid)
	{
		this.securityDomainGuid = securityDomainGuid;
	}
	
	/**
	 * @return the replicaRadiusServerGuid
	 */
	public String getReplicaRadiusServerGuid() 
	{
		return replicaRadiusServerGuid;
	}

	/**
	 * @param replicaRadiusServerGuid the replicaRadiusServerGuid to set
	 */
	public void setReplicaRadiusServerGuid(String replicaRadiusServerGuid) 
	{
		this.replicaRadiusServerGuid = replicaRadiusServerGuid;
	}
	
	/**
	 * @param replicaRadiusServerGuid the replicaRadiusServerGuid to set
	 */
	public void setGuidRadiusServer(String replicaRadiusServerGuid) 
	{
		// Writes the same field as setReplicaRadiusServerGuid; the two setters are
		// interchangeable.
		this.replicaRadiusServerGuid = replicaRadiusServerGuid;
	}

	/**
	 * Returns the status of the notification.
	 * @return status of the notification
	 */
	public boolean getStatus()
	{
		return status;
	}
	
	/**
	 * Set the status of the notification
	 * @param status of the notification to set
	 */
	public void setStatus(boolean status)
	{
		this.status = status;
	}
	
	/**
	 * Returns true if the command is ready to be executed. This does not guarantee that there will not be any errors.
	 * 
	 * @return true if command is ready to be executed.
	 */
	protected boolean isReadyToCallExecute()
	{
		// Both the replica server GUID and the security domain GUID must be non-null.
		return !((replicaRadiusServerGuid == null || securityDomainGuid== null));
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
		 * This method will send notification to replica server and its security domain.
		 * 
		 * @param command
		 *            NotifyReplicationCommand
		 * 
		 * @throws InvalidArgumentException
		 *             if Notification has error
		 * @throws InsufficientPrivilegeException
		 *             if insufficient privilege to notify
		 * @throws DataNotFoundException
		 * 
		 */
		public static void execute(NotifyReplicationCommand command) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
		{
			RadiusReplicationAdministration bean = (RadiusReplicationAdministration) ComponentUtils.getBean("RadiusReplicationAdministration");
			try {
				// The GUIDs are parsed directly with no RadiusValidators step; status holds
				// whatever notifyReplication returns.
				command.status = bean.notifyReplication(GUID.parse2(command.replicaRadiusServerGuid), GUID.parse2(command.securityDomainGuid));
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				// Backend exceptions are rewrapped as the command-layer type of the same name.
				throw new InsufficientPrivilegeException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// An unreadable GUID is reported under RADIUS_INVALID_GUIDS.
				throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS", (Object[]) null);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}
		}
	}
}
