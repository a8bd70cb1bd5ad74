package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandConfigurationDTO;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.RealmSpecificSMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.SystemSMSConfiguration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * The command to update the onDemand configuration with the object
 * <code>OnDemandConfigurationDTO</code>
 *
 */
public final class UpdateOnDemandConfigurationCommand extends TargetableCommand {

    private static final long serialVersionUID = -8247842713771612618L;

    /**
     * The <code>OnDemandConfigurationDTO</code> object to be updated in the
     * realm specific configuration
     */
    private OnDemandConfigurationDTO onDemandConfigDTO = null;

    /**
     * The realm GUID for which the configuration has to be updated
     */
    private String realmGuid;

    /**
     * Default constructor to create a default command object.
     */
    public UpdateOnDemandConfigurationCommand() {

    }

    /**
     * Constructor that creates a new UpdateOnDemandConfigurationCommand
     * 
     * @param realmGuid
     *            the realm GUID for which the configuration has to be updated.
     * @param onDemandConfigDTO
     *            the onDemand configuration to be updated
     */
    public UpdateOnDemandConfigurationCommand(String realmGuid, OnDemandConfigurationDTO onDemandConfigDTO) {
        /*
         * Populate the realm GUID and the <code>OnDemandConfigurationDTO</code>
         */
        this.realmGuid = realmGuid;
        // The DTO is stored by reference and is not copied, so later changes the caller makes to
        // it are seen by this command.
        this.onDemandConfigDTO = onDemandConfigDTO;
    }

    @Override
    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        // All failures surface as the three command exception types declared here. The causes come
        // from the catches in Executive.execute().
        Executive.execute(this);
    }

    /**
     * Indicates if the command can call the <code>execute()</code> method. This
     * code may be overridden by command implementations to perform a validation
     * of attributes, indicating if the command can now execute().
     * 
     * @return true if the validation succeeds, false otherwise.
     */
    protected boolean isReadyToCallExecute() {
        /*
         * The update method will be called only if :
         * (1) The realm GUID is not empty
         * (2) The <code>OnDemandConfigurationDTO</code> is not null
         */
        return ((!StringUtils.isEmpty(realmGuid)) && (onDemandConfigDTO != null));

    }

    @Override
    protected void copyResult(TargetableCommand command) {
        /**
         * Used internally by the base <code>TargetableCommand</code> to copy the
         * results of executing the command back into the originating command.
         */
        UpdateOnDemandConfigurationCommand cmd = (UpdateOnDemandConfigurationCommand) command;
        // Executive never assigns onDemandConfigDTO, so what is copied back is the DTO that the
        // executed command held.
        onDemandConfigDTO = cmd.getOnDemandConfigurationDTO();
    }

    /**
     * Sets all internal fields to null
     */
    public void reset() {
        // After reset, isReadyToCallExecute() is false until a realm GUID and a DTO are set again.
        realmGuid = null;
        onDemandConfigDTO = null;
    }

    /**
     * Gets the onDemandConfigurationDTO
     * 
     * @return the OnDemandConfigurationDTO object
     */
    public OnDemandConfigurationDTO getOnDemandConfigurationDTO() {
        return onDemandConfigDTO;
    }
    
    /**
     * @param onDemandConfigurationDTO the updated one to set
     */
    public void setOnDemandConfigurationDTO(OnDemandConfigurationDTO onDemandConfigurationDTO) {
        onDemandConfigDTO = onDemandConfigurationDTO;
    }

    /**
     * Gets the realm GUID
     * 
     * @return the realmGuid realm GUID for which the onDemand config has been
     *         set
     */
    public String getRealmGuid() {
        return realmGuid;
    }

    /**
     * @param realmGuid
     *            The realm GUID to set
     */
    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    /**
     * Executive class for {@link UpdateOnDemandConfigurationCommand} with logic
     * to execute the command.
     * 
     */
    private final static class Executive {

        /**
         * Updates the realm specific onDemand configuration.
         * 
         * @throws InsufficientPrivilegeException
         *             if logged in administrator does not have sufficient
         *             privilege to perform this operation.
         * @throws InvalidArgumentException
         *             if the realm GUID or onDemandConfigDTO is invalid.
         */
        public static void execute(UpdateOnDemandConfigurationCommand cmdObj) throws InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException {
            // The bean lookup sits outside the try, so a failure here is not converted by the
            // catches below.
            SMSConfigurationManager smsConfigurationManager = (SMSConfigurationManager) ComponentUtils.getBean("SMSConfigurationManager");
            try {
                /*
                 * Parse the realm GUID string
                 */
                GUID realmGUID = GUID.parse(cmdObj.realmGuid);
                // The configuration is built new, on a fresh SystemSMSConfiguration, and is not
                // read from the manager. Only the values that Converter.convertCmdToBiz() copies
                // in come from the DTO.
                RealmSpecificSMSConfiguration updatedRealmOnDemandConfig = new RealmSpecificSMSConfiguration(new SystemSMSConfiguration(), realmGUID);

                /*
                 * Copy the DTO values into the realm specific onDemand configuration
                 */
                Converter.convertCmdToBiz(updatedRealmOnDemandConfig, cmdObj.onDemandConfigDTO);

                // The realm GUID is passed here and is also set inside the configuration object;
                // both come from the same parsed value.
                smsConfigurationManager.update(realmGUID, updatedRealmOnDemandConfig);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[0]);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }

        }
    }

}
