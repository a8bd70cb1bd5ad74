/*
 * Converts RADIUS authentication profiles and device models between three forms: the persistence
 * record, the JAXB objects bound to the profile and device XML, and the admin DTOs. Profiles read
 * from XML go through convertToRadiusProfileDTO, which hands each attribute list to
 * convertToAttrListsDTO. Profiles written back go through createRadiusProfileFromDTO, which builds
 * the check and return lists separately. JAXB attributes hold their flags as strings, so each
 * direction converts them: "true" (any case) becomes true, and any other text, including null,
 * becomes false. The reverse direction always writes the literal "true" or "false".
 */
package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileAttrDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileListDTO;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.radius.jaxb.device.DeviceModel;
import com.rsa.authmgr.internal.radius.jaxb.device.DeviceModels;
import com.rsa.authmgr.internal.radius.jaxb.profiles.Attribute;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfile;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfiles;
import com.rsa.authmgr.internal.radius.jaxb.profiles.CheckListAttributes;
import com.rsa.authmgr.internal.radius.jaxb.profiles.ReturnListAttributes;
import com.rsa.authmgr.internal.radius.util.SessionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RadiusProfileConverter
{

   /**
    * Copies only the name, id and security domain id, so the list DTO is a summary row without
    * description, attributes or audit fields.
    */
   public static RadiusProfileListDTO convertDAL2ListDTO(RadiusProfilesHBM dal)
   {
      RadiusProfileListDTO dto = new RadiusProfileListDTO(dal.getName(), dal.getId(), dal.getSecurityDomainId());
      return dto;
   }

   /**
    * The DTO's id becomes the record's name and its guid becomes the record's id. The audit fields
    * do not come from the DTO: the last updater is the principal in the current session and the
    * update time is the moment of the call.
    */
   public static RadiusProfilesHBM createAMRadiusProfile(RadiusProfileDTO dto)
   {
      RadiusProfilesHBM radiusProfile = new RadiusProfilesHBM();
      radiusProfile.setName(dto.getId());
      radiusProfile.setRowVersion(dto.getRowVer());
      radiusProfile.setDescription(dto.getDescription());
      radiusProfile.setSecurityDomainId(dto.getSecurityDomain());
      radiusProfile.setId(dto.getGuid());
      radiusProfile.setLastUpdatedBy(SessionUtil.getPrincipalInSession());
      radiusProfile.setLastUpdatedOn(new Date());
      return radiusProfile;
   }

   /**
    * Returns one DTO per profile in the same order; the JAXB list is sized up front and must not
    * be null.
    */
   public static List<RadiusProfileDTO> getRadiusProfilesDTO(AuthenticationProfiles profiles)
   {
      List<AuthenticationProfile> profileList = profiles.getAuthenticationProfile();
      List<RadiusProfileDTO> dtos = new ArrayList<RadiusProfileDTO>(profileList.size());
      for (AuthenticationProfile profile : profileList)
      {
         dtos.add(convertToRadiusProfileDTO(profile));
      }
      return dtos;
   }

   /**
    * Both the check list and return list wrappers must be present on the JAXB profile, because
    * their attribute lists are read without a null check.
    */
   public static RadiusProfileDTO convertToRadiusProfileDTO(AuthenticationProfile profile)
   {
      RadiusProfileDTO dto = new RadiusProfileDTO();
      dto.setId(profile.getId());
      dto.setDescription(profile.getDescription());
      dto.setCheckLists(convertToAttrListsDTO(profile.getCheckListAttributes().getAttribute()));
      dto.setReturnLists(convertToAttrListsDTO(profile.getReturnListAttributes().getAttribute()));
      return dto;
   }

   /**
    * Each flag is parsed with Boolean.valueOf, so an attribute whose default is "TRUE" gives true,
    * while "yes" or a missing value gives false; name, order, type and value are copied unchanged.
    */
   public static List<RadiusProfileAttrDTO> convertToAttrListsDTO(List<Attribute> attrList)
   {
      List<RadiusProfileAttrDTO> dtos = new ArrayList<RadiusProfileAttrDTO>(attrList.size());
      for (Attribute attribute : attrList)
      {
         RadiusProfileAttrDTO dto = new RadiusProfileAttrDTO();
         dto.setDefault(Boolean.valueOf(attribute.getDefault()).booleanValue());
         dto.setEcho(Boolean.valueOf(attribute.getEcho()).booleanValue());
         dto.setMultivalued(Boolean.valueOf(attribute.getMultivalued()).booleanValue());
         dto.setName(attribute.getName());
         dto.setOrder(attribute.getOrder());
         dto.setType(attribute.getType());
         dto.setValue(attribute.getValue());
         dtos.add(dto);
      }
      return dtos;
   }

   /**
    * Mirrors convertToRadiusProfileDTO in reverse: id and description are copied and each
    * attribute list is rebuilt by its own helper.
    */
   public static AuthenticationProfile createRadiusProfileFromDTO(RadiusProfileDTO dto)
   {
      AuthenticationProfile im = new AuthenticationProfile();
      im.setId(dto.getId());
      im.setDescription(dto.getDescription());
      im.setCheckListAttributes(createCheckListsFromDTO(dto));
      im.setReturnListAttributes(createReturnListsFromDTO(dto));
      return im;
   }

   /**
    * When the DTO has no check list, or an empty one, the wrapper is returned without calling
    * setAttribute, so the XML gets an empty check list element rather than none. Otherwise each
    * DTO becomes one Attribute whose flags are written as text, for example isDefault true and
    * isIsEcho false give "true" and "false".
    */
   public static CheckListAttributes createCheckListsFromDTO(RadiusProfileDTO dto)
   {
      CheckListAttributes checkLists = new CheckListAttributes();
      if (dto.getCheckLists() != null && !dto.getCheckLists().isEmpty())
      {
         List<Attribute> attributes = new ArrayList<Attribute>(dto.getCheckLists().size());
         for (RadiusProfileAttrDTO attrDto : dto.getCheckLists())
         {
            Attribute attr = new Attribute();
            attr.setDefault(attrDto.isDefault() ? "true" : "false");
            attr.setEcho(attrDto.isIsEcho() ? "true" : "false");
            attr.setMultivalued(attrDto.isMultivalued() ? "true" : "false");
            attr.setName(attrDto.getName());
            attr.setOrder(attrDto.getOrder());
            attr.setType(attrDto.getType());
            attr.setValue(attrDto.getValue());
            attributes.add(attr);
         }
         checkLists.setAttribute(attributes);
      }
      return checkLists;
   }

   /**
    * Same rules as createCheckListsFromDTO, but reading the DTO's return lists.
    */
   public static ReturnListAttributes createReturnListsFromDTO(RadiusProfileDTO dto)
   {
      ReturnListAttributes returnLists = new ReturnListAttributes();
      if (dto.getReturnLists() != null && !dto.getReturnLists().isEmpty())
      {
         List<Attribute> attributes = new ArrayList<Attribute>(dto.getReturnLists().size());
         for (RadiusProfileAttrDTO attrDto : dto.getReturnLists())
         {
            Attribute attr = new Attribute();
            attr.setDefault(attrDto.isDefault() ? "true" : "false");
            attr.setEcho(attrDto.isIsEcho() ? "true" : "false");
            attr.setMultivalued(attrDto.isMultivalued() ? "true" : "false");
            attr.setName(attrDto.getName());
            attr.setOrder(attrDto.getOrder());
            attr.setType(attrDto.getType());
            attr.setValue(attrDto.getValue());
            attributes.add(attr);
         }
         returnLists.setAttribute(attributes);
      }

      return returnLists;
   }

   /**
    * Only the help id and id are carried over to the device model DTO.
    */
   public static DeviceModelDTO convertFromJaxbDeviceModel(DeviceModel model)
   {
      DeviceModelDTO dto = new DeviceModelDTO();
      dto.setHelpID(model.getHelpID());
      dto.setId(model.getId());
      return dto;
   }

   /**
    * Keeps the order of the JAXB device models, one DTO per model.
    */
   public static List<DeviceModelDTO> getDeviceModels(DeviceModels models)
   {
      List<DeviceModelDTO> dtos = new ArrayList<DeviceModelDTO>(models.getDeviceModel().size());
      for (DeviceModel model : models.getDeviceModel())
      {
         dtos.add(convertFromJaxbDeviceModel(model));
      }
      return dtos;

   }
}
