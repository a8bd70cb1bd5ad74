/*
 * Returns the RADIUS clients of one security domain, given as a GUID string, and tries to
 * auto-link clients that have no agent before returning them. The public execute overrides only
 * pass through to the superclass. performExecute runs the nested Executive, which validates and
 * parses the domain, fetches the clients, attempts a link for each unlinked one, and stores them
 * as an array. A failed link never removes a client from the result.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.List;

/**
 * Provides the list of RADIUS clients of a security domain.
 */
public class ListRadiusClientsCommand extends TargetableCommand {

    private static final long serialVersionUID = -6148581281207334684L;

    /**
     * Kept as a string and parsed only at execution, so a malformed value surfaces then as an
     * InvalidArgumentException.
     */
    private String securityDomain = null;
    
    /**
     * Stays null when the domain has no clients, so callers must expect null rather than an empty
     * array.
     */
    private RadiusClientDTO[] dto = null; 

    @Override
    protected byte getCmdCategory() {
        return 66;
    }
    
    @Override
    public void execute() throws InvalidArgumentException,
            InsufficientPrivilegeException, CommandException, SystemException {
        super.execute();
    }
    
    @Override
    public void execute(CommandTarget target) throws InvalidArgumentException,
            InsufficientPrivilegeException, CommandException, SystemException {
        super.execute(target);
    }
    
    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
        
    }
    
    public String getSecurityDomain() {
        return securityDomain;
    }
    
    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    protected void copyResult(TargetableCommand command) {
        // Pulls the result through the other instance's getter. The array reference is shared, not
        // copied.
        dto = ((ListRadiusClientsCommand)command).getRadiusClients();  
        
    }

    /**
     * @return true, this command returns a result
     */
    protected boolean hasReturnResult() {
        return true;
    }
    
    public RadiusClientDTO[] getRadiusClients() {
    	return this.dto;        
    }
   
    public void reset() {        
        // Only the result is cleared. securityDomain survives, so the same instance can be run
        // again for the same domain.
        this.dto = null;
    }
    
    
    /**
     * Verify that this method is ready to be called.
     * 
     * @return false if not yet ready to call the execute() method, otherwise true
     */
    protected boolean isReadyToCallExecute() {
        // The whole expression reduces to securityDomain being non-null. An empty or blank string
        // passes here and is left to validateGUIDs during execution.
        return ((securityDomain != null) || (securityDomain != null && securityDomain.trim().length() >= 0));
    }

    /**
     * <p>The {@code Executive} class is part of this Command pattern implementation and implements the logic when the command executed.</p>
     */
    private static final class Executive {

        protected Executive() {
            super();
        }

        public static void execute(ListRadiusClientsCommand command)
                throws InvalidArgumentException,
                InsufficientPrivilegeException {
            RadiusClientAdministration radiusClientAdministration = (RadiusClientAdministration) ComponentUtils
                    .getBean("RadiusClientAdministration");
            // Used only to record unexpected failures while auto-linking.
            TraceLog traceLogger = TraceLog.getTraceLogger(RadiusClientAdministration.class);

            try {   
                // Validation runs before GUID.parse, and both run inside the try so their failures
                // are mapped by the catch clauses below.
                RadiusValidators.validateGUIDs(command.securityDomain);
                List rlist = radiusClientAdministration.getRadiusClients(GUID
                        .parse(command.securityDomain));
                // With no clients this block is skipped and dto keeps its current value, which is
                // null for a fresh or reset command.
                if (!rlist.isEmpty()) {
                    
                        // retrieve unlinked client
                        for (RadiusClientDTO radiusClient : (List<RadiusClientDTO>)rlist) {
                            try {
                                // Linking is attempted only for clients without an agent GUID. The
                                // value returned by the link call becomes the client's agent GUID.
                                if (radiusClient.getAgentGuid() == null) {

                                    // check agent match for unlinked client
                                    radiusClient.setAgentGuid(radiusClientAdministration
                                            .autoLinkRadiusClientAndAgent(
                                                    radiusClient, false,
                                                    radiusClient.getGuid()));
                                }
                            } catch (DataNotFoundException e) {
                                // A DataNotFoundException skips only this client's linking. The
                                // client stays in the list unchanged.
                                continue;
                            } catch (Exception e) {
                                // Any other failure is logged and the loop moves on, so one bad
                                // client cannot abort the whole listing.
                                traceLogger.log(Level.ERROR, "Unexpected issue in auto-linking RADIUS client and agent :" + e.getMessage(),e);
                            }
                        }
                        command.dto = new RadiusClientDTO[rlist.size()];

                        // The target array has exactly the list's size, so toArray fills it in
                        // place. Its elements include the agent GUIDs just assigned above.
                        command.dto = (RadiusClientDTO[])rlist.toArray(command.dto);
                }

            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (UnknownGUIDTypeException e) {
                // A GUID that cannot be parsed becomes an InvalidArgumentException keyed
                // RADIUS_INVALID_GUIDS with no message arguments.
                throw new InvalidArgumentException(e.getMessage(),
                        "RADIUS_INVALID_GUIDS", (Object[]) null);
            }
        }
    }

}
