package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command will unlink a set of agents from a set of groups.
 * 
 */
public class UnlinkAgentsFromGroupCommand
                        extends   	TargetableCommand
{

    /**
     * Added to keep the compiler happy.
     */
    static final long serialVersionUID = 5688920609269135152L;


    // ****************************************************************************
    // ******************************* GLOBALS ************************************
    // ****************************************************************************


    private String[]        agentIds           =   null;
    private String[]        groupIds           =   null;


    // ****************************************************************************
    // ********************************* METHODS **********************************
    // ****************************************************************************


    /**
     * Constructor used by clients or during command chaining.
     */
    public UnlinkAgentsFromGroupCommand()
    {

    }////////////////////////////////////////// End of UnlinkAgentsFromGroupCommand().


    /**
     * Constructor used by clients or during command chaining.
     * @param agentGuids the agents which are to be unlinked from the groups. Parameter can be of not null and more than 0 length
     * @param groupGuids the guid list of groups from which the agents are to be unlinked. Parameter can be of not null and more than 0 length.
     */
    public UnlinkAgentsFromGroupCommand(String[] agentGuids, String[] groupGuids)
    {
        // The arrays are stored by reference, not copied. Changes the caller makes to them later
        // are seen when the command runs.
        setAgentGuids(agentGuids);
        setGroupGuids(groupGuids);
    }////////////////////// End of UnlinkAgentsFromGroupCommand(String[] agentGuids, String[] groupGuids).


    /**
     * set the string array pointing to the values of guids of  groups. 
     * Parameter can be of not null and more than 0 length.
     * @param groupIds the group guids to set.
     */
    public void setGroupGuids(String[] groupIds)
    {
        this.groupIds = groupIds;
    }////////////////////////////////////////////// End of setGroupGuids(String[] groupIds).


    /**
     * Returns the groups guids. 
     * @return The groups Guids.
     */
    public String[] getGroupGuids()
    {
        return this.groupIds;
    }////////////////////////////////////////////// End of getGroupGuids().


    /**
     * set the string arrayof guids of  agents. Parameter can be of not null length.
     * @param agentIds the agent guids to set.
     */
    public void setAgentGuids(String[] agentIds)
    {
        this.agentIds = agentIds;
    }////////////////////////////////////////////// End of setAgentGuids(String[] agentIds).


    /**
     * Returns the agent guids. 
     * @return The agent guids.
     */
    public String[] getAgentGuids()
    {
        return this.agentIds;
    }////////////////////////////////////////////// End of getAgentGuids().


    // ****************************************************************************
    // ********************** OVERRIDDEN METHODS **********************************
    // ****************************************************************************



    /**
     * Method isReadyToCallExecute.  Determine whether the command is ready to
     * be executed. Attributes agent, and group guids are checked to be non-NULL.
     *
     * @return <code>boolean</code> whether ready to be executed or not
     */
    protected boolean isReadyToCallExecute()
    {
       // Only null is checked here. Empty arrays pass this test and are rejected in
       // Executive.execute before anything is unlinked.
       return ((agentIds != null) && (groupIds != null));
    }///////////////////////////////////////////////////////// End of isReadyToCallExecute().


    /**
     * Method performExecute.  Does nothing but invoke Executive.execute command
     *
     * @exception InvalidArgumentException
     * @exception DataNotFoundException
     * @exception ObjectInUseException
     * @exception InsufficientPrivilegeException
     */
    protected void performExecute() throws InvalidArgumentException,
                                           DataNotFoundException,
                                           ObjectInUseException,
                                           InsufficientPrivilegeException
    {
        Executive.execute(this);
    }///////////////////////////////////////////////////////// End of performExecute().


    /**
     * Method reset resets the state of this command so that it can be reused.
     */
    public void reset()
    {
        // After reset both arrays are null, so isReadyToCallExecute returns false until new GUIDs
        // are set.
        setAgentGuids(null);
        setGroupGuids(null);
    }///////////////////////////////////////////////////////// End of reset().


    /**
     * Method hasReturnResult.  This command does not return anything
     *
     * @return <code>false</code> always
     */
    protected boolean hasReturnResult()
    {
       // Nothing comes back to the caller, so this class needs no copyResult.
       return false;
    }// hasReturnResult


    // ****************************************************************************
    // ******************************* INNER CLASSES ******************************
    // ****************************************************************************


    /**
     * This inner class does <code>UnlinkAgentsFromGroupCommand</code> business.
     *
     * @see containing class <code>UnlinkAgentsFromGroupCommand</code>
     */
    private static final class Executive
    {

        /**
         * Executive is used only through its static execute method.
         */
        protected Executive()
        {
        }


        /**
         * Does the <code>UnlinkAgentsFromGroupCommand</code> business.
         *
         * @param command <code>UnlinkAgentsFromGroupCommand</code> to execute
         *
         * @exception InvalidArgumentException
         * @exception DataNotFoundException
         * @exception ObjectInUseException
         * @exception InsufficientPrivilegeException
         */
        public static void execute(UnlinkAgentsFromGroupCommand command)
                           throws InvalidArgumentException,
                                  DataNotFoundException,
                                  ObjectInUseException,
                                  InsufficientPrivilegeException
         {
             // The empty checks come first, so an empty agent or group list fails without fetching
             // the bean or unlinking anything.
             if (command.getAgentGuids().length==0) {
                     throw new InvalidArgumentException("No agent GUIDs found for assignment.","INSUFFICIENT_DATA");
            	}
            if (command.getGroupGuids().length==0) {
                throw new InvalidArgumentException("No group GUID found for assignment.","INSUFFICIENT_DATA");
            }
            
            AgentAdministration agentAdministration = null;
            try {
                agentAdministration = (AgentAdministration)ComponentUtils.getBean("AgentAdministration");
                GUID agentGuid = null;
                GUID groupGuid = null;
				
                // Every agent is paired with every group. For example, 2 agents and 3 groups give
                // 6 unlink calls. Group GUIDs are parsed again for each agent.
                for (int i=0; i<command.getAgentGuids().length; i++) {
                	agentGuid = GUID.parse(command.getAgentGuids()[i]);
                	// GUID.parse can return null or throw UnknownGUIDTypeException; both are
                	// reported with the "INVALID_GUID" code. The check runs inside the loop, so
                	// pairs handled before a bad entry stay unlinked.
                	if(agentGuid==null)
                		throw new InvalidArgumentException("Invalid agent GUID found.","INVALID_GUID");
                	
	                for (int j=0; j<command.getGroupGuids().length; j++) {
	                    groupGuid = GUID.parse(command.getGroupGuids()[j]);
	                	if(groupGuid==null)
	                		throw new InvalidArgumentException("Invalid group GUID found.","INVALID_GUID");            
	                	// A missing link is not an error here. Skipping DataNotFoundException lets
	                	// the remaining pairs still be processed.
	                	try {
	                		agentAdministration.unlinkAgentFromGroup(agentGuid,groupGuid);
	                	} catch (com.rsa.common.DataNotFoundException e) {
	                		// ignore, this is what we want
	                	}
	                }
            	}
            } catch (com.rsa.common.InvalidArgumentException e) {
                // Each common-layer exception is rethrown as the command-layer type of the same
                // name.
                throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // The (Object[]) null cast picks the three-argument constructor. The message comes
                // from the parse failure.
                throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new  ObjectInUseException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } 
         }////////////////////////////////////////////////////// End of execute().


    }////////////////////////////////////////////////////////// End of Executive.


}
