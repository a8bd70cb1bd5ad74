package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.exception.ReplicaAccessException;
import com.rsa.authmgr.internal.radius.jaxb.server.ReplicaServer;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Use this command to lookup a {@link RadiusServerDTO RadiusServer
 * DTO}.
 */
public final class LookupRadiusServerCommand extends TargetableCommand {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -1721946158741862932L;

	// PARAMETERS //
	/**
	 * The GUID of the RadiusServer to look up.
	 */
	private String guid;

	// RESULTS //
	/**
	 * The RadiusServer that was looked up.
	 */
	private RadiusServerDTO server;

	/**
	 * Failed to load replica info. Replica info not exposed if this occurs.
	 */
	private boolean replicaError = false;

	/**
	 * If true, lookup replica information.
	 */
	private boolean lookupReplica = true;

	/**
	 * Default constructor.
	 */
	public LookupRadiusServerCommand() {
	}

	/**
	 * Constructor that takes in the guid of the <code>RadiusServerDTO</code>
	 * to look up.
	 * 
	 * @param guid
	 *            The guid of the <code>RadiusServerDTO</code> to look up.
	 * 
	 * @throws GUID.UnknownGUIDTypeException
	 */
	public LookupRadiusServerCommand(String guid) throws GUID.UnknownGUIDTypeException {
		// setGuid only stores the string, so a malformed GUID is reported when the command
		// executes, not here.
		setGuid(guid);
	}
	
	@Override
	protected byte getCmdCategory() {
		return 66;
	}

	@Override
	protected byte getTxOption() {
		return 0;
	}
	
	@Override
	protected void performExecute() throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		Executive.execute(this);
	}
	
	@Override
	protected boolean isReadyToCallExecute() {
		// Only a null guid blocks execution; the format is checked later by GUID.parse.
		return guid != null;
	}

	@Override
	public void reset() {
		// lookupReplica is not reset, so it carries over when the instance is
		// reused.
		this.guid = null;

		// Clear results
		this.server = null;
		this.replicaError = false;
	}

	/**
	 * Gets the RadiusServer DTO.
	 * 
	 * @return The RadiusServer DTO.
	 */
	public RadiusServerDTO getRadiusServer() {
		return server;
	}

	/**
	 * Sets the RadiusServer DTO.
	 * 
	 * @param server
	 *            The RadiusServer DTO to set.
	 */
	public void setRadiusServer(RadiusServerDTO server) {
		this.server = server;
	}

	/**
	 * Sets the guid.
	 * 
	 * @param guid
	 *            The guid to set.
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Gets the guid.
	 * 
	 * @return The guid.
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * Private static class for all functionality that should not be executed in
	 * backend.
	 */
	private static final class Executive {

		/**
		 * Trace Component.
		 */
		private static TraceLog trace = TraceLog.getTraceLogger(LookupRadiusServerCommand.class);

		/**
		 * Protected constructor.
		 */
		protected Executive() {
		}

		/**
		 * Looks up the <code>RadiusServer</code> with the guid of the passed
		 * in <code>LookupRadiusServerCommand</code>.
		 * 
		 * @param command
		 *            The <code>LookupRadiusServerCommand</code> to lookup.
		 * 
		 * @throws SystemException
		 *             When a backend system failure occured.
		 * @throws InsufficientPrivilegeException
		 *             When there is insufficient privilege to lookup the
		 *             <code>RadiusServer</code>.
		 * @throws DataNotFoundException
		 *             When the <code>RadiusServer</code> with that guid was
		 *             not found.
		 * @throws InvalidArgumentException
		 *             When the guid is invalid.
		 */
		public static void execute(LookupRadiusServerCommand command) throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
			// Checked again here so a null guid fails with INSUFFICIENT_DATA instead of reaching
			// GUID.parse.
			if (command.guid == null) {
				throw new InvalidArgumentException("No RadiusServer GUID set.", "INSUFFICIENT_DATA", new Object[] {});
			}

			RadiusServerAdministration bean = (RadiusServerAdministration) ComponentUtils.getBean("RadiusServerAdministration");
			try {
				// Uses GUID.parse with no RadiusValidators step, unlike the other lookups in this
				// package.
				RadiusServer server = bean.lookup(GUID.parse(command.guid));
				// Builds a fresh DTO from the stored server record; replica data is layered onto
				// it afterwards.
				command.server = RadiusServerConverter.convertFromDALToCommmand(new RadiusServerDTO(), server);
				// Alternate IP addresses are fetched separately from the lookup and set on the
				// DTO.
				command.server.setAlternateIpAddress(bean.retrieveAlternateIps(server));
		
				// A replica failure does not fail the lookup; the DTO keeps the base server data,
				// and replicaError is set.
				try {
					if (command.lookupReplica) {
						// The replica is found by the server's host name and security domain id.
						ReplicaServer replicaServer = bean.lookupReplicaServer(server.getHost().getName(), server.getSecurityDomainId());
						// Merges replica data into the existing DTO rather than building a new
						// one.
						command.server = RadiusServerConverter.convertFromDALToCommmand(command.server, replicaServer);
					}
				} catch (ReplicaAccessException e) {
					command.setReplicaError(true);
					trace.log(Level.ERROR, "Error loading Replica info: " + e);
				}
				
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// The parser's message is dropped; callers get a fixed text and the INVALID_GUID
				// key.
				throw new InvalidArgumentException("Invalid RadiusServer GUID.", "INVALID_GUID", new Object[] {});
			}
		}
	}

	/**
	 * Returns true if the replica server data could not be loaded.
	 * @return replicaError.
	 */
	public boolean isReplicaError() {
		return replicaError;
	}

	/**
	 * @param replicaError The replicaError to set.
	 */
	public void setReplicaError(boolean replicaError) {
		this.replicaError = replicaError;
	}

	public boolean isLookupReplica() {
		return lookupReplica;
	}

	public void setLookupReplica(boolean lookupReplica) {
		this.lookupReplica = lookupReplica;
	}
}
