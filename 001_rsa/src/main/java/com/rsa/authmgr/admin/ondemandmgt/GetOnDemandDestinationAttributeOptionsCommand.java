/*
 * Looks up, for one realm, the attribute definitions that can hold an on-demand destination, once
 * for SMS delivery and once for SMTP delivery. The caller sets realmGuid, and execution is allowed
 * only when it is non-empty. The nested Executive then parses it, queries the configuration
 * manager bean twice and converts each result into a DTO array on the command. copyResult moves
 * the two arrays onto the caller's instance, and reset clears the input and both results so the
 * object can be reused.
 */
package com.rsa.authmgr.admin.ondemandmgt;

import com.rsa.admin.Converter;
import com.rsa.admin.data.AttributeDefinitionDTO;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command provides the attribute definition lists used for on-demand authentication.
 */
public final class GetOnDemandDestinationAttributeOptionsCommand extends TargetableCommand {
    private static final long serialVersionUID = -4327935761738292351L;
    /**
     * Realm identifier in string form; it is parsed to a GUID only at execution time, so a
     * malformed value is rejected there and not by the setter.
     */
    private String realmGuid;
    /**
     * Results filled by Executive; reset sets both back to null.
     */
    private AttributeDefinitionDTO[] possibleSMSAttributes = null;
    private AttributeDefinitionDTO[] possibleSMTPAttributes = null;

    public GetOnDemandDestinationAttributeOptionsCommand() {
    }

    public GetOnDemandDestinationAttributeOptionsCommand(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    protected void performExecute() throws DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);
    }

    /**
     * StringUtils.isEmpty is true for both null and "", so either blocks execution; a blank string
     * such as " " passes this check and is left to GUID.parse.
     */
    protected boolean isReadyToCallExecute() {
        return !StringUtils.isEmpty(this.realmGuid);
    }

    /**
     * Copies only the two result arrays from the given command, which must be of this class or the
     * cast throws ClassCastException; realmGuid on this instance is kept as it is.
     */
    protected void copyResult(TargetableCommand cmd) {
        GetOnDemandDestinationAttributeOptionsCommand resultCmd = (GetOnDemandDestinationAttributeOptionsCommand) cmd;
        this.possibleSMSAttributes = resultCmd.getPossibleSMSAttributes();
        this.possibleSMTPAttributes = resultCmd.getPossibleSMTPAttributes();
    }

    public void reset() {
        this.realmGuid = null;
        this.possibleSMSAttributes = null;
        this.possibleSMTPAttributes = null;
    }

    public String getRealmGuid() {
        return this.realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public AttributeDefinitionDTO[] getPossibleSMSAttributes() {
        return this.possibleSMSAttributes;
    }

    public void setPossibleSMSAttributes(AttributeDefinitionDTO[] possibleSMSAttributes) {
        this.possibleSMSAttributes = possibleSMSAttributes;
    }

    public AttributeDefinitionDTO[] getPossibleSMTPAttributes() {
        return this.possibleSMTPAttributes;
    }

    public void setPossibleSMTPAttributes(AttributeDefinitionDTO[] possibleSMTPAttributes) {
        this.possibleSMTPAttributes = possibleSMTPAttributes;
    }

    private static final class Executive {
        public static void execute(GetOnDemandDestinationAttributeOptionsCommand command) throws InvalidArgumentException {
            SMSConfigurationManager bean = (SMSConfigurationManager) ComponentUtils.getBean("SMSConfigurationManager");
            AttributeDefinition[] attrsSMS = null;
            AttributeDefinition[] attrsSMTP = null;
            try {
                // The realm is parsed once and reused for both lookups; an unparseable value ends
                // in InvalidArgumentException with key INVALID_GUID and no message arguments.
                GUID realmGuid = GUID.parse(command.realmGuid);
                attrsSMS = bean.lookupDestinationAttributeOptions(realmGuid, TransmissionMechanism.SMS);
                attrsSMTP = bean.lookupDestinationAttributeOptions(realmGuid, TransmissionMechanism.SMTP);
                // Both lookups finish before either field is written, so a failure in either
                // lookup leaves the command's earlier results in place.
                command.possibleSMSAttributes = Converter.convert(attrsSMS);
                command.possibleSMTPAttributes = Converter.convert(attrsSMTP);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException("Invalid GUID", "INVALID_GUID", new Object[0]);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
        }
    }
}
