/*
 * Copies Authentication Manager policy objects and writes ACE SecurityPolicy settings into them
 * during migration. The copy methods make separate copies of token, offline and password policies,
 * and the apply methods then write ACE values into those targets in place. Every apply method
 * skips a null target, and a few also skip a null ACE policy. Exception texts, the log prefix, the
 * bundle name and the policy-expression token all come from the static messages array, which is
 * built once at class load.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.ProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.authmgr.internal.eap32.config.EAP32Config;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.data.AuthenticationConfigDataDTO;
import com.rsa.ims.authn.policy.RuntimePasswordPolicy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.session.ResourceClassConfig;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * This class copy & updates the AuthMgr Policy Objects based on ACE Security Policy objects.
 */
public class MigrationPolicyMapper {
    /**
     * Used only to warn about an unrecognised user extension format in applyRadiusUserExt.
     */
    private static TraceLog log = TraceLog.getTraceLogger(MigrationPolicyMapper.class);

    /**
     * Built at class load by running each entry through toXorCharArray and then decodeStrings.
     * Index 0 and index 2 are exception texts, index 1 is the bundle name, index 3 is a log prefix
     * and index 4 is the token appended to policy expressions.
     */
    private static String[] messages = { 
                     decodeStrings(toXorCharArray("")),
                     decodeStrings(toXorCharArray("")),
                     decodeStrings(toXorCharArray("")),
                     decodeStrings(toXorCharArray("")),
                     decodeStrings(toXorCharArray("")) };

    public static final int SECONDS_PER_HOUR = 60 * 60;

    public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

    /**
     * Used in applyPasswordLifetime as a plain cap of 1440 on a day count, not as a number of
     * minutes.
     */
    public static final int MINUTES_PER_DAY = 60 * 24;

    /**
     * Makes a shallow copy, then gives it a new ProtectedSecretPolicy filled from the source's pin
     * policy. Later pin edits through applyPinSettings therefore change this new instance. A
     * failure during the reflective copy is wrapped in a SystemException.
     */
    public static TokenPolicy copyTokenPolicy(TokenPolicy tokenPolicy) {
        TokenPolicy newTokenPolicy = (TokenPolicy) tokenPolicy.shallowCopy();
        ProtectedSecretPolicy protectedSecretPolicy = new ProtectedSecretPolicy();
        try {
            // Bean-to-bean copy: each readable property of the source is written to the writable
            // property of the same name on the destination, with no type conversion.
            PropertyUtils.copyProperties(protectedSecretPolicy, newTokenPolicy.getPinPolicy());
        } catch (Exception e) {
            throw new SystemException(messages[2], e);
        }
        newTokenPolicy.setPinPolicy(protectedSecretPolicy);
        return newTokenPolicy;
    }

    /**
     * The target's pin policy is used without a null check, so it must be set, as copyTokenPolicy
     * ensures. When alpha pins are allowed the alphanumeric requirement is reset to 0; otherwise
     * the existing value is written back unchanged.
     */
    public static void applyPinSettings(SecurityPolicy ace, TokenPolicy authmgr) {
        if (authmgr != null) {
            ProtectedSecretPolicy psPolicy = authmgr.getPinPolicy();
            psPolicy.setMaxLength(ace.getMaxPinLen());
            psPolicy.setMinLength(ace.getMinPinLen());

            // need to invert must create own pin in ace to generate pin in authmgr
            psPolicy.setSystemGenerateRequired(!ace.isMustCrtOwnPin());
            // if alpha is allowed then alphanum don't care
            psPolicy.setAlphaNumRequirement((ace.isAlphaPin()) ? 0 : psPolicy.getAlphaNumRequirement());

            // These three flags come straight from the ACE emergency access code character rules,
            // with no inversion.
            authmgr.setNumericsAllowedInEaCode(ace.isEaContainsNumber());
            authmgr.setPuncAllowedInEaCode(ace.isEaContainsPunc());
            authmgr.setCharAllowedInEaCode(ace.isEaContainsChars());
        }
    }

    /**
     * Unlike copyTokenPolicy, no nested object is replaced; the shallow copy is returned as it is.
     */
    public static OfflineAuthnPolicy copyOfflinePolicy(OfflineAuthnPolicy offlinePolicy) {
        OfflineAuthnPolicy newOfflinePolicy = (OfflineAuthnPolicy) offlinePolicy.shallowCopy();
        return newOfflinePolicy;
    }

    /**
     * Each value is copied one-to-one, with no range checks and no unit conversion.
     */
    public static void applyOfflineSettings(SecurityPolicy ace, OfflineAuthnPolicy authmgr) {
        if (authmgr != null) {
            authmgr.setOfflineAuthAllowed(ace.isOfflineAuthEnabled());
            authmgr.setLoginPasswordAllowed(ace.isLoginPasswdEnabled());
            authmgr.setNumberOfOfflineAuthDays(ace.getOfflineDays());
            authmgr.setWarningDays(ace.getWarningDays());
            authmgr.setEmergencyAccessPasscodeAllowed(ace.isAllowEAPasscode());
            authmgr.setEmergencyAccessTokenCodeAllowed(ace.isAllowEATokencode());
            authmgr.setEmergencyAccessCodeValidDays(ace.getEaDays());
            authmgr.setStaticPasswordsAllowed(ace.isAllowOAPasswords());
            authmgr.setPinLessTokensAllowed(ace.isAllowPinlessTkncodeOA());
            authmgr.setPinPadTokensAllowed(ace.isAllowPinPadOA());
            authmgr.setMinPinAndPrnLength(ace.getMinPinLengthOA());
            authmgr.setFailedAuthLimit(ace.getTotalFailedAuthLimit());
        }
    }

    /**
     * Builds a new instance and copies bean properties into it rather than calling shallowCopy. A
     * reflection failure becomes a SystemException.
     */
    public static RuntimePasswordPolicy copyPasswordPolicy(RuntimePasswordPolicy runtimePasswordPolicy) {
        RuntimePasswordPolicy newRuntimePasswordPolicy = new RuntimePasswordPolicy();
        try {
            PropertyUtils.copyProperties(newRuntimePasswordPolicy, runtimePasswordPolicy);
        } catch (Exception e) {
            throw new SystemException(messages[0], e);
        }
        return newRuntimePasswordPolicy;
    }

    /**
     * The ACE valid period is treated as days and capped at 1440 before it is converted to
     * seconds. For example, 90 gives 90 × 86400 = 7,776,000, while 2000 is cut to 1440 and gives
     * 124,416,000. The cap also keeps the product well within int range. Negative values are not
     * capped.
     */
    public static void applyPasswordLifetime(SecurityPolicy ace, RuntimePasswordPolicy authmgr) {
        if (authmgr != null) {
            int days = ace.getValidPeriod();

            // cap the valid period
            if (days > MINUTES_PER_DAY) {
                days = MINUTES_PER_DAY;
            }
            authmgr.setMaxLifetimeSeconds(days * SECONDS_PER_DAY);
        }
    }

    /**
     * This only ever turns auto-registration on. When ACE has it off, the existing server
     * configuration is left untouched.
     */
    public static void applyAutoAgentRegistration(SecurityPolicy ace, ServerConfiguration authmgr, String realmGuid) {
        if (authmgr != null && ace.isAutoAgentReg()) {
            authmgr.setAgentAutoRegEnabledFlag(true);
            authmgr.setDefaultAgentAutoRegRealm(realmGuid);
        }
    }

    /**
     * The two realm settings are handled on their own. Each is written only when its target exists
     * and its ACE flag is true; otherwise its current value stays.
     */
    public static void applyRealmSettings(SecurityPolicy ace, RealmSettingsBizDTO amRealmSettingEntryAutoreg,
            RealmSettingsBizDTO amRealmSettingEntryDeleteRep) {
        if (amRealmSettingEntryAutoreg != null && ace.isAutoAgentReg()) {
            amRealmSettingEntryAutoreg.setRealmSettingValue(RealmSettingsValue.AM_AUTOREG_SUPPORT_FULL.toString());
        }
        if (amRealmSettingEntryDeleteRep != null && ace.isAutoDelRepTkn()) {
            amRealmSettingEntryDeleteRep.setRealmSettingValue(RealmSettingsValue.TRUE.toString());
        }
    }

    /**
     * getConsoleRuntimeAuthPolicy must not return null. The token is appended only when it is
     * missing and ACE allows SecurID authentication. Running the method again therefore leaves the
     * expression unchanged.
     */
    public static void applySecurIdProxy(SecurityPolicy ace, AuthenticationConfigDataDTO authenticationConfigDataDTO) {
        if (authenticationConfigDataDTO != null) {
            String policyExp = authenticationConfigDataDTO.getConsoleRuntimeAuthPolicy().getPolicyExpression();
            // A plain substring test, so the token counts as present wherever it appears in the
            // expression.
            boolean policyExpContainsToken = (policyExp != null && policyExp.indexOf(messages[4]) >= 0) ? true : false;

            if (!policyExpContainsToken && ace.isAllowSecuridAuth()) {

                // This branch runs only when the ACE flag is true, so the proxy method is only
                // ever switched on here.
                authenticationConfigDataDTO.setSecurIdProxyMethodEnabled(ace.isAllowSecuridAuth());

                // A null or whitespace-only expression is replaced by the token alone instead of
                // being appended to.
                if (policyExp == null || policyExp.trim().length() == 0) {
                    authenticationConfigDataDTO.getConsoleRuntimeAuthPolicy().setPolicyExpression(messages[4]);
                } else {
                    authenticationConfigDataDTO.getConsoleRuntimeAuthPolicy().setPolicyExpression(
                            policyExp + "" + messages[4]); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * The ACE reconnect value is taken as hours and stored as seconds. For example, 8 gives 8 ×
     * 3600 = 28,800.
     */
    public static void applySessionTimeToLive(SecurityPolicy ace, ResourceClassConfig authmgr) {
        if (ace != null && authmgr != null) {
            authmgr.setMaxSessionTimeToLive(ace.getEap32Reconnect() * SECONDS_PER_HOUR);
        }
    }

    public static void applyPepperSettings(SecurityPolicy ace, EAP32Config authmgr) {
        if (ace != null && authmgr != null) {
            authmgr.setPepperLifetimeDays(ace.getPepperLife());
            authmgr.setPepperRefreshDays(ace.getPepperRefresh());
            authmgr.setPepperLenMin(ace.getMinInitPepperLen());
            authmgr.setPepperLenMax(ace.getMaxInitPepperLen());

            authmgr.setIterationCountMin(ace.getMinIterationCount());
            authmgr.setIterationCountMax(ace.getMaxIterationCount());
        }
    }

    /**
     * ACE format codes 0, 1 and 2 map to FULL, SUFFIX_AND_DATA and DATA_ONLY. Any other code logs
     * a warning and keeps the existing format, while the send flag is still copied.
     */
    public static void applyRadiusUserExt(SecurityPolicy ace, RadiusRealmSettingsDTO authmgr) {
        if (ace != null && authmgr != null) {
            authmgr.setSendRadiusUserExt(ace.isUserExt());
            if (ace.getUserExtFormat() == 0) {
                authmgr.setRadiusUserExtFormat(RadiusRealmSettingsDTO.RadiusUserExtAttrFormat.FULL);
            } else if (ace.getUserExtFormat() == 1) {
                authmgr.setRadiusUserExtFormat(RadiusRealmSettingsDTO.RadiusUserExtAttrFormat.SUFFIX_AND_DATA);
            } else if (ace.getUserExtFormat() == 2) {
                authmgr.setRadiusUserExtFormat(RadiusRealmSettingsDTO.RadiusUserExtAttrFormat.DATA_ONLY);
            } else {
                log.log(Level.WARN, messages[3] + ace.getUserExtFormat());
            }
        }
    }

    /**
     * Loads the bundle named by messages[1] for the default locale on each call. A null or blank
     * extraData returns the text for defaultMsg as it is; otherwise the category pattern is
     * formatted with extraData as argument {0}. A missing key throws MissingResourceException.
     */
    public static String formatMessage(String defaultMsg, String category, String extraData) {
        ResourceBundle resources = ResourceBundle.getBundle(messages[1], Locale.getDefault());
        if (extraData == null || extraData.trim().length() <= 0)
            return resources.getString(defaultMsg);
        else {
            return MessageFormat.format(resources.getString(category), extraData);
        }
    }

    /**
     * Overwrites seven fields of to with the values from from. Neither argument is checked for
     * null.
     */
    public static void copyResourceClassConfig(ResourceClassConfig to, ResourceClassConfig from) {
        to.setGuid(from.getGuid());
        to.setDefault(from.isDefault());
        to.setHidden(from.isHidden());
        to.setMaxSessionInactivity(from.getMaxSessionInactivity());
        to.setMaxSessionTimeToLive(from.getMaxSessionTimeToLive());
        to.setName(from.getName());
        to.setNotes(from.getNotes());
    }

    /**
     * Only a one-character input gets an extra XOR on its single character. Empty and longer
     * inputs come back as their plain char arrays.
     */
    private static char[] toXorCharArray(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 114;
        }
        return chars;
    }

    /**
     * Modifies the array in place. It XORs each character with one of five keys chosen by its
     * index modulo 5, then returns the interned string.
     */
    private static String decodeStrings(char[] strings) {
        for (int i = 0, l = strings.length; i < l; i++) {
            switch (i % 5) {
                case 0 :
                    strings[i] ^= 104;
                    break;
                case 1 :
                    strings[i] ^= 19;
                    break;
                case 2 :
                    strings[i] ^= 44;
                    break;
                case 3 :
                    strings[i] ^= 16;
                    break;
                default :
                    strings[i] ^= 114;
                    break;
            }
        }
        return new String(strings).intern();
    }
}
