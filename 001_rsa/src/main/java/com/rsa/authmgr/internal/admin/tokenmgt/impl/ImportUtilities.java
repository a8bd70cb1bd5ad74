/*
 * Converts an imported token record into a new Token entity ready to be saved. createToken copies
 * the record's fields, picks the seed length by algorithm and the token type by form factor, and
 * stamps the import time and current principal. It then builds the token's attribute set and its
 * attribute values. For type 4 tokens, values are first matched against the definitions of the
 * soft token device type looked up by family and version, and defaults fill unmatched definitions;
 * remaining keys are matched against a general category, where missing definitions are created
 * through the administration bean. Fixed message and lookup strings come from a static table built
 * once at class load.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.AMAttributeCategoryAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A general set of utility methods for the token import process.
 *
 */
class ImportUtilities {

    /**
     * Built during class initialization: each entry passes through toCharArray and then
     * decodeString, and the methods below refer to entries only by index.
     */
    private static String[] strings = new String[] {
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
        decodeString(toCharArray("")),
    };

    private ImportUtilities() {
    }

	/**
	 * Builds a fresh token from the record, with a new id, no principal, no PIN and new-PIN mode
	 * on. The attribute steps run last because they read the token type, seed length, security
	 * domain and last-updated-by set earlier. An unknown algorithm, a form factor rejected by
	 * toTokenType, or a failed device type lookup ends in InvalidArgumentException.
	 */
	@SuppressWarnings("deprecation")
	static Token createToken(TokenRecord tr, GUID domainId) throws InvalidArgumentException {
	    Token token = new Token();
	   	token.setId(new IMSGUID());
		token.setSerialNumber(tr.getSN());
		token.setCtkipCapable(tr.isCtkipCapable());
		token.setPrincipalId(null);
		token.setSecurityDomainId(domainId);
		token.setTokenCodeLength((short)tr.getDigits());
		token.setTokenCodeInterval(tr.getInterval());
		// Set the shutdown date and the system bit at the same time.
		token.setTokenShutdownDateAndSB(tr.getDeath(), true);
		token.setTokenStartDate(tr.getBirth());
		token.setFirstLogin(true);
		token.setMode(tr.getMode());
		token.setReplacementMode(0);

		byte[] seedBytes = new byte[8];
		// Algorithm 0 keeps the first 8 seed bytes and algorithms 1 and 2 keep the first 16;
		// System.arraycopy throws IndexOutOfBoundsException if the record supplies fewer bytes.
		if(tr.getAlg() == 0)
		{
			seedBytes = new byte[8];
			System.arraycopy(tr.getSeedBytes(), 0, seedBytes, 0, seedBytes.length);
		}
		else if(tr.getAlg() == 1 || tr.getAlg() == 2)
		{
			seedBytes = new byte[16];
			System.arraycopy(tr.getSeedBytes(), 0, seedBytes, 0, seedBytes.length);
		}
		else
		{
			throw new InvalidArgumentException(strings[7], strings[1]);
		}

		// Set the seed data
		token.setSeed(seedBytes);
		token.setSeedLength(seedBytes.length);

		token.setPin(null);

		token.setNewPinMode(true);
		token.setChallenge(strings[6]);
		// intToBoolean treats only 1 as true, so a record flag of 2 or -1 reads as false.
		token.setSoftidCopyProtected(intToBoolean(tr.getCopyProtection()));
		token.setPinAdded(intToBoolean(tr.getAddPIN()));
		token.setKeypad(intToBoolean(tr.getKeypad()));
		token.setLocalPin(intToBoolean(tr.getLocalPIN()));
		token.setFormFactor((int)tr.getFormFactor());
		token.setAlgorithm(tr.getAlg());
		token.setTokenType(toTokenType(tr.getFormFactor(), intToBoolean(tr.getAddPIN())));
		// Type 4 tokens get a fixed subtype, and a 16-byte seed marks them CTKIP capable whatever
		// the record's own flag was.
		if(token.getTokenType() == 4)
		{
			token.setTokenSubtype(strings[5]);
			if(token.getSeedLength() == 16)
				token.setCtkipCapable(true);
		}
		token.setAppDefinedSeed(intToBoolean(tr.getAppDerivedSeeds()));
		token.setSmallWindow(tr.getSmallWin());
		token.setMediumWindow(tr.getMediumWin());
		token.setLargeWindow(tr.getLargeWin());

		token.setClockPrecision(tr.getPrecision());
		token.setSeedProtection(tr.getProtLevel());
		token.setTimeDerivedSeed(intToBoolean(tr.getTimeDerivedSeeds()));
		// Site-derived is always the inverse of time-derived.
		token.setSiteDerivedSeed(!token.isTimeDerivedSeed());

		// Only algorithm 2 keeps event counters. A maximum of 0 stores -100000 as the remaining
		// count; otherwise remaining is maximum minus current, e.g. 1000 - 250 = 750. Other
		// algorithms zero both counters and store -500000.
		if(token.getAlgorithm() == 2)
		{
			int currentCounter = tr.getCurrentCounter();
			int maxCounter = tr.getMaxCounter();
			token.setEventTokenCurrentCounter(currentCounter);
			token.setEventTokenMaximumCounter(maxCounter);
			if(maxCounter == 0)
				token.setEventTokenRemainingCounter(-100000);
			else
				token.setEventTokenRemainingCounter(maxCounter - currentCounter);
		}
		else
		{
			token.setEventTokenCurrentCounter(0);
			token.setEventTokenMaximumCounter(0);
			token.setEventTokenRemainingCounter(-500000);
		}

		// addTokenAttribute adds nothing for an empty value, so a present but empty attribute
		// leaves the set untouched.
		if(tr.getTokenAttribute(strings[4]) != null)
		{
 			addTokenAttribute(strings[4], token,tr);
		}
		if(tr.getTokenAttribute(strings[3]) != null)
		{
	 		addTokenAttribute(strings[4], token,tr);
		}
		if(tr.getTokenAttribute(strings[2]) != null)
		{
			token.setSoftidDeviceType(tr.getTokenAttribute(strings[2]));
		}

		token.setMode(tr.getMode());

		token.setTokenTempStatusExpiryDate(null);
		token.setLastEaAuth(null);
		token.setTemporaryTokenCode(null);


		token.setLostMode(0);

	    // install/import time
		Date now = new Date();
		// The current principal's name is recorded as both importer and last updater;
		// setTokenAttributeValues later copies last-updated-by onto any attribute definition it
		// creates.
		String pid = SecurityContext.getCurrentPrincipal().getName();
		token.setImportedOn(now);
		token.setImportedBy(pid);
		token.setLastUpdatedBy(pid);
		token.setLastUpdatedOn(new Date());

		//Assign the token attributes.
		setTokenAttributes(token,tr);

		//Assign the attribute values.
		setTokenAttributeValues(token,tr);


		return token;
    }

	/**
	 * Adds one TokenAttribute for key when the record value is non-empty, creating the set if the
	 * token has none. setTokenAttributes later installs its own set in place of this one.
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	private static void addTokenAttribute(String key, Token token, TokenRecord tr)
    {
        String attrVal = tr.getTokenAttribute(key);
        if (attrVal != null && attrVal.length() > 0)
        {
			Set set = token.getAttribtues();
			TokenAttribute attribute = new TokenAttribute();
			attribute.setName(key);
			attribute.setValue(attrVal);
			attribute.setToken(token);
			if(set == null)
				set = new HashSet();
			set.add(attribute);
	        token.setAttribtues(set);
       }
    }


	/**
	 * Copies every record attribute into a new TokenAttribute set linked back to the token and
	 * installs it, replacing any set already present. With no record attributes, an empty set is
	 * installed.
	 */
	@SuppressWarnings("unchecked")
	@Deprecated
	private static void setTokenAttributes(Token token, TokenRecord tr)
    {
		Set set = null;

		if(tr.getTokenAttributes() != null && tr.getTokenAttributes().size()>0)
		{
			set = new HashSet(tr.getTokenAttributes().size());
			Iterator it = tr.getTokenAttributes().keySet().iterator();
			while(it.hasNext())
			{
				String key = (String)it.next();
				String value = (String)tr.getTokenAttributes().get(key);
				TokenAttribute attribute = new TokenAttribute();
				attribute.setName(key);
				attribute.setValue(value);
				attribute.setToken(token);
				set.add(attribute);
			}
		}
		else
			set = new HashSet(0);

        token.setAttribtues(set);
    }


	/**
	 * Builds the token's attribute values in up to two passes that share valueSet. For type 4
	 * tokens, each record key is matched case-insensitively against the device type category's
	 * definitions, except the keys used for the device type lookup (strings[13], strings[14]) and
	 * strings[15]. Unmatched keys go into a fresh map that replaces the record's map, and defaults
	 * fill the remaining definitions. Keys left in attributes, which for other types is every
	 * record key, go to the second pass.
	 */
	@SuppressWarnings("unchecked")
	private static void setTokenAttributeValues(Token token, TokenRecord tr) throws InvalidArgumentException
    {
		Set valueSet = token.getTokenAttrsValues();

		if(valueSet == null)
		{
			valueSet = new HashSet();
			token.setTokenAttrsValues(valueSet);
		}

		HashMap attributes = tr.getTokenAttributes();

		if(token.getTokenType() == 4)
		{
			SoftTokenDeviceType type = setSoftTokenDeviceTypeGuid(token,tr);

	        Collection definitions = type.getAttrCategory().getAttrDefinitions();
			attributes = new HashMap();

			if(tr.getTokenAttributes() != null && tr.getTokenAttributes().size() > 0)
			{

				Set keys = tr.getTokenAttributes().keySet();
				Iterator oit = keys.iterator();

				while(oit.hasNext())
				{
					boolean found = false;
					String key = (String)oit.next();
					String value = (String)tr.getTokenAttributes().get(key);

					if(key.equalsIgnoreCase(strings[15]) ||
					   key.equalsIgnoreCase(strings[14]) ||
					   key.equalsIgnoreCase(strings[13]))
						continue;

					Iterator it = definitions.iterator();
					while(it.hasNext())
					{
						AttributeDefinition definition = (AttributeDefinition)it.next();

						if(key.equalsIgnoreCase(definition.getAttrName()))
						{
							found = true;
							TokenAttributeValue tokenAttributeValue = new TokenAttributeValue();
							tokenAttributeValue.setAMToken(token);
							tokenAttributeValue.setValue(value);
							tokenAttributeValue.setAttrDefinition(definition.getId());
							tokenAttributeValue.setSecurityDomainId(token.getSecurityDomainId());
							valueSet.add(tokenAttributeValue);
							break;
						}
					}

					// Keys with no definition in the device type category move on to the second
					// pass.
					if(!found)
						attributes.put(key,value);
				}
			}

			// Runs after matching so that imported values win; defaults are added only for
			// definitions that no value references yet.
			addDefaultAttributeValues(token,definitions);

		}

		Set keys = attributes.keySet();

		Iterator it = keys.iterator();

		while(it.hasNext())
		{
			// Second pass: each key is matched against the definitions of category strings[17].
			// The value is always read from the record, not from the attributes map.
			AttributeDefinitionAdministration admin = (AttributeDefinitionAdministration)ComponentUtils.getBean(AttributeDefinitionAdministration.class);
			AMAttributeCategoryAdministration tadmin = (AMAttributeCategoryAdministration)ComponentUtils.getBean(AMAttributeCategoryAdministration.class);
			String key = (String)it.next();
			String value = (String)tr.getTokenAttributes().get(key);

			try
			{
				AttributeCategory category = tadmin.lookup(strings[17]);

				Iterator iterator = category.getAttrDefinitions().iterator();

				boolean found = false;
				while(iterator.hasNext())
				{
					AttributeDefinition definition = (AttributeDefinition)iterator.next();

					if(key.equalsIgnoreCase(definition.getAttrName()))
					{
						found = true;
						TokenAttributeValue tokenAttributeValue = new TokenAttributeValue();
						tokenAttributeValue.setAMToken(token);
						tokenAttributeValue.setValue(value);
						tokenAttributeValue.setAttrDefinition(definition.getId());
						tokenAttributeValue.setSecurityDomainId(token.getSecurityDomainId());
						valueSet.add(tokenAttributeValue);
						break;
					}
				}

				// With no match, an optional, single-valued definition of type strings[16] is
				// created in that category, stamped with the token's last updater and domain, and
				// its returned id links the new value.
				if(!found)
				{
					AttributeDefinition definition = new AttributeDefinition();
					definition.setAttrCategory(category);
					definition.setAttrName(key);
					definition.setAttrType(strings[16]);
					definition.setRequired(false);
					definition.setMultiValued(false);
					definition.setLastUpdatedOn(new Date());
					definition.setLastUpdatedBy(token.getLastUpdatedBy());
					definition.setSecurityDomainId(token.getSecurityDomainId());

					GUID id = admin.add(definition); //Creates the missing attribute definition

					TokenAttributeValue tokenAttributeValue = new TokenAttributeValue();
					tokenAttributeValue.setAMToken(token);
					tokenAttributeValue.setValue(value);
					tokenAttributeValue.setAttrDefinition(id);
					tokenAttributeValue.setSecurityDomainId(token.getSecurityDomainId());
					valueSet.add(tokenAttributeValue);
				}
			}
			catch(Exception e)
			{
				// Any failure here, including lookup or add errors, surfaces as SystemException
				// carrying only the original message.
				throw new SystemException(e.getMessage());
			}
		}

		token.setTokenAttrsValues(valueSet);
    }


	/**
	 * Sets the token's soft token device type id from a lookup by the family and version
	 * attributes. If either attribute is missing, both are replaced by defaults chosen by seed
	 * length: 8 bytes uses strings[11] and strings[10], otherwise strings[9] with an empty
	 * version. A failed lookup becomes InvalidArgumentException with strings[8].
	 */
	private static SoftTokenDeviceType setSoftTokenDeviceTypeGuid(Token token, TokenRecord tr) throws InvalidArgumentException
    {
		TokenTypesAdministration admin = (TokenTypesAdministration)ComponentUtils.getBean(strings[12]);
		SoftTokenDeviceType type = null;
		String family = tr.getTokenAttribute(strings[14]);
		String version = tr.getTokenAttribute(strings[13]);
		if(family == null || version == null)
		{
			if(token.getSeedLength() == 8)
			{
				family = strings[11];
				version = strings[10];
			}
			else
			{
				family = strings[9];
				version = "";
			}
		}

		try
		{
			type = admin.lookupDeviceTypeByFamilyKeyAndVersion(family,version);
			token.setSoftTokenDeviceTypeId(type.getId());
		}
		catch(Exception e)
		{
			throw new InvalidArgumentException(strings[8],e.getMessage());
		}

		return type;
    }


	/**
	 * For each definition not yet referenced by any value's definition id, adds a value holding
	 * that definition's default, then reinstalls the set. A token with no set gets a new one sized
	 * to the definitions. Each check scans the whole set.
	 */
	public static void addDefaultAttributeValues(Token token, Collection<AttributeDefinition> definitions)
	{
		Set valueSet = token.getTokenAttrsValues();
		if(valueSet == null)
		{
			valueSet = new HashSet<TokenAttributeValue>(definitions.size());
		}

		Iterator<AttributeDefinition> it = definitions.iterator();

		while(it.hasNext())
		{
			AttributeDefinition definition = (AttributeDefinition)it.next();
			Iterator<TokenAttributeValue> i = valueSet.iterator();

			boolean found = false;
			while(i.hasNext())
			{
				TokenAttributeValue tvalue = (TokenAttributeValue)i.next();

				if(tvalue.getAttrDefinition().equals(definition.getId()))
				{
					found = true;
					break;
				}

			}

			if(!found)
			{
				TokenAttributeValue value = new TokenAttributeValue();
				value.setAMToken(token);
				value.setValue(definition.getDefaultValue());
				value.setAttrDefinition(definition.getId());
				value.setSecurityDomainId(token.getSecurityDomainId());
				valueSet.add(value);
			}
		}

		token.setTokenAttrsValues(valueSet);
	}


    /**
     * The guard passes only when bit 31 is set and no higher bit is, e.g. 0x90000001 | 0x70000000
     * shifted right 31 gives 1, while 0x10000001 gives 0 and throws. FID then drops bit 31, so
     * 0x90000001 yields 0x10000001 and type 2. Exact codes map to 2, 1, 0, 9 and 10; otherwise bit
     * 29 selects type 4, e.g. 0xA0000010 gives FID 0x20000010.
     */
    private static int toTokenType(long tokenFormFactor, boolean isSynchronous) throws InvalidArgumentException
	{
		if (((tokenFormFactor | 0x70000000) >> 31) != 1)
		{
			throw new InvalidArgumentException(strings[0], strings[1]);
		}

		final long FID = tokenFormFactor & 0x7fffffff;
		int ret_int = 2;

		if(FID == 0x10000001)
        {
        	ret_int = 2;
        }
        else if(FID == 0x10000004)
        {
        	ret_int = 1;
        }
        else if(FID == 0x10000002)
        {
        	ret_int = 0;
        }
		else if(FID == 0x40000001)
        {
        	ret_int = 9;
        }
		else if(FID == 0x18000040)
        {
        	ret_int = 10;
        }
		else if((FID&0x20000000) == 0x20000000)
        {
        	ret_int = 4;
        }

		// Any other form factor falls back to type 2.
        return ret_int;
	}

	private static boolean intToBoolean(int i)
	{
		boolean b = false;
		if(i==1)
			b = true;

		return b;
	}

	/**
	 * Returns the string's characters, XORing the character with 'K' only when the string is
	 * exactly one character long; other strings pass unchanged.
	 */
	private static char[] toCharArray(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) {
            ca[0] ^= 'K';
        }
        return ca;
    }

    /**
     * XORs each character in place with a five-character key that repeats by position ('y', 'h',
     * 'U', 'f', 'K' for indexes 0 to 4, then again from 5), so the input array is changed. The
     * result is interned.
     */
    private static String decodeString(char[] ca) {
        for (int i = 0, length = ca.length; i < length; i++) {
            char c = ca[i];
            ca[i] = (char)(c ^ ((i % 5 == 0 ? 'y' : i % 5 == 1 ? 'h' : i % 5 == 2 ? 'U' : i % 5 == 3 ? 'f' : 'K')));
        }
        return new String(ca).intern();
    }
}
