/*
 * Retrieves per-client statistics from one RADIUS server in a security domain as a list of
 * RadiusClientStatsDTO. Both sdGuid and radiusServerGuid must be set before execute. The nested
 * Executive validates the two strings together, parses them with GUID.parse2, and stores the list
 * returned by the RadiusServerStatisticsAdministration bean in dto. copyResult copies that list
 * back from the executed instance, and reset clears the result and both inputs. Privilege,
 * argument, GUID-type and not-found failures are each rethrown as command-layer exceptions.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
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

import java.util.List;

public class GetRadiusClientStatsCommand extends TargetableCommand
	{
	private static final long serialVersionUID = 7381925364631622037L;
	private String sdGuid;
	private String radiusServerGuid;
	/**
	 * Result list, which is null until a run assigns it and again after reset.
	 */
	private List<RadiusClientStatsDTO> dto;

	/**
     * @see com.rsa.command.Command#getCmdCategory()
     */
    @Override
    protected byte getCmdCategory() 
        {
	    // Returns the same category value as the other statistics and check-list commands here.
	    return 66; 
        }
	
	@Override
	public void execute()
		throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, CommandException, SystemException
		{
		// Inherited behaviour; this override only declares the exceptions a caller must handle.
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
		// Assigns the list reference from the executed command's getDto to this instance.
		dto = ((GetRadiusClientStatsCommand) c).getDto();
		}

	@Override
    protected boolean hasReturnResult()
	    {
		return true;
	    }
	
	@Override
	public void reset()
		{
		dto = null;
		sdGuid = null;
		radiusServerGuid = null;
		}
	
	@Override
	protected boolean isReadyToCallExecute()
		{
		// Either GUID being null means not ready; blank strings pass and go on to validation.
		if( (sdGuid == null) || (radiusServerGuid == null) ) 
			return false;
		else
			return true;
		}

	public List<RadiusClientStatsDTO> getDto()
		{
		return dto;
		}
	
	public void setDto(final List<RadiusClientStatsDTO> dto)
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

		public static void execute(final GetRadiusClientStatsCommand cmd)
			throws InvalidArgumentException,
			InsufficientPrivilegeException,
			DataNotFoundException
			{
			final RadiusServerStatisticsAdministration rStatisticsAdmin = (RadiusServerStatisticsAdministration)ComponentUtils.getBean("RadiusServerStatisticsAdministration");

			try 
				{
				// Validate string GUIDs
				RadiusValidators.validateGUIDs(new String[]{cmd.radiusServerGuid, cmd.sdGuid});
                // parse2 is applied to the domain first and the server second, the reverse of the
                // order used in the validation call above.
                cmd.dto = rStatisticsAdmin.getRadiusClientStatistics(GUID.parse2(cmd.sdGuid), GUID.parse2(cmd.radiusServerGuid));
            } catch (final com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (final GUID.UnknownGUIDTypeException e) {
            	// A GUID of unknown type becomes an InvalidArgumentException under
            	// RADIUS_INVALID_GUIDS with no message arguments.
            	throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS" , (Object[])null);
            } catch(final com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch(final com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			}

			}

		} // Executive
	}
