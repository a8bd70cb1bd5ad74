/*
 * Retrieves system-wide statistics for one RADIUS server in a security domain as a single
 * RadiusServerStatsDTO. The caller sets sdGuid and radiusServerGuid and runs the command. The
 * nested Executive validates both strings, parses them with GUID.parse2, and stores the result of
 * getSystemStatistics in dto; copyResult moves that result back from the executed instance. Unlike
 * the client-statistics command, this class does not override isReadyToCallExecute, and reset
 * clears only dto. Privilege, argument, GUID-type and not-found failures are rethrown as
 * command-layer exceptions.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusServerStatisticsAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class GetRadiusServerStatsCommand extends TargetableCommand
	{
	private static final long serialVersionUID = 7381925364631622037L;
	private String sdGuid;
	private String radiusServerGuid;
	/**
	 * A single DTO rather than a list; it is null until a run sets it.
	 */
	private RadiusServerStatsDTO dto;

	/**
     * @see com.rsa.command.Command#getCmdCategory()
     */
    @Override
    protected byte getCmdCategory() 
        {
	    return 66; 
        }
	
	@Override
	public void execute()
		throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException, SystemException
		{
		// Delegates unchanged to the inherited execution, declaring these exceptions for callers.
		super.execute();
		}

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
	 */
	@Override
	public void execute(final CommandTarget t)
		throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException, SystemException
		{
		super.execute(t);
		}

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	@Override
	protected void performExecute()
		throws CommandException, SystemException
		{
		Executive.execute(this);
		}
	
	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
	 */
	@Override
    protected void copyResult(final TargetableCommand c)
		{
		// Takes only the statistics object from the executed instance.
		dto = ((GetRadiusServerStatsCommand) c).getDto();
		}

	@Override
    protected boolean hasReturnResult()
	    {
		return true;
	    }
	
	@Override
	public void reset()
		{
		// Only the result is cleared; sdGuid and radiusServerGuid keep their values across reset.
		dto = null;
		}
	
	public RadiusServerStatsDTO getDto()
		{
		return dto;
		}
	
	public void setDto(final RadiusServerStatsDTO dto)
		{
		this.dto = dto;
		}

	public String getSdGuid() 
		{
		return sdGuid;
		}

	public void setSdGuid(final String sdGuid) 
		{
		this.sdGuid = sdGuid;
		}

	public String getRadiusServerGuid() 
		{
		return radiusServerGuid;
		}

	public void setRadiusServerGuid(final String radiusServerGuid) 
		{
		this.radiusServerGuid = radiusServerGuid;
		}

	private static final class Executive
		{
		protected Executive()
			{}

		public static void execute(final GetRadiusServerStatsCommand cmd)
			throws InvalidArgumentException,
			InsufficientPrivilegeException,
			DataNotFoundException
			{
			final RadiusServerStatisticsAdministration rStatisticsAdmin = (RadiusServerStatisticsAdministration)ComponentUtils.getBean("RadiusServerStatisticsAdministration");

			try 
				{
				// Validate string GUIDs
				RadiusValidators.validateGUIDs(new String[]{cmd.sdGuid, cmd.radiusServerGuid});
				// Both strings are validated before either is parsed, and the domain GUID is
				// passed first, the server GUID second.
				cmd.dto = rStatisticsAdmin.getSystemStatistics(GUID.parse2(cmd.sdGuid), GUID.parse2(cmd.radiusServerGuid));
            } catch (final com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (final GUID.UnknownGUIDTypeException e) {
            	// An unknown GUID type is mapped to RADIUS_INVALID_GUIDS without message
            	// arguments.
            	throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS" , (Object[])null);
            } catch(final com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch(final com.rsa.common.DataNotFoundException e) {
				// The not-found exception from the statistics component is rethrown as the
				// command-layer DataNotFoundException.
				throw new DataNotFoundException(e);
			}

			}

		} // Executive
	}
