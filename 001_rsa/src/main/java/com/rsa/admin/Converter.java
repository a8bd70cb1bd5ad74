/*
 * Builds serializable DTOs from identity-store attribute definitions and principals by reading
 * each getter and calling the matching DTO setter. GUID objects are flattened to their typed
 * string form, and null GUIDs pass through as null. The class holds no state, and both conversions
 * are static and may be called in any order.
 */
package com.rsa.admin;

import com.rsa.admin.data.AttributeDefinitionDTO;
import com.rsa.admin.data.AuthenticatorDTO;
import com.rsa.admin.data.PrincipalDTO;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.Principal;
import com.rsa.common.GUID;

/**
 * Converts identity store objects into the DTOs the admin commands return.
 */
public final class Converter {
    /**
     * Private so the class is never instantiated.
     */
    private Converter() {
    }

    /** One DTO per definition, in order; null gives null. */
    public static AttributeDefinitionDTO[] convert(AttributeDefinition[] definitions) {
        // A null array gives null, while an empty array gives a new zero-length array.
        if (definitions == null) {
            return null;
        }
        // Same length as the input, so the DTO at index i comes from the definition at index i.
        AttributeDefinitionDTO[] dtos = new AttributeDefinitionDTO[definitions.length];
        for (int i = 0; i < definitions.length; i++) {
            AttributeDefinition definition = definitions[i];
            AttributeDefinitionDTO dto = new AttributeDefinitionDTO();
            // Same null rule as typed below: a definition without a GUID yields a null guid
            // string.
            dto.setGuid(definition.getGuid() == null ? null : definition.getGuid().getTypedGuid());
            dto.setName(definition.getName());
            dto.setDataType(definition.getDataType());
            dto.setCategoryId(definition.getCategory());
            dto.setExportable(definition.isExportable());
            dto.setMultiValue(definition.isMultiValue());
            dto.setExternalAttribute(definition.isExternalAttribute());
            dtos[i] = dto;
        }
        return dtos;
    }

    /**
     * The principal's core attributes; the DTO carries no authenticators, so the array the
     * callers pass (empty) is not kept.
     */
    public static PrincipalDTO convert(Principal principal, AuthenticatorDTO[] authenticators) {
        PrincipalDTO dto = new PrincipalDTO();
        dto.setGuid(typed(principal.getGuid()));
        dto.setUserID(principal.getUserID());
        dto.setFirstName(principal.getFirstName());
        dto.setLastName(principal.getLastName());
        dto.setEnabled(principal.isEnabled());
        dto.setSecurityDomainGuid(typed(principal.getSecurityDomain()));
        dto.setIdentitySourceGuid(typed(principal.getIdentitySource()));
        return dto;
    }

    private static String typed(GUID guid) {
        return guid == null ? null : guid.getTypedGuid();
    }
}
