/*
 * Fetches the check-list RADIUS attributes for a security domain as a list of RadiusAttributeDTO.
 * The caller sets sdGuid and runs the command. Executive parses the domain string with
 * GUID.parse2, asks the RadiusProfileAdministration bean for the attributes, and stores the list
 * in dtos. copyResult then copies dtos from the executed instance, and reset clears both the
 * result and the input.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

public class GetCheckListAttrsCommand extends TargetableCommand
	{
	private static final long serialVersionUID = 8292586801410237176L;
	private String sdGuid;
	private List<RadiusAttributeDTO> dtos;

	/**
     * @see com.rsa.command.Command#getCmdCategory()
     */
    @Override
    protected byte getCmdCategory() 
        {
	    // Returns the same category value, 66, as the two statistics commands in this package.
	    return 66; 
        }
	
	@Override
	protected void performExecute()	throws CommandException, SystemException
		{
		Executive.execute(this);
		}
	
	@Override
    protected void copyResult(final TargetableCommand c)
		{
		dtos = ((GetCheckListAttrsCommand) c).getDto();
		}

	@Override
    protected boolean hasReturnResult()
	    {
		return true;
	    }
	
	@Override
	public void reset()
		{
		dtos = null;
		sdGuid = null;
		}
	
	@Override
	protected boolean isReadyToCallExecute()
		{
		// Only the domain GUID is required; the string is not parsed until execution.
		if( sdGuid == null ) 
			return false;
		else
			return true;
		}

	public List<RadiusAttributeDTO> getDto()
		{
		return dtos;
		}
	
	public void setDto(final List<RadiusAttributeDTO> dtos)
		{
		this.dtos = dtos;
		}

	public String getSdGuid() {
		return sdGuid;
	}

	public void setSdGuid(final String sdGuid) {
		this.sdGuid = sdGuid;
	}

	/**
	 * Static nested class that runs the command.
	 */
	private static final class Executive
		{
		protected Executive()
			{}

		public static void execute(final GetCheckListAttrsCommand cmd)
			throws InvalidArgumentException,
			InsufficientPrivilegeException
			{
			final RadiusProfileAdministration rProfileAdmin = (RadiusProfileAdministration)ComponentUtils.getBean("RadiusProfileAdministration");

			try {
                // Unlike the statistics commands, no RadiusValidators check runs first; the string
                // goes straight to parse2.
                cmd.dtos = rProfileAdmin.getCheckListAttributes(GUID.parse2(cmd.sdGuid));
            } catch (final com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (final GUID.UnknownGUIDTypeException e) {
            	// Unlike the other commands here, the rejected domain string is passed as the
            	// message argument.
            	throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS" , new Object[] {cmd.sdGuid});
            }
			}

		} // Executive
	}
