package com.rsa.authmgr.admin.tokenmgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.beanutils.ConversionException;

/**
 * Converts from Token, TokenDTO, TokenAttributeDTO to TokenAttribute.
 *
 */
@Deprecated
public class CommandToDomainTokenAttributeConverter
{

	/**
	 * Converts from TokenAttributeDTO to TokenAttribute. The provided tokenAttribute parameter
	 * gets the data from the DTO. This method never creates a TokenAttribute
	 * from scratch, so the tokenAttribute must always be provided. The token property is never touched.
	 * @param tokenAttribute Instance of TokenAttribute to receive the data. Must be provided.
	 * @param from DTO to use to get the data.
	 * @return The same tokenAttribute that was given as a parameter.
	 */
	public TokenAttribute convert(TokenAttribute tokenAttribute, TokenAttributeDTO from)
	{
		BeanConverter.convert(tokenAttribute, from);
		GUID newGUID = null;
		try
		{
			// An unrecognised GUID type is rethrown as an unchecked ConversionException.
			GUID attGUID = (from.getGuid()==null ? null : GUID.parse(from.getGuid().toString()));
			newGUID = attGUID;
		}
		catch (GUID.UnknownGUIDTypeException ex)
		{
			throw new ConversionException("Unable to convert GUID.", ex);
		}
		// The id is always overwritten after the bean copy, and becomes null when the DTO has no
		// GUID.
		tokenAttribute.setId(newGUID);

		return tokenAttribute;
	}
	
	/**
	 * Merges the Token DTO TokenAttributes into the given Token.
	 * @param token If non-null, attributes are merged into this persistent state. If null, 
	 * a new persistent state is instantiated and returned.
	 * @param from DTO containing information to replace the data in the token's attributes.
	 * @return The given token if it was non-null, otherwise a new persistent instance with the 
	 * token attributes replaced by the DTO's.
	 */
	public Token mergeTokenAttributes(Token token, TokenDTO from)
	{
		// Handle null token by creating a new persistent state object.
		if (token == null)
		{
			// A new token starts with an empty set so the merge below can edit it in place.
			token = new Token();
			token.setAttribtues(new HashSet<TokenAttribute>());
		}
		
		/**------------------------------------
		 * Examining the DTO
		 * ------------------------------------*/
		// Get our collection of token attributes and turn into an array.
		Collection<TokenAttribute> attCollection = token.getAttribtues();
		// Matching runs against this snapshot, so the changes made to the collection afterwards
		// don't affect which existing attributes are found.
		TokenAttribute[] existingAtts = attCollection.toArray(new TokenAttribute[attCollection.size()]);

		// Pull in the DTOs token attributes
		TokenAttributeDTO[] tokenAttributeDTOs = from.getTokenAttributeDTOs();
		
		if (tokenAttributeDTOs != null && tokenAttributeDTOs.length > 0)
		{
			TokenAttribute att;
			TokenAttributeDTO attDTO;
			GUID attGUID = null;
			Collection<TokenAttribute> newAttColl = new HashSet<>();
			for (int i=0; i<tokenAttributeDTOs.length; i++)
			{
				att = null;
				attDTO = tokenAttributeDTOs[i];
				try
				{
					attGUID = (attDTO.getGuid()==null ? null : GUID.parse(attDTO.getGuid()));
				}
				catch (UnknownGUIDTypeException ex)
				{
					throw new ConversionException("Unable to convert GUID.", ex);
				}
				
				// Get the corresponding token attribute, if we have one.
				for (int j=0; j<existingAtts.length; j++)
				{
					// A DTO with a null GUID never matches, so it always yields a new
					// TokenAttribute.
					if (attGUID != null && attGUID.equals(existingAtts[j].getId()))
					{
						att = existingAtts[j];
						break;
					}
				}
				
				if (att == null)
				{
					att = new TokenAttribute();
				}
				
				// Convert the DTO into the domain object.
				TokenAttribute newAttribute = this.convert(att, attDTO);
				// Matched attributes are updated in place, and new ones are linked to this token
				// here.
				newAttribute.setToken(token);
				newAttColl.add(newAttribute);
			}

			// Reflect the given set of token attributes.
			attCollection.retainAll(newAttColl);
			// The live collection is edited in place, not replaced. For example, existing {A, B}
			// with DTOs matching A plus one without a GUID (C) keeps {A}, leaves newAttColl as {C}
			// and ends with {A, C}.
			newAttColl.removeAll(attCollection);
			attCollection.addAll(newAttColl);
		}
		else
		{
			//Nothing was in the command so we check to see if there were any existing attributes.  If so then we remove them.
			attCollection.removeAll(attCollection);
		}
		
		return token;
	}
	
	/**
	 * Merges the TokenAttributeDTO[] into the given Token.
	 * @param token Persistent state will get the attributes merged into its collection.
	 * @param tokenAttributeDTOs DTOs containing information to replace the data in the token's attributes.
	 */
	public void mergeTokenAttributes(Token token, TokenAttributeDTO[] tokenAttributeDTOs)
	{
		/**------------------------------------
		 * Examining the DTO
		 * ------------------------------------*/
		// Get our collection of token attributes and turn into an array.
		Collection<TokenAttribute> attCollection = token.getAttribtues();
		// Same merge as the TokenDTO overload, but token must be non-null here.
		TokenAttribute[] existingAtts = attCollection.toArray(new TokenAttribute[attCollection.size()]);

		if (tokenAttributeDTOs != null && tokenAttributeDTOs.length > 0)
		{
			TokenAttribute att;
			TokenAttributeDTO attDTO;
			GUID attGUID = null;
			Collection<TokenAttribute> newAttColl = new HashSet<>();
			for (int i=0; i<tokenAttributeDTOs.length; i++)
			{
				att = null;
				attDTO = tokenAttributeDTOs[i];
				try
				{
					attGUID = (attDTO.getGuid()==null ? null : GUID.parse(attDTO.getGuid()));
				}
				catch (UnknownGUIDTypeException ex)
				{
					throw new ConversionException("Unable to convert GUID.", ex);
				}
				
				// Get the corresponding token attribute, if we have one.
				for (int j=0; j<existingAtts.length; j++)
				{
					if (attGUID != null && attGUID.equals(existingAtts[j].getId()))
					{
						att = existingAtts[j];
						break;
					}
				}
				
				if (att == null)
				{
					att = new TokenAttribute();
				}
				
				TokenAttribute newAttribute = this.convert(att, attDTO);
				newAttribute.setToken(token);
				newAttColl.add(newAttribute);
			}

			// Reflect the given set of token attributes.
			attCollection.retainAll(newAttColl);
			// Only attributes not already present get added, and a null or empty DTO array removes
			// all existing ones.
			newAttColl.removeAll(attCollection);
			attCollection.addAll(newAttColl);
		}
		else
		{
			//Nothing was in the command so we check to see if there were any existing attributes.  If so then we remove them.
			attCollection.removeAll(attCollection);
		}
		
	}
	
	/**
	 * Converts from TokenDTO to Token. The result is written into the provided Token.
	 * It will not create a default instance of Token to reflect the DTO.
	 * 
	 * The existing Pin is erased (and PinModifiedDate set to now) if the DTO has no pin set
	 * or the pin type changes to 0 or 1; otherwise the DTO's Pin is taken when non-null.
	 * 
	 * @param from DTO containing the data to be placed into the domain objects.
	 * @param token The instance of Token to recieve the data in the DTO.
	 * @return The instance of Token that was given as a parameter.
	 */
	public Token convertToken(TokenDTO from, Token token) throws UnknownGUIDTypeException
	{
		token.setBadTokenCodeCount(from.getBadTokenCodeCount());
		token.setEnabled(from.getTokenEnabled());
		token.setCtkipCapable(from.getCtkipCapable());
		token.setLastCtkipKeyDownloadedBy(from.getCtkipKeylastDownloadedBy());
		token.setLastCtkipKeyDownloadedDate(from.getDateLastDownloadedCtkipKey());
		token.setEnabledDate(from.getDateEnableFlagModified());
		token.setFirstLogin(from.getFirstLogin());
		token.setFormFactor(from.getFormFactor());
		token.setHexDisplay(from.getHexDisplayed());
		// An unknown GUID type in any of these three ids aborts the conversion with
		// UnknownGUIDTypeException.
		token.setId(GUID.parse(from.getId()));
		token.setKeypad(from.getKeyPad());
		token.setLastLoginDate(from.getDateLastLogin());
		token.setLastUpdatedBy(from.getLastUpdatedBy());
		token.setLocalPin(from.getLocalPin());
		token.setMode(from.getMode());
		token.setNotes(from.getNotes());
		token.setPinAdded(from.getPinAdded());
		token.setPinEntryFormat(from.getPinEntryFormat());
		token.setPinModifiedDate(from.getDatePinModified());
		token.setPrincipalId(GUID.parse(from.getPrincipalId()));
		token.setReplaceTknSN(from.getReplaceTknSN());
		token.setReplacementMode(from.getReplacementMode());
		token.setRowVersion(from.getRowVersion());
		token.setSecurityDomainId(GUID.parse(from.getSecurityDomainId()));
		// newPinMode handling.
		boolean newPinMode = from.getNewPinMode();
		boolean eraseOldPin = false;
		// This test reads the token's pin state before any pin field is written below. A DTO with
		// no pin set erases a stored pin, and pin type 0 also switches on new-pin mode.
		if (token.getPin() != null && from.getPinIsSet() == false)
		{
			eraseOldPin = true;
			if (from.getPinType() == 0)
			{
				newPinMode = true;
			}
		}
		// This compares against the token's old pin type, so it must run before setPinType below.
		// For example, stored type 1 and DTO type 0 gives erase and new-pin mode on, while DTO
		// type 1 gives erase and new-pin mode off.
		if (from.getPinType() != token.getPinType())
		{
			if (from.getPinType() == 0)
			{
				eraseOldPin = true;
				newPinMode = true;
			}
			else if (from.getPinType() == 1)
			{
				eraseOldPin = true;
				newPinMode = false;
			}
			else
			{
				// A change to any type other than 0 or 1 cancels an erase requested above, even
				// when the DTO has no pin set.
				eraseOldPin = false;
				newPinMode = false;
			}
		}

		token.setNewPinMode(newPinMode);
		// Pin handling.
		if (eraseOldPin)
		{
			token.setPin(null);
			// We also need to set the modifed date.
			token.setPinModifiedDate(new Date());
		}
		else if (from.getPin() != null)
		{
			token.setPin(from.getPin());
		}
		token.setPinType(from.getPinType());
		token.setSerialNumber(from.getSerialNumber());
		token.setSoftidCopyProtected(from.getSoftIdCopyProtected());
		token.setSoftidCount(from.getSoftIdCount());
		token.setSoftidDeployed(from.getSoftIdDeployed());
		token.setSoftidDeviceType(from.getSoftIdDeviceType());
		token.setSoftidProtectMethod(from.getSoftidProtectMethod());
		token.setTokenAssignedDate(from.getDateTokenAssigned());
		token.setAssignedBy(from.getAssignedById());
		token.setTokenCodeInterval(from.getTokenCodeInterval());
		token.setTokenCodeLength(from.getTokenCodeLength());
		token.setTokenShutdownDate(from.getDateTokenShutdown());
		token.setTokenStartDate(from.getDateTokenStart());
		token.setTokenType(from.getTokenType());
		token.setTokenVersion(from.getTokenVersion());
		token.setAlgorithm(from.getAlgorithm());
		token.setLastExportedBy(from.getLastExportedBy());
		token.setLastExportedOn(from.getDateLastExported());
		token.setImportedBy(from.getLastImportedBy());

		// Handle attribute collection. Each new attribute is linked to our token.
		TokenAttributeDTO[] tokenAttributeDTOs = from.getTokenAttributeDTOs();
		if (tokenAttributeDTOs != null && tokenAttributeDTOs.length > 0)
		{
			// The converter comes from the component container, not this instance.
			CommandToDomainTokenAttributeConverter converter = (CommandToDomainTokenAttributeConverter)ComponentUtils.getBean("CommandToDomainTokenAttributeConverter");
			
			HashSet<TokenAttribute> attributeSet = new HashSet<TokenAttribute>();
			for (int s=0; s<tokenAttributeDTOs.length; s++)
			{
				// Every attribute is built fresh here with no GUID match against existing ones,
				// unlike mergeTokenAttributes.
				TokenAttribute att = new TokenAttribute();
				att.setToken(token);
				converter.convert(att,  tokenAttributeDTOs[s]);
				attributeSet.add(att);
			}
			// This replaces the whole collection. A null or empty DTO array leaves existing
			// attributes untouched, whereas mergeTokenAttributes clears them.
			token.setAttribtues(attributeSet);
		}

		return token;
	}
}
