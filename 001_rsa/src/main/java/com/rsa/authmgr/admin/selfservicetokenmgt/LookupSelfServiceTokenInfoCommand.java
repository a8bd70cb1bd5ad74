/*
 * Command that fetches a single self service token info record by one of three keys: its own GUID,
 * a token type GUID, or a soft token device type GUID. lookupType, one of BY_SELF_GUID,
 * BY_TOKEN_TYPE_GUID or BY_TOKEN_DEVICE_TYPE_GUID, picks which key is used, and the two-argument
 * constructor stores the GUID in the matching field. performExecute hands the command to the
 * nested Executive. Executive parses that field, calls the matching bean lookup and stores the
 * converted DTO on the command. copyResult copies the DTO from a result-holding command, and reset
 * restores the defaults: no GUIDs, BY_SELF_GUID and no result.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class LookupSelfServiceTokenInfoCommand extends TargetableCommand {

    /**
     * Serial Version id
     */
    static final long serialVersionUID = 1364358726545237529L;

    /**
     * Collection lookup type
     */
    public static final int BY_SELF_GUID = 0;

    /**
     * Collection lookup type
     */
    public static final int BY_TOKEN_TYPE_GUID = 1;

    /**
     * Collection lookup type
     */
    public static final int BY_TOKEN_DEVICE_TYPE_GUID = 2;

    /**
     * Self service token info guid
     */
    private String selfServiceTokenInfoGuid;

    /**
     * Token type guid
     */
    private String tokenTypeGuid;

    /**
     * Soft token device type guid
     */
    private String deviceTypeGuid;

    /**
     * Lookup result
     */
    private SelfServiceTokenInfoDTO selfServiceTokenInfoDTO = null;

    /**
     * Collection lookup type
     */
    private int lookupType = BY_SELF_GUID;

    /**
     * Constructor
     */
    public LookupSelfServiceTokenInfoCommand() {
    }

    /**
     * @param delegateGuid
     *            the guid to look up, interpreted according to lookupType
     * @param lookupType
     *            the lookupType to set
     */
    public LookupSelfServiceTokenInfoCommand(String delegateGuid, int lookupType) {
        this.lookupType = lookupType;
        // A lookupType other than the three constants is stored, but no GUID field is set. On a
        // fresh command, for example one built with (g, 5), isReadyToCallExecute therefore returns
        // false.
        if (lookupType == BY_SELF_GUID) {
            this.selfServiceTokenInfoGuid = delegateGuid;
        } else if (lookupType == BY_TOKEN_TYPE_GUID) {
            this.tokenTypeGuid = delegateGuid;
        } else if (lookupType == BY_TOKEN_DEVICE_TYPE_GUID) {
            this.deviceTypeGuid = delegateGuid;
        }
    }

    /**
     * @return the command category
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * @return the transaction option
     */
    protected byte getTxOption() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#performExecute()
     */
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.AbstractCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Readiness only asks that some GUID field be set, not the one matching lookupType, while
        // Executive reads only the field for the current lookupType. For example, lookupType
        // BY_TOKEN_TYPE_GUID with only selfServiceTokenInfoGuid set passes here, but the token
        // type lookup then gets GUID.parse of a null field.
        return (selfServiceTokenInfoGuid != null) || (deviceTypeGuid != null) || (tokenTypeGuid != null);
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand resultHolder) {
        // The cast assumes the holder is a LookupSelfServiceTokenInfoCommand. It copies the DTO
        // reference, which may be null if nothing was found.
        selfServiceTokenInfoDTO = ((LookupSelfServiceTokenInfoCommand) resultHolder).getSelfServiceTokenInfoDTO();
    }

    /*
     * (non-Javadoc)
     * @see com.rsa.command.Command#reset()
     */
    public void reset() {
        selfServiceTokenInfoGuid = null;
        deviceTypeGuid = null;
        tokenTypeGuid = null;
        // lookupType goes back to BY_SELF_GUID, the same default as its field initializer.
        lookupType = BY_SELF_GUID;
        selfServiceTokenInfoDTO = null;
    }

    public SelfServiceTokenInfoDTO getSelfServiceTokenInfoDTO() {
        return selfServiceTokenInfoDTO;
    }

    public void setSelfServiceTokenInfoDTO(SelfServiceTokenInfoDTO dto) {
        this.selfServiceTokenInfoDTO = dto;
    }

    /**
     * @param delegateGuid
     *            the selfServiceTokenInfoGuid to set
     */
    public void setSelfSelfTokenInfoGuid(String delegateGuid) {
        this.selfServiceTokenInfoGuid = delegateGuid;
    }

    /**
     * @return the selfServiceTokenInfoGuid
     */
    public String getSelfSelfTokenInfoGuid() {
        return selfServiceTokenInfoGuid;
    }

    /**
     * @return the tokenTypeGuid
     */
    public String getTokenTypeGuid() {
        return tokenTypeGuid;
    }

    /**
     * @param tokenTypeGuid
     *            the tokenTypeGuid to set
     */
    public void setTokenTypeGuid(String tokenTypeGuid) {
        // Setting a GUID field does not change lookupType. After the no-argument constructor, pair
        // this with setLookupType(BY_TOKEN_TYPE_GUID), and the device type setter with
        // BY_TOKEN_DEVICE_TYPE_GUID; otherwise the self-GUID field is used.
        this.tokenTypeGuid = tokenTypeGuid;
    }

    /**
     * @return the softTokenDeviceTypeGuid
     */
    public String getSoftTokenDeviceTypeGuid() {
        return deviceTypeGuid;
    }

    /**
     * @param softTokenDeviceTypeGuid
     *            the softTokenDeviceTypeGuid to set
     */
    public void setSoftTokenDeviceTypeGuid(String softTokenDeviceTypeGuid) {
        this.deviceTypeGuid = softTokenDeviceTypeGuid;
    }

    /**
     * @param lookupType
     *            the lookupType to set
     */
    public void setLookupType(int lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * @return the lookupType
     */
    public int getLookupType() {
        return lookupType;
    }

    /**
     * Executive class
     */
    private static final class Executive {

        // Managed component name
        private static final String MANAGED_COMPONENT = "SelfServiceTokenInfoAdministration";

        /**
         * @param cmd
         *            Lookup self service token Command
         */
        public static void execute(LookupSelfServiceTokenInfoCommand cmd) throws InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException {
            SelfServiceTokenInfoAdministration bean = (SelfServiceTokenInfoAdministration) ComponentUtils
                    .getBean(MANAGED_COMPONENT);

            SelfServiceTokenInfo selfServiceTokenInfo = null;
            // Common-layer exceptions are rewrapped as command-layer ones. An unknown GUID type
            // becomes InvalidArgumentException with key TOKENTYPEMGT_INVALID_GUID.
            try {
                // Dispatches on lookupType to one of three bean lookups, each given the parsed
                // form of its own GUID field.
                if (cmd.lookupType == BY_SELF_GUID) {
                    selfServiceTokenInfo = bean.lookup(GUID.parse(cmd.selfServiceTokenInfoGuid));
                }else if (cmd.lookupType == BY_TOKEN_TYPE_GUID) {
                    selfServiceTokenInfo = bean.lookupByTokenType(GUID.parse(cmd.tokenTypeGuid));
                } else if (cmd.lookupType == BY_TOKEN_DEVICE_TYPE_GUID) {
                    selfServiceTokenInfo = bean.lookupBySoftTokenDeviceType(GUID.parse(cmd.deviceTypeGuid));
                } else {
                    // Any other lookupType is rejected with a null message key and the offending
                    // value as its argument.
                    throw new InvalidArgumentException("Invalid lookup type", null, new Object[]{new Integer(cmd.lookupType)});
                }

                // A null result from the bean leaves selfServiceTokenInfoDTO untouched, which is
                // null on a fresh or reset command. Callers must therefore check the getter for
                // null, since no DataNotFoundException is raised here for that case.
                if (selfServiceTokenInfo != null) {
                    cmd.selfServiceTokenInfoDTO = SelfServiceTokenInfoConverter.convertBizToCmdObject(selfServiceTokenInfo);
                }
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), "TOKENTYPEMGT_INVALID_GUID", (Object[]) null);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), (Object[]) null);
            }
        }
    }
}
