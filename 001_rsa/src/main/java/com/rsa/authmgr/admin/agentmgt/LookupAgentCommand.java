/*
 * Fetches a single agent by GUID and returns it as an AgentDTO. The GUID string comes from the
 * constructor or setGuid, and performExecute passes the command to the nested Executive. Executive
 * gets the AgentLocator bean, parses the GUID, looks the agent up and converts the Agent record
 * through Converter into the agent field that getAgent returns.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class LookupAgentCommand extends TargetableCommand {
	
	static final long	serialVersionUID	= -2758145728830299817L;

	private String 		guid;
	/**
	 * Result of the lookup; null before execution and after reset.
	 */
	private AgentDTO 	agent;

	/**
	 * Constructor.
	 */
	public LookupAgentCommand() {
	}
	
	/**
	 * Constructor.
	 */
	public LookupAgentCommand(String guid) {
		this.guid = guid;
	}
	
	protected byte getCmdCategory() {
		return(66);
	}

	protected byte getTxOption() {
		return(0);
	}
	
	protected void performExecute() throws com.rsa.common.SystemException, 
		com.rsa.command.exception.InsufficientPrivilegeException, 
		com.rsa.command.exception.DataNotFoundException, 
		com.rsa.command.exception.InvalidArgumentException {
		
		Executive.execute(this);
	}
	
	protected boolean isReadyToCallExecute() {
		// Only null is refused; problems with the GUID text appear during execution.
		return(this.guid != null);
	}
	
	public void reset() {
		this.guid 		= null;
		this.agent 		= null;
	}
	
	public AgentDTO getAgent() {
		return(this.agent);
	}
	
	public void setAgent(AgentDTO agent) {
		this.agent = agent;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return(this.guid);
	}
	
	private static final class Executive {
	
		protected Executive() {
		}
	
		public static void execute(LookupAgentCommand cmd) 
			throws com.rsa.common.SystemException,
				com.rsa.command.exception.InsufficientPrivilegeException, 
				com.rsa.command.exception.DataNotFoundException,
				com.rsa.command.exception.InvalidArgumentException {
			
			AgentLocator 	locator 	= null;
			Agent 			agent		= null;
	
			// The bean lookup sits outside the try, so only exceptions from parse and lookup are
			// translated below.
			locator = (AgentLocator)ComponentUtils.getBean("AgentLocator");

			try {
				
				agent = locator.lookup(GUID.parse(cmd.guid));
	
			}
			catch(com.rsa.common.DataNotFoundException e) {
				throw(new DataNotFoundException(e));
			}
			catch(com.rsa.common.InsufficientPrivilegeException e) {
				throw(new InsufficientPrivilegeException(e));
			}
			catch(com.rsa.common.GUID.UnknownGUIDTypeException e) {
				// The message and key are fixed; the text of the original exception is not carried
				// over.
				throw(new InvalidArgumentException("Invalid GUID", "INVALID_GUID", (Object[])null));
			}	
			// Reached only when lookup returned without throwing, since every catch above
			// rethrows.
			cmd.agent = Converter.convertDalDTO2AgentDTO(agent);
		}
	}
}
