/*
 * Converts token attribute metadata between the command DTO, which holds categories as a String
 * array and default values as a NameValuePair array, and the business object, which holds a List
 * of categories and a Map of defaults. Each direction returns null for null input and leaves a
 * null part unset on the result.
 */
package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeMetaDataDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.common.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converter that converts between TokenAttributeMetaDataDTO and
 * TokenAttributeMetaData.
 * 
 */
public final class TokenAttributeMetaDataConverter{

    // Disable constructor.
    private TokenAttributeMetaDataConverter() {

        super();
    }

    /**
     * Category order is kept: element i of the array becomes element i of the list, and the
     * defaults array is turned into a map with NameValuePair.toMap.
     */
    public static TokenAttributeMetaData convertCmdDTO2BizDTO(TokenAttributeMetaDataDTO cmdMetaData){

        TokenAttributeMetaData bizMetaData = null;
        if (cmdMetaData != null) {
            bizMetaData = new TokenAttributeMetaData();
            String[] metaDataCategories = cmdMetaData.getMetaData();
            if (metaDataCategories != null) {
                List<String> categories = new ArrayList<String>(metaDataCategories.length);
                for (int i = 0; i < metaDataCategories.length; i++) {
                    categories.add(metaDataCategories[i]);
                }
                bizMetaData.setMetaData(categories);
            }
            NameValuePair[] defaultValues = cmdMetaData.getDefaultValues();
            if (defaultValues != null)
                bizMetaData.setDefaultValues(NameValuePair.toMap(defaultValues));
        }
        return bizMetaData;
    }

    /**
     * Inverse of convertCmdDTO2BizDTO: categories are copied by index into a new array, and the
     * defaults map goes through NameValuePair.fromMap.
     */
    public static TokenAttributeMetaDataDTO convertBizDTO2CmdDTO(TokenAttributeMetaData bizMetaData){

        TokenAttributeMetaDataDTO cmdDTO = null;
        if (bizMetaData != null) {
            cmdDTO = new TokenAttributeMetaDataDTO();
            List<String> categories = bizMetaData.getMetaData();
            if (categories != null) {
                String[] categoriesArray = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    categoriesArray[i] = (String) categories.get(i);
                }
                cmdDTO.setMetaData(categoriesArray);
            }
            Map defaultValues = bizMetaData.getDefaultValues();
            if (defaultValues != null)
                cmdDTO.setDefaultValues(NameValuePair.fromMap(defaultValues));
        }
        return cmdDTO;
    }
}
