package com.rsa.admin;

import com.rsa.admin.data.AttributeDefinitionDTO;
import com.rsa.ims.admin.AttributeDefinition;

/**
 * Converts identity store objects into the DTOs the admin commands return.
 */
public final class Converter {
    private Converter() {
    }

    /** One DTO per definition, in order; null gives null. */
    public static AttributeDefinitionDTO[] convert(AttributeDefinition[] definitions) {
        if (definitions == null) {
            return null;
        }
        AttributeDefinitionDTO[] dtos = new AttributeDefinitionDTO[definitions.length];
        for (int i = 0; i < definitions.length; i++) {
            AttributeDefinition definition = definitions[i];
            AttributeDefinitionDTO dto = new AttributeDefinitionDTO();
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
}
