/*
 * Adds token attribute metadata for a token type to the system. The caller sets the metadata DTO
 * and the token type UID, and performExecute hands the command to the nested Executive. Executive
 * looks up the administration bean by component id, converts the command DTO into the business
 * object, and passes it with the UID to addMetaData. Exceptions from the common package are
 * rethrown as the command-package exceptions of the same name.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeMetaDataConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeMetaDataDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * 
 * Administration Command class responsible for adding Token Attribute MetaData
 * to the system.
 * 
 */
public class AddTokenAttributeMetaDataCommand extends TargetableCommand {

  private static final long serialVersionUID = -4654063289986904210L;

  private TokenAttributeMetaDataDTO tokenAttributeMetaDataDTO;
  private String tokenTypeUID;

  protected void performExecute() throws CommandException, SystemException, DuplicateDataException,
      InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {
    Executive.execute(this);
  }

  protected boolean isReadyToCallExecute() {
    // Both inputs are required, so if either the DTO or the UID is null this returns false.
    if (tokenAttributeMetaDataDTO != null && tokenTypeUID != null) {
      return true;
    }
    return false;
  }

  public void reset() {
    // Clearing both inputs makes isReadyToCallExecute return false until they are set again.
    tokenAttributeMetaDataDTO = null;
    tokenTypeUID = null;
  }

  protected boolean hasReturnResult() {
    return true;
  }

  public TokenAttributeMetaDataDTO getTokenAttributeMetaDataDTO() {
    return tokenAttributeMetaDataDTO;
  }

  public void setTokenAttributeMetaDataDTO(TokenAttributeMetaDataDTO tokenAttributeMetaDataDTO) {
    this.tokenAttributeMetaDataDTO = tokenAttributeMetaDataDTO;
  }

  public String getTokenTypeUID() {
    return tokenTypeUID;
  }

  public void setTokenTypeUID(String tokenTypeUID) {
    this.tokenTypeUID = tokenTypeUID;
  }

  private final static class Executive {
    public static void execute(AddTokenAttributeMetaDataCommand command)
        throws CommandException, SystemException, DuplicateDataException,
        InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException {

      // The bean is fetched on every execution by its component id.
      TokenAttributeMetaDataAdministration tokenAttributeMetaDataAdministration = (TokenAttributeMetaDataAdministration) ComponentUtils
          .getBean("TokenAttributeMetaDataAdministration");

      try {
        // Conversion runs before addMetaData, so if the conversion throws, nothing is added.
        TokenAttributeMetaData tokenAttributeMetaData = TokenAttributeMetaDataConverter
            .convertCmdDTO2BizDTO(command.getTokenAttributeMetaDataDTO());
        tokenAttributeMetaDataAdministration.addMetaData(command.getTokenTypeUID(),
            tokenAttributeMetaData);
      } catch (com.rsa.common.DataNotFoundException e) {
        throw new DataNotFoundException(e);
      } catch (com.rsa.common.DuplicateDataException e) {
        throw new DuplicateDataException(e);
      } catch (com.rsa.common.InsufficientPrivilegeException e) {
        throw new InsufficientPrivilegeException(e);
      } catch (com.rsa.common.InvalidArgumentException e) {
        throw new InvalidArgumentException(e);
      }
    }
  }
}
