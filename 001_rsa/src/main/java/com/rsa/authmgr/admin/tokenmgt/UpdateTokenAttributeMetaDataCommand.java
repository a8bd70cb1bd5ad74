/*
 * Updates the attribute metadata of one token type. The caller supplies a
 * TokenAttributeMetaDataDTO and a token type UID, and once both are set the framework runs the
 * nested Executive. The Executive converts the DTO into a business TokenAttributeMetaData through
 * TokenAttributeMetaDataConverter and passes it, with the UID, to the
 * TokenAttributeMetaDataAdministration bean. Errors from that layer are rethrown as command
 * exceptions, and no result is returned.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeMetaDataConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeMetaDataDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateTokenAttributeMetaDataCommand extends TargetableCommand
{

    private static final long                  serialVersionUID = -4654063289986904210L;

    /**
     * Command-side form of the metadata; it is converted before use and never passed to the
     * administration layer as is.
     */
    private TokenAttributeMetaDataDTO          tokenAttributeMetaDataDTO;

    /**
     * Identifies which token type's metadata is updated; passed to updateMetaData as its first
     * argument.
     */
    private String                             tokenTypeUID;

    @Override
    protected void performExecute() throws DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException
    {
        Executive.execute(this);
    }

    /**
     * This command can be executed only when both the parameters are not null
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // Only nulls are checked here; the content of the DTO and the UID is left to the converter
        // and the administration layer.
        if (tokenAttributeMetaDataDTO == null || tokenTypeUID == null)
            return false;
        return true;
    }

    @Override
    public void reset()
    {
        // Clears both inputs, so the readiness check fails until they are set again.
        tokenAttributeMetaDataDTO = null;
        tokenTypeUID = null;
    }

    @Override
    protected boolean hasReturnResult()
    {
        // The update has no output, so the dispatcher is told not to return the command to the
        // client.
        return false;
    }

    public TokenAttributeMetaDataDTO getTokenAttributeMetaDataDTO()
    {
        return tokenAttributeMetaDataDTO;
    }

    public void setTokenAttributeMetaDataDTO(TokenAttributeMetaDataDTO tokenAttributeMetaDataDTO)
    {
        this.tokenAttributeMetaDataDTO = tokenAttributeMetaDataDTO;
    }

    public String getTokenTypeUID()
    {
        return tokenTypeUID;
    }

    public void setTokenTypeUID(String tokenTypeUID)
    {
        this.tokenTypeUID = tokenTypeUID;
    }

    private static final class Executive
    {
        public static void execute(UpdateTokenAttributeMetaDataCommand cmd) throws DuplicateDataException,
                InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {
            TokenAttributeMetaDataAdministration admin = (TokenAttributeMetaDataAdministration) ComponentUtils.getBean("TokenAttributeMetaDataAdministration");

            try
            {
                // Conversion runs inside the try, before the update, so any of the four caught
                // common exceptions it raises are mapped the same way as those from
                // updateMetaData.
                TokenAttributeMetaData metaData = TokenAttributeMetaDataConverter.convertCmdDTO2BizDTO(cmd
                        .getTokenAttributeMetaDataDTO());
                admin.updateMetaData(cmd.getTokenTypeUID(), metaData);
            }
            catch (com.rsa.common.DuplicateDataException e)
            {
                // Each common-layer exception becomes the command-layer type of the same name
                // declared by performExecute.
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
        }
    }
}
