/*
 * Checks public realm settings: each setting that is not user given must have its chosen
 * RealmSettingsValue among its allowed values. A failed check throws InvalidArgumentException with
 * key INVALID_ARGUMENT instead of returning false.
 */
package com.rsa.authmgr.admin.realmmgt.data.validator;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.admin.realmmgt.data.converter.RealmSettingsConvereter;
import com.rsa.common.InvalidArgumentException;

import java.util.Arrays;
import java.util.List;

public final class RealmSettingsValidator {

    private RealmSettingsValidator() {
    }

    /**
     * Validates each realm setting of the list. Throws if the list is null or empty, or if a setting
     * that is not user given has a value outside its possible values.
     */

    public static boolean validatRealmSettings(List<RealmSettingsListDTO> listRSDTO) throws InvalidArgumentException {
        boolean ret = true;
        if ((listRSDTO == null) || (listRSDTO != null && listRSDTO.isEmpty())) {
            throw new InvalidArgumentException("Empty list of RealmSettingsBizDTO", "INVALID_ARGUMENT");
        }
        for (RealmSettingsListDTO realmSetting : listRSDTO) {
            // The single-setting result is ignored, so this method only returns true or throws at
            // the first setting that fails.
            validatRealmSettings(realmSetting);

        }
        return ret;
    }

    public static boolean validatRealmSettings(RealmSettingsListDTO realmSettingDTO) throws InvalidArgumentException {
        // The flag stays false for user-given settings, which skip the check, so this overload
        // returns false for them and true for a checked setting that passes.
        boolean ret = false;
        // user given values are not checked here
        if (!RealmSettingsConvereter.isUserGivenValue(realmSettingDTO)) {
            String[] allPossibleValues = realmSettingDTO.getAllPossibleValues();
            for (String value : allPossibleValues) {
                // Each allowed string is turned into a RealmSettingsValue and compared by
                // identity. For example, with allowed values {"X","Y"} and a chosen value Y, the
                // loop stops at the second entry with ret set to true.
                RealmSettingsValue realValue = RealmSettingsValue.valueOf(value);
                if (realmSettingDTO.getRealmSettingValue() == realValue) {
                    ret = true;
                    break;
                }
            }
            // This is reached with ret false when no allowed value matched, which includes an
            // empty allowed list. The message names the setting, the chosen value and the allowed
            // values.
            if (!ret) {
                throw new InvalidArgumentException("Invalid vlaue for RealmSettingsBizDTO\nRealmSetting :"
                        + realmSettingDTO.getRealmSettingName().toString() + "\nRealmSettingValue :"
                        + String.valueOf(realmSettingDTO.getRealmSettingValue()) + "\nExpected Value:"
                        + Arrays.asList(realmSettingDTO.getAllPossibleValues()).toString(), "INVALID_ARGUMENT");

            }
        }

        return ret;
    }

}
