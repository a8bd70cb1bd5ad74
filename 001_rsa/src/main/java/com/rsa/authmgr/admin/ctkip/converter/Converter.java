/*
 * Maps CTKIP activation code data field by field between the DTO used by commands and the
 * CTKIPAuthcode business object. Identifier fields are typed GUID strings on the DTO side and GUID
 * objects on the business side, so one direction parses them with GUID.parse and the other renders
 * them with getTypedGuid. Each method builds a new target object and returns it.
 */
package com.rsa.authmgr.admin.ctkip.converter;

import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

public final class Converter
{

   /**
    * The private constructor keeps this holder of static methods from being instantiated.
    */
   private Converter()
   {
   }

   public static CTKIPAuthcode convertCmdToBizObject(CTKIPActivationCodeDTO
      ctkipActivationCodeDTO)
      throws InvalidArgumentException, GUID.UnknownGUIDTypeException
   {
      // The id, security domain id and token id are parsed without a null check, so the DTO must
      // carry parsable GUID strings for all three; parse failures reach the caller as the declared
      // exceptions.
      CTKIPAuthcode ctkipAuthcode = new CTKIPAuthcode();
      ctkipAuthcode.setGroupAuthcode(ctkipActivationCodeDTO.getGroupActivationCode());
      ctkipAuthcode.setId(GUID.parse(ctkipActivationCodeDTO.getId()));
      ctkipAuthcode.setAuthCode(ctkipActivationCodeDTO.getActivationCode());
      ctkipAuthcode.setLastUpdatedBy(ctkipActivationCodeDTO.getLastUpdatedBy());
      ctkipAuthcode.setLastUpdatedOn(ctkipActivationCodeDTO.getLastUpdatedOn());
      ctkipAuthcode.setNotes(ctkipActivationCodeDTO.getNotes());
      ctkipAuthcode.setSecurityDomainId(GUID.parse(ctkipActivationCodeDTO.getSecurityDomainId()));
      ctkipAuthcode.setTokenAssigned(ctkipActivationCodeDTO.getTokenAssigned());
      ctkipAuthcode.setTokenEnabled(ctkipActivationCodeDTO.getTokenEnabled());
      ctkipAuthcode.setTokenID(GUID.parse(ctkipActivationCodeDTO.getTokenID()));
      ctkipAuthcode.setTokenSerialNum(ctkipActivationCodeDTO.getTokenSerialNum());
      ctkipAuthcode.setTokenType(ctkipActivationCodeDTO.getTokenType());
      ctkipAuthcode.setTokenSubtype(ctkipActivationCodeDTO.getTokenSubtype());
      // The principal id is optional here: when the DTO has none, the business object's principal
      // id is left unset instead of being parsed.
      if (ctkipActivationCodeDTO.getPrincipalId() != null) {
         ctkipAuthcode.setPrincipalId(GUID.parse(ctkipActivationCodeDTO.getPrincipalId()));
      }
      return ctkipAuthcode;
   }

   public static CTKIPActivationCodeDTO convertBizToCmdObject(CTKIPAuthcode
      ctkipAuthcode)
      throws InvalidArgumentException, GUID.UnknownGUIDTypeException
   {

      CTKIPActivationCodeDTO ctkipActivationcodeDTO = new
         CTKIPActivationCodeDTO();
      ctkipActivationcodeDTO.setGroupActivationCode(ctkipAuthcode.isGroupAuthcode());
      // The id and, below, the security domain id are dereferenced without a null check, so both
      // must be set on the business object or a NullPointerException is thrown.
      ctkipActivationcodeDTO.setId(ctkipAuthcode.getId().getTypedGuid());
      ctkipActivationcodeDTO.setActivationCode(ctkipAuthcode.getAuthCode());
      ctkipActivationcodeDTO.setLastUpdatedBy(ctkipAuthcode.getLastUpdatedBy());
      ctkipActivationcodeDTO.setLastUpdatedOn(ctkipAuthcode.getLastUpdatedOn());
      ctkipActivationcodeDTO.setNotes(ctkipAuthcode.getNotes());
      ctkipActivationcodeDTO.setSecurityDomainId(ctkipAuthcode.getSecurityDomainId().getTypedGuid());
      ctkipActivationcodeDTO.setTokenAssigned(ctkipAuthcode.isTokenAssigned());
      ctkipActivationcodeDTO.setTokenEnabled(ctkipAuthcode.isTokenEnabled());
      // The token id and principal id are optional in this direction; when they are absent, the
      // DTO fields keep their default null.
      if (ctkipAuthcode.getTokenID() != null) {
         ctkipActivationcodeDTO.setTokenID(ctkipAuthcode.getTokenID().getTypedGuid());
      }
      ctkipActivationcodeDTO.setTokenSerialNum(ctkipAuthcode.getTokenSerialNum());
      ctkipActivationcodeDTO.setTokenType(ctkipAuthcode.getTokenType());
      ctkipActivationcodeDTO.setTokenSubtype(ctkipAuthcode.getTokenSubtype());
      if (ctkipAuthcode.getPrincipalId() != null) {
         ctkipActivationcodeDTO.setPrincipalId(ctkipAuthcode.getPrincipalId().getTypedGuid());
      }

      return ctkipActivationcodeDTO;
   }
}
