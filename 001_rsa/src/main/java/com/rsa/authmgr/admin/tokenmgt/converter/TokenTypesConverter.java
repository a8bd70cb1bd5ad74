package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenDeviceTypeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenTypeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

/**
 * Static helpers that map token type and soft token device type objects between the admin DTOs and
 * the internal business objects, building a new target object on each call.
 */
public final class TokenTypesConverter {


    /**
     * Private so the class is only used through its static methods.
     */
    private TokenTypesConverter() {
    }

    /**
     * convert Administration Command Token Type Object to Token Type business Object
     * @param cmdObject AM Command Object
     * @return TalonAS business library Object
     */
    public static com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType convertCmdToBizObject(TokenTypeDTO cmdObject) throws GUID.UnknownGUIDTypeException, InsufficientPrivilegeException, DataNotFoundException{
        com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType bizObj = new com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType();
        // The attribute category is converted before the id is parsed. If either step throws, the
        // exception propagates and no partly filled object is returned.
        bizObj.setAttrCategory(AttributeConverter.convertCmdToBizObject(cmdObject.getAttrCategoryDTO()));
        bizObj.setFFMask(cmdObject.getFFMask());
        bizObj.setHardware(cmdObject.isHardware());
        bizObj.setLabelKey(cmdObject.getLabelKey());
        bizObj.setTypeNumber(cmdObject.getTypeNumber());
        // The DTO carries the id as a string. convertBizToCmdObject writes it with getTypedGuid,
        // and that string is what comes back through GUID.parse here.
        bizObj.setId(GUID.parse(cmdObject.getGuid()));

        return bizObj;
    }


    /**
     * convert TalonAS Token Type business Object to AM Command Token Type Object
     * @param bizObj TalonAS business library Object
     * @return AM Command Object
     */
    public static TokenTypeDTO convertBizToCmdObject(com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType bizObj) {
        TokenTypeDTO tokenTypeCmdObj = new TokenTypeDTO();
        tokenTypeCmdObj.setAttrCategoryDTO(AttributeConverter.convertBizToCmdObject(bizObj.getAttrCategory()));
        // bizObj.getId() must not be null here, or this line throws NullPointerException.
        tokenTypeCmdObj.setGuid(bizObj.getId().getTypedGuid());
        tokenTypeCmdObj.setFFMask(bizObj.getFFMask());
        tokenTypeCmdObj.setHardware(bizObj.isHardware());
        tokenTypeCmdObj.setLabelKey(bizObj.getLabelKey());
        tokenTypeCmdObj.setTypeNumber(bizObj.getTypeNumber());

        return tokenTypeCmdObj;
    }

    /**
     * convert Administration Command Soft Token Device Type Object to Token Device Type business Object
     * @param cmdObject AM Command Object
     * @return TalonAS business library Object
     */
    public static SoftTokenDeviceType convertCmdToBizObject(SoftTokenDeviceTypeDTO cmdObject) throws GUID.UnknownGUIDTypeException, InsufficientPrivilegeException, DataNotFoundException{
        // Copies every DTO field except pluginModuleName, so a value set on the DTO does not reach
        // the business object.
        SoftTokenDeviceType bizObj= new SoftTokenDeviceType();
        bizObj.setAttrCategory(AttributeConverter.convertCmdToBizObject(cmdObject.getAttrCategoryDTO()));
        bizObj.setLabelKey(cmdObject.getLabelKey());
        bizObj.setId(GUID.parse(cmdObject.getGuid()));
        bizObj.setCtkipCapable(cmdObject.isCtkipCapable());
        bizObj.setFamilyKey(cmdObject.getFamilyKey());
        bizObj.setTSFCapable(cmdObject.isTSFCapable());
        bizObj.setVersion(cmdObject.getVersion());
        bizObj.setXMLCapable(cmdObject.isXMLCapable());
        bizObj.setDescription(cmdObject.getDescription());
        bizObj.setAppDefTknSettings(cmdObject.isAppDefTknSettings());
        bizObj.setPinpad(cmdObject.getPinpad());
        bizObj.setTokenCodeType(cmdObject.getTokenCodeType());
        bizObj.setTokenCodeLength(cmdObject.getTokenCodeLength());
        bizObj.setTokenCodeInterval(cmdObject.getTokenCodeInterval());
        return bizObj;
    }


    /**
     * convert TalonAS Soft Token Device Type business Object to AM Command Soft Token Device Type Object
     * @param bizObj TalonAS business library Object
     * @return AM Command Object
     */
    public static SoftTokenDeviceTypeDTO convertBizToCmdObject(SoftTokenDeviceType bizObj){
        SoftTokenDeviceTypeDTO cmdObj= new SoftTokenDeviceTypeDTO();
        cmdObj.setAttrCategoryDTO(AttributeConverter.convertBizToCmdObject(bizObj.getAttrCategory()));
        cmdObj.setLabelKey(bizObj.getLabelKey());
        // As above, the business object needs a non-null id.
        cmdObj.setGuid(bizObj.getId().getTypedGuid());
        cmdObj.setCtkipCapable(bizObj.isCtkipCapable());
        cmdObj.setFamilyKey(bizObj.getFamilyKey());
        cmdObj.setTSFCapable(bizObj.isTSFCapable());
        cmdObj.setVersion(bizObj.getVersion());
        cmdObj.setXMLCapable(bizObj.isXMLCapable());
        // Only this direction copies the plugin module name.
        cmdObj.setPluginModuleName(bizObj.getPluginModuleName());
        cmdObj.setDescription(bizObj.getDescription());
        cmdObj.setAppDefTknSettings(bizObj.isAppDefTknSettings());
        cmdObj.setPinpad(bizObj.getPinpad());
        cmdObj.setTokenCodeType(bizObj.getTokenCodeType());
        cmdObj.setTokenCodeLength(bizObj.getTokenCodeLength());
        cmdObj.setTokenCodeInterval(bizObj.getTokenCodeInterval());
        return cmdObj;
    }



}
