/*
 * Updates a stored token from the TokenDTO held by this command, with the super-class driving
 * execution. isReadyToCallExecute requires a DTO to be set, and performExecute then hands the
 * command to Executive. Executive validates the DTO's attribute arrays and loads the current token
 * by the DTO id. It keeps a copy of that token, merges the DTO's attribute values and attributes
 * into it, converts the DTO fields, and passes the result with the copy to updateProxy. For
 * version 1 commands on CTKIP-capable tokens it then deletes or refreshes the activation code, and
 * lower-layer exceptions are rewrapped as command exceptions.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.admin.tokenmgt.converter.CommandToDomainTokenAttributeConverter;
import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeValueConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;
import java.util.Set;

/**
 * This class represents a command used to update token.
 */
public final class UpdateTokenCommand extends TargetableCommand {
    private static final long serialVersionUID = 5454284192134799282L;
    /**
     * Version 1 is the default in commandVersion, and only with it does execution also maintain
     * the CTKIP activation code.
     */
    public static final int COMMAND_VERSION_1 = 1;
    public static final int COMMAND_VERSION_2 = 2;

    private TokenDTO tokenDTO;
    private int commandVersion = COMMAND_VERSION_1;

    /**
     * Only setGUID, getGUID and reset touch this field; Executive takes the token id from the DTO
     * instead.
     */
    private String tokenID;

    /**
     * Empty constructor for TokenCommand.
     */
    public UpdateTokenCommand() {
        super();
        this.tokenDTO = null;
        this.tokenID = null;
    }

    /**
     * This is the constructor for updating a token.
     *
     * @param tokenDTO the token object to be updated.
     */
    public UpdateTokenCommand(final TokenDTO tokenDTO) {
        super();

        setToken(tokenDTO);
    }

    public void setGUID(final String guid) {
        this.tokenID = guid;
    }

    public String getGUID() {
        return this.tokenID;
    }

    public void setToken(final TokenDTO tokenDTO) {
        this.tokenDTO = tokenDTO;
    }

    /**
     * @param commandVersion The version of this command
     */
    public void setCommandVersion(final int commandVersion) {
        // No range check is made; any value other than COMMAND_VERSION_1 skips the CTKIP
        // activation code step.
        this.commandVersion = commandVersion;
    }

    /**
     * @return Version of this command
     */
    public int getCommandVersion() {
        return commandVersion;
    }

    public TokenDTO getToken() {
        return this.tokenDTO;
    }

    /*
     * Over-ridden to specify the exceptions it throws
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() throws CommandException, SystemException, InsufficientPrivilegeException,
    ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException,
    DuplicateDataException, ObjectInUseException {
        super.execute();
    }

    /*
     * Over-ridden to specify the exceptions it throws
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(final CommandTarget target) throws CommandException, SystemException,
    InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
    InvalidArgumentException, DuplicateDataException, ObjectInUseException {
        super.execute(target);
    }

    /**
     * Invoked by super-class.
     */
    public void reset() {
        // commandVersion is not reset, so a reused command keeps whatever version was last set.
        this.tokenDTO = null;
        this.tokenID = null;
    }

    /**
     * Invoked by super-class.
     */
    protected boolean isReadyToCallExecute() {
        // Only the DTO is required; tokenID may stay null.
        return null != this.tokenDTO;
    }

    /**
     * Invoked by super-class.
     */
    protected boolean hasReturnResult() {
        // The outcome is reported only through exceptions, never a result value.
        return false;
    }

    /**
     * Invoked by super-class.
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * This class carries out the actual operation of performing the execution
     * of the command.
     */
    private static final class Executive {
        public static void execute(final UpdateTokenCommand command)
        throws CommandException, SystemException {
            try {
                // The component is fetched by bean name on each execution rather than held in a
                // field.
                final TokenAdministration tokenAdminBean = (TokenAdministration) ComponentUtils
                        .getBean("TokenAdministration");

                final TokenDTO tokenDTO = command.getToken();
                final TokenAttributeDTO[] tokenAttributes = tokenDTO
                        .getTokenAttributeDTOs();
                // Validation runs only for a non-null, non-empty array, so a DTO without these
                // attributes skips the subtype metadata check entirely.
                if ((tokenAttributes != null) && (tokenAttributes.length > 0)) {
                    validateTokenAttributes(tokenAttributes, tokenDTO
                            .getTokenType(), tokenDTO.getTokenSubtype());
                }

                /*
                 * Validate new token attribute values
                 */
                final AMTokenAttributeValueDTO[] tokenExtAttrValueDTOs = tokenDTO
                        .getTokenExtAttrValueDTOs();
                if ((tokenExtAttrValueDTOs != null) && (tokenExtAttrValueDTOs.length > 0)) {
                    validateTokenAttributes(tokenExtAttrValueDTOs);
                }
                /*
                 * Validate SoftToken Device Type attributes
                 */
                final AMTokenAttributeValueDTO[] stTokenDeviceTypeVals = tokenDTO
                        .getSoftTokenDeviceTypeAttrValueDTOs();
                if (null != stTokenDeviceTypeVals && stTokenDeviceTypeVals.length > 0) {
                    validateTokenAttributes(stTokenDeviceTypeVals);
                }

                // Get the old data
                final Token oldToken = tokenAdminBean.lookupToken(GUID.parse(tokenDTO.getId()));

                // Get clone of the old data
                final Token clone = Converter.cloneForUpdate(oldToken);

                // Update attribute values
                final Token merged = TokenAttributeValueConverter.mergeTokenAttributeValues(
                        oldToken, tokenDTO);
                // update attributes in copy
                CommandToDomainTokenAttributeConverter tokenAttrConverter = (CommandToDomainTokenAttributeConverter) ComponentUtils.getBean("CommandToDomainTokenAttributeConverter");
                // Each step takes the previous step's output: values are merged first, then
                // attributes, and then the DTO's own fields are converted onto that result.
                final Token updated = tokenAttrConverter.mergeTokenAttributes(merged, tokenDTO);
                final Token updatedToken = Converter.convertCmdDTO2BizDTO(tokenDTO, updated);

                tokenAdminBean.updateProxy(updatedToken, clone);

                /*
                 * Update CTKIP activation code info
                 */
                if (command.getCommandVersion() == UpdateTokenCommand.COMMAND_VERSION_1
                        && tokenDTO.getCtkipCapable()) {
                    // A null activation code DTO deletes the code stored for the token's serial
                    // number. Otherwise the DTO is stamped with the token's serial number,
                    // security domain, principal, enabled flag, subtype and type before it is
                    // saved, so the code record matches the updated token.
                    final CTKIPActivationCodeHelper ctkipHelper = CTKIPActivationCodeHelper
                            .getInstance();
                    final CTKIPActivationCodeDTO ctkipActCodeDTO = tokenDTO.getCtkipActivationCodeDTO();
                    if (ctkipActCodeDTO == null) {
                        ctkipHelper.deleteActivationCode(tokenDTO.getSerialNumber());
                    } else {
                        /*
                         * Need to populate new info into CTKIP activation code
                         * DTO
                         */
                        ctkipActCodeDTO.setTokenSerialNum(tokenDTO.getSerialNumber());
                        ctkipActCodeDTO.setSecurityDomainId(tokenDTO.getSecurityDomainId());
                        ctkipActCodeDTO.setPrincipalId(tokenDTO.getPrincipalId());
                        ctkipActCodeDTO.setTokenEnabled(tokenDTO.getTokenEnabled());
                        ctkipActCodeDTO.setTokenSubtype(tokenDTO.getTokenSubtype());
                        ctkipActCodeDTO.setTokenType(tokenDTO.getTokenType());
                        ctkipHelper.updateActivationCode(ctkipActCodeDTO);
                    }
                }
            } catch (final com.rsa.common.InsufficientPrivilegeException ex) {
                // Each lower-layer exception is rewrapped as the command-layer exception of the
                // same name, while SystemException passes through unchanged.
                throw new InsufficientPrivilegeException(ex);
            } catch (final com.rsa.common.ConcurrentUpdateException ex) {
                throw new ConcurrentUpdateException(ex);
            } catch (final com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);
            } catch (final GUID.UnknownGUIDTypeException ex) {
                // The original message is kept, the error code is INVALID_GUID and a single null
                // argument is passed.
                throw new InvalidArgumentException(ex.getMessage(), "INVALID_GUID",
                        new Object[] {null});
            } catch (final com.rsa.common.DuplicateDataException ex) {
                throw new DuplicateDataException(ex);
            } catch (final com.rsa.common.ObjectInUseException ex) {
                throw new ObjectInUseException(ex);
            } catch (final com.rsa.common.InvalidArgumentException ex) {
                throw new InvalidArgumentException(ex);
            } catch (final SystemException ex) {
                throw ex;
            }
        }
    }

    /*
     * Validates the attribute names against the meta data of the token subtype.
     */
    @Deprecated
    private static void validateTokenAttributes(final TokenAttributeDTO[] attributes,
            final int type, final String subtype)
    throws com.rsa.common.InvalidArgumentException {
        // A null or empty subtype is rejected before any metadata is looked up, since it could
        // match nothing meaningful below.
        if ((subtype == null) || subtype.equals("")) {
            throw new com.rsa.common.InvalidArgumentException(
                    "Invalid token type and subtype combination. It cannot be null or empty",
                    "", null);
        }

        final TokenAttributeMetaDataAdministration metaDataAdmin = (TokenAttributeMetaDataAdministration) ComponentUtils
                .getBean("TokenAttributeMetaDataAdministration");

        // The UIDs registered for the numeric token type are searched for one that contains the
        // subtype as a substring. For example, subtype "ABC" would match a UID "x-ABC-1". The
        // first match in the set's iteration order decides which metadata is used.
        final Set<String> s = metaDataAdmin.lookupTokenTypeUIDs(type);
        if ((s != null) && (s.size() > 0)) {
            for (final String uid : s) {
                if (uid.indexOf(subtype) >= 0) {
                    // Gets all the attributes for this uid
                    final List attrList = metaDataAdmin.lookupMetaData(uid).getMetaData();
                    for (int i = 0; i < attributes.length; i++) {
                        final String attributeName = attributes[i].getName();
                        // Every submitted attribute name must appear in that UID's metadata list.
                        // The first name that is missing raises the exception, with the name
                        // passed as its argument.
                        if (!attrList.contains(attributeName)) {
                            throw new com.rsa.common.InvalidArgumentException(
                                    "Invalid token attribute. " + attributeName, "",
                                    new String[] {attributeName});
                        }
                    }
                    // Only the first matching UID is checked; if none matches, or the set is null
                    // or empty, control falls through to the exception below.
                    return;
                }
            }
        }
        // No token type found.
        throw new com.rsa.common.InvalidArgumentException(
                "Invalid token attribute. No token subtype or attribute meta data defined", "",
                null);

    }

    /*
     * Validate token attribute value for which the attribute definition and attribute category
     * shouldn't be null
     */
    private static void validateTokenAttributes(
            final AMTokenAttributeValueDTO[] amTokenAttributeValueDTO)
            throws com.rsa.common.InsufficientPrivilegeException,
            com.rsa.common.InvalidArgumentException {
        final AttributeDefinitionAdministration attrDefAdmin = (AttributeDefinitionAdministration) ComponentUtils
                .getBean(AttributeDefinitionAdministration.class);
        // A null GUID or a null category clears this flag and the loop carries on, so those cases
        // end in one generic exception after the loop. A lookup miss or an unparsable GUID instead
        // throws at once, naming that GUID.
        boolean isValid = true;
        for (int i = 0; i < amTokenAttributeValueDTO.length; i++) {
            if (amTokenAttributeValueDTO[i].getAttrDefGUID() == null) {
                isValid = false;
            }
            try {
                // The definition is looked up even when the GUID was found null just above; only a
                // missing attribute category counts as invalid here.
                if (attrDefAdmin.lookup(GUID
                        .parse(amTokenAttributeValueDTO[i].getAttrDefGUID())).getAttrCategory() == null) {
                    isValid = false;
                }
            } catch (final com.rsa.common.DataNotFoundException ex) {
                throw new com.rsa.common.InvalidArgumentException(
                        "Invalid token attribute value. Cannot find the attribute definition by id:"
                                + amTokenAttributeValueDTO[i].getAttrDefGUID(), "",
                        new String[] {amTokenAttributeValueDTO[i].getAttrDefGUID()});
            } catch (final GUID.UnknownGUIDTypeException ex) {
                throw new com.rsa.common.InvalidArgumentException(
                        "Invalid token attribute value. Unable to parse attribute definition GUID"
                                + amTokenAttributeValueDTO[i].getAttrDefGUID(), "",
                        new String[] {amTokenAttributeValueDTO[i].getAttrDefGUID()});
            }
        }
        // The message does not say which entry failed, because the flag records only that at least
        // one did.
        if (!isValid) {
            throw new com.rsa.common.InvalidArgumentException(
                    "Invalid token attribute. No attribute definition or attribute category defined",
                    "", null);
        }

    }
}
