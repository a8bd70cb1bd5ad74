/*
 * Static helpers that copy token data between the persistence-layer Token, the command-side
 * TokenDTO and the list and statistics DTOs, and that parse string IDs into GUIDs.
 * convertToListTokenDTO builds a list row from a Token. It then looks up the security domain name
 * and the assigned user through beans fetched from ComponentUtils, and writes placeholder text
 * when a lookup fails. convertCmdDTO2BizDTO writes a TokenDTO onto an existing Token, using the
 * old and new PIN type and the PIN-set flag to decide whether to clear the stored PIN and whether
 * new PIN mode is on. convertBizDTO2CmdDTO goes the other way and hands attribute values to
 * TokenAttributeValueConverter. The class keeps no mutable state.
 */
package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenStatisticsDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenStatistics;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.authn.BeanConverter;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * Utility class used to copy the data among business objects, command objects
 * and database objects.
 * 
 */
public final class Converter{
    /**
     * Numeric algorithm codes as returned by Token.getAlgorithm(); convertToListTokenDTO compares
     * against these three values.
     */
    private static final int ALG_SDPRNG = 0;

    private static final int ALG_AES_TIME = 1;

    private static final int ALG_AES_EVENT = 2;

    /**
     * Display strings written into ListTokenDTO.setAlgorithm for codes 0, 1 and 2 respectively.
     */
    private static final String ALG_SDPRNG_VALUE = "PRNG";

    private static final String ALG_AES_TIME_VALUE = "AES-TIME";

    private static final String ALG_AES_EVENT_VALUE = "AES-EVENT";

    // Disable constructor.
    private Converter() {

        super();
    }

    /**
     * Builds a list row from a Token. Flags and dates are copied directly, then the three
     * replacement serial fields are filled by replacement mode, the algorithm code is turned into
     * text, and the domain and user names are resolved. srcToken and its id must be non-null,
     * since getId().getTypedGuid() is called unguarded. Both administration beans are fetched on
     * every call, so converting N tokens does N lookups of each.
     */
    public static ListTokenDTO convertToListTokenDTO(Token srcToken)
                    throws TokenOutofBandReplicationException{

        ListTokenDTO destToken = new ListTokenDTO();
        destToken.setGuid(srcToken.getId().getTypedGuid());
        destToken.setSerialNumber(srcToken.getSerialNumber());
        destToken.setEnable(srcToken.isEnabled());
        destToken.setCtkipCapable(srcToken.isCtkipCapable());
        destToken.setTokenType(srcToken.getTokenType());
        destToken.setNewPinMode(srcToken.isNewPinMode());
        destToken.setPinType(srcToken.getPinType());
        destToken.setNextTokenMode(srcToken.isNextTokenCodeMode());
        // The temporary-token-code flag is taken from isTokenLost(), the same source as
        // setTokenLost below, so the two DTO fields always hold the same value.
        destToken.setTemporaryTokenCodeUsed(srcToken.isTokenLost());
        destToken.setLastLoginDate(srcToken.getLastLoginDate());
        destToken.setExpirationDate(srcToken.getTokenShutdownDate());
        destToken.setNotes(srcToken.getNotes());
        destToken.setTokenLost(srcToken.isTokenLost());
        destToken.setReplacementMode(srcToken.getReplacementMode());
        destToken.setEventTokenRemainingCounter(srcToken.getEventTokenRemainingCounter());
        destToken.setPinSet(srcToken.isPinSet());

        // Replacement mode picks which one of the three serial-number fields receives
        // getReplaceTknSN(), and the other two are set to the empty string. Mode 1 fills
        // replacementTkn, 2 fills willReplace and 3 fills replacedBy. Any other mode, such as 0,
        // leaves all three at whatever ListTokenDTO starts with.
        switch (srcToken.getReplacementMode()) {
            case 1:
                destToken.setReplacementTkn(srcToken.getReplaceTknSN());
                destToken.setReplacedBy("");
                destToken.setWillReplace("");
                break;
            case 2:
                destToken.setWillReplace(srcToken.getReplaceTknSN());
                destToken.setReplacementTkn("");
                destToken.setReplacedBy("");
                break;
            case 3:
                destToken.setReplacedBy(srcToken.getReplaceTknSN());
                destToken.setReplacementTkn("");
                destToken.setWillReplace("");
                break;
            default:
                break;
        }

        // Codes other than 0, 1 and 2 leave the DTO's algorithm field unset rather than writing a
        // fallback string.
        switch (srcToken.getAlgorithm()) {
            case ALG_SDPRNG:
                destToken.setAlgorithm(ALG_SDPRNG_VALUE);
                break;
            case ALG_AES_TIME:
                destToken.setAlgorithm(ALG_AES_TIME_VALUE);
                break;
            case ALG_AES_EVENT:
                destToken.setAlgorithm(ALG_AES_EVENT_VALUE);
                break;
            default:
                break;
        }

        // Beans are looked up by name at call time; the cast throws ClassCastException if the bean
        // registered under that name is of another type.
        PrincipalAdministration pa = (PrincipalAdministration) ComponentUtils
                        .getBean("PrincipalAdministration");

        SecurityDomainAdministration sda = (SecurityDomainAdministration) ComponentUtils
                        .getBean("SecurityDomainAdministration");

        // The domain name is resolved before the user name. Each helper catches its own lookup
        // failures, so a failed domain lookup still lets the user name be filled.
        setSecurityDomainName(sda, destToken, srcToken);
        setAssignedUserName(pa, destToken, srcToken);

        return destToken;
    }

    /**
     * Leaves assignedUser unset when the token has no principal. It writes "<Unknown>" when the
     * lookup returns null or throws DataNotFoundException, and "<No access>" when the caller lacks
     * the privilege, so the row is still produced instead of the conversion failing.
     */
    private static void setAssignedUserName(PrincipalAdministration pa, ListTokenDTO destToken,
                    Token srcToken){

        GUID principalId = srcToken.getPrincipalId();

        if (principalId != null) {
            try {
                Principal p = pa.lookup(principalId);
                if (p != null) {
                    destToken.setAssignedUser(p.getUserID());
                }
                else {
                    destToken.setAssignedUser("<Unknown>");
                }
            }
            catch (InsufficientPrivilegeException e) {
                destToken.setAssignedUser("<No access>");
            }
            catch (DataNotFoundException e) {
                destToken.setAssignedUser("<Unknown>");
            }
        }
    }

    /**
     * Writes "<unknown>" (lower case, unlike the user helper's "<Unknown>") when the domain lookup
     * throws UnexpectedDataStoreException or DataNotFoundException; unchecked exceptions still
     * propagate to the caller.
     */
    private static void setSecurityDomainName(SecurityDomainAdministration sda, ListTokenDTO destToken,
                    Token srcToken){

        try {
            destToken.setSecurityDomainName(sda.getSecurityDomainName(srcToken
                            .getSecurityDomainId()));
        }
        catch (UnexpectedDataStoreException e) {
            destToken.setSecurityDomainName("<unknown>");
        }
        catch (DataNotFoundException e) {
            destToken.setSecurityDomainName("<unknown>");
        }
    }

    /**
     * Copies an edited TokenDTO onto an existing Token and returns that same Token. The id,
     * principal, soft token device type and security domain strings go through GUID.parse, which
     * throws UnknownGUIDTypeException for unrecognised input. PIN fields are not copied straight
     * across. The method first decides whether to clear the stored PIN and which new PIN mode to
     * use from the Token's current PIN and PIN type, so setPinType must run only after that
     * decision.
     */
    public static Token convertCmdDTO2BizDTO(TokenDTO tokenCmd, Token token)
                    throws GUID.UnknownGUIDTypeException{

        token.setBadTokenCodeCount(tokenCmd.getBadTokenCodeCount());
        token.setEnabled(tokenCmd.getTokenEnabled());
        token.setCtkipCapable(tokenCmd.getCtkipCapable());
        token.setLastCtkipKeyDownloadedBy(tokenCmd.getCtkipKeylastDownloadedBy());
        token.setLastCtkipKeyDownloadedDate(tokenCmd.getDateLastDownloadedCtkipKey());
        token.setEnabledDate(tokenCmd.getDateEnableFlagModified());
        token.setFirstLogin(tokenCmd.getFirstLogin());
        token.setId(GUID.parse(tokenCmd.getId()));
        token.setLastLoginDate(tokenCmd.getDateLastLogin());
        token.setLastUpdatedBy(tokenCmd.getLastUpdatedBy());
        token.setLastUpdatedOn(tokenCmd.getLastUpdatedOn());
        token.setNotes(tokenCmd.getNotes());
        token.setPinEntryFormat(tokenCmd.getPinEntryFormat());
        token.setPinModifiedDate(tokenCmd.getDatePinModified());
        token.setPrincipalId(GUID.parse(tokenCmd.getPrincipalId()));
        token.setSoftTokenDeviceTypeId(GUID.parse(tokenCmd.getSoftTokenDeviceTypeId()));
        token.setReplaceTknSN(tokenCmd.getReplaceTknSN());
        token.setReplacementMode(tokenCmd.getReplacementMode());
        token.setRowVersion(tokenCmd.getRowVersion());
        token
                        .setSecurityDomainId(GUID.parse(tokenCmd.getSecurityDomainId()));

        // New PIN mode starts from the token's current value and takes the DTO's flag only when
        // the token already has a PIN; with no stored PIN the DTO's flag is ignored.
        boolean lastNewPinMode = token.isNewPinMode(); // default to current
        // new PIN mode
        if (token.getPin() != null)
            lastNewPinMode = tokenCmd.getNewPinMode();
        // A stored PIN that the DTO reports as not set is marked for clearing, and if the
        // requested PIN type is 0 the token is also put into new PIN mode.
        boolean clearPin = false;
        if (token.getPin() != null && tokenCmd.getPinIsSet() == false) {
            clearPin = true;
            // default to new PIN mode when the PIN type is UNUSED
            if (tokenCmd.getPinType() == 0)
                lastNewPinMode = true;
        }

        // when pin changed, we need to turn on new PIN mode and clear out the
        // current PIN, or make the current PIN invalid
        if (tokenCmd.getPinType() != token.getPinType()) {

            // Pin type is modified from (USER) or (SYSTEM) to (UNUSED)
            if (tokenCmd.getPinType() == 0) {
                // Type 0 always clears the PIN and forces new PIN mode, overriding whatever the
                // pinIsSet check above decided.
                clearPin = true;
                lastNewPinMode = true;
            }
            else {
                // Pin type modified from (USER) to (SYSTEM)
                if (tokenCmd.getPinType() == 1) {
                    // Type 1 clears the PIN with new PIN mode off. Example: stored type 2,
                    // requested type 1, pinIsSet true, so clearPin becomes true and newPinMode
                    // false.
                    clearPin = true;
                    lastNewPinMode = false;
                }

                // Pin type modified from (SYSTEM) or (UNUSED) to (USER)
                else {
                    // This resets clearPin to false even if the pinIsSet check had set it.
                    // Example: a stored PIN with type 0, and a DTO with pinIsSet false and type 2,
                    // first gives clearPin true, then this branch gives false, and the DTO's PIN
                    // is used if it is non-null.
                    clearPin = false;
                    lastNewPinMode = false;
                }

            }
        }

        token.setNewPinMode(lastNewPinMode);

        // Clearing nulls the PIN and stamps the modification date with the current time, replacing
        // the date copied from the DTO above. Otherwise a non-null DTO PIN replaces the stored
        // one, and a null DTO PIN leaves it unchanged.
        if (clearPin) {
            token.setPin(null);
            token.setPinModifiedDate(new Date());
        }
        else if (tokenCmd.getPin() != null)
            token.setPin(tokenCmd.getPin());

        // The PIN type is written only here, after the comparison above has used the token's old
        // value.
        token.setPinType(tokenCmd.getPinType());
        token.setSoftidCopyProtected(tokenCmd.getSoftIdCopyProtected());
        token.setSoftidCount(tokenCmd.getSoftIdCount());
        token.setSoftidDeployed(tokenCmd.getSoftIdDeployed());
        token.setSoftidDeviceType(tokenCmd.getSoftIdDeviceType());
        token.setSoftidProtectMethod(tokenCmd.getSoftidProtectMethod());
        token.setTokenAssignedDate(tokenCmd.getDateTokenAssigned());
        token.setAssignedBy(tokenCmd.getAssignedById());
        token.setTokenSubtype(tokenCmd.getTokenSubtype());
        token.setLastExportedBy(tokenCmd.getLastExportedBy());
        token.setLastExportedOn(tokenCmd.getDateLastExported());
        token.setImportedBy(tokenCmd.getLastImportedBy());
        token.setEventTokenRemainingCounter(tokenCmd.getEventTokenRemainingCounter());
        // Guarantees the one-time tokencode set is non-null after conversion; an existing set is
        // left as it is.
        if (token.getOneTimeTokencodeSet() == null) token.setOneTimeTokencodeSet(new HashSet());

        return token;
    }

    /**
     * Builds a new TokenDTO from a Token. A null Token yields an empty TokenDTO rather than null.
     * Optional GUID fields become null when absent. Attribute definitions go through the
     * DomainToCommandTokenAttributeConverter bean. Attribute values go to
     * TokenAttributeValueConverter, which declares the privilege, not-found and GUID exceptions
     * listed here and needs a non-null value collection and the token type already set on the DTO.
     */
    public static TokenDTO convertBizDTO2CmdDTO(Token token)
                    throws InsufficientPrivilegeException, DataNotFoundException, GUID.UnknownGUIDTypeException{

        TokenDTO tokenCmd = new TokenDTO();

        if (token != null) {

            // populate token cmd bean with data objects from the Token table
            tokenCmd.setBadTokenCodeCount(token.getBadTokenCodeCount());
            tokenCmd.setTokenEnabled(token.isEnabled());
            tokenCmd.setCtkipCapable(token.isCtkipCapable());
            tokenCmd.setDateLastDownloadedCtkipKey(token.getLastCtkipKeyDownloadedDate());
            tokenCmd.setCtkipKeylastDownloadedBy(token.getLastCtkipKeyDownloadedBy());
            tokenCmd.setDateEnableFlagModified(token.getEnabledDate());
            tokenCmd.setFirstLogin(token.isFirstLogin());
            tokenCmd.setFormFactor(token.getFormFactor());
            tokenCmd.setHexDisplayed(token.isHexDisplay());
            tokenCmd.setId(token.getId().getTypedGuid());
            tokenCmd.setKeyPad(token.isKeypad());
            tokenCmd.setDateLastLogin(token.getLastLoginDate());
            tokenCmd.setLastUpdatedBy(token.getLastUpdatedBy());
            tokenCmd.setLastUpdatedOn(token.getLastUpdatedOn());
            tokenCmd.setLocalPin(token.isLocalPin());
            tokenCmd.setMode(token.getMode());
            tokenCmd.setNewPinMode(token.isNewPinMode());
            tokenCmd.setNextTokenCodeMode(token.isNextTokenCodeMode());
            tokenCmd.setNotes(token.getNotes());
            tokenCmd.setPinAdded(token.isPinAdded());
            tokenCmd.setPinEntryFormat(token.getPinEntryFormat());
            tokenCmd.setDatePinModified(token.getPinModifiedDate());
            tokenCmd.setPinType(token.getPinType());

            tokenCmd.setAlgorithm(token.getAlgorithm());
            tokenCmd.setNewPinMode(token.isNewPinMode());
            tokenCmd.setEventTokenRemainingCounter(token.getEventTokenRemainingCounter());
            tokenCmd.setPrincipalId(token.getPrincipalId() == null ? null : token
                            .getPrincipalId().getTypedGuid());
            tokenCmd.setSoftTokenDeviceTypeId(token.getSoftTokenDeviceTypeId() == null ? null
                            : token.getSoftTokenDeviceTypeId().getTypedGuid());
            tokenCmd.setReplaceTknSN(token.getReplaceTknSN() == null ? null : token
                            .getReplaceTknSN());

            tokenCmd.setReplacementMode(token.getReplacementMode());
            tokenCmd.setRowVersion(token.getRowVersion());
            tokenCmd.setSecurityDomainId(token.getSecurityDomainId() == null ? null : token
                            .getSecurityDomainId().getTypedGuid());
            // pinIsSet reports only whether a PIN is stored; convertCmdDTO2BizDTO reads this flag
            // back and clears the stored PIN when it comes back false.
            if (token.getPin() != null)
                tokenCmd.setPinIsSet(true);
            else
                tokenCmd.setPinIsSet(false);
            tokenCmd.setSerialNumber(token.getSerialNumber());
            tokenCmd.setSoftIdCopyProtected(token.isSoftidCopyProtected());
            tokenCmd.setSoftIdCount(token.getSoftidCount());
            tokenCmd.setSoftIdDeployed(token.isSoftidDeployed());
            tokenCmd.setSoftIdDeviceType(token.getSoftidDeviceType());
            tokenCmd.setSoftIdProtectMethod(token.getSoftidProtectMethod());
            tokenCmd.setDateTokenAssigned(token.getTokenAssignedDate());
            tokenCmd.setAssignedById(token.getAssignedBy());
            tokenCmd.setTokenCodeInterval(token.getTokenCodeInterval());
            tokenCmd.setTokenCodeLength(token.getTokenCodeLength());
            tokenCmd.setDateTokenShutdown(token.getTokenShutdownDate());
            tokenCmd.setDateTokenStart(token.getTokenStartDate());
            tokenCmd.setTokenType(token.getTokenType());
            tokenCmd.setTokenSubtype(token.getTokenSubtype());
            tokenCmd.setTokenVersion(token.getTokenVersion());
            tokenCmd.setLastExportedBy(token.getLastExportedBy());
            tokenCmd.setDateLastExported(token.getLastExportedOn());
            tokenCmd.setLastImportedBy(token.getImportedBy());
            tokenCmd.setDateLastImported(token.getImportedOn());
            tokenCmd.setSoftidPassword(token.getSoftidPassword());

            // populate token cmd bean with attributes that are fetched by the token
            Collection<TokenAttribute> attribtues = token.getAttribtues();
            // A null or empty attribute collection leaves the DTO's attribute array unset rather
            // than empty. Entries are filled in the collection's iteration order, index i
            // advancing once per attribute, and the converter's return value is what is stored.
            if (attribtues != null && attribtues.size() > 0) {
                int i = 0;
                DomainToCommandTokenAttributeConverter tokenAttributeConverterDom2Cmd = (DomainToCommandTokenAttributeConverter) ComponentUtils
                                .getBean("DomainToCommandTokenAttributeConverter");

                TokenAttributeDTO[] tokenAttributeDTOs = new TokenAttributeDTO[attribtues.size()];
                for (TokenAttribute attribute : attribtues) {
                    tokenAttributeDTOs[i] = new TokenAttributeDTO();
                    tokenAttributeDTOs[i] = tokenAttributeConverterDom2Cmd.convert(
                                    tokenAttributeDTOs[i], attribute);
                    i++;
                }
                tokenCmd.setTokenAttributeDTOs(tokenAttributeDTOs);
            }

            // populate token cmd bean with attributes values that are fetched by
            // Token
            TokenAttributeValueConverter.convertBiz2CmdTokenExtAttrValue(token
                            .getTokenAttrsValues(), tokenCmd);
        }
        return tokenCmd;
    }

    /**
     * Creates a new Token and copies properties into it from the source with
     * BeanConverter.convert, target first and source second.
     */
    public static Token clone(Token token){

        Token destToken = new Token();
        BeanConverter.convert(destToken, token);
        return destToken;
    }

    /**
     * Builds a fresh Token carrying only the fields set here: principal, bad code count, PIN, next
     * and new PIN mode flags, lost-token and lost-mode fields, the enabled flag and the one-time
     * tokencode set. Every other field keeps the Token constructor's default.
     */
    public static Token cloneForUpdate(Token token){

        Token result = new Token();
        result.setPrincipalId(token.getPrincipalId());
        result.setBadTokenCodeCount(token.getBadTokenCodeCount());
        result.setNextTokenCodeMode(token.isNextTokenCodeMode());
        result.setNewPinMode(token.isNewPinMode());
        result.setPin(token.getPin());

        /*
         * Start: set value for token lost
         */
        result.setTokenLost(token.isTokenLost());
        result.setLostMode(token.getLostMode());
        result.setDownloadNewEaTokenCode(token.isDownloadNewEaTokenCode());
        result.setLastDaCodeTime(token.getLastDaCodeTime());
        result.setDaDataDownloaded(token.isDaDataDownloaded());
        result.setEacExpiresOn(token.getEacExpiresOn());
        result.setTemporaryTokenCode(token.getTemporaryTokenCode());
        result.setEmergencyAccessTokenCode(token.getEmergencyAccessTokenCode());
        result.setEnabled(token.isEnabled());
        result.setEaMode(token.getEaMode());

        result
                        .setOneTimeTokencodeSet(token
                                        .getOneTimeTokencodeSet());

        return result;
    }

    /**
     * Turns both blank and unrecognised input into InvalidArgumentException with the
     * TOKENMGT_INVALID_GUID key. Whitespace-only strings count as blank. The message argument is a
     * fixed placeholder for blank input and the raw string otherwise. Non-blank input is passed to
     * GUID.parse untrimmed.
     */
    public static GUID convertGuid(String strId) throws InvalidArgumentException{

        if ((strId == null) || (strId.trim().length() == 0)) { throw new InvalidArgumentException(
                        "Invalid GUID", "TOKENMGT_INVALID_GUID",
                        new String[] { "<null or empty GUID>"} ); }

        GUID id = null;

        try {
            id = GUID.parse(strId);
        }
        catch (GUID.UnknownGUIDTypeException ex) {
            throw new InvalidArgumentException("Invalid GUID", "TOKENMGT_INVALID_GUID",
                            new String[] { strId});
        }

        return id;
    }

    /**
     * Converts statistics element by element; null or empty input returns null, not an empty
     * array. A null element becomes a DTO with all seven counts at zero. Each DTO's statistic type
     * is its array index, so the caller's ordering sets the type: element 2 gets type 2.
     */
    public static ListTokenStatisticsDTO[] convertToCmdTokenStatisticsDTO(TokenStatistics[] bizStatistics){

        ListTokenStatisticsDTO[] cmdStatistics = null;
        if (bizStatistics != null && bizStatistics.length > 0) {
            cmdStatistics = new ListTokenStatisticsDTO[bizStatistics.length];
            for (int i = 0; i < bizStatistics.length; i++) {
                cmdStatistics[i] = new ListTokenStatisticsDTO();
                if (bizStatistics[i] != null) {
                    cmdStatistics[i]
                                    .setNumberOfAllHardwareTokens(bizStatistics[i]
                                                    .getNumberOfAllHardwareTokens());
                    cmdStatistics[i]
                                    .setNumberOfAllSoftwareTokens(bizStatistics[i]
                                                    .getNumberOfAllSoftwareTokens());
                    cmdStatistics[i]
                                    .setNumberOfAllTokenTypes(bizStatistics[i]
                                                    .getNumberOfAllTokenTypes());
                    cmdStatistics[i].setNumberOfKeyFobTokens(bizStatistics[i].getNumberOfKeyFobTokens());
                    cmdStatistics[i]
                                    .setNumberOfPinPadTokens(bizStatistics[i].getNumberOfPinPadTokens());
                    cmdStatistics[i]
                                    .setNumberOfStandardCardTokens(bizStatistics[i]
                                                    .getNumberOfStandardCardTokens());
                    cmdStatistics[i].setNumberOfFlexTokens(bizStatistics[i]
                                                    .getNumberOfFlexTokens());
                }
                else {
                    cmdStatistics[i].setNumberOfAllHardwareTokens(0);
                    cmdStatistics[i].setNumberOfAllSoftwareTokens(0);
                    cmdStatistics[i].setNumberOfAllTokenTypes(0);
                    cmdStatistics[i].setNumberOfKeyFobTokens(0);
                    cmdStatistics[i].setNumberOfPinPadTokens(0);
                    cmdStatistics[i].setNumberOfStandardCardTokens(0);
                    cmdStatistics[i].setNumberOfFlexTokens(0);
                }
                cmdStatistics[i].setStatisticType(i);
            }
        }
        return cmdStatistics;
    }
}
