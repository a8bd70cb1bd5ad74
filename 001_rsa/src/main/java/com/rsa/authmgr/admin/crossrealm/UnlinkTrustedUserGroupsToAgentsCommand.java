/*
 * Removes links between trusted user groups and agents, with both sides given as arrays of GUID
 * strings. The constructor takes agents first and groups second. isReadyToCallExecute only needs
 * both arrays to be non-null, and the nested Executive does the rest. Executive rejects empty
 * arrays and parses every string into a GUID before touching the TrustedUserGroupAdministration
 * bean. It then calls unlinkTrustedUserGroupToAgent once for each agent and group pair. Backend
 * exceptions are rewrapped as the command-layer exceptions of the same name, and no result is
 * returned.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * UnlinkTrustedUserGroupsToAgentsCommand.
 * 
 */
public final class UnlinkTrustedUserGroupsToAgentsCommand extends 
        TargetableCommand 
{   
    private static final long serialVersionUID = -6750512370283481192L;
    /**
     * Group GUID strings, filled by setGroupGuids or by the two-argument constructor.
     */
    protected String[] groups = null;
    /**
     * Agent GUID strings; each one is parsed with GUID.parse during execution.
     */
    protected String[] agents = null;
   
    public UnlinkTrustedUserGroupsToAgentsCommand() 
    {        
    }
    
    /**
     * Argument order is agents, then groups; swapping them would send group GUIDs to the agent
     * side of each unlink call.
     */
    public UnlinkTrustedUserGroupsToAgentsCommand(String[] agents, 
                                                   String[] groups) 
    {
        this.setAgentGuids(agents);
        this.setGroupGuids(groups);
    }
        
    @Override
    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, 
            DuplicateDataException, ConcurrentUpdateException
    {
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult()
    {
        // No result is produced; the only effect of running is the unlink calls.
        return false;
    }
    
    protected boolean isReadyToCallExecute() {
        // Empty arrays pass this check; Executive rejects them with InvalidArgumentException
        // instead.
        return this.agents != null && this.groups != null;
    }

    /**
     * callback to initialize all the fields
     */
    public void reset() 
    {
        // Both arrays go back to null, so the command is not ready until both are set again.
        this.agents = null;
        this.groups = null;
    }
    
    // support methods
    
    public String[] getAgentGuids()
    {
        return agents;
    }

    public void setAgentGuids(String[] agents)
    {
        this.agents = agents;
    }
    
    public String[] getGroupGuids()
    {
        return groups;
    }

    public void setGroupGuids(String[] groups)
    {
        this.groups = groups;
    }
    
    private static final class Executive
    {
        public static void execute(UnlinkTrustedUserGroupsToAgentsCommand cmd) 
                throws InvalidArgumentException, InsufficientPrivilegeException,
                DataNotFoundException, DuplicateDataException,
                ConcurrentUpdateException
        {
            // Null or empty arrays fail here, before any parsing or bean lookup, each with its own
            // message key.
            if(cmd.agents == null || cmd.agents.length == 0)
                throw new InvalidArgumentException("No agent GUID found.",
                        "AGENTMGT_AGENT_HOST_GUID_NOT_FOUND", new Object[] {});
            
            if(cmd.groups == null || cmd.groups.length == 0)
                throw new InvalidArgumentException("No agent GUID found.",
                        "TRUSTED_USER_GROUP_BAD_GUID", new Object[] {});
            
            try {               
                // parse the agent guids
                GUID[] agentGuids = new GUID[cmd.agents.length];
                // Every agent string is parsed before any unlink call, so one malformed GUID fails
                // the whole command with key INVALID_GUID and no unlink is attempted.
                for(int i=0; i<cmd.agents.length; ++i) {
                    try {
                        agentGuids[i] = GUID.parse(cmd.agents[i]);
                        // A null result from parse is treated the same as an unknown GUID type.
                        if(agentGuids[i] == null)
                            throw new InvalidArgumentException("Invalid agent" +
                                    " GUID found.", "INVALID_GUID", new Object[]
                                                                              {});
                    } catch(GUID.UnknownGUIDTypeException ge) {
                        throw new InvalidArgumentException(ge.getMessage(),
                                "INVALID_GUID", new Object[] {});
                    }
                }
                
                // parse the group guids
                GUID[] groupGuids = new GUID[cmd.groups.length];
                for(int i=0; i<cmd.groups.length; ++i) {
                    try {
                        groupGuids[i] = GUID.parse(cmd.groups[i]);
                        if(groupGuids[i] == null)
                            throw new InvalidArgumentException("Invalid agent" +
                                    " GUID found.", "INVALID_GUID", new Object[] 
                                                                              {});
                    } catch(GUID.UnknownGUIDTypeException ge) {
                        throw new InvalidArgumentException(ge.getMessage(),
                                "INVALID_GUID", new Object[] {});
                    }
                }
                
                // The bean is fetched from the component registry by name on each run.
                TrustedUserGroupAdministration tug =
                    ((TrustedUserGroupAdministration) 
                            ComponentUtils.getBean(
                                    "TrustedUserGroupAdministration"));
                
                // unlink every group from every agent
                for(int i=0; i<agentGuids.length; ++i) {
                    // Every agent is paired with every group: 2 agents and 3 groups give 6 unlink
                    // calls, going through all groups for the first agent before moving to the
                    // next agent.
                    for(int j=0; j<groupGuids.length; ++j) {
                        tug.unlinkTrustedUserGroupToAgent(agentGuids[i],
                                groupGuids[j]);
                    }
                }
                
            } catch(com.rsa.common.InsufficientPrivilegeException ipe) {
                throw new InsufficientPrivilegeException(ipe);
                
            } catch(com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
                
            } catch(com.rsa.common.ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue);
                
            } catch(com.rsa.common.DuplicateDataException dde) {
                throw new DuplicateDataException(dde);
                
            } catch(com.rsa.common.InvalidArgumentException ae) {
                // Only the message and message key are carried over; the arguments are passed as
                // null.
                throw new InvalidArgumentException(ae.getMessage(), ae.getMessageKey(),
                                                   (Object[]) null);
            }
        }
    }
}
