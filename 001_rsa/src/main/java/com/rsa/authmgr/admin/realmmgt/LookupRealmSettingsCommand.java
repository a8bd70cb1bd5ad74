/*
 * Looks up the settings of one realm, identified by a GUID string, and exposes them as an array of
 * public list DTOs. The caller sets the realm GUID and may also set a single setting name, then
 * runs the command. performExecute hands the command to the nested Executive, which fetches a
 * business bean by name, queries it and converts the business DTOs into the result field.
 * copyResult takes only that result array from another instance, and reset clears the inputs and
 * the result together.
 */
package com.rsa.authmgr.admin.realmmgt;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.converter.RealmSettingsConvereter;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.List;

public class LookupRealmSettingsCommand extends TargetableCommand
{
    private static final long serialVersionUID = 779295497221404923L;

    /**
     * Realm identifier in string form. It is parsed by GUID.parse2 during execution and is the
     * only input that isReadyToCallExecute requires.
     */
    private String realmGUID;

    /**
     * Result array. It is filled only when the conversion yields at least one entry, so on a fresh
     * command an empty lookup leaves it null.
     */
    private RealmSettingsListDTO[] realmSettingsDTO;
    
    /**
     * Optional filter. When it is set, only this one setting is looked up; when it is null, every
     * setting of the realm is.
     */
    private RealmSettingsName realmSettingName;
    
    @Override
    public void execute() throws InvalidArgumentException,
            DataNotFoundException,
            InsufficientPrivilegeException,
            CommandException,
            SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws DataNotFoundException,
            InvalidArgumentException,
            InsufficientPrivilegeException,
            CommandException,
            SystemException
    {
        super.execute(target);
    }
    
    @Override
    protected void performExecute() throws DataNotFoundException,
            InvalidArgumentException,
            InsufficientPrivilegeException,
            CommandException,
            SystemException
    {
        // All lookup work lives in the static nested Executive, which reads and writes this
        // command's private fields directly.
        Executive.performExecute(this);
    }
    
    public String getRealmGUID()
    {
        return realmGUID;
    }

    public void setRealmGUID(String realmGUID)
    {
        this.realmGUID = realmGUID;
    }

    public RealmSettingsListDTO[] getRealmSettingsDTO() 
    {
        return realmSettingsDTO;
    }

    public void setRealmSettingsDTO(RealmSettingsListDTO[] realmSettingsDTO)
    {
        this.realmSettingsDTO = realmSettingsDTO;
    }

    @Override
    public void reset()
    {
        // The GUID, the setting name and the result are cleared here.
        realmGUID = null;
        realmSettingsDTO = null;
        realmSettingName = null;
    }

    @Override
    protected void copyResult(TargetableCommand command)
    {
        // The cast assumes the other command is of this same class; any other type raises
        // ClassCastException. Only the result array is taken, not the GUID or the setting name.
        LookupRealmSettingsCommand lookupRealmSettingsCommand = (LookupRealmSettingsCommand) command;
        realmSettingsDTO = lookupRealmSettingsCommand.realmSettingsDTO;
    }

    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // Readiness depends on the GUID alone; a null setting name is allowed and selects the full
        // lookup.
        return realmGUID != null;
    }
    
    private static final class Executive
    {
        public static void performExecute(LookupRealmSettingsCommand command)
                            throws InvalidArgumentException,
                            DataNotFoundException,
                            InsufficientPrivilegeException,
                            CommandException,
                            SystemException
        {
            //1. Locate business logic bean
            RealmSettingsAdministration realmSettingsAdministration = (RealmSettingsAdministration) ComponentUtils.getBean("RealmSettingsAdministration");
            try
            {        
                //2. Invoke business logic
                List<RealmSettingsBizDTO> realmSettingsBizDTOs = null;
                // A named lookup returns one business DTO. Wrapping it in a one-element list lets
                // both branches share the conversion below.
                if (command.realmSettingName != null){
                	RealmSettingsBizDTO realmSettingsBizDTO = realmSettingsAdministration.lookupRealmSetting(GUID.parse2(command.realmGUID),command.realmSettingName);
                	realmSettingsBizDTOs = new ArrayList<RealmSettingsBizDTO>(1);
                	realmSettingsBizDTOs.add(realmSettingsBizDTO); 
                }
                else {
                	realmSettingsBizDTOs = realmSettingsAdministration.lookupRealmSettings(GUID.parse2(command.realmGUID));
                }
                List<RealmSettingsListDTO> realNames = RealmSettingsConvereter.convertBizToPublicDTO(realmSettingsBizDTOs);
                
                //3. Copy result
                if(!realNames.isEmpty())
                {
                    // The array is pre-sized to the list size, so toArray fills and returns this
                    // same array; for three converted settings it has length three.
                    command.realmSettingsDTO = new RealmSettingsListDTO[realNames.size()];
                    command.realmSettingsDTO = realNames.toArray(command.realmSettingsDTO);
                }
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // An unparseable GUID becomes an invalid-argument error that carries the key
                // INVALID_GUID and the offending string as its one argument.
                throw new InvalidArgumentException(e.getMessage(),
                        "INVALID_GUID",
                        new Object[] { command.realmGUID });
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                // This catch and the two after it translate each com.rsa.common exception into the
                // command-layer exception of the same name, built from the original.
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
            
        }

        
    }

    @Override
    protected byte getCmdCategory()
    {
        return 66;
    }

	public RealmSettingsName getRealmSettingName() {
		return realmSettingName;
	}

	public void setRealmSettingName(RealmSettingsName realmSettingName) {
		this.realmSettingName = realmSettingName;
	}

}
