/*
 * Converts between the administration component's map of NTLM name to UPN name and lists of
 * NTLMDomainMappingDTO, in both directions.
 */
package com.rsa.authmgr.admin.ntlmmgt.data.converter;

import com.rsa.authmgr.admin.ntlmmgt.data.NTLMDomainMappingDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NTLMDomainMappingsConverter {

	public static List<NTLMDomainMappingDTO> convertBizToPublicDTO(
			Map<String, String> ntlm2Upn) {
		// Each map entry becomes one DTO, so keys are upper-cased on the way out. The list order
		// follows the map's iteration order.
		List<NTLMDomainMappingDTO> result = new ArrayList<NTLMDomainMappingDTO>(
				ntlm2Upn.size());
		for (Map.Entry<String, String> entry : ntlm2Upn.entrySet()) {
			result.add(new NTLMDomainMappingDTO(entry.getKey(), entry.getValue()));
		}
		return result;
	}

	public static Map<String, String> ConvertPublicDTOToBiz(
			List<NTLMDomainMappingDTO> publicDTOList) {
		Map<String, String> result = new HashMap<String, String>(publicDTOList
				.size());
		for (NTLMDomainMappingDTO dto : publicDTOList) {
			// A later DTO with the same NTLM name overwrites an earlier one in the map.
			result.put(dto.getNTLMDomainName(), dto.getUPNDomainName());
		}
		return result;
	}
}
