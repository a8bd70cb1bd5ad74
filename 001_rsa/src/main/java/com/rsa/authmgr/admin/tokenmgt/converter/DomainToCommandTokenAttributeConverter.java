package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;

/**
 * Converts from TokenAttribute to TokenAttributeDTO, the counterpart of
 * CommandToDomainTokenAttributeConverter.
 */
@Deprecated
public class DomainToCommandTokenAttributeConverter
{
	/**
	 * Copies the attribute's data into the given DTO; the GUID becomes the typed string of the id.
	 * @return The same DTO that was given as a parameter.
	 */
	public TokenAttributeDTO convert(TokenAttributeDTO to, TokenAttribute from)
	{
		BeanConverter.convert(to, from);
		to.setGuid(from.getId() == null ? null : from.getId().getTypedGuid());
		return to;
	}
}
