package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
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
 * UpdateAgentCommand updates an AM Client.  
 *
 * 
 */
public final class UpdateAgentCommand
                        extends   TargetableCommand
                        
{
    /** Serial Version UID
     */
    static final  long serialVersionUID = 4598021962751715808L;


    // ****************************************************************************
    // *********************************** GLOBALS ********************************
    // ****************************************************************************


    private AgentDTO            agentDTO;


    // ****************************************************************************
    // ************************************ METHODS *******************************
    // ****************************************************************************


    /**
     * Constructor used by clients or during command chaining.
     */
    public UpdateAgentCommand()
    {

    }//////////////////////////////////////////// End of UpdateAgentCommand().


    /**
     * Constructor used by clients or during command chaining.
     *
     * @param agentDTO the <code>AgentDTO</code> object to be shuttled between the Client and Server
     */
    public UpdateAgentCommand(AgentDTO agentDTO)
    {
        setAgentDTO(agentDTO);
    }///////////////////////////////////////// End of UpdateAgentCommand(
    //                                        AgentDTO agentDTO).


    // ****************************************************************************
    // ****************************** OVERRIDDEN METHODS **************************
    // ****************************************************************************


    /**
     * Method isReadyToCallExecute
     *
     * @return <code>boolean</code> true/false depending upon whether we are ready or not
     */
    protected boolean isReadyToCallExecute()
    {
        // A GUID and a host are required. No other field of the DTO is checked before the update
        // runs.
        if (agentDTO == null || agentDTO.getGuid() == null)
        {
            return false;
        }
        else if (agentDTO.getHost() == null)
        {
            return false;
        }
        return true;
    }//////////////////////////////////////// End of isReadyToCallExecute().


    /**
     * Method hasReturnResult
     *
     * @return <code>boolean</code> true/false depending upon the command has return
     *         result or not
     */
    protected boolean hasReturnResult()
    {
        // The caller gets its result through copyResult, which returns the DTO itself, not a
        // separate value.
        return false;
    }//////////////////////////////////////// End of hasReturnResult().


    /**
     * Method getAgentDTO gets the agent data object
     *
     * @return <code>AgentDTO</code> the agent data object
     */
    public AgentDTO getAgentDTO()
    {
        return agentDTO;
    }///////////////////////////////////////// End of getAgentDTO().


    /**
     * Method setAgentDTO set the agent data object
     *
     * @param agentDTO
     */
    public void setAgentDTO(AgentDTO agentDTO)
    {
        this.agentDTO = agentDTO;
    }///////////////////////////////////////// End of setAgentDTO().


    /**
     * Method performExecute.  Invokes the executive command of <code>UpdateAgentCommand</code>
     *
     * @exception InsufficientPrivilegeException thrown if the client does not have sufficient privilege to perform the operation
     * @exception ConcurrentUpdateException 
     * @exception DataNotFoundException 
     * @exception InvalidArgumentException 
     * @exception DuplicateDataException 
     * @exception ObjectInUseException 
     */
    protected void performExecute() throws InsufficientPrivilegeException,
                                           ConcurrentUpdateException, DataNotFoundException,
                                           InvalidArgumentException, DuplicateDataException,
                                           ObjectInUseException
    {
        Executive.execute(this);
    }/////////////////////////////////////// End of performExecute().


    /**
     * Method copyResult copies the results from the given <code>UpdateAgentCommand</code>
     * to this <code>UpdateAgentCommand</code>
     *
     * @param command TargetableCommand
     */
    protected void copyResult(TargetableCommand command)
    {
        // This takes the other command's DTO reference without copying it. execute never replaces
        // agentDTO, so this is the same DTO that was sent.
        agentDTO = ((UpdateAgentCommand)command).agentDTO;
    }///////////////////////////////////////// End of copyResult(
    //                                       TargetableCommand command).


    /**
     * Method reset resets the state of this command so that it can be reused.
     */
    public void reset()
    {
        // With agentDTO null, isReadyToCallExecute returns false until a new DTO is set.
        agentDTO     = null;
    }/////////////////////////////////////// End of reset().


    // ****************************************************************************
    // **************************** INNER CLASSES *********************************
    // ****************************************************************************


    /**
     * This inner class does <code>UpdateAgentCommand</code> business.
     *
     * @see containing class <code>UpdateAgentCommand</code>.
     */
    private static final class Executive
    {

        protected Executive()
        {
        }


        /**
         * Does the <code>UpdateAgentCommand</code> business.
         *
         * @param command <code>UpdateAgentCommand</code> to execute
         *
         * @exception InsufficientPrivilegeException
         * @exception ConcurrentUpdateException
         * @exception DataNotFoundException
         * @exception InvalidArgumentException
         * @exception DuplicateDataException
         * @exception ObjectInUseException
         */
        public static void execute(UpdateAgentCommand command)
                                 throws InsufficientPrivilegeException,
                                        ConcurrentUpdateException,
                                        DataNotFoundException,
                                        InvalidArgumentException,
                                        DuplicateDataException,
                                        ObjectInUseException
        {
            Agent agent                                        =    null;
            // The beans are fetched outside the try block, so failures while getting them are not
            // translated into command exceptions.
            AgentLocator agentLocator                          =    (AgentLocator) ComponentUtils.getBean(
                                                                            "AgentLocator");
            AgentAdministration agentAdmin                     =    (AgentAdministration) ComponentUtils.getBean(
                                                                            "AgentAdministration");
            try
            {
                // The stored agent is loaded first, so the converter updates that object in place.
                // Given null, the converter would build a new Agent instead.
                agent = agentLocator.lookup(GUID.parse(command.agentDTO.getGuid()));
                // The converter copies the DTO's row version onto the agent. Its command-layer
                // InvalidArgumentException passes through unchanged because execute declares it.
                Agent dalAgent = Converter.convertToDalObject(command.getAgentDTO(),agent);
                agentAdmin.update(dalAgent);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // An unparseable agent GUID is reported with the same "INVALID_GUID" code the
                // unlink command uses.
                throw new InvalidArgumentException(e.getMessage(), "INVALID_GUID", (Object[]) null);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e)
            {
                throw new ConcurrentUpdateException(e);
            }
            catch (com.rsa.common.DuplicateDataException e)
            {
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.ObjectInUseException e)
            {
                throw new ObjectInUseException(e);
            }
        }


    }/////////////////////////////////////// End of Executive.


}
