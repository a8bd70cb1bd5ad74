package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.ImportTokenInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.SynchronousImporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.token.aes.TokenImport;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.authmgr.internal.token.aes.exceptions.RSADataCorruptionException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.Vector;

/**
 * Implements synchronous token import logic.
 */
public class TokenImporterImpl implements SynchronousImporter {
  private TokenAdministration tokenAdministration;
  private PrincipalAdministration principalAdministration;
  
  private static final String[] errorMessages = {
      decode(toXorChars("")),
      decode(toXorChars("")),
      decode(toXorChars("")),
      decode(toXorChars("")) };

  private static TraceLog traceLog = TraceLog.getTraceLogger(decode(toXorChars("")));

  /**
   * Imports all tokens from the given file into the given security domain.
   */
  public ImportTokenInfoDTO importToken(final String fullFilePath, final String password,
    final boolean importDuplicates, final GUID activeSecurityDomain)
    throws InsufficientPrivilegeException, InvalidArgumentException {
    int size;
    int index;
    int numberOfTokensImported = 0;
    int numDuplicateTokensImported = 0;
    int numTokensWithReplacementModeNotNone = 0;
    int numDuplicateTokensIgnored = 0;
    ImportTokenInfoDTO resultObject = new ImportTokenInfoDTO();

    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceEnter();
    }

    String _password = password;
    if (_password == null) {
      _password = "";
    }

    try {
      TokenImport importer = new TokenImport(fullFilePath, _password);
      
      Vector allTokens = importer.getAllTokens();
      size = allTokens.size();

      for (index = 0; index < size; ++ index) {
        // The TokenRecord is the data object read from the import file.
        TokenRecord tokenRecord = (TokenRecord) allTokens.elementAt(index);

        // Using the data from the token record object create a token.
        Token iMST_token = ImportUtilities.createToken(tokenRecord, activeSecurityDomain);

        try {
          tokenAdministration.add(iMST_token);
        }
        catch (DuplicateDataException ex) {
          if (importDuplicates) {
            // Get the original token to check its replacement mode.
            Token ourDuplicateToken = null;
            ourDuplicateToken = tokenAdministration.lookupBySerialNumber(iMST_token
              .getSerialNumber());

            // Preserve the event token counter values if this is an event
            // token.
            boolean isEventToken = (ourDuplicateToken.getAlgorithm() == 2) ? true : false;
            if (isEventToken) {
              iMST_token.setEventTokenCurrentCounter(ourDuplicateToken
                .getEventTokenCurrentCounter());
              iMST_token
                .setEventTokenMaximumCounter(ourDuplicateToken.getEventTokenMaximumCounter());
              iMST_token.setEventTokenRemainingCounter(ourDuplicateToken
                .getEventTokenRemainingCounter());
            }

            // The duplicate is only imported when the original token's
            // replacement mode is 0.
            if (ourDuplicateToken.getReplacementMode() == 0) {

              boolean tokenAssignedToAdmin = false;

              // Check if the original Token is assigned to an administrator
              // principal. If it is then we will not import the duplicate
              // token.
              GUID ourDuplicateTokenPrincipalId = ourDuplicateToken.getPrincipalId();
              if (ourDuplicateTokenPrincipalId != null) {
                Principal ourDuplicateToken_principal =
                  principalAdministration.trustedLookup(ourDuplicateTokenPrincipalId);

                if (ourDuplicateToken_principal != null) {
                  tokenAssignedToAdmin = ourDuplicateToken_principal.isAdministrator();
                }
              }

              if (!tokenAssignedToAdmin) {
                // Set the id and current version to the values in our
                // duplicate token.
                iMST_token.setId(ourDuplicateToken.getId());
                iMST_token.setRowVersion(ourDuplicateToken.getRowVersion());

                // Update our duplicate token with the imported token.
                tokenAdministration.update(iMST_token);
                numDuplicateTokensImported = numDuplicateTokensImported + 1;
              }
              else {
                // Do not update a token assigned to an administrator.
                numDuplicateTokensIgnored = numDuplicateTokensIgnored + 1;
                continue;
              }
            }
            else {
              numTokensWithReplacementModeNotNone = numTokensWithReplacementModeNotNone + 1;
              continue;
            }
          }
          else {
            numDuplicateTokensIgnored = numDuplicateTokensIgnored + 1;
            continue;
          }
        }

        numberOfTokensImported = numberOfTokensImported + 1;

        // Drop the reference to the token created in this loop cycle.
        iMST_token = null;
      }
      resultObject.setNumberOfTokensImported(Integer.toString(numberOfTokensImported));
      resultObject.setNumDuplicateTokensIgnored(Integer.toString(numDuplicateTokensIgnored));
      resultObject.setNumDuplicateTokensImported(Integer.toString(numDuplicateTokensImported));
    }
    catch (RSADataCorruptionException cause) {
      throw new InvalidArgumentException(errorMessages[2],
        errorMessages[0]);
    }
    catch (InsufficientPrivilegeException cause) {
      throw new InsufficientPrivilegeException(errorMessages[3],
        errorMessages[1],
        new Object[] { ((RSAPrincipal) SecurityContext.getCurrentPrincipal()).getName() });
    }
    catch (Exception cause) {
      // Any other failure is wrapped in a system exception.
      throw new SystemException(cause.getMessage(), cause);
    }

    if (traceLog.isEnabled(Level.VERBOSE)) {
      traceLog.traceExit();
    }
    return resultObject;
  }

  /**
   * Sets the token administration.
   * 
   * @param administration the token administration.
   */
  public void setTokenAdministration(final TokenAdministration administration) {
    tokenAdministration = administration;
  }

  /**
   * Sets the principal administration.
   * 
   * @param administration the principal administration.
   */
  public void setPrincipalAdministration(final PrincipalAdministration administration) {
    principalAdministration = administration;
  }

  /**
   * Obfuscates the raw character source provided.
   * 
   * @param source the source to convert.
   * @return the obfuscated character array.
   */
  private static char[] toXorChars(String source) {
    char[] chars = source.toCharArray();
    if (chars.length == 1)
      chars[0] ^= '?';
    return chars;
  }

  /**
   * Deobfuscates the source character array. First this method
   * removes the xor encryption that was performed; second this method returns the string that these
   * characters represent.
   * 
   * @param source the character array source to convert to a string.
   * @return String the string that this source character array represents.
   */
  private static String decode(char[] source) {
    char[] chars = source;
    for (int i = 0, mask; i < source.length; i++) {
      switch (i % 5) {
      case 3:
        mask = 113;
        break;
      case 0:
        mask = 73;
        break;
      case 4:
        mask = 63;
        break;
      case 1:
        mask = 13;
        break;
      case 2:
        mask = 115;
        break;
      default:
        mask = 0;
      }
      chars[i] = (char) (source[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
