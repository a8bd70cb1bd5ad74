/*
 * Keeps a Token's collection of attribute values in step with attribute-value DTOs, and builds
 * those DTOs back from a Token. mergeTokenAttributes and mergeTokenAttributeValues both feed
 * retainAndConvertTokenAttributeValues. That method reuses existing values whose IDs match,
 * converts each DTO through AttributeConverter, then edits the Token's own collection in place so
 * it ends up holding the converted values. convertBiz2CmdTokenExtAttrValue splits values into a
 * custom group and a soft token device type group when the DTO's token type is 4.
 */
package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.HashSet;

/**
 * Utility class used to copy the data among business objects, command objects
 * and database objects.
 * 
 */
public class TokenAttributeValueConverter{

    /**
     * Merge AMTokenAttributeValueDTO array with the Token's Token extension
     * attribute definition set. Will remove TokenAttributeValues from the token
     * not appearing in the filled array DTO values.
     * 
     * @param token
     *            the token.
     * @param attributeFillArr
     *            array of TokenAttributeValues as AMTokenAttributeValueDTO.
     * @throws GUID.UnknownGUIDTypeException
     *             if invalid type id encountered.
     */
    public static void mergeTokenAttributes(Token token,
                    AMTokenAttributeValueDTO[] attributeFillArr) throws GUID.UnknownGUIDTypeException{

        // getTokenAttrsValues() must return a non-null collection, since it is modified in place.
        Collection<TokenAttributeValue> tokenAttributeValues = token.getTokenAttrsValues();
        retainAndConvertTokenAttributeValues(tokenAttributeValues, attributeFillArr, token);
    }

    /**
     * A null Token is replaced by a new one with an empty value set, and that new Token is
     * returned; a null DTO returns the token untouched. Custom attribute DTOs come first in the
     * combined array, then soft token device type DTOs. With 3 and 2 of them, the soft ones land
     * at indexes 3 and 4. If both arrays are null the combined array has length 0, which removes
     * every value from the token.
     */
    public static Token mergeTokenAttributeValues(Token token, TokenDTO tokenDTO)
                    throws GUID.UnknownGUIDTypeException{

        if (token == null) {
            token = new Token();
            token.setTokenAttrsValues(new HashSet<TokenAttributeValue>());
        }
        if (tokenDTO == null) {
            return token;
        }

        Collection<TokenAttributeValue> tokenAttributeValues = token.getTokenAttrsValues();

        int dtoCount = 0;
        if (tokenDTO.getTokenExtAttrValueDTOs() != null)
            dtoCount = tokenDTO.getTokenExtAttrValueDTOs().length;

        if (tokenDTO.getSoftTokenDeviceTypeAttrValueDTOs() != null)
            dtoCount += tokenDTO.getSoftTokenDeviceTypeAttrValueDTOs().length;

        AMTokenAttributeValueDTO[] dtos = new AMTokenAttributeValueDTO[dtoCount];

        if (tokenDTO.getTokenExtAttrValueDTOs() != null) {
            for (int i = 0; i < tokenDTO.getTokenExtAttrValueDTOs().length; i++) {
                dtos[i] = tokenDTO.getTokenExtAttrValueDTOs()[i];
            }
        }

        if (tokenDTO.getSoftTokenDeviceTypeAttrValueDTOs() != null) {
            int offSet = tokenDTO.getTokenExtAttrValueDTOs() == null ? 0
                            : tokenDTO.getTokenExtAttrValueDTOs().length;

            for (int i = 0; i < tokenDTO.getSoftTokenDeviceTypeAttrValueDTOs().length; i++) {
                dtos[i + offSet] = tokenDTO.getSoftTokenDeviceTypeAttrValueDTOs()[i];
            }
        }

        retainAndConvertTokenAttributeValues(tokenAttributeValues, dtos, token);

        return token;
    }

    public static void retainAndConvertTokenAttributeValues(
                    Collection<TokenAttributeValue> tokenAttributeValues,
                    AMTokenAttributeValueDTO[] attributeFillArr, Token token)
                    throws GUID.UnknownGUIDTypeException{

        // Existing values are searched through this array copy; the collection itself is changed
        // only after every DTO has been converted.
        TokenAttributeValue[] tokenAttributeArr = tokenAttributeValues
                        .toArray(new TokenAttributeValue[tokenAttributeValues.size()]);
        Collection<TokenAttributeValue> newTokenAttributeValues = new HashSet<TokenAttributeValue>();

        // No DTOs means the token keeps no attribute values, so the collection is emptied.
        if (attributeFillArr == null || attributeFillArr.length < 1) {
            tokenAttributeValues.removeAll(tokenAttributeValues);
        }
        else {
            TokenAttributeValue tokenAttributeValue = null;
            GUID tokenAttrGuid = null;

            // Reuse the token's existing attribute value with the same ID, or
            // create a new one, and convert the DTO into it.
            for (int i = 0; i < attributeFillArr.length; i++) {
                tokenAttributeValue = null;
                AMTokenAttributeValueDTO amTokenAttrValueDTO = attributeFillArr[i];
                // A DTO without an ID never matches and gets a new TokenAttributeValue. A non-null
                // ID is compared with each existing value's ID, and the first match is reused.
                tokenAttrGuid = amTokenAttrValueDTO.getId() == null ? null : GUID
                                .parse(amTokenAttrValueDTO.getId());

                for (int j = 0; j < tokenAttributeArr.length; j++) {
                    if (tokenAttrGuid == null ? false : tokenAttrGuid
                                    .equals(tokenAttributeArr[j].getId())) {
                        tokenAttributeValue = tokenAttributeArr[j];
                        break;
                    }
                }
                if (tokenAttributeValue == null)
                    tokenAttributeValue = new TokenAttributeValue();

                // Whatever AttributeConverter returns is what gets collected.
                newTokenAttributeValues.add(AttributeConverter.convertCmdToBizObject(token,
                                tokenAttributeValue, amTokenAttrValueDTO));
            }

            // Retaining drops values absent from the converted set. Removing the retained ones
            // from the converted set keeps the existing instances, and adding the remainder brings
            // in new ones. Example: existing {A, B} and converted {B', C}, where B' equals B, give
            // {B} after retain, {C} after removal, and {B, C} at the end.
            tokenAttributeValues.retainAll(newTokenAttributeValues);
            newTokenAttributeValues.removeAll(tokenAttributeValues);
            tokenAttributeValues.addAll(newTokenAttributeValues);
        }
    }

    public static void convertBiz2CmdTokenExtAttrValue(Collection<TokenAttributeValue> tokenExtAttrValues,
                    TokenDTO tokenDTO) throws InsufficientPrivilegeException,
                    DataNotFoundException, GUID.UnknownGUIDTypeException{

        // The attribute definition service is used only to classify values when the token type is
        // 4.
        AttributeDefinitionAdministration attDefAdmin = (AttributeDefinitionAdministration) ComponentUtils
                        .getBean(AttributeDefinitionAdministration.class);

        Collection<AMTokenAttributeValueDTO> tokenAttrValueCollection = new HashSet<AMTokenAttributeValueDTO>();
        Collection<AMTokenAttributeValueDTO> softTokenAttrValueCollection = new HashSet<AMTokenAttributeValueDTO>();

        // tokenExtAttrValues must be non-null, and the DTO's token type must already be set
        // because it is read on each pass.
        for (TokenAttributeValue tokenExtAttrValue : tokenExtAttrValues) {
            AMTokenAttributeValueDTO amTokenExtAttrValue = AttributeConverter
                            .convertBizToCmdObject(tokenExtAttrValue);

            // If the token type is softtoken, the tokenExtAttrValues collection
            // will consist of both the tokenextattrvalue and the softtokenattrvalue
            // So we need to differentiate them
            if (tokenDTO.getTokenType() == 4) {
                // For type 4 each value's definition is looked up, and its category label key
                // decides the group: TOKEN_CUSTOM goes to the custom array and anything else to
                // the soft token device type array. For other types every value goes to the custom
                // array, and the soft array ends up empty.
                if (attDefAdmin.lookup(tokenExtAttrValue.getAttrDefinition())
                                .getAttrCategory().getLabelKey().equals("TOKEN_CUSTOM"))
                    tokenAttrValueCollection.add(amTokenExtAttrValue);
                else
                    softTokenAttrValueCollection.add(amTokenExtAttrValue);
            }
            else {
                tokenAttrValueCollection.add(amTokenExtAttrValue);
            }
        }
        // Both arrays are always set, and are empty when no value fell into that group. Because
        // HashSets collect them, array order is whatever HashSet iteration gives, not the input
        // order.
        tokenDTO.setTokenExtAttrValueDTOs((AMTokenAttributeValueDTO[]) tokenAttrValueCollection
                        .toArray(new AMTokenAttributeValueDTO[tokenAttrValueCollection.size()]));
        tokenDTO
                        .setSoftTokenDeviceTypeAttrValueDTOs((AMTokenAttributeValueDTO[]) softTokenAttrValueCollection
                                        .toArray(new AMTokenAttributeValueDTO[softTokenAttrValueCollection
                                                        .size()]));
    }

}
