/*
 * Reads the SMS configuration of one realm and returns it as an OnDemandConfigurationDTO. The
 * caller sets realmGuid, which must be non-empty before execution. The nested Executive parses it,
 * fetches the configuration from the configuration manager bean and copies it into a fresh DTO.
 * copyResult moves that DTO onto the caller's instance, and reset clears both the realm and the
 * result.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.authmgr.admin.ondemandmgt.converter.Converter;
import com.rsa.authmgr.admin.ondemandmgt.data.OnDemandConfigurationDTO;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command provides the SMS configuration data of the provided realm as
 * the result.
 */
public final class LookupOnDemandConfigurationCommand extends TargetableCommand {

    private static final long serialVersionUID = -8247842713771612618L;

    private String realmGuid;
    private OnDemandConfigurationDTO onDemandConfigDTO = null;

    public LookupOnDemandConfigurationCommand() {
    }

    public LookupOnDemandConfigurationCommand(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    protected void performExecute() throws
          InsufficientPrivilegeException,
          DataNotFoundException,
          InvalidArgumentException {
        Executive.execute(this);
    }

    protected boolean isReadyToCallExecute() {
        // False for null or "", so neither value reaches the parse step.
        return !StringUtils.isEmpty(this.realmGuid);
    }

    /**
     * Takes only the configuration DTO from the given command; the cast requires it to be of this
     * class, and the DTO reference is shared between the two commands rather than copied.
     */
    protected void copyResult(TargetableCommand cmd) {
        LookupOnDemandConfigurationCommand resultCmd = (LookupOnDemandConfigurationCommand) cmd;
        this.onDemandConfigDTO = resultCmd.getOnDemandConfigurationDTO();
    }

    public void reset() {
        this.realmGuid = null;
        this.onDemandConfigDTO = null;
    }

    public OnDemandConfigurationDTO getOnDemandConfigurationDTO() {
        return this.onDemandConfigDTO;
    }

    public void setOnDemandConfigurationDTO(OnDemandConfigurationDTO onDemandConfigDTO) {
        this.onDemandConfigDTO = onDemandConfigDTO;
    }

    public String getRealmGuid() {
        return this.realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    private static final class Executive {
        public static void execute(LookupOnDemandConfigurationCommand command) throws
              InsufficientPrivilegeException,
              DataNotFoundException,
              InvalidArgumentException {

            SMSConfigurationManager bean = (SMSConfigurationManager) ComponentUtils.getBean("SMSConfigurationManager");
            SMSConfiguration smsConfig = null;

            try {
                // Parsing happens inside the try so that an unparseable realm id surfaces as
                // InvalidArgumentException with key INVALID_GUID instead of as the parser's own
                // exception.
                smsConfig = bean.lookup(GUID.parse(command.realmGuid));
                // A new DTO is attached to the command first and then filled in place by the
                // converter, so each run starts from an empty DTO instead of one left from a
                // previous run.
                command.onDemandConfigDTO = new OnDemandConfigurationDTO();
                Converter.convertBizToCmd(command.onDemandConfigDTO, smsConfig);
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
