/*
 * Command that creates a self service token info record from a SelfServiceTokenInfoDTO and reports
 * back the GUID of the new record. The caller supplies the DTO through the constructor or setter.
 * The inherited execute machinery then checks isReadyToCallExecute before running performExecute,
 * which hands the command to the nested Executive. Executive looks up the administration bean by
 * name, converts the DTO to a business object, adds it, and stores the returned typed GUID on the
 * command. copyResult copies that GUID from a result-holding command back onto this one, and reset
 * clears both the input DTO and the output GUID.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class AddSelfServiceTokenInfoCommand extends TargetableCommand {

    /**
     * Serial version id
     */
    static final long serialVersionUID = 9210367344682200722L;

    /**
     * Input for the add; both the readiness check and Executive read it.
     */
    private SelfServiceTokenInfoDTO selfServiceTokenInfoDTO;

    /**
     * Output: the typed GUID string of the created record. Executive sets it, or copyResult copies
     * it in; it stays null until a run succeeds.
     */
    private String guid;

    /**
     * Constructor
     */
    public AddSelfServiceTokenInfoCommand() {
        selfServiceTokenInfoDTO = null;
    }

    /**
     * @param selfSelfTokenInfo
     *            SelfServiceTokenInfoDTO
     */
    public AddSelfServiceTokenInfoCommand(SelfServiceTokenInfoDTO selfSelfTokenInfo) {
        setSelfServiceTokenInfoDTO(selfSelfTokenInfo);
    }

    /**
     * @param guid
     *            String - guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return String - self service token info guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @param selfServiceTokenInfo
     *            SelfServiceTokenInfoDTO to set
     */
    public void setSelfServiceTokenInfoDTO(SelfServiceTokenInfoDTO selfServiceTokenInfo) {
        this.selfServiceTokenInfoDTO = selfServiceTokenInfo;
    }

    /**
     * @return SelfServiceTokenInfoDTO
     */
    public SelfServiceTokenInfoDTO getSelfServiceTokenInfoDTO() {
        return selfServiceTokenInfoDTO;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#execute()
     */
    public void execute() throws CommandException, SystemException {
        super.execute();
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
     */
    public void execute(CommandTarget target) throws CommandException, SystemException {
        super.execute(target);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#reset()
     */
    public void reset() {
        selfServiceTokenInfoDTO = null;
        guid = null;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.AbstractCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Because && binds tighter than ||, this reads as: DTO null, OR (device type GUID null AND
        // token type GUID null). So a DTO with only a token type GUID set is ready, while a DTO
        // with neither GUID set is not.
        if ((selfServiceTokenInfoDTO == null) || (selfServiceTokenInfoDTO.getDeviceTypeGuid() == null)
                && (selfServiceTokenInfoDTO.getTokenTypeGuid() == null)) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand resultHolder) {
        // The cast assumes the result holder is another AddSelfServiceTokenInfoCommand; any other
        // type raises ClassCastException.
        guid = ((AddSelfServiceTokenInfoCommand) resultHolder).getGuid();
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#performExecute()
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);

    }

    /**
     * Executive class
     */
    private static final class Executive {

        // Managed component name
        private static final String MANAGED_COMPONENT = "SelfServiceTokenInfoAdministration";

        /**
         * @param cmd
         *            AddSelfServiceTokenInfoCommand
         */
        public static void execute(AddSelfServiceTokenInfoCommand cmd) throws CommandException, SystemException {
            // Each common-layer exception caught below is rewrapped as the command-layer exception
            // of the same name. An unknown GUID type becomes an InvalidArgumentException with key
            // TOKENTYPEMGT_INVALID_GUID.
            try {
                SelfServiceTokenInfoAdministration bean = (SelfServiceTokenInfoAdministration) ComponentUtils
                        .getBean(MANAGED_COMPONENT);
                // Converts the DTO, adds it through the bean, then takes the typed GUID of the
                // returned identifier. setGuid runs only if add returns without throwing, so a
                // failed add leaves guid unchanged.
                cmd.setGuid(bean.add(
                        SelfServiceTokenInfoConverter.convertCmdToBizObject(cmd.getSelfServiceTokenInfoDTO()))
                        .getTypedGuid());

            } catch (com.rsa.common.InvalidArgumentException ex) {
                throw new com.rsa.command.exception.InvalidArgumentException(ex);
            } catch (com.rsa.common.DataNotFoundException ex) {
                throw new com.rsa.command.exception.DataNotFoundException(ex);
            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(ex);
            } catch (com.rsa.common.DuplicateDataException ex) {
                throw new com.rsa.command.exception.DuplicateDataException(ex);
            } catch (com.rsa.common.ConcurrentUpdateException ex) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(ex);
            } catch (GUID.UnknownGUIDTypeException ugtx) {
                throw new com.rsa.command.exception.InvalidArgumentException(ugtx.getMessage(),
                        "TOKENTYPEMGT_INVALID_GUID", new Object[]{});
            }
        }
    }
}
