/*
 * Looks up the user groups linked to one agent and returns them as GroupDTO objects. A caller sets
 * the agent GUID string through the constructor or setAgentGuid, and performExecute hands the
 * command to the nested Executive. Executive fetches the AgentAdministration bean, parses the
 * GUID, calls searchGroupsByAgentId and converts each Group through Converter into the command's
 * groupDTOs array. Lower-layer exceptions are rethrown as their com.rsa.command.exception
 * counterparts, and reset clears both the input GUID and the result so the instance can be reused.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.admin.data.GroupDTO;
import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Group;
import com.rsa.ims.components.ComponentUtils;

/**
 * 
 * Command to get List of AM UserGroups that are related to the Agent.
 */
public final class ListGroupsByAgentCommand extends TargetableCommand {

	
	static final long 	serialVersionUID 	= 5326010258469813668L;
        /**
         * Agent GUID in text form; it stays a string until Executive parses it, so format errors
         * surface only at execution.
         */
        private String guid;
        /**
         * Result array; it stays null, not empty, when the agent has no groups.
         */
        private GroupDTO[] groupDTOs = null;

	/**
	 * Constructor.
	 */
	public ListGroupsByAgentCommand() {
	}
	
	public ListGroupsByAgentCommand(String agentGuid){
		this.setAgentGuid(agentGuid);
	}
	
	protected byte getCmdCategory() {
		return(66);
	}

	protected byte getTxOption() {
		return(0);
	}

	public void setGroups(GroupDTO[] groups) {
		this.groupDTOs = groups;
	}
	
	public GroupDTO[] getGroups() {
		return(this.groupDTOs);
	}
        public void setAgentGuid(String guid) {
		this.guid = guid;
	}
        public String getAgentId() {
		return(this.guid);
	}

	/**
	 * Only null is rejected here; an empty or malformed string passes and is turned into an
	 * InvalidArgumentException by Executive.
	 */
	protected boolean isReadyToCallExecute() {
		if(guid == null) {
			return(false);
		}
		return(true);			
	}	

	protected void performExecute() throws com.rsa.command.exception.InsufficientPrivilegeException,
		com.rsa.command.exception.DataNotFoundException, 
		com.rsa.command.exception.InvalidArgumentException {
		Executive.execute(this);
	}
	
	protected void copyResult(TargetableCommand c) {
		// Takes the result array reference from another ListGroupsByAgentCommand; the cast throws
		// ClassCastException for any other command type.
		this.groupDTOs = ((ListGroupsByAgentCommand)c).getGroups();
	}	

        public void reset(){
            this.guid  = null;
            this.groupDTOs = null;
        }
	private static final class Executive {

		protected Executive() {
		}

		public static void execute(ListGroupsByAgentCommand cmd) 
			throws com.rsa.command.exception.InsufficientPrivilegeException,
				com.rsa.command.exception.DataNotFoundException,
				com.rsa.command.exception.InvalidArgumentException {		
			
			AgentAdministration agentMgr 	= null;
			GUID agentId    =   null;
			Group[] groups	= null;
			
			try {
				
				// Get handles to beans needed.
				agentMgr = (AgentAdministration)
							ComponentUtils.getBean("AgentAdministration");
					
                // The null check below covers a parse that yields no GUID, while an unrecognised
                // GUID form arrives as UnknownGUIDTypeException and is mapped to the INVALID_GUID
                // key in the last catch.
                agentId = GUID.parse(cmd.getAgentId());
                if(agentId == null){
                       throw new com.rsa.command.exception.InvalidArgumentException(
                           "Valid GUID not found.","INSUFFICIENT_DATA",new Object[0] ); 
                }

                groups = agentMgr.searchGroupsByAgentId(agentId);

               // A null or zero-length search result leaves groupDTOs untouched, so getGroups
               // returns null rather than an empty array; for three groups the array gets three
               // entries in the same index order.
               if ( groups != null && groups.length > 0 ) {
                      cmd.groupDTOs = new GroupDTO[groups.length];
                      for (int i=0; i< groups.length; i++) {
                          cmd.groupDTOs[i] = Converter.convertGroupToCmdDTO(groups[i]);
                      }
               }
			
                        
                            }
			catch(com.rsa.common.InsufficientPrivilegeException ex) {
				// Each catch wraps the com.rsa.common exception in the command-layer exception of
				// the same name, so callers only see the types declared by performExecute.
				throw(new com.rsa.command.exception.InsufficientPrivilegeException(ex));
			}
			catch(com.rsa.common.InvalidArgumentException ex) {
				throw(new com.rsa.command.exception.InvalidArgumentException(ex));
			}
			catch(com.rsa.common.DataNotFoundException ex) {
				throw(new com.rsa.command.exception.DataNotFoundException(ex));
			}
                            catch(GUID.UnknownGUIDTypeException ex){
                        	throw(new com.rsa.command.exception.InvalidArgumentException(
				ex.getMessage(),"INVALID_GUID",(Object[])null));
       			}
	}
	
}	
        
        
}
