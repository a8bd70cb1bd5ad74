package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerListDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;

/**
 * <p> Lists the RADIUS servers, optionally restricted to one security
 * domain.</p>
 */
public final class ListRadiusServersCommand extends TargetableCommand {

	/**
	 * Serial version UID. 
	 */
	static final long serialVersionUID = 6379934134735300351L;
	
	public ListRadiusServersCommand() {
		super();
	}
	
	/**
	 * The string is stored unparsed. A malformed GUID is only reported when the command executes.
	 */
	public ListRadiusServersCommand(String sdGuid) {
		super();
		this.setSecurityDomain(sdGuid);
	}

	/** Server list. */
	private RadiusServerListDTO[] serverDTOs;

	/** Returns the Command type. */
	protected byte getCmdCategory() {
		return 66;
	}

	/** Overrides the Command Transaction mode. */
    protected byte getTxOption() {
        return 0;
    }

	/** Judges the Command readiness. */
	protected boolean isReadyToCallExecute() {
		// Always ready, because a null security domain is valid and means all servers.
		return true;
	}

	/** Execute the Command. */
	protected void performExecute() 
        throws InsufficientPrivilegeException, DataNotFoundException,
        InvalidArgumentException {
		Executive.execute(this);
	}
	
	/** Copies the Command result.*/
    protected void copyResult(TargetableCommand command) {
		// The reference is shared with the executed command, not copied.
		serverDTOs = ((ListRadiusServersCommand)command).serverDTOs;
	}

	/**
	 * Get the Radius server list.
	 * 
	 * @return The Radius server list.
	 */
	public RadiusServerListDTO[] getRadiusServers() {
		return serverDTOs;
	}
	
	/**
	 * Resets all output data.
	 */
	public void reset() {
		serverDTOs = null;
		// The security domain is cleared too, so the next execute lists all servers unless a
		// domain is set again.
		sdGuid = null;
	}
	
	private String sdGuid;

	/**
	 * Set the security domain GUID of the Radius servers this filter applies to.
	 * If none (null) is provided, then all Radius servers are used by the filter.
	 * 
	 * @param sdGuid The security domain GUID.
	 */
	public void setSecurityDomain(String sdGuid) {
		this.sdGuid = sdGuid;
		
	}
	
	/**
	 * @return The GUID of the security domain or null.
	 */
	public String getSecurityDomain() {
		return this.sdGuid;
	}

	/**
	 * <p>
	 * The {@code Executive} class is part of this Command pattern
	 * implementation and implements the logic when the command executed.
	 * </p>
	 */
	private static final class Executive {

		/** Hides the implicit public default constructor with an explicit protected one. */
		protected Executive( ) {
			super( );
		}

		/**
		 * Executes the Command static code.
		 * 
		 * @param command
		 *            The command to execute.
		 * @throws DataNotFoundException 
		 * @throws InsufficientPrivilegeException 
		 * @throws InvalidArgumentException 
		 */
		public static void execute(
                ListRadiusServersCommand command)
            throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
			try {
				RadiusServerAdministration admin =
                    (RadiusServerAdministration) ComponentUtils.getBean(
                            "RadiusServerAdministration");
				
				Collection entities = null;
				// A null domain searches all servers. Otherwise the string is parsed and only that
				// domain is searched.
				if (command.getSecurityDomain() == null) {
					entities = admin.search();
				}
				else {
					entities = admin.search(GUID.parse(command.getSecurityDomain()));
				}
				
				// The converter's output is stored as is, with no separate empty-result handling
				// here.
				command.serverDTOs = RadiusServerConverter.convertFromDALToCommandList(entities);
			} 
			catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} 
			catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} 
			catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} 
            catch (UnknownGUIDTypeException e) {
                // This command reports a bad GUID with a fixed message and key INVALID_GUID. The
                // other list commands use RADIUS_INVALID_GUIDS.
                throw new InvalidArgumentException(
                        "Invalid SecurityDomain GUID.",
                        "INVALID_GUID", new Object[0]);
            }
		}

	}
}
