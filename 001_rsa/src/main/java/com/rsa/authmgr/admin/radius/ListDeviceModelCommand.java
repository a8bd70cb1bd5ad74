/*
 * Retrieves every device model known to a security domain as a command. Once sdGuid is set,
 * performExecute delegates to Executive. Executive parses sdGuid, asks the
 * RadiusClientAdministration bean for all device models and stores the list in dtos. copyResult
 * then carries that list over from the executed command, and getModels reads it. reset clears only
 * the result list, so sdGuid survives a reset.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

/**
 * This command will list all of the device models.
 */
public class ListDeviceModelCommand extends TargetableCommand
{
    private static final long serialVersionUID = -3431207712251564272L;

    /**
     * the security domain guid.
     */
    private String sdGuid;

    /**
     * The DeviceModelDTO list.
     */
    private List<DeviceModelDTO> dtos;

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte getCmdCategory()
    {
        return 66;
    }

    /**
     * Get the DeviceModelDTOs.
     *
     * @return the DeviceModelDTOs
     */
    public List<DeviceModelDTO> getModels()
    {
        return dtos;
    }

    /**
     * Set the DeviceModelDTOs.
     *
     * @param dtos the DeviceModelDTOs
     */
    public void setModels(final List<DeviceModelDTO> dtos)
    {
        this.dtos = dtos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copyResult(final TargetableCommand command)
    {
        // The cast is unchecked, so the executed command must be a ListDeviceModelCommand; the
        // list reference is taken over as is.
        dtos = ((ListDeviceModelCommand) command).getModels();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset()
    {
        // sdGuid is left as it was, so isReadyToCallExecute still returns true after a reset if a
        // guid had been set.
        dtos = null;
    }

    /**
     * Get the security domain guid.
     *
     * @return security domain guid
     */
    public String getSdGuid()
    {
        return sdGuid;
    }

    /**
     * Set the security domain guid.
     *
     * @param sdGuid the security domain guid
     */
    public void setSdGuid(final String sdGuid)
    {
        this.sdGuid = sdGuid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // Only the presence of sdGuid is checked here; a malformed value passes and fails later in
        // Executive.
        if (null == sdGuid)
            {
                return false;
            }
        return true;
    }

    final private static class Executive
    {
        protected Executive()
        {
        }

        public static void execute(final ListDeviceModelCommand command)
                throws InvalidArgumentException
        {
            // The bean is fetched by name on each execution and cast to
            // RadiusClientAdministration.
            final RadiusClientAdministration radiusClientAdministration
                 = (RadiusClientAdministration) ComponentUtils.getBean("RadiusClientAdministration");

            try
                {
                    // parse2 must succeed before the bean is queried; if it throws, dtos keeps its
                    // previous value.
                    command.dtos = radiusClientAdministration.getAllDeviceModels(GUID.parse2(command.sdGuid));
                }
            catch (GUID.UnknownGUIDTypeException e)
                {
                    // Only an unparseable or unknown-type guid is translated here, into
                    // RADIUS_INVALID_GUIDS with the raw sdGuid string as the message argument.
                    throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS",
                            new Object[] { command.sdGuid });
                }
        }
    }
}
