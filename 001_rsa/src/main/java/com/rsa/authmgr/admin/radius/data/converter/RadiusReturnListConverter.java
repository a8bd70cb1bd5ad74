package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.radius.data.NamedAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.authmgr.internal.radius.jaxb.returnlists.Attribute;
import com.rsa.authmgr.internal.radius.jaxb.returnlists.NamedAttributeE;
import com.rsa.authmgr.internal.radius.jaxb.returnlists.ReturnList;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple utility class used for converting ReturnList objects to lists of RadiusAttributeDTO objects.
 */
public final class RadiusReturnListConverter
{

   /**
    * Private constructor to prevent instantiation
    */
   private RadiusReturnListConverter()
   {
   }

   /**
    * Converts the ReturnList to a list of RadiusAttributeDTO objects.
    * 
    * @param rlt
    *           the ReturnList to convert
    * @return list of RadiusAttributeDTO, or null if the return list has no attributes
    */
   public static List<RadiusAttributeDTO> convertToReturnListRadiusAttrDTOs(ReturnList rlt)
   {
      // Stays null when the return list has no attributes or a null list, so callers must test for
      // null, not just for empty.
      List<RadiusAttributeDTO> dtos = null;
      //get the attributes of this return list
      List<Attribute> attrs = rlt.getAttribute();
      if (attrs != null && !attrs.isEmpty())
      {
         dtos = new ArrayList<RadiusAttributeDTO>(attrs.size());
         for (Attribute attr : attrs)
         {
            RadiusAttributeDTO attrDto = convertToRadiusAttrDTO(attr);
            dtos.add(attrDto);
         }
      }
      return dtos;
   }

   /**
    * Converts the Attribute into a RadiusAttributeDTO.
    */
   public static RadiusAttributeDTO convertToRadiusAttrDTO(Attribute attr)
   {
      RadiusAttributeDTO attrDto = new RadiusAttributeDTO();
      attrDto.setId(attr.getId());
      // Null or any text other than "true" in any case maps to false.
      attrDto.setMultivalued(Boolean.valueOf(attr.getMultivalued()));
      attrDto.setNamedAttribute(Boolean.valueOf(attr.getNamedAttribute()));
      attrDto.setOrderable(Boolean.valueOf(attr.getOrderable()));
      attrDto.setType(attr.getType());
      attrDto.setNamedAttributes(convertToNamedAttributeDTOs(attr.getNamedAttributeE()));
      return attrDto;
   }

   /**
    * The list must not be null; an empty list gives an empty result, and order is kept.
    */
   public static List<NamedAttributeDTO> convertToNamedAttributeDTOs(List<NamedAttributeE> namedAttrs)
   {
      List<NamedAttributeDTO> dtos = new ArrayList<NamedAttributeDTO>(namedAttrs.size());
      for (NamedAttributeE namedAttr : namedAttrs)
      {
         NamedAttributeDTO namedDto = new NamedAttributeDTO();
         namedDto.setName(namedAttr.getName());
         namedDto.setValue(namedAttr.getValue());
         dtos.add(namedDto);
      }
      return dtos;
   }

}
