/*
 * Applies a batch of realm setting changes and records whether the update reported success. The
 * caller supplies a non-empty array of list DTOs. performExecute passes the command to the nested
 * Executive, which validates the array, converts it to business DTOs, hands them to a business
 * bean fetched by name and stores the returned flag in status. copyResult carries only that flag
 * over from another instance. Checked exceptions from the common layer are rethrown as their
 * command-layer counterparts.
 */
package com.rsa.authmgr.admin.realmmgt;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.converter.RealmSettingsConvereter;
import com.rsa.authmgr.admin.realmmgt.data.validator.RealmSettingsValidator;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Arrays;
import java.util.List;

public class UpdateRealmSettingsCommand extends TargetableCommand
{

    private static final long serialVersionUID = 8602051754231880251L;

    /**
     * Settings to write. The same array feeds both validation and conversion, each time through a
     * fresh Arrays.asList view.
     */
    private RealmSettingsListDTO[] realmSettingsDTO;

    /**
     * Outcome returned by updateRealmSettings; it stays false until an execution sets it.
     */
    private boolean status;

    @Override
    public void execute() throws InvalidArgumentException,
                         ConcurrentUpdateException,
                         DataNotFoundException,
                         DuplicateDataException,
                         InsufficientPrivilegeException,
                         CommandException,
                         SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws InvalidArgumentException,
                                              ConcurrentUpdateException,
                                              DataNotFoundException,
                                              DuplicateDataException,
                                              InsufficientPrivilegeException,
                                              CommandException,
                                              SystemException
    {
        super.execute(target);
    }

    @Override
    protected void performExecute() throws InvalidArgumentException,
                                   ConcurrentUpdateException,
                                   DataNotFoundException,
                                   DuplicateDataException,
                                   InsufficientPrivilegeException,
                                   CommandException,
                                   SystemException
    {
        // Validation, conversion and the update call all happen in Executive, which writes status
        // directly.
        Executive.performExecute(this);
    }

    @Override
    protected void copyResult(TargetableCommand command)
    {
        UpdateRealmSettingsCommand updateRealmSettingsCommand = (UpdateRealmSettingsCommand) command;
        // Casts to this class and copies only the status flag; the settings array stays as the
        // caller set it.
        status = updateRealmSettingsCommand.getStatus();
    }

    /**
     * Nothing is cleared here, so the settings array and status both keep their values across a
     * reset.
     */
    @Override
    public void reset()
    {
    }

    public RealmSettingsListDTO[] getRealmSettingsDTO()
    {
        return realmSettingsDTO;
    }

    public void setRealmSettingsDTO(RealmSettingsListDTO[] realmSettingsDTO)
    {
        this.realmSettingsDTO = realmSettingsDTO;
    }

    public boolean getStatus()
    {
        return status;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // A null array and a zero-length array both count as not ready.
        return realmSettingsDTO != null && realmSettingsDTO.length != 0;
    }

    private static final class Executive
    {
        public static void performExecute(UpdateRealmSettingsCommand command)
                            throws InvalidArgumentException,
                            ConcurrentUpdateException,
                            DataNotFoundException,
                            DuplicateDataException,
                            InsufficientPrivilegeException
        {
            // 1. Locate business logic bean
            RealmSettingsAdministration realmSettingsAdministration = (RealmSettingsAdministration) ComponentUtils.getBean("RealmSettingsAdministration");
            // If validation throws, neither the conversion nor the update call runs.
            try
            {
                // 2. Perform validation for public dto
            	RealmSettingsValidator.validatRealmSettings(Arrays.asList(command.getRealmSettingsDTO()));
                
                // 3. Translate to business logic input type
                List<RealmSettingsBizDTO> realmSettingsBiz = RealmSettingsConvereter.convertPublicDTOToBizDTO(Arrays.asList(command.getRealmSettingsDTO()));

                // 4. Invoke business logic
                command.status = realmSettingsAdministration.updateRealmSettings(realmSettingsBiz);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                // Each catch rewraps one of the five checked com.rsa.common exceptions raised in
                // the try block as the command-layer exception of the same name.
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e)
            {
                throw new ConcurrentUpdateException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.DuplicateDataException e)
            {
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
        }
    }// end of Executive
}
