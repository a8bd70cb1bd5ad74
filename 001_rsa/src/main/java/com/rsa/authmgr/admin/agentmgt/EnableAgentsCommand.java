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

import org.apache.commons.lang.StringUtils;

/**
 * Enables or disables every agent in agentGuids according to enable. Produces no result.
 */
public class EnableAgentsCommand extends TargetableCommand {

	static final long serialVersionUID = 1018687137725927526L;

	private String[] agentGuids = null; // agent GUID

	private boolean enable = false;// true if agent to be enabled otherwise
									// disabled agent

	private boolean enableCalled = false;

	public EnableAgentsCommand() {
		agentGuids = null;
		enable = false;
		setEnableCalled(false);

	}

	public EnableAgentsCommand(boolean enable, String[] guids) {
		this.agentGuids = guids;
		this.enable = enable;
		// Supplying the choice through this constructor counts as setting it, so such a command is
		// ready once guids is non-null.
		setEnableCalled(true);
	}

	/**
	 * Sets the enabledCalled.
	 * 
	 * @param enabledCalled
	 *            The enabledCalled to set
	 */
	private void setEnableCalled(boolean enabledCalled) {
		// The flag records whether enable was set explicitly, because false is both the default
		// and a meaningful value that means disable.
		this.enableCalled = enabledCalled;
	}

	/**
	 * Returns the enabledCalled.
	 * 
	 * @return boolean
	 */
	public boolean getEnabledCalled() {
		return enableCalled;
	}

	/**
	 * Returns the guids that are to be enabled/disabled.
	 * 
	 * @return String[]
	 */
	public String[] getAgentGuids() {
		return agentGuids;
	}

	/**
	 * Sets the guid or guids that are to be assigned to agents.
	 * 
	 * @param guids
	 *            String[]
	 */
	public void setAgentGuids(String[] guids) {
		this.agentGuids = guids;
	}

	/**
	 * Returns the status true if agent is to be enabled else false.
	 * 
	 * @return boolean
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * Sets the status true if agent is to be enabled else false.
	 * 
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
		// Any call, even with false, marks the choice as made. setAgentGuids leaves the flag
		// alone.
		setEnableCalled(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws DataNotFoundException,
			DuplicateDataException, InsufficientPrivilegeException,
			ObjectInUseException, InvalidArgumentException, ConcurrentUpdateException {

		Executive.execute(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.AbstractCommand#reset()
	 */
	public void reset() {
		// Clearing the flag forces the caller to choose enable or disable again before reuse.
		setEnableCalled(false);
		agentGuids = null;
		enable = false;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#hasReturnResult()
	 */
	protected boolean hasReturnResult() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	protected boolean isReadyToCallExecute() {
		// A null array or an unset flag blocks execution. An empty array passes here and is
		// rejected in Executive.
		if ((agentGuids != null) && enableCalled) {
			return true;
		}
		return false;
	}

	private static final class Executive {

		protected Executive() {
			super();
		}

		static public void execute(EnableAgentsCommand ceaCmd)
				throws DataNotFoundException, DuplicateDataException,
				InsufficientPrivilegeException, ObjectInUseException,
				InvalidArgumentException, ConcurrentUpdateException {

			// throw if guid array is empty or enable was never set
			if ((0 >= ceaCmd.agentGuids.length) || (false == ceaCmd.getEnabledCalled())) {
				throw new InvalidArgumentException(
						"Insufficient arguments found.", "INSUFFICIENT_DATA",
						(Object[]) null);

			} else {
				try {
					AgentAdministration ea = (AgentAdministration) ComponentUtils
							.getBean("AgentAdministration");
					GUID[] agentGuids = new GUID[ceaCmd.agentGuids.length];
					// Entries are parsed and applied one at a time. If a later entry is null,
					// empty or unparseable, agents earlier in the array have already been changed.
					for (int nIndex = 0; nIndex < ceaCmd.agentGuids.length; nIndex++) {
						if ((ceaCmd.agentGuids[nIndex] == null)
								|| StringUtils.isEmpty(ceaCmd.agentGuids[nIndex])) {
							throw new InvalidArgumentException(
									"Invalid GUID found", "INVALID_GUID", new Object[0]);
						}
						agentGuids[nIndex] = GUID
								.parse(ceaCmd.agentGuids[nIndex]);

						ea.enableAgent(agentGuids[nIndex],
								ceaCmd.isEnable());
					}

				} catch (GUID.UnknownGUIDTypeException uge) {
					throw new InvalidArgumentException(uge.getMessage(),
							"INVALID_GUID", new Object[0]);
				} catch (com.rsa.common.ConcurrentUpdateException e) {
					throw new ConcurrentUpdateException(e);
				} catch (com.rsa.common.DataNotFoundException e) {
					throw new DataNotFoundException(e);
				} catch (com.rsa.common.DuplicateDataException e) {
					throw new DuplicateDataException(e);
				} catch (com.rsa.common.InsufficientPrivilegeException e) {
					throw new InsufficientPrivilegeException(e);
				} catch (com.rsa.common.ObjectInUseException e) {
					throw new ObjectInUseException(e);
				} catch (com.rsa.common.InvalidArgumentException e) {
					throw new InvalidArgumentException(e);
				}
			}
		}
	}

}
