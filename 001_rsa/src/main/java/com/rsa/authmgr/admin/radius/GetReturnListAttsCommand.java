/*
 * Fetches the RADIUS return-list attributes of one security domain as a command. A caller sets
 * sdGuid; the framework checks isReadyToCallExecute, then performExecute hands the command to
 * Executive. Executive parses the string into a GUID, asks the RadiusProfileAdministration bean
 * for the attributes and stores them in dtos. Because hasReturnResult answers true, copyResult
 * pulls dtos from the executed command into this one, where getDto reads it. reset clears both
 * fields so the instance can be filled again.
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

/**
 * This command will list the return list attributes.
 */
public class GetReturnListAttsCommand extends TargetableCommand
{
    private static final long serialVersionUID = 8292586801410237176L;

    /**
     * the security domain guid.
     */
    private String sdGuid;

    /**
     * the RadiusAttributeDTO list.
     */
    private List<RadiusAttributeDTO> dtos;

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte getCmdCategory()
    {
        return 66;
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
        // The cast is unchecked, so the command passed in must be a GetReturnListAttsCommand; the
        // list reference is taken over as is, not rebuilt.
        dtos = ((GetReturnListAttsCommand) command).getDto();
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
        dtos = null;
        sdGuid = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // A missing security domain guid blocks execution; the guid's format is only checked
        // later, when Executive parses it.
        if (null == sdGuid)
            {
                return false;
            }
        return true;
    }

    /**
     * Get the RadiusAttributeDTOs.
     *
     * @return the RadiusAttributeDTOs.
     */
    public List<RadiusAttributeDTO> getDto()
    {
        return dtos;
    }

    /**
     * Set the RadiusAttributeDTOs.
     *
     * @param dtos the RadiusAttributeDTOs.
     */
    public void setDto(final List<RadiusAttributeDTO> dtos)
    {
        this.dtos = dtos;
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

    final private static class Executive
    {
        protected Executive()
        {
        }

        public static void execute(final GetReturnListAttsCommand command)
                throws InvalidArgumentException, InsufficientPrivilegeException
        {
            // The administration component is looked up by bean name on every execution rather
            // than kept in a field.
            final RadiusProfileAdministration radiusProfileAdministration
                 = (RadiusProfileAdministration) ComponentUtils.getBean("RadiusProfileAdministration");
            // get return list attributes.
            try
                {
                    // GUID.parse2 turns the stored string into a GUID before the lookup, so a
                    // parse failure leaves dtos unchanged; on success the returned list replaces
                    // whatever dtos held.
                    command.dtos = radiusProfileAdministration.getReturnListAttributes(GUID.parse2(command.sdGuid));
                }
            catch (com.rsa.common.InsufficientPrivilegeException e)
                {
                    // Rewraps the common-layer privilege failure as the command-layer exception
                    // that execute declares.
                    throw new InsufficientPrivilegeException(e);
                }
            catch (GUID.UnknownGUIDTypeException e)
                {
                    // A guid string of unknown type becomes an invalid-argument error keyed
                    // RADIUS_INVALID_GUIDS, carrying the offending string as its message argument.
                    throw new InvalidArgumentException(e.getMessage(), "RADIUS_INVALID_GUIDS",
                            new Object[] { command.sdGuid });
                }
        }
    }
}
