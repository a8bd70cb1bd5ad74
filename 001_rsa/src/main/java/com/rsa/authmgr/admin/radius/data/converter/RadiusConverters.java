/*
 * Converts RADIUS client and policy data between three forms: JAXB RadiusClient objects, the
 * RadiusClientDTO and RadiusRealmSettingsDTO used by the admin layer, and the RadiusClientHBM and
 * RadiusPolicyHBM persistence objects. Client conversion maps the wildcard client named "<ANY>" to
 * the address "ANY_IP" towards DTOs and HBMs, and to an empty address towards JAXB. Policy
 * settings are stored as four name/value rows; createRadiusPolicyFromDTO builds them through
 * createRadiusSettingsFromDTO, and convertToRadiusPolicyDTO reads them back by name. The HBM
 * builders stamp the session principal and the current time as last-update data.
 */
package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusSettingsHBM;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClient;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClients;
import com.rsa.authmgr.internal.radius.util.SessionUtil;
import com.rsa.common.DataNotFoundException;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Class providing convenience conversion methods
 */
public final class RadiusConverters {

    private RadiusConverters() {
    }

    /**
     * Method converts RadiusClients into a List of RadiusClientDTO's
     */
    public static List<RadiusClientDTO> getRadiusClients(RadiusClients clients) {
        // Keeps the JAXB list's order; an empty list gives an empty result.
        List<RadiusClient> radiusClient = clients.getRadiusClient();
        List<RadiusClientDTO> clientDTO = new ArrayList<RadiusClientDTO>(radiusClient.size());
        for (RadiusClient arr : radiusClient) {
            clientDTO.add(converRadiusClientDTO(arr));
        }
        return clientDTO;
    }

    /**
     * The DTO name comes from the JAXB id, which must be non-null because it is compared with
     * "<ANY>".
     */
    public static RadiusClientDTO converRadiusClientDTO(RadiusClient ad) {
        RadiusClientDTO radClient = new RadiusClientDTO();
        radClient.setName(ad.getId());
        radClient.setDescription(ad.getDescription());
        if (ad.getId().equals("<ANY>"))
            radClient.setIpaddress("ANY_IP");
        else
            radClient.setIpaddress(ad.getIpAddress());
        radClient.setIpV6address(ad.getIpV6Address());
        radClient.setModel(ad.getDeviceModel());
        // A secret flag is raised only for a non-blank encrypted secret; otherwise the DTO keeps
        // its own defaults for both flag and value.
        if (!StringUtils.isBlank(ad.getEncryptedAuthenticationSharedSecret())) {
            radClient.setSharedSecretSet(true);
            radClient.setEncryptSharedSecret(ad.getEncryptedAuthenticationSharedSecret());
        }
        if (!StringUtils.isBlank(ad.getEncryptedAccountingSharedSecret())) {
            radClient.setAcctSecretSet(true);
            radClient.setEncryptAcctSharedSecret(ad.getEncryptedAccountingSharedSecret());
        }
        // A missing or blank keepalive leaves the DTO value untouched; a non-numeric one becomes 0
        // through convertToInt.
        if (ad.getSecondsForKeepalive() != null && ad.getSecondsForKeepalive().trim().length() > 0)
            radClient.setKeepAlive(convertToInt(ad.getSecondsForKeepalive()));
        return radClient;
    }

    /**
     * Method which converts the RadiusClientDTO into RadiusClientHBM
     */
    public static RadiusClientHBM createAMRadiusClient(RadiusClientDTO dto) {
        RadiusClientHBM radClient = new RadiusClientHBM();
        radClient.setName(dto.getName());
        radClient.setDescription(dto.getDescription());
        radClient.setSecurityDomainId(dto.getSecurityDomain());
        radClient.setId(dto.getGuid());
        radClient.setRowVersion(dto.getRowVer());
        // Audit fields come from the current session and clock, not from the DTO.
        radClient.setLastUpdatedBy(SessionUtil
                .getPrincipalInSession());
        radClient.setLastUpdatedOn(new Date());
        // The DTO name must be non-null; for "<ANY>" the stored address is "ANY_IP" whatever
        // address the DTO holds.
        if (dto.getName().equals("<ANY>"))
            radClient.setIpAddress("ANY_IP");
        else
            radClient.setIpAddress(dto.getIpaddress());
        return radClient;

    }

    /**
     * Method which converts the RadiusClientDTO into RadiusClient JAXB object
     */
    public static RadiusClient creatRadiusClientFromDTO(RadiusClientDTO dto) {
        RadiusClient radClient = new RadiusClient();
        radClient.setId(dto.getName());
        // For the wildcard client the JAXB address is empty; converRadiusClientDTO turns that id
        // back into "ANY_IP".
        if (dto.getName().equals("<ANY>")) {
            radClient.setIpAddress("");
            radClient.setId(dto.getName());
        } else {
            radClient.setIpAddress(dto.getIpaddress());
        }
        radClient.setDescription(dto.getDescription());
        radClient.setDeviceModel(dto.getModel());
        // When the flag is set, the cleartext value from getSharedSecret is sent; otherwise the
        // encrypted value held in the DTO is sent. The accounting secret below follows the same
        // rule.
        if (dto.isSharedSecretSet()) {
            radClient.setCleartextAuthenticationSharedSecret(dto.getSharedSecret());
        } else {
            radClient.setEncryptedAuthenticationSharedSecret(dto.getEncryptSharedSecret());
        }
        if (dto.isAcctSecretSet()) {
            radClient.setCleartextAccountingSharedSecret(dto.getAcctSharedSecret());
        } else {
            radClient.setEncryptedAccountingSharedSecret(dto.getEncryptAcctSharedSecret());
        }
        // The int keepalive is written as decimal text, e.g. 30 gives "30" and 0 gives "0".
        radClient.setSecondsForKeepalive(String.valueOf(dto.getKeepAlive()));
        return radClient;
    }

    /**
     * This method creates the instance of RadiusPolicy from RadiusRealmSettingsDTO
     */
    public static RadiusPolicyHBM createRadiusPolicyFromDTO(RadiusRealmSettingsDTO dto) {
        RadiusPolicyHBM policy = new RadiusPolicyHBM();
        policy.setName(dto.getName());
        policy.setDescription(dto.getDescription());
        policy.setSecurityDomainId(dto.getSdGuid());
        policy.setId(dto.getGuid());
        policy.setRowVersion(dto.getRowVersion());
        policy.setLastUpdatedBy(SessionUtil
                .getPrincipalInSession());
        policy.setLastUpdatedOn(new Date());
        // The id is set above first because createRadiusSettingsFromDTO uses it to look up stored
        // settings; the policy is passed so each settings row points back to it.
        policy.setPolicySettings(createRadiusSettingsFromDTO(dto, policy));
        return policy;
    }

    /**
     * Method which creates the RadiusSettings instances from the RadiusRealmSettingsDTO
     */
    public static Set<RadiusSettingsHBM> createRadiusSettingsFromDTO(RadiusRealmSettingsDTO settingsDto,
            RadiusPolicyHBM radiusPolicy) {
        // Each of the four rows gets a fixed name, this policy and a string value: the codes from
        // getPrefType and getFormatType, the default profile as-is, and sendUserExt as "true" or
        // "false". getProfilePref and getRadiusUserExtFormat must be non-null.
        Set<RadiusSettingsHBM> settings = new HashSet<RadiusSettingsHBM>();
        RadiusSettingsHBM profPref = new RadiusSettingsHBM();
        profPref.setName("com.rsa.radius.settings.profile.preference");
        profPref.setPolicy(radiusPolicy);
        profPref.setValue(settingsDto.getProfilePref().getPrefType());
        RadiusSettingsHBM defProfile = new RadiusSettingsHBM();
        defProfile.setName("com.rsa.radius.settings.profile.default");
        defProfile.setPolicy(radiusPolicy);
        defProfile.setValue(settingsDto.getDefaultProfile());
        RadiusSettingsHBM sendUserExt = new RadiusSettingsHBM();
        sendUserExt.setName("com.rsa.radius.settings.sendUserExt");
        sendUserExt.setPolicy(radiusPolicy);
        sendUserExt.setValue(String.valueOf(settingsDto.isSendRadiusUserExt()));
        RadiusSettingsHBM userExtFormat = new RadiusSettingsHBM();
        userExtFormat.setName("com.rsa.radius.settings.userExt.format");
        userExtFormat.setPolicy(radiusPolicy);
        userExtFormat.setValue(settingsDto.getRadiusUserExtFormat().getFormatType());

        // A null id means a new policy, so the rows keep null ids. For an existing policy, each
        // new row takes the id of the stored row with the same name; stored rows with other names
        // are skipped.
        if (radiusPolicy.getId() != null) {
            RadiusPolicyAccess radPolicyAccess = (RadiusPolicyAccess) ComponentUtils
                    .getBean("RadiusPolicyAccess");
            RadiusPolicyHBM orgPolicy = null;
            try {
                orgPolicy = radPolicyAccess.getByGuid(radiusPolicy.getId());
            } catch (DataNotFoundException de) {
                // no stored policy: the settings keep no ids
            }
            if (orgPolicy != null) {
                // reuse the ids of the stored settings
                for (RadiusSettingsHBM settingsHBM : orgPolicy.getPolicySettings()) {
                    if (settingsHBM.getName().equals("com.rsa.radius.settings.profile.preference"))
                        profPref.setId(settingsHBM.getId());
                    else if (settingsHBM.getName().equals("com.rsa.radius.settings.profile.default"))
                        defProfile.setId(settingsHBM.getId());
                    else if (settingsHBM.getName().equals("com.rsa.radius.settings.sendUserExt"))
                        sendUserExt.setId(settingsHBM.getId());
                    else if (settingsHBM.getName().equals("com.rsa.radius.settings.userExt.format"))
                        userExtFormat.setId(settingsHBM.getId());
                }
            }
        }
        settings.add(profPref);
        settings.add(defProfile);
        settings.add(sendUserExt);
        settings.add(userExtFormat);
        return settings;
    }

    /**
     * Method which converts the RadiusPolicyHBM into RadiusRealmSettingsDTO
     */
    public static RadiusRealmSettingsDTO convertToRadiusPolicyDTO(RadiusPolicyHBM polHbm) {
        RadiusRealmSettingsDTO dto = new RadiusRealmSettingsDTO();
        // A null policy yields an empty DTO rather than null.
        if (polHbm != null) {
            dto.setName(polHbm.getName());
            dto.setGuid(polHbm.getId());
            dto.setSdGuid(polHbm.getSecurityDomainId());
            dto.setDescription(polHbm.getDescription());
            dto.setRowVersion(polHbm.getRowVersion());
            // Rows are matched by name and unknown names are ignored; a stored preference or
            // format value that names no enum constant makes valueOf throw
            // IllegalArgumentException.
            for (RadiusSettingsHBM radSettings : polHbm.getPolicySettings()) {
                if (radSettings.getName().equals("com.rsa.radius.settings.profile.preference")) {
                    dto.setProfilePref(RadiusRealmSettingsDTO.RadiusProfilePref.valueOf(radSettings
                            .getValue()));
                } else if (radSettings.getName().equals("com.rsa.radius.settings.profile.default")) {
                    dto.setDefaultProfile(radSettings.getValue());
                } else if (radSettings.getName().equals("com.rsa.radius.settings.sendUserExt")) {
                    dto.setSendRadiusUserExt(Boolean.valueOf(radSettings.getValue()));
                } else if (radSettings.getName().equals("com.rsa.radius.settings.userExt.format")) {
                    dto.setRadiusUserExtFormat(RadiusRealmSettingsDTO.RadiusUserExtAttrFormat
                            .valueOf(radSettings.getValue()));
                }
            }
        }
        return dto;
    }

    /**
     * Converts the String value into int, 0 if it is empty or not a number
     */
    public static int convertToInt(String value) {
        // E.g. "30" gives 30; "abc", null, "" and "3000000000" (beyond the int range) give 0. Only
        // the emptiness test trims, so " 30" passes it but fails parseInt and also gives 0.
        int convertedVal = 0;
        if (value != null && value.trim().length() > 0) {
            try {
                convertedVal = Integer.parseInt(value);
            } catch (NumberFormatException ne) {
                // value already initialized to ZERO
            }
        }
        return convertedVal;
    }

}
