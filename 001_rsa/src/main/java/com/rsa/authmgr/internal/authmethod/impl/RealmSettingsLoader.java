/*
 * Reads two realm settings for the principal of an authentication request and stores them on the
 * request context. Each public method first resolves the principal's security domain to its
 * top-level id. It then looks up a named setting under that id through the realm settings
 * administration. Both administration objects must be injected through the setters beforehand.
 * Lookup failures from either service are rethrown as SystemException with the same message and
 * the original exception as cause.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.authmethod.RealmSettingsHelper;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;

public class RealmSettingsLoader implements RealmSettingsHelper {
    /**
     * One shared message for every SystemException this class throws; the wrapped cause carries
     * the detail.
     */
    private static final String errorMessage = decodeString(toXorChars(""));

    private RealmSettingsAdministration realmSettingsAdmin;

    private SecurityDomainAdministration secDomainAdmin;

    /**
     * Loads the realm's delete replacing tokens setting into the context.
     *
     * @param context
     */
    public void applyRealmSettings(RuntimeAuthnContext context) {
        RealmSettingsBizDTO settingsBizDTO = null;
        try {
            // The lookup key is the top-level id of the principal's security domain, so domain
            // resolution failures surface from this call too.
            settingsBizDTO = this.realmSettingsAdmin
                .findRealmSetting(getTopLevelGuid(context),
                    RealmSettingsName.AM_DELETE_REPLACE_TOKENS);
        }
        catch (InvalidArgumentException e) {
            throw new SystemException(errorMessage, e);
        }
        catch (DataNotFoundException e) {
            throw new SystemException(errorMessage, e);
        }
        // Boolean.valueOf(String) yields true only for "true" in any letter case: "TRUE" gives
        // true, while "yes" or null give false.
        boolean delReplTokens = Boolean.valueOf(settingsBizDTO.
            getRealmSettingValue());
        
        context.setDelReplacingTkn(delReplTokens);
    }

    
    private GUID getTopLevelGuid(RuntimeAuthnContext context) {
        SecurityDomain secDomain = null;
        try {
            // The principal's security domain is resolved here, and both failure types are turned
            // into SystemException.
            secDomain = this.secDomainAdmin
                .trustedLookup(context.getBrokerContext().getPrincipal()
                    .getSecurityDomain());
        }
        catch (UnexpectedDataStoreException e) {
            throw new SystemException(errorMessage, e);
        }
        catch (DataNotFoundException e) {
            throw new SystemException(errorMessage, e);
        }
        // The top-level id is the key under which both realm settings are looked up.
        return secDomain.getTopLevelId();
    }
    
    /**
     * Loads the realm's SecurID authentication setting into the context.
     *
     * @param context
     */
    public void clearRealmSettings(RuntimeAuthnContext context) {
        RealmSettingsBizDTO settingsBizDTO = null;
        try {
            
            // Same resolution path as applyRealmSettings, but for the SecurID authentication
            // setting; its raw string value is converted by RealmSettingsValue.valueOf before
            // being stored on the context.
            settingsBizDTO = this.realmSettingsAdmin
                .findRealmSetting(getTopLevelGuid(context),
                    RealmSettingsName.AM_SECURID_AUTH);
        }
        catch (InvalidArgumentException e) {
            throw new SystemException(errorMessage, e);
        }
        catch (DataNotFoundException e) {
            throw new SystemException(errorMessage, e);
        }
        
        context.setSecurIDPinRealmSettings(RealmSettingsValue
            .valueOf(settingsBizDTO.getRealmSettingValue()));
    }

    /**
     * @return Returns the realmSettingsAdmin.
     */
    public RealmSettingsAdministration getRealmSettingsAdmin() {
        return this.realmSettingsAdmin;
    }

    /** 
     * @param realmSettingsAdmin
     *            The realmSettingsAdmin to set.
     */
    public void setRealmSettingsAdmin(
        RealmSettingsAdministration realmSettingsAdmin) {
        this.realmSettingsAdmin = realmSettingsAdmin;
    }

    /**
     * @return Returns the secDomainAdmin.
     */
    public SecurityDomainAdministration getSecDomainAdmin() {
        return this.secDomainAdmin;
    }

    /** 
     * @param secDomainAdmin
     *            The secDomainAdmin to set.
     */
    public void setSecDomainAdmin(SecurityDomainAdministration secDomainAdmin) {
        this.secDomainAdmin = secDomainAdmin;
    }
    
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) cs[0] = (char)(((int)cs[0]) ^ 28);
        return cs;
    }

    private static String decodeString(char[] cs) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, and the
        // result is interned.
        for (int ix = 0, len = cs.length; ix < len; ix++) {
            cs[ix] = (char)(((int)cs[ix]) ^ (int)((ix % 5 == 0) ? 69 : (ix % 5 == 1) ? 59 : (ix % 5 == 2) ? 27 : (ix % 5 == 3) ? 71 : 28 ));
        }
        return new String(cs).intern();
    }
    
}
