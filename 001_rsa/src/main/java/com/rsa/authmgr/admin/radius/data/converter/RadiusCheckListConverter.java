package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.radius.data.NamedAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.internal.radius.jaxb.checklists.Attribute;
import com.rsa.authmgr.internal.radius.jaxb.checklists.CheckList;
import com.rsa.authmgr.internal.radius.jaxb.checklists.NamedAttributeE;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides convenience methods to convert Radius Check list JaXB objects to DTO
 * objects
 */
public final class RadiusCheckListConverter {

    /**
     * Static methods only; no instances.
     */
    private RadiusCheckListConverter() {

    }

    /**
     * Converts the Checklist JAXB object to DTO object.
     * 
     * @param checkList
     *            Instance of the Checklist JaXB object
     * @return List converted list of the RadiusAttributeDTO, <b>null</b> if no attributes are found.
     */
    public static List<RadiusAttributeDTO> convertToCheckListRadiusAttrDTOs(CheckList checkList) {
        // Stays null, not an empty list, when there are no attributes, so callers must check for
        // null.
        List<RadiusAttributeDTO> radiusAttrDTOs = null;
        // checkList must be non-null.
        List<Attribute> attributes = checkList.getAttribute();
        if (attributes != null && !attributes.isEmpty()) {
            // Output keeps the input order, one DTO per attribute.
            radiusAttrDTOs = new ArrayList<RadiusAttributeDTO>(attributes.size());
            for (Attribute attr : attributes) {
                RadiusAttributeDTO radiusAttrDTO = convertToRadiusAttrDTO(attr);
                radiusAttrDTOs.add(radiusAttrDTO);
            }
        }
        return radiusAttrDTOs;
    }

    /**
     * Converts the radius Attribute JAXB object to DTO object.
     * 
     * @param attribute
     *            Radius Attribute JAXB object
     * @return RadiusAttributeDTO instance.
     */
    public static RadiusAttributeDTO convertToRadiusAttrDTO(Attribute attribute) {
        RadiusAttributeDTO dto = new RadiusAttributeDTO();
        dto.setId(attribute.getId());
        dto.setMultivalued(Boolean.valueOf(attribute.getMultivalued()));
        dto.setNamedAttribute(Boolean.valueOf(attribute.getNamedAttribute()));
        dto.setOrderable(Boolean.valueOf(attribute.getOrderable()));
        dto.setType(attribute.getType());
        // Always yields a list, possibly empty, unlike convertToCheckListRadiusAttrDTOs, which
        // returns null when empty.
        dto.setNamedAttributes(convertToNamedAttributeDTOs(attribute.getNamedAttributeE()));
        return dto;
    }

    /**
     * Converts the Named Attribute JAXB objects to DTO objects.
     * 
     * @param namedAttributes
     *            List of Named Attribute JAXB object
     * @return List of converted NamedAttributeDTO instances.
     */
    public static List<NamedAttributeDTO> convertToNamedAttributeDTOs(List<NamedAttributeE> namedAttributes) {
        // namedAttributes must be non-null. An empty input gives an empty list, and input order is
        // kept.
        List<NamedAttributeDTO> dtos = new ArrayList<NamedAttributeDTO>(namedAttributes.size());
        for (NamedAttributeE namedAttr : namedAttributes) {
            NamedAttributeDTO dto = new NamedAttributeDTO();
            dto.setName(namedAttr.getName());
            dto.setValue(namedAttr.getValue());
            dtos.add(dto);
        }
        return dtos;
    }

}
