/*
 * Converts realm settings between three forms: stored rows paired with their definitions, internal
 * business objects, and public list objects. Reading goes through convertDALToBizDTO and then
 * convertBizToPublicDTO. Writing goes through convertPublicDTOToBizDTO and then
 * convertBizDTOToDALDTO. The two isUserGivenValue overloads use a setting's type to decide whether
 * its value travels as free text or as a RealmSettingsValue, and both public-side conversions
 * depend on that choice. Each method builds a new list in input order and keeps no state between
 * calls.
 */
package com.rsa.authmgr.admin.realmmgt.data.converter;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettings;
import com.rsa.authmgr.internal.admin.realmmgt.dal.RealmSettingsDefinition;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RealmSettingsConvereter {
    /**
     * This is only the starting capacity of each result list; lists longer than ten still grow as
     * needed.
     */
    public static final int INITIAL_SIZE = 10;

    /**
     * The constructor is private so this class, which has only static methods, is never
     * instantiated.
     */
    private RealmSettingsConvereter() {
    }

    /**
     * Builds one business object per stored setting and joins it to the definition with the
     * matching name. A null list in either argument fails at the for-each with a
     * NullPointerException, and an empty settings list gives an empty result.
     */
    public static List<RealmSettingsBizDTO> convertDALToBizDTO(List<RealmSettings> realmSettings,
            List<RealmSettingsDefinition> realmDefs) {
        Map<String, RealmSettingsDefinition> hm = new HashMap<String, RealmSettingsDefinition>(INITIAL_SIZE);
        for (RealmSettingsDefinition rsd : realmDefs) {
            // If two definitions share a name, the later one replaces the earlier one in the map,
            // so the later one is joined.
            hm.put(rsd.getSettingName(), rsd);
        }

        List<RealmSettingsBizDTO> listRSBiz = new ArrayList<RealmSettingsBizDTO>(INITIAL_SIZE);
        for (RealmSettings rs : realmSettings) {
            RealmSettingsDefinition rsd = hm.get(rs.getRealmSettingName());

            RealmSettingsBizDTO biz = new RealmSettingsBizDTO();
            biz.setRealmSettingGUID(rs.getId());
            biz.setRealmGUID(rs.getRealmId());
            biz.setRealmSettingName(rs.getRealmSettingName());
            biz.setRealmSettingValue(rs.getRealmSettingValue());
            biz.setRowVersion(rs.getRowVersion());

            // A setting with no matching definition keeps only its stored fields, and its type,
            // allowed values and limits stay as a new RealmSettingsBizDTO leaves them.
            if (rsd != null) {
                biz.setAllPossibleValues(rsd.getDefaultValues());
                biz.setMaxValue(rsd.getMaxValue());
                biz.setMinValue(rsd.getMinValue());
                biz.setType(rsd.getType());
            }

            listRSBiz.add(biz);

        }
        return listRSBiz;
    }

    /**
     * Converts to RealmSettingsListDTO from RealmSettingsBizDTO.
     * 
     * @param realmSettings
     *            the biz dto objects.
     * @return list of public dto.
     */
    public static List<RealmSettingsListDTO> convertBizToPublicDTO(List<RealmSettingsBizDTO> realmSettings) {
        List<RealmSettingsListDTO> listRSPublic = new ArrayList<RealmSettingsListDTO>(INITIAL_SIZE);
        RealmSettingsListDTO biz = null;

        for (RealmSettingsBizDTO realmSetting : realmSettings) {
            biz = new RealmSettingsListDTO();
            // The GUIDs go out in their typed form here and are parsed back with GUID.parse2 in
            // convertPublicDTOToBizDTO.
            biz.setRealmGuid(realmSetting.getRealmGUID().getTypedGuid());
            biz.setRealmSettingGuid(realmSetting.getRealmSettingGUID().getTypedGuid());
            // The stored name string is looked up with RealmSettingsName.valueOf.
            biz.setRealmSettingName(RealmSettingsName.valueOf(realmSetting.getRealmSettingName()));
            biz.setType(realmSetting.getType());
            // User-given types keep the raw string in the user-given field. Every other type has
            // its string turned into a RealmSettingsValue by name, including a null type left by a
            // missing definition, because null matches neither user-given type.
            if (isUserGivenValue(realmSetting)) {
                biz.setUserGivenValue(realmSetting.getRealmSettingValue());
            } else {
                biz.setRealmSettingValue(RealmSettingsValue.valueOf(realmSetting.getRealmSettingValue()));
            }
            biz.setRowVersion(realmSetting.getRowVersion());
            biz.setAllPossibleValues(realmSetting.getAllPossibleValues());
            biz.setMinValue(realmSetting.getMinValue());
            biz.setMaxValue(realmSetting.getMaxValue());
            listRSPublic.add(biz);

        }
        return listRSPublic;
    }

    /**
     * Check is real setting type is UG_INTEGER or UG_STRING.
     * 
     * @param rsBizDTO
     *            The realm setting objects.
     * @return true if realm setting type is matching to UG_INTEGER or UG_STRING.
     */
    public static boolean isUserGivenValue(RealmSettingsBizDTO rsBizDTO) {
        // Compares by identity against the two user-given types, so a null type counts as not user
        // given.
        return rsBizDTO.getType() == RealmSettingsListDTO.RealmSettingType.UG_INTEGER
                || rsBizDTO.getType() == RealmSettingsListDTO.RealmSettingType.UG_STRING;
    }

    /**
     * Check is real setting type is UG_INTEGER or UG_STRING.
     * 
     * @param rsPublicDTO
     *            The realm setting objects.
     * @return true if realm setting type is matching to UG_INTEGER or UG_STRING.
     */
    public static boolean isUserGivenValue(RealmSettingsListDTO rsPublicDTO) {
        // Applies the same rule as the overload above to the public object, so both conversion
        // directions pick the same value field.
        return rsPublicDTO.getType() == RealmSettingsListDTO.RealmSettingType.UG_INTEGER
                || rsPublicDTO.getType() == RealmSettingsListDTO.RealmSettingType.UG_STRING;
    }

    /**
     * Converts realm setting public dto to biz dto object.
     * 
     * @param publicDTOs
     *            the public dto objects.
     * @return list of biz dto.
     * @throws InvalidArgumentException
     *             if a GUID cannot be parsed.
     */
    public static List<RealmSettingsBizDTO> convertPublicDTOToBizDTO(List<RealmSettingsListDTO> publicDTOs)
            throws InvalidArgumentException {

        List<RealmSettingsBizDTO> listRSBiz = new ArrayList<RealmSettingsBizDTO>(INITIAL_SIZE);
        RealmSettingsBizDTO rsbiz = null;
        // Only the GUID parse failure is caught; it ends the loop, so no partly built list is
        // returned.
        try {

            for (RealmSettingsListDTO dto : publicDTOs) {
                rsbiz = new RealmSettingsBizDTO();
                // GUID.parse2 turns the public GUID strings back into GUID objects; an
                // unrecognised GUID type throws and is rewrapped below.
                rsbiz.setRealmGUID(GUID.parse2(dto.getRealmGuid()));
                rsbiz.setRealmSettingGUID(GUID.parse2(dto.getRealmSettingGuid()));
                rsbiz.setRealmSettingName(dto.getRealmSettingName().toString());

                // Reverses the choice made in convertBizToPublicDTO: user-given types take the
                // free-text field, and other types take the name of their RealmSettingsValue.
                // Type, allowed values and limits are not copied back, so each result carries only
                // identity, name, value and row version.
                if (isUserGivenValue(dto)) {
                    rsbiz.setRealmSettingValue(dto.getUserGivenValue());
                } else {
                    rsbiz.setRealmSettingValue(dto.getRealmSettingValue().toString());
                }

                rsbiz.setRowVersion(dto.getRowVersion());
                listRSBiz.add(rsbiz);

            }
        } catch (GUID.UnknownGUIDTypeException e) {
            // Rethrows the failure as the common InvalidArgumentException with key INVALID_GUID
            // and keeps the original as the cause.
            throw new InvalidArgumentException("Invalid GUIDs" + " - " + e.getMessage(), "INVALID_GUID", e);
        }

        return listRSBiz;
    }

    /**
     * Converts RealmSettingsBizDTO to RealmSettings(DAL) DTO's
     * 
     * @param rsbiz
     *            the biz dto objects.
     * @return list of DAL dto.
     */
    public static List<RealmSettings> convertBizDTOToDALDTO(List<RealmSettingsBizDTO> rsbiz) {

        List<RealmSettings> listRSDal = new ArrayList<RealmSettings>(INITIAL_SIZE);
        RealmSettings rsdal = null;

        // Copies only the five fields a stored row holds, so type, allowed values and limits on
        // the business object are dropped here. The row version is carried over unchanged from the
        // incoming object.
        for (RealmSettingsBizDTO biz : rsbiz) {
            rsdal = new RealmSettings();
            rsdal.setId(biz.getRealmSettingGUID());
            rsdal.setRealmId(biz.getRealmGUID());
            rsdal.setRealmSettingName(biz.getRealmSettingName());
            rsdal.setRealmSettingValue(biz.getRealmSettingValue());
            rsdal.setRowVersion(biz.getRowVersion());
            listRSDal.add(rsdal);
        }

        return listRSDal;
    }

}
