/*
 * Returns the RADIUS realm settings of one security domain, given as a GUID string, taken from the
 * policies the RADIUS policy administration bean holds for that domain. The execute overrides only
 * delegate to the superclass. performExecute runs the nested Executive, which validates and parses
 * the domain, fetches the policies, and stores them on the command as an array. Unlike the other
 * list commands in this package, reset clears the domain as well as the result.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

/**
 * Provides the list of RADIUS realm settings of a security domain.
 * 
 */
public class ListRadiusRealmSettingsCommand extends TargetableCommand {

    private static final long serialVersionUID = 5771519684383506589L;

    /**
     * Parsed only during execution, so a malformed string surfaces then as an
     * InvalidArgumentException.
     */
    private String securityDomain = null;

	/**
	 * Null until execution finds at least one policy. An empty result does not turn it into an
	 * empty array.
	 */
	private RadiusRealmSettingsDTO[] dtos;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.rsa.command.TargetableCommand#getCmdCategory()
	 */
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
		// Takes the other instance's array through its getter, so both share the same objects.
		dtos = ((ListRadiusRealmSettingsCommand)command).getDtos();

	}
	
	/**
	 * @return true, this command returns a result
	 */
	protected boolean hasReturnResult() {
		return true;
	}

	public RadiusRealmSettingsDTO[] getDtos() {
		return dtos;
	}

	public void setDtos(RadiusRealmSettingsDTO[] dtos) {
		this.dtos = dtos;
	}
	
    public void reset() {        
        // Both the domain and the result are cleared, so the command is not ready again until
        // setSecurityDomain is called.
        this.securityDomain = null;
        this.dtos = null;
    }

    /**
     * Verify that this method is ready to be called.
     * 
     * @return false if not yet ready to call the execute() method, otherwise true
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Reduces to a non-null check on securityDomain. An empty string is accepted here and
        // rejected, if at all, by validateGUIDs.
        return ((securityDomain != null) || (securityDomain != null && securityDomain.trim().length() >= 0));
    }

	/**
	 * <p>
	 * The {@code Executive} class is part of this Command pattern
	 * implementation and implements the logic when the command executed.
	 * </p>
	 */
	private static final class Executive {

		protected Executive() {
			super();
		}

		public static void execute(ListRadiusRealmSettingsCommand command)
				throws InvalidArgumentException,
				InsufficientPrivilegeException {
            RadiusPolicyAdministration radiusAdministration = (RadiusPolicyAdministration) ComponentUtils
                    .getBean("RadiusPolicyAdministration");


			try {
                // Validation comes before GUID.parse so the domain string is checked before any
                // lookup.
                RadiusValidators.validateGUIDs(command.securityDomain);

                List plist = radiusAdministration.getPolicies(GUID
                        .parse(command.securityDomain));
                // With no policies the block is skipped and dtos keeps its current value.
                if (!plist.isEmpty()) {
                    command.dtos = new RadiusRealmSettingsDTO[plist.size()];
                    // Each element of the returned raw list must be a RadiusRealmSettingsDTO, or
                    // toArray throws ArrayStoreException.
                    command.dtos = (RadiusRealmSettingsDTO[])plist.toArray(command.dtos);
                }

			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (UnknownGUIDTypeException e) {
                // An unparsable domain GUID becomes an InvalidArgumentException keyed
                // RADIUS_INVALID_GUIDS with no arguments.
                throw new InvalidArgumentException(e.getMessage(),
                        "RADIUS_INVALID_GUIDS", (Object[]) null);
            }
		}

	}
}
