/*
 * Copies every field one by one between the command-side SelfServiceTokenInfoDTO and the
 * SelfServiceTokenInfo business object, in both directions. GUIDs travel as strings on the DTO
 * side and as GUID objects on the business side, so they are parsed going in and written as typed
 * GUID strings coming out. Both methods build a fresh target object on each call.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt.converter;

import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

public final class SelfServiceTokenInfoConverter {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private SelfServiceTokenInfoConverter() {
	}

	public static SelfServiceTokenInfo convertCmdToBizObject(SelfServiceTokenInfoDTO dto) throws InvalidArgumentException, GUID.UnknownGUIDTypeException  {
		// A new business object is built on each call, so nothing from an earlier conversion
		// carries over.
		SelfServiceTokenInfo selfServiceTokenInfo = new SelfServiceTokenInfo();
		selfServiceTokenInfo.setAppDefinedSeed(dto.isAppDefinedSeed());
		selfServiceTokenInfo.setDescription(dto.getDescription());
		// The device and token type GUIDs are optional: a null string leaves the matching id unset
		// instead of being parsed.
		if (dto.getDeviceTypeGuid() != null) {
			selfServiceTokenInfo.setDeviceTypeId(GUID.parse(dto.getDeviceTypeGuid()));
		}
		if (dto.getTokenTypeGuid() != null) {
			selfServiceTokenInfo.setTokenTypeId(GUID.parse(dto.getTokenTypeGuid()));
		}
		selfServiceTokenInfo.setFriendlyName(dto.getFriendlyName());
		// The record id is parsed with no null check, unlike the two type GUIDs above, and a
		// malformed value raises GUID.UnknownGUIDTypeException to the caller.
		selfServiceTokenInfo.setId(GUID.parse(dto.getGuid()));
		selfServiceTokenInfo.setPinAdded(dto.isPinAdded());
		selfServiceTokenInfo.setProvisionable(dto.isProvisionable());
		selfServiceTokenInfo.setTokenAlgorithm(dto.getTokenAlgorithm());
		selfServiceTokenInfo.setImagePath(dto.getImagePath());
		selfServiceTokenInfo.setImageType(dto.getImageType());
		selfServiceTokenInfo.setDefaultType(dto.isDefaultType());
		selfServiceTokenInfo.setClientAppURL(dto.getClientAppURL());
		selfServiceTokenInfo.setDeviceHelpDocURL(dto.getDeviceHelpDocURL());
		selfServiceTokenInfo.setAttrEditable(dto.isAttrEditable());
		return selfServiceTokenInfo;
	}

	public static SelfServiceTokenInfoDTO convertBizToCmdObject(SelfServiceTokenInfo info) throws InvalidArgumentException, GUID.UnknownGUIDTypeException {
		SelfServiceTokenInfoDTO selfServiceTokenInfoDTO = new SelfServiceTokenInfoDTO();
		selfServiceTokenInfoDTO.setAppDefinedSeed(info.isAppDefinedSeed());
		selfServiceTokenInfoDTO.setDescription(info.getDescription());
		if (info.getDeviceTypeId() != null) {
			// Null type ids are skipped here too, so the DTO fields stay null and a round trip
			// keeps them unset.
			selfServiceTokenInfoDTO.setDeviceTypeGuid(info.getDeviceTypeId().getTypedGuid());
		}
		if (info.getTokenTypeId() != null) {
			selfServiceTokenInfoDTO.setTokenTypeId(info.getTokenTypeId().getTypedGuid());
		}
		selfServiceTokenInfoDTO.setFriendlyName(info.getFriendlyName());
		// The id is read with no null check, so the business object is expected to carry an id.
		selfServiceTokenInfoDTO.setGuid(info.getId().getTypedGuid());
		selfServiceTokenInfoDTO.setPinAdded(info.isPinAdded());
		selfServiceTokenInfoDTO.setProvisionable(info.isProvisionable());
		selfServiceTokenInfoDTO.setTokenAlgorithm(info.getTokenAlgorithm());
		selfServiceTokenInfoDTO.setImagePath(info.getImagePath());
		selfServiceTokenInfoDTO.setImageType(info.getImageType());
		selfServiceTokenInfoDTO.setDefaultType(info.isDefaultType());
		selfServiceTokenInfoDTO.setClientAppURL(info.getClientAppURL());
		selfServiceTokenInfoDTO.setDeviceHelpDocURL(info.getDeviceHelpDocURL());
		selfServiceTokenInfoDTO.setAttrEditable(info.isAttrEditable());

		
		return selfServiceTokenInfoDTO;
	}
}
