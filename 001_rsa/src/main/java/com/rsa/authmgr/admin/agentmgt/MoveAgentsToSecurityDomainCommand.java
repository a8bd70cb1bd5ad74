/*
 * Moves one or more agents into a single security domain. The caller supplies an array of agent
 * GUID strings and the target domain GUID string, and isReadyToCallExecute refuses missing or
 * blank input. performExecute parses the domain GUID once, then parses each agent GUID in array
 * order and calls AgentAdministration.moveAgentToSecurityDomain for it. The command declares no
 * return result, and each lower-layer exception is rethrown as the command-layer exception of the
 * same name.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Provides a command for the move agent operation
 *	This command accepts an array of agents GUIDS to change the domain on.
 */
public final class MoveAgentsToSecurityDomainCommand extends TargetableCommand {

	static final long serialVersionUID = -595350481763690308L;
	/**
	 * Agent GUID strings to move; every entry must be non-null and non-empty for the command to be
	 * ready.
	 */
	private String[] agentIds = null;
	private String securityDomainId = null;

	/**
	 * Constructor.
	 */
	public MoveAgentsToSecurityDomainCommand() {
	}


	/**
	 * Convenience constructor.
	 */
	public MoveAgentsToSecurityDomainCommand(String[] guids, String domainId) {
		this();
		this.setAgentGuids(guids);
		this.setSecurityDomainGuid(domainId);
	}

	public void setAgentGuids(String[] guids) {
		this.agentIds = guids;
	}

	public String[] getAgentGuids() {
		return (this.agentIds);
	}

	public void setSecurityDomainGuid(String guid) {
		this.securityDomainId = guid;
	}

	public String getSecurityDomainGuid() {
		return (this.securityDomainId);
	}

	protected boolean isReadyToCallExecute() {
		// A null or empty array, or a null domain GUID, makes the command not ready; an empty
		// domain string still passes this check.
		if ((this.agentIds == null) || (this.agentIds.length == 0) || (this.securityDomainId == null)) {
			return (false);
		}

		// Counts blank entries: for {"a", "", null} the count ends at 2 and the command is not
		// ready, and any count above zero has the same effect.
		int nullIsFound = 0;
		for (int i = 0; i < agentIds.length; i++) {
			if (agentIds[i] == null || agentIds[i].length() == 0) {
				nullIsFound++;
			}
		}

		if (nullIsFound != 0) {
			return (false);
		}

		return (true);
	}

	/**
	 * No result is produced, so this class defines no copyResult.
	 */
	protected boolean hasReturnResult() {
		return false;
	}

	protected void performExecute() throws com.rsa.command.exception.InsufficientPrivilegeException,
		com.rsa.command.exception.ConcurrentUpdateException, com.rsa.command.exception.DataNotFoundException,
		com.rsa.command.exception.InvalidArgumentException, com.rsa.command.exception.DuplicateDataException,
		com.rsa.command.exception.ObjectInUseException {
		GUID							agentId						= null;
		GUID							securityDomainGuid	= null;

		// Fetched outside the try, so a failure here is not translated by the catches below.
		AgentAdministration	agentMgr		  			= (AgentAdministration)
			ComponentUtils.getBean("AgentAdministration");

		try {
			// The domain GUID is parsed before any agent, so a bad domain fails the call before
			// any move is attempted.
			securityDomainGuid = GUID.parse(this.getSecurityDomainGuid());
			if (securityDomainGuid == null) {
				throw(new InvalidArgumentException("Invalid security domain GUID received.", "INVALID_GUID", new Object[0]));
			}

			for (int i = 0; i < getAgentGuids().length; i++) {
				agentId = GUID.parse(this.getAgentGuids()[i]);
				if (agentId == null) {
					throw(new InvalidArgumentException("Invalid agent GUID received.", "INVALID_GUID", new Object[0]));
				}

				// Agents are moved one at a time; an exception on entry i stops the loop, so
				// entries after i are not moved by this call, while entries before it have already
				// been passed to moveAgentToSecurityDomain.
				agentMgr.moveAgentToSecurityDomain(agentId, securityDomainGuid);
			}

		}
		catch (com.rsa.common.InvalidArgumentException ex) {
			throw(new com.rsa.command.exception.InvalidArgumentException(ex));
		}
		catch (com.rsa.common.GUID.UnknownGUIDTypeException ex) {
			// An unrecognised GUID form, for the domain or for any agent, maps to the INVALID_GUID
			// key.
			throw(new com.rsa.command.exception.InvalidArgumentException(ex.getMessage(), "INVALID_GUID", (Object[])null));
		}
		catch (com.rsa.common.ObjectInUseException ex) {
			throw(new com.rsa.command.exception.ObjectInUseException(ex));
		}
		catch (com.rsa.common.InsufficientPrivilegeException ex) {
			throw(new com.rsa.command.exception.InsufficientPrivilegeException(ex));
		}
		catch (com.rsa.common.DataNotFoundException ex) {
			throw(new com.rsa.command.exception.DataNotFoundException(ex));
		}
		catch (com.rsa.common.DuplicateDataException ex) {
			throw(new com.rsa.command.exception.DuplicateDataException(ex));
		}
		catch (com.rsa.common.ConcurrentUpdateException ex) {
			throw(new com.rsa.command.exception.ConcurrentUpdateException(ex));
		}
	}


	/**
	 * Clears both inputs, leaving the command not ready until they are set again.
	 */
	public void reset() {
		agentIds = null;
		securityDomainId = null;
	}
}
