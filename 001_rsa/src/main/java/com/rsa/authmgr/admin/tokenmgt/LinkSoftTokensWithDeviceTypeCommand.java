/*
 * Links each soft token in a list to one soft token device type record through the
 * TokenAdministration bean. Callers supply the token GUID strings and the device type GUID string,
 * through the constructor or the setters. isReadyToCallExecute requires both to be non-null before
 * performExecute hands the command to the nested Executive. Executive converts the strings to
 * GUIDs and calls linkSoftTokenDeviceType once per token. Exceptions from the common package are
 * rethrown as the command-layer exceptions of the same name, and the command returns no result.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This commands links soft tokens with a device type record.
 */
public class LinkSoftTokensWithDeviceTypeCommand extends TargetableCommand {
    
    private static final long serialVersionUID = -6681115956963681395L;
    private String[] tokenGuids = null;
    private String softTokenDeviceTypeGuid = null;

    public LinkSoftTokensWithDeviceTypeCommand(String[] tokenGuids, String deviceTypeGuid) {
        this.tokenGuids = tokenGuids;
        softTokenDeviceTypeGuid = deviceTypeGuid;
    }
    
    /**
     * Default constructor.
     * 
     */
    public LinkSoftTokensWithDeviceTypeCommand() {
        //do nothing
    }
    
    public String getSoftTokenDeviceTypeGuid() {
        return softTokenDeviceTypeGuid;
    }

    public void setSoftTokenDeviceTypeGuid(String tdtGuid) {
        this.softTokenDeviceTypeGuid = tdtGuid;
    }

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokGuids) {
        this.tokenGuids = tokGuids;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    @Override
    public void reset() {
        tokenGuids = null;
        softTokenDeviceTypeGuid = null;
     }

    @Override
    protected boolean isReadyToCallExecute() {
        // Both fields must be set because Executive converts the device type string and reads
        // tokenGuids.length without null checks of its own.
        if (tokenGuids != null && softTokenDeviceTypeGuid != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The command carries only inputs, so there is no result to report back.
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }
    
    private static final class Executive {
        public static void execute(LinkSoftTokensWithDeviceTypeCommand command)
                throws CommandException, SystemException {
            final TokenAdministration bean = (TokenAdministration) ComponentUtils.getBean("TokenAdministration");
            GUID gDeviceType;
            
            try {
                // The device type is converted once, before the loop, so a malformed device type
                // GUID fails before any token is touched.
                gDeviceType = Converter.convertGuid(command.softTokenDeviceTypeGuid);
            } catch (InvalidArgumentException e1) {
                throw new com.rsa.command.exception.InvalidArgumentException(e1);
            }
            
            // An empty token array is rejected with a message-less argument exception. This check
            // runs after the device type conversion, so a bad device type is the error reported
            // first.
            if (command.tokenGuids.length == 0) {
                throw new com.rsa.command.exception.InvalidArgumentException();
            }
            
            // Tokens are linked in array order and the first failure ends the loop. Links already
            // made earlier in this loop are not undone here, so with three tokens and a bad second
            // GUID, the first token stays linked.
            for (int i = 0; i < command.tokenGuids.length; i++) {
                try {
                    GUID gToken = Converter.convertGuid(command.tokenGuids[i]);
                    bean.linkSoftTokenDeviceType(gToken, gDeviceType);
                } catch (DataNotFoundException e) {
                    throw new com.rsa.command.exception.DataNotFoundException(e);
                } catch (InsufficientPrivilegeException e) {
                    throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
                } catch (InvalidArgumentException e) {
                    throw new com.rsa.command.exception.InvalidArgumentException(e);
                } catch (ConcurrentUpdateException e) {
                    throw new com.rsa.command.exception.ConcurrentUpdateException(e);
                }
            }
        }    
    }
}
