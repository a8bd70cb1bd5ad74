/*
 * Returns the RADIUS profiles of one security domain, given as a GUID string. performExecute
 * passes the command to the nested Executive. Executive validates and parses the domain string,
 * asks the profile administration bean for its profiles, and stores them on the command as an
 * array. copyResult and the getter then expose that array.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

/**
 * Provides the list of RADIUS profiles of a security domain.
 */
public class ListRadiusProfilesCommand extends TargetableCommand {

    private static final long serialVersionUID = -3732387677402616043L;

    /**
     * Parsed only when the command executes, so bad input is reported as an
     * InvalidArgumentException at that point.
     */
    private String securityDomain = null;
    
    /**
     * Left null when the domain has no profiles, not set to an empty array.
     */
    private RadiusProfileDTO[] dto = null; 

    @Override
    protected byte getCmdCategory() {
        return 66;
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
        // Shares the other instance's array reference rather than copying it.
        dto = ((ListRadiusProfilesCommand)command).getRadiusProfiles();  
        
    }

    /**
     * @return true, this command returns a result
     */
    protected boolean hasReturnResult() {
        return true;
    }
    
    public RadiusProfileDTO[] getRadiusProfiles() {
    	return this.dto;        
    }
    
    public void setDto(RadiusProfileDTO[] dto) {
        this.dto = dto;
    }
    
    public void reset() {        
        // Only the result is cleared, so securityDomain stays set for a rerun.
        this.dto = null;
    }
    
    
    /**
     * Verify that this method is ready to be called.
     * 
     * @return false if not yet ready to call the execute() method, otherwise true
     */
    protected boolean isReadyToCallExecute() {
        // Effectively true whenever securityDomain is non-null. Blank strings reach validateGUIDs
        // during execution.
        return ((securityDomain != null) || (securityDomain != null && securityDomain.trim().length() >= 0));
    }

    /**
     * <p>The {@code Executive} class is part of this Command pattern implementation and implements the logic when the command executed.</p>
     */
    private static final class Executive {

        protected Executive() {
            super();
        }

        public static void execute(ListRadiusProfilesCommand command)
                throws InvalidArgumentException,
                InsufficientPrivilegeException {
            RadiusProfileAdministration radiusAdministration = (RadiusProfileAdministration) ComponentUtils
                    .getBean("RadiusProfileAdministration");


            try {   
                // Validation precedes parsing, and both sit inside the try so their exceptions get
                // mapped below.
                RadiusValidators.validateGUIDs(command.securityDomain);
                List plist = radiusAdministration.getRadiusProfiles(GUID
                        .parse(command.securityDomain));
                // An empty result skips the assignment, so dto keeps its prior value, null after
                // construction or reset.
                if (!plist.isEmpty()) {
                    command.dto = new RadiusProfileDTO[plist.size()];

                    // The preallocated array matches the list size exactly, so toArray fills and
                    // returns it.
                    command.dto = (RadiusProfileDTO[])plist.toArray(command.dto);
                }

            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (UnknownGUIDTypeException e) {
                // Parse failures become an InvalidArgumentException keyed RADIUS_INVALID_GUIDS
                // with no message arguments.
                throw new InvalidArgumentException(e.getMessage(),
                        "RADIUS_INVALID_GUIDS", (Object[]) null);
            }
        }
    }

}
