package com.rsa.authmgr.admin.migration.validator;

import com.googlecode.ipv6.IPv6Network;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.impl.HostValidator;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServer;
import com.rsa.authmgr.internal.common.util.DateFormatterHelper;
import com.rsa.authmgr.internal.common.util.IPV4AddressValidator;
import com.rsa.authmgr.internal.common.util.IPV6AddressValidator;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClient;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;

/**
 * Validators for Radius
 * 
 */

public final class RadiusValidators
{
    //RANGE constants
    
    //Radix for Hexadecimal
    private static final int HEXADECIMAL_RADIX = 0x10;
    /**
     * 0xffffffff (4294967295) does not fit in an int, so the 4-byte limits are longs.
     */
    private static final int UNSIGNED_1_BYTE_MAX = 0xff;
    private static final int UNSIGNED_2_BYTE_MAX = 0xffff;
    private static final long UNSIGNED_4_BYTE_MAX = 0xffffffffL;
    private static final long SIGNED_4_BYTE_MIN = -0x80000000L;
    private static final long SIGNED_4_BYTE_MAX = 0x7fffffffL;
    /**
     * 2^64 - 1 exceeds Long.MAX_VALUE, so the 8-byte limits are BigIntegers.
     */
    private static final BigInteger UNSIGNED_8_BYTE_MAX = new BigInteger("FFFFFFFFFFFFFFFF", HEXADECIMAL_RADIX);
    private static final BigInteger UNSIGNED_8_BYTE_MIN = BigInteger.ZERO;
    
    
    public static final int RADIUS_ATTRIBUTE_LENGTH_MAX = 253;
    public static final long RADIUS_INTEGER_ATTR_MAX = UNSIGNED_4_BYTE_MAX;
    public static final long RADIUS_SIGNED_INTEGER_ATTR_MAX = SIGNED_4_BYTE_MAX;
    public static final BigInteger RADIUS_INT64_ATTR_MAX = UNSIGNED_8_BYTE_MAX;
    public static final BigInteger RADIUS_INT64_ATTR_MIN = UNSIGNED_8_BYTE_MIN;
    public static final int RADIUS_INT1_TYPE_ATTR_MAX = 0xFF;
    public static final int RADIUS_INT2_TYPE_ATTR_MAX = 0xFFFF;
    public static final long RADIUS_INT4_TYPE_ATTR_MAX = 0xFFFFFFFFL;
    public static final long RADIUS_HEXADECIMAL_TYPE_ATTR_MAX = 0xFFFFFFFFL;
    public static final int RADIUS_HEX1_TYPE_ATTR_MAX = 0xFF;
    public static final int RADIUS_HEX2_TYPE_ATTR_MAX = 0xFFFF;
    public static final long RADIUS_HEX4_TYPE_ATTR_MAX = 0xFFFFFFFFL;
    public static final long RADIUS_SIGNED_INT_TYPE_ATTR_MIN = -0x80000000L;
    
    /**
     * The pattern uses 'uuuu' (proleptic year) because it is used with ResolverStyle.STRICT.
     */
    private static final String DATE_FORMAT_YYYYMMDDHHMMSS = "uuuu/MM/dd HH:mm:ss";
    
    //Trace object for this class
    private static TraceLog trace = TraceLog.getTraceLogger(RadiusValidators.class);
    
    /**
     * Specifies the action to take, so that the proper validation is carried 
     * out on a DTO (e.g. properties set based on the action taken)
     */
    public enum Actions
    {
        /**
         * Action invoking a create operation
         */
        CREATE, 
        /**
         * Action invoking a delete operation
         */
        DELETE, 
        /**
         * Action invoking a update operation
         */
        UPDATE,
        /**
         * Action invoking a list operation
         */
        LIST
    }
    
    /**
     * This class only holds static methods and is not meant to be instantiated.
     */
    private RadiusValidators()
    {
        
    }
    
    /**
     * Validate radius client DTO
     * 
     * @param p_client RadiusClientDTO to validate
     * @param p_opts   Specifies the action to take, so that the proper validation is carried 
     *                 out on a DTO (e.g. properties set based on the action taken)
     * @return return boolean
     * @throws InvalidArgumentException 
     *             if client or security domain is null,
     *             if client name is empty/null or invalid,
     *             if client ID is not empty on create
     *             if client ID is empty on update,
     *             if the IP address type is unknown or an expected empty IP address is set
     *             if an IP address is not well formed or a set shared secret is blank
     *             if keep alive value set is < 0
     */
    public static boolean validateRadiusClientDTO(final RadiusClientDTO p_client, Actions p_opts)
        throws InvalidArgumentException
    {
        if(p_client == null)
        {
            throw new InvalidArgumentException(" Radius client cannot be null", "RADIUS_DTO_NULL");
        }
        
        // Null is reported with its own key before validateSecurityDomain is called.
        if (p_client.getSecurityDomain() == null)
        {
        	throw new InvalidArgumentException("Invalid RadiusClientDTO - " +
                    " security domain is null", 	"SECURITY_DOMAIN_NULL");
        }
        
        SecurityDomainUtil.validateSecurityDomain(p_client.getSecurityDomain());

        if(StringUtils.isBlank(p_client.getName()))
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - " +
                    "client name cannot be empty", 
                    "RADIUS_CLIENT_DTO_INVALID", new Object[]
                    {p_client.getName()});
        }
        // (?U) makes \w and \s Unicode-aware, so letters and spaces from any script are accepted.
        // \x3E and \x3C are '>' and '<'. The blank check runs first, so a null name never reaches
        // matchRegexp, and blank names get their own error.
        if (!GenericValidator.matchRegexp(p_client.getName(), "(?U)^[\\w\\-\\_\\.\\x3E\\x3C\\s]+$")) {
        	throw new InvalidArgumentException("Invalid RadiusClientDTO - " + "Radius client Name contains invalid characters",
        			"RADIUS_CLIENT_NAME_INVALID");
        }
        // Angle brackets get past the pattern above only so that the exact name "<ANY>" can be
        // accepted. Any other name containing '<' or '>' is rejected here. The 50-character limit
        // applies only to names without brackets.
        if (p_client.getName().contains("<") || p_client.getName().contains(">")) {
			if (!p_client.getName().equals("<ANY>")) {
				throw new InvalidArgumentException(
						"Invalid RadiusClientDTO - Radius client Name contains invalid characters",
						"RADIUS_CLIENT_NAME_INVALID");
			}
		} else {
			if (p_client.getName().length() > 50)
				throw new InvalidArgumentException(
						"Invalid RadiusClientDTO - client name cannot be greater than 50 characters",
						"RADIUS_CLIENT_NAME_EXCEEDS_MAXIMUM_LENGTH");
		}

        // Only CREATE and UPDATE look at the id. A new client must not carry one, and an update
        // must. DELETE and LIST accept either.
        switch (p_opts)
        {
            case CREATE:
                if (p_client.getGuid() != null)
                {
                    throw new InvalidArgumentException("Invalid RadiusClientDTO - " +
                            "valid guid cannot be set for" + "create", 
                            "RADIUS_CLIENT_DTO_INVALID", new Object[]
                            {p_client.getGuid()});
                }
                break;
            case UPDATE:
                if (p_client.getGuid() == null)
                {
                    throw new InvalidArgumentException("Invalid RadiusClientDTO" +
                            " - valid guid should set for update ", 
                            "RADIUS_CLIENT_DTO_INVALID", new Object[]
                            {p_client.getGuid()});
                }
                break;
            default:
                break;
        }

        
        // The accounting secret is checked only when it was set and is not being cleared. A clear
        // request therefore skips the blank check and stores an empty secret instead.
        if (p_client.isAcctSecretSet() && !p_client.isClearAcctSecret())
        {
            requireValidClientField(validateSecrets(new String[]{p_client.getAcctSharedSecret()}),
                    "accounting shared secret cannot be empty", p_client.getName());
        }
        
        // The empty value is written into the caller's DTO before the checks that follow. A DTO
        // that fails a later check keeps this change.
        if(p_client.isClearAcctSecret()){
        	p_client.setAcctSharedSecret("");
        }
        
        if (p_client.isSharedSecretSet())
        {
        	requireValidClientField(validateSecrets(new String[]{p_client.getSharedSecret()}),
        			"shared secret cannot be empty", p_client.getName());
        }
     
        // This is a case-sensitive comparison against the name as given. It has to run before the
        // name is upper-cased at the end. An "<ANY>" client must leave both address fields blank;
        // whitespace-only counts as blank.
        if(p_client.getName().equals("<ANY>")){
       		String errorMessageIPv4 = "Expecting an empty IPv4 address for this <ANY> client";
       		validateEmptyIPAddress(p_client.getIpaddress(), errorMessageIPv4);
       		String errorMessageIPv6 = "Expecting an empty IPv6 address for this <ANY> client";
       		validateEmptyIPAddress(p_client.getIpV6address(), errorMessageIPv6);
       	}
        else
        {
        	String ipaddressType = p_client.getIpaddressType();
        	
        	// A missing address type is treated as "0", meaning IPv4 only.
        	if (StringUtils.isBlank(ipaddressType)) ipaddressType = "0" ;	
        	if(ipaddressType
        			// ipv4address
        			.equals("0")) {
        		requireValidClientField(validateIpV4AddressString(p_client.getIpaddress()),
        				"invalid IPv4 address", p_client.getIpaddress());
        		String errorMessage = "Expecting an empty IPv6 address for this client";
        		validateEmptyIPAddress(p_client.getIpV6address(), errorMessage);
        	} 
        	else if(ipaddressType
        			// ipv6address
        			.equals("1")) {
        		requireValidClientField(validateIpV6AddressString(p_client.getIpV6address()),
        				"invalid IPv6 address", p_client.getIpV6address());
        		requireValidClientField(validateIpV4GeneratedAddressString(p_client.getIpaddress()),
        				"invalid generated IPv4 address", p_client.getIpaddress());
        	} 
        	else if (ipaddressType.equals("2")) {
        		// ipv4 and ipv6 address 
        		requireValidClientField(validateIpV4AddressString(p_client.getIpaddress()),
        				"invalid IPv4 address", p_client.getIpaddress());
        		requireValidClientField(validateIpV6AddressString(p_client.getIpV6address()),
        				"invalid IPv6 address", p_client.getIpV6address());
        	} 
        	else{
        		throw new InvalidArgumentException("Expecting valid IP Address Type for this client", "IP_ADDRESS_TYPE_VALID");
        	}
        }
        
        // The keep-alive value must be zero or more.
        validateIntParams(new int[]{p_client.getKeepAlive()});
        
        // Client names are stored in uppercase
        p_client.setName(p_client.getName().toUpperCase());

        return true;
    }

    /**
     * This wraps every failure under RADIUS_CLIENT_DTO_INVALID with the offending value as the
     * only argument.
     */
    private static void requireValidClientField(boolean p_valid, String p_message, Object p_value)
        throws InvalidArgumentException
    {
        if (!p_valid)
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - " + p_message,
                    "RADIUS_CLIENT_DTO_INVALID", new Object[]{p_value});
        }
    }

    /**
     * This throwing form is used by validateRadiusClientDTO. The boolean form below is used where
     * a false result is wanted instead. Both treat whitespace-only as empty.
     */
    public static boolean validateEmptyIPAddress(String ipAddress, String errorMessage) 
    	throws InvalidArgumentException{
    	if(!StringUtils.isBlank(ipAddress)){
    		throw new InvalidArgumentException(errorMessage, "EMPTY_IP_ADDRESS_REQUIRED");
    	}
    	return true;
    }
    
    public static boolean validateEmptyIPAddress(String ipAddress) {
    	if(!StringUtils.isBlank(ipAddress)){
        	return false;
    	}
    	return true;
    }
    
    /**
     * Check the strings to see if they represent GUIDS.
     * @param p_guids  String array of GUIDS to test
     * @return true, if all pass
     * @throws InvalidArgumentException
     *             if not all strings represent valid GUIDS
     */
    public static boolean validateGUIDs(String[] p_guids)
        throws InvalidArgumentException
    {
        if (p_guids == null)
        {
            throw new InvalidArgumentException("Null GUIDs", 
                    "RADIUS_INVALID_GUIDS");
        }

        //validate each guid in the guid array
        for (String guid : p_guids)
        {
            // A null element is rejected here, before parse2 sees it.
            // validateGUIDObjects(String[]) does not have this check.
            if (guid == null)
            {
                throw new InvalidArgumentException("Null GUID", 
                        "RADIUS_INVALID_GUIDS");
            }

            try
            {
                GUID.parse2(guid);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                throw new InvalidArgumentException("Invalid GUID", 
                        "RADIUS_INVALID_GUIDS", new Object[]{guid});
            }
        }

        return true;
    }

    /**
     * Validate the device model of a Radius Client against the device models
     * of its security domain
     * @param p_client RadiusClientDTO to validate
     * @return  true for a valid device model
     * @throws InvalidArgumentException - if an invalid model ID (no match is found) 
     */
    public static boolean validateDeviceModel(RadiusClientDTO p_client)
        throws InvalidArgumentException
    {
        boolean found = false;
        
        if (p_client == null)
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO", 
                    "RADIUS_DTO_NULL");
        }
        
        if (StringUtils.isEmpty(p_client.getModel()))
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO -" +
                    " model name cannot be empty", 
                    "RADIUS_CLIENT_DTO_INVALID");
        }

        // This depends on the "RadiusClientAdministration" bean being available from
        // ComponentUtils when the call is made.
        RadiusClientAdministration admin = (RadiusClientAdministration) 
            ComponentUtils.getBean("RadiusClientAdministration");
        List<DeviceModelDTO> dtos = null;
        
        try
        {
            dtos = admin.getAllDeviceModels(GUID.parse2(p_client.
                    getSecurityDomain().getTypedGuid()));
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            throw new InvalidArgumentException(
                    "Invalid Security Domain GUID", 
                    "RADIUS_INVALID_GUIDS", e);
        }
        
        // A security domain with no device models accepts any model. When models exist, the
        // client's model must equal one model's id, compared case-sensitively.
        if (dtos == null || dtos.isEmpty())
        {
            //no device models defined, any model is accepted
            found = true;
        }
        else
        {
            for (DeviceModelDTO dto : dtos)
            {
                // Null entries in the list are skipped, but each non-null entry's id must be
                // non-null.
                if (dto != null && dto.getId().equals(p_client.getModel()))
                {
                    found = true;
                    break;
                }
            }
        }
        
        if (!found)
        {
            throw new InvalidArgumentException("Invalid RadiusClientDTO - " +
                    "unknown device model", 
                    "INVALID_DEVICE_MODEL", new Object[]
                    {p_client.getModel()});
        }

        return found;
    }

    /**
     * Validate secrets strings
     * @param p_secrets Radius secret string array to validate
     * @return secrets valid or not
     */
    public static boolean validateSecrets(String[] p_secrets)
    {

        boolean status = true;

        // A null or empty array counts as valid. Every element is checked even after a failure,
        // and any blank element makes the result false.
        if (p_secrets != null && p_secrets.length > 0)
        {
            for(String secret : p_secrets)
            {
                if(StringUtils.isBlank(secret))
                {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Validate integer values
     * @param p_params valid integer array to validate
     * @return return status
     * @throws InvalidArgumentException 
     *             If any element in integer array is negative
     */
    public static boolean validateIntParams(int[] p_params)
        throws InvalidArgumentException
    {
        boolean status = false;

        // This throws on the first negative element. A null or empty array returns false without
        // throwing.
        if (p_params != null && p_params.length > 0)
        {
            for(int param : p_params)
            {
                // validate number in integer array -- must not be negative
                
                if(param < 0 
                        || param > Integer.MAX_VALUE)
                {
                    throw new InvalidArgumentException("Invalid Integer params",
                            "INVALID_INTEGER", new Object[]{param});
                }
            }
            status = true;
        }
        return status;
    }

    /**
     * Validate integer values
     * @param order integer values to validate greater than zero
     * @return return status
     * @throws InvalidArgumentException If the value is null or not greater than zero
     */
    public static boolean isValidOrderValue(BigInteger order) 
            throws InvalidArgumentException
    {
        if(order == null)
        {
            throw new InvalidArgumentException("Invalid Order value :" +
                     order, "INVALID_ORDER_VALUE");
        }
        
        // intValue() keeps only the low 32 bits of the BigInteger. For ordinary values this means
        // 1 passes while 0 and -5 are rejected.
        if(order.intValue() <= 0)
        {
            throw new InvalidArgumentException("Invalid Order value :" +
                    order, "INVALID_ORDER_VALUE");
        }
        return true;
    }

    /**
     * Tests to see if the assigned ip address string can pass the test to
     * be a valid Inet4Address.
     * @param p_ipStr 
     * @return true for an IP address string to represent an ipV4 domain that
     * can be converted to an Inet4Address, false otherwise 
     */
    public static boolean validateIpV4AddressString(String p_ipStr)
    {
        if (!IPV4AddressValidator.isValidIpV4(p_ipStr))
        {
            return false;
        }
        return true;
    }

    
    /**
     * Tests to see if the assigned ip address string can pass the test to
     * be a valid Inet6Address.
     * @param p_ipV6Str 
     * @return true for an IP address string to represent an ipV6 domain that
     * can be converted to an Inet6Address, false otherwise 
     */
    public static boolean validateIpV6AddressString(String p_ipV6Str)
    {
        if (!IPV6AddressValidator.isValidIpV6(p_ipV6Str))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Tests to see if the assigned ip address string starts with "255." and
     * can pass the test to be a valid Inet4Address address.
     * @param p_ipV4Str 
     * @return true for an IP address string to represent an ipV4 domain that
     * can be converted to an Inet4Address, false otherwise 
     */
    public static boolean validateIpV4GeneratedAddressString(String p_ipV4Str)
    {
        if( !p_ipV4Str.startsWith("255.") )
        {
            return false;
        }
        
        return validateIpV4AddressString(p_ipV4Str);
    }

    
    /**
     * Validate an IPv4 address attribute value
     * @param attrName attribute name
     * @param attrValue attribute value
     * @return true if valid
     * @throws InvalidArgumentException if the value is not a valid IPv4 address
     */
    public static boolean validateIpV4AddressAttr(
            final String attrName, final String attrValue)
            throws InvalidArgumentException
    {
        boolean success = IPV4AddressValidator.isValidIpV4(attrValue);
        if (!success)
        {
            throw new InvalidArgumentException("Invalid ipV4 address attribute",
                    "INVALID_IP_V4_ADDRESS_ATTR", new Object[]{attrName, attrValue});
        }
        return success;
    }
    
    public static boolean validateIPv4Prefix4AddressAttr(final String attrName, final String attrValue)
    		throws InvalidArgumentException
    {
    	boolean success = IPV4AddressValidator.isValidIPv4Prefix(attrValue);
    	if(!success)
    	{
    		throw new InvalidArgumentException("Invalid IPv4Prefix address attribute",
    				"INVALID_IP_V4_PREFIX_ATTR", new Object[] {attrName, attrValue});
    	}
    	return success;
    }
  
    /**
     * Validate an IPv6 address attribute value
     * @param attrName attribute name
     * @param attrValue attribute value
     * @return true if valid
     * @throws InvalidArgumentException if the value is blank or cannot be resolved
     */
    public static boolean validateIpV6AddressAttr(
            final String attrName, final String attrValue)
            throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
           throw new InvalidArgumentException("Invalid ipV6 address attribute",
                                    "INVALID_IP_V6_ADDRESS_ATTR", new Object[]{attrName, attrValue});
        }
        
        try
        {
            // Every IPv6 literal contains a colon, so IPv4 literals and host names are rejected
            // here. getByName then parses the value as an IPv6 literal without a DNS lookup.
            if (attrValue.indexOf(':') < 0)
            {
                throw new UnknownHostException(attrValue);
            }
            Inet6Address.getByName(attrValue);
        }
        catch(UnknownHostException e)
        {
            throw new InvalidArgumentException("Invalid ipV6 address attribute",
                    "INVALID_IP_V6_ADDRESS_ATTR", new Object[]{attrName, attrValue});
        }
        
        return true;
    }
    
    public static boolean validateIPv6PrefixAddressAttr(final String attrName, final String attrValue)
    		throws InvalidArgumentException
    {
    	if (StringUtils.isBlank(attrValue))
    	{
    		throw new InvalidArgumentException("Invalid IPv6Prefix attribute", "INVALID_IP_V6_PREFIX_ATTR",
    				new Object[] {attrName,attrValue});
    	}
    	
    	try{
    		IPv6Network.fromString(attrValue);
    	}
    	catch(Exception e)
    	{
    		throw new InvalidArgumentException("Invalid IPv6Prefix attribute", "INVALID_IP_V6_PREFIX_ATTR",
    				new Object[] {attrName,attrValue});
    	}
    	
    	return true;
    }
    
    public static boolean validateIfidAttr(final String attrName, final String attrValue)
    		throws InvalidArgumentException
    {

    	// This requires exactly four colon-separated groups of four hex digits, such as
    	// "0123:4567:89ab:cdef". defaultString turns null into "", so the matcher is never given
    	// null.
    	String regex = "^([0-9A-Fa-f]{4}:){3}([0-9A-Fa-f]{4})";

    	Pattern pattern = Pattern.compile(regex);
    	Matcher match = pattern.matcher(StringUtils.defaultString(attrValue));
    	
    	if((!StringUtils.isBlank(attrValue)) && (match.matches()))
    	{
    		return true;
    	}
    	
    	else
    	{
    		throw new InvalidArgumentException("Invalid IFID attribute",
                    "INVALID_IFID_ATTR", new Object[]{attrName, attrValue});
    	}
    		
    }
    
    public static boolean validateComboIpAttr(final String attrName, final String attrValue)
            throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid Combo IP attribute",
                        "INVALID_COMBO_IP_ATTR", new Object[]{attrName, attrValue});
        }

        try
        {
            // Both paths after a successful getByName return true. Any resolvable IPv4 literal,
            // IPv6 literal or host name is accepted. Only blank or unresolvable values throw.
            InetAddress ipAddr = InetAddress.getByName(attrValue); 
            if (!IPV4AddressValidator.isValidIpV4(attrValue) && 
                    (ipAddr instanceof Inet6Address))
            {
               return true;
            }
        }
        catch(UnknownHostException e)
        {
            throw new InvalidArgumentException("Invalid combo-ip address attribute",
                    "INVALID_COMBO_IP_ATTR", new Object[]{attrName, attrValue});
        }
        
        return true;
    }

    public static boolean validateEtherAttr(final String attrName, final String attrValue)
    		throws InvalidArgumentException
    {

    	// This requires exactly six colon-separated hex pairs, such as "00:1A:2B:3C:4D:5E". Dashes
    	// and other separators are rejected.
    	String regex = "^([0-9A-Fa-f]{2}:){5}([0-9A-Fa-f]{2})";

    	Pattern pattern = Pattern.compile(regex);
    	Matcher match = pattern.matcher(StringUtils.defaultString(attrValue));
    	
    	if((!StringUtils.isBlank(attrValue)) && (match.matches()))
    	{
    		return true;
    	}
    	
    	else
    	{
    		throw new InvalidArgumentException("Invalid ether attribute",
                    "INVALID_ETHER_ATTR", new Object[]{attrName, attrValue});
    	}
    		
    }
 
    /*
     * Check the string array to see if they represent GUIDs.
     * @param p_guids  String array of GUIDS to test
     * @return true, if all pass
     * @throws InvalidArgumentException
     *             if not all strings represent valid GUIDS
     */
    public static boolean validateGUIDObjects(String[] p_guids)
        throws InvalidArgumentException
    {
        if (p_guids == null)
        {
            throw new InvalidArgumentException("Invalid GUIDs", 
                    "RADIUS_INVALID_GUIDS");
        }
        
        //validate each guid in the guid array
        for (String guid : p_guids)
        {
            try
            {
                GUID.parse2(guid);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                throw new InvalidArgumentException("Invalid GUID", 
                        "RADIUS_INVALID_GUIDS", new Object[]{guid});
            }
        }

        return true;
    }

    /**
     * Check the GUID array to see if they represent valid GUIDS.
     * @param p_guids  GUID array to test
     * @return true, if all pass
     * @throws InvalidArgumentException
     *             if not all strings represent valid GUIDS
     */
    public static boolean validateGUIDObjects(final GUID[] p_guids)
        throws InvalidArgumentException
    {
        if (p_guids == null)
        {
            throw new InvalidArgumentException("Invalid GUIDs", 
                    "RADIUS_INVALID_GUIDS");
        }
        
        //validate each guid in the guid array
        for (GUID guid : p_guids)
        {
            // Both a null element and a GUID with a null id are rejected.
            if(guid == null || (guid != null && guid.getId() == null))
            {
                throw new InvalidArgumentException("Invalid GUID", 
                        "RADIUS_INVALID_GUIDS", new Object[]{guid});
            }
        }

        return true;
    }

    /**
     * Validate radius policy DTO
     * 
     * @param p_dto radius policy DTO to validate
     * @param p_opts action to method (CREATE, UPDATE, DELETE to be clear)
     * @return validation successful or not
     * @throws InvalidArgumentException
     *             if the DTO or its security domain is null
     *             if policy name is empty/null
     *             if the default profile name is empty/null
     */
    public static boolean validateRadiusPolicyDTO(
            final RadiusRealmSettingsDTO p_dto, final Actions p_opts)
        throws InvalidArgumentException
    {
        // The same checks run whatever p_opts is.
        if(p_dto == null)
        {
            throw new InvalidArgumentException("RadiusPolicyDTO cannot be null", 
                    "RADIUS_DTO_NULL", null);
        }

        if (p_dto.getSdGuid() == null)
        {
            throw new InvalidArgumentException("SecurityDomain cannot be null",
                    "SECURITY_DOMAIN_NULL", null);
        }
        
        
        // The null check above comes first, so a missing domain gets SECURITY_DOMAIN_NULL.
        SecurityDomainUtil.validateSecurityDomain(p_dto.getSdGuid());
        
        if(StringUtils.isBlank(p_dto.getName()))
        {
            throw new InvalidArgumentException("Invalid RadiusPolicyDTO -" +
                    " RadiusPolicy name cannot be empty", 
                    "RADIUS_POLICY_DTO_INVALID", new Object[]
                    {p_dto.getName()});
        }

        String defaultProfile = p_dto.getDefaultProfile();
        
        if (StringUtils.isBlank(defaultProfile))
        {
            throw new InvalidArgumentException("Invalid RadiusPolicyDTO -" +
                    " valid RadiusProfile Name should be given", 
                    "RADIUS_POLICY_DTO_INVALID", new Object[]
                    {defaultProfile});
        }
        
        return true;
    }
    
    
    
    /**
	 * Validating if a string can be a Hexadecimal with maxValue range validation
	 * 
	 * @param attrName "Attribute Name"
	 * @param hexValueInString "Hexadecimal value to validate"
	 * @param maxValue "Max range value"
	 * @return boolean
	 * @throws InvalidArgumentException
	 */

    public static boolean isHex(String attrName, String hexValueInString, long maxValue) throws InvalidArgumentException 
    {
        try
        {
        	// Radix 16 without a prefix: "FF" parses to 255, so it passes with
        	// RADIUS_HEX1_TYPE_ATTR_MAX, while "100" is 256 and fails the range check. "0xFF"
        	// throws NumberFormatException. A leading '-' parses but is then rejected because the
        	// range starts at 0.
        	long tmp = Long.parseLong(hexValueInString,HEXADECIMAL_RADIX);
        	return checkValidRange(attrName, hexValueInString, tmp, maxValue);
        }
        catch (NumberFormatException e)
        {
        	throw new InvalidArgumentException("Invalid Hexadecimal value :" +
                    hexValueInString, "INVALID_HEX_VALUE",new Object[]{attrName, hexValueInString});
        }
    }

    
    /**
     * Validating if a string can be a number with maxValue range validation
     * 
     * @param attrName "Attribute Name"
     * @param valueToValidate "Value to validate"
     * @param maxValue "Max range value"
     * @throws InvalidArgumentException
     * @return boolean
     */
    public static boolean isNumeric(String attrName, String valueToValidate, long maxValue)
            throws InvalidArgumentException
    {
        try
        {
            // "4294967295" passes with RADIUS_INT4_TYPE_ATTR_MAX, and "4294967296" fails the range
            // check. A value too large for a long fails in parseLong, which gives the not-a-number
            // error rather than the range error.
            long tmp = Long.parseLong(valueToValidate);
            return checkValidRange(attrName, valueToValidate, tmp, maxValue);
        }
        catch (NumberFormatException e)
        {
            throw new InvalidArgumentException("Not a number: " + valueToValidate, 
            		"INVALID_INTEGER_ATTR", new Object[]{attrName,valueToValidate});
        }
    }

/**
 * Check if the Hex or Number is within the valid Range
 * 
 * @param attrName "Attribute Name"
 * @param attrValueInString "Attribute value to validate"
 * @param value long "Numric value of the above attributte"
 * @param maxValue "Max range value"
 * @return boolean
 * @throws InvalidArgumentException
 */
    private static boolean checkValidRange(String attrName, String attrValueInString, long value, long maxValue) throws InvalidArgumentException
    {
    	// Both bounds are inclusive and the lower bound is always 0. The error key says LENGTH,
    	// but it is the numeric value that is out of range.
    	if(value >= 0 && value <= maxValue)
    	{
    		return true;
    	}
    	else
    	{
    		throw new InvalidArgumentException("Invalid length ", "INVALID_INTEGER_OR_HEX_ATTR_LENGTH", new Object[]{attrName,attrValueInString,maxValue});
    	}
    }

    /**
     * Validating if a string can be a number with maxValue and minValue range validation
     * 
     * @param attrName "Attribute Name"
     * @param valueToValidate The value to validate
     * @param maxValue  The maximum range of value
     * @param minValue The minimum range of value
     * @return boolean
     * @throws InvalidArgumentException
     */
    public static boolean isInteger64(String attrName, BigInteger valueToValidate, BigInteger maxValue, BigInteger minValue) throws InvalidArgumentException
    {
        try
        {
            // Both bounds are inclusive. Note that the parameter order is max before min. With
            // RADIUS_INT64_ATTR_MAX and RADIUS_INT64_ATTR_MIN the accepted range is 0 to
            // 18446744073709551615 (2^64 - 1), which is beyond a long. valueToValidate must be
            // non-null.
            if(maxValue.compareTo(valueToValidate) >= 0 && minValue.compareTo(valueToValidate) <= 0) {
                return true;
            }
            else
            {
                throw new InvalidArgumentException("Invalid length ", "INVALID_INTEGER_OR_HEX_ATTR_LENGTH", new Object[]{attrName, valueToValidate, maxValue});
            }
        }
        catch (NumberFormatException e)
        {
            throw new InvalidArgumentException("Not a number: " + valueToValidate, 
            		"INVALID_INTEGER_ATTR", new Object[]{attrName,valueToValidate});
        }
    }
    
    /**
     * Validating if a string can be a signed number with minValue and maxValue range validation
     * 
     * @param attrName "Attribute Name"
     * @param valueToValidate "Value to validate"
     * @param minValue "Min range value"
     * @param maxValue "Max range value"
     * @throws InvalidArgumentException
     * @return boolean
     */
    public static boolean isSignedInteger(String attrName, String valueToValidate, long minValue, long maxValue)
            throws InvalidArgumentException
    {
        try
        {
            // This is a decimal parse. With SIGNED_4_BYTE_MIN and SIGNED_4_BYTE_MAX, "-2147483648"
            // and "2147483647" pass, and "2147483648" fails the range check.
            long tmp = Long.parseLong(valueToValidate);
            return checkSignedValidRange(attrName, valueToValidate, tmp, minValue, maxValue);
        }
        catch (NumberFormatException e)
        {
            throw new InvalidArgumentException("Not a number: " + valueToValidate, 
                    "INVALID_SIGNED_INTEGER_ATTR", new Object[]{attrName,valueToValidate});
        }
    }

/**
 * Check if the Hex or Number is within the valid Range
 * 
 * @param attrName "Attribute Name"
 * @param attrValueInString "Attribute value to validate"
 * @param value long "Numric value of the above attributte"
 * @param minValue "Min range value"
 * @param maxValue "Max range value"
 * @return boolean
 * @throws InvalidArgumentException
 */
    private static boolean checkSignedValidRange(String attrName, String attrValueInString, long value, long minValue, long maxValue) throws InvalidArgumentException
    {
        // Both minValue and maxValue are inclusive.
        if(value >= minValue && value <= maxValue)
        {
            return true;
        }
        else
        {
            throw new InvalidArgumentException("Invalid length ", "INVALID_INTEGER_OR_HEX_ATTR_LENGTH", new Object[]{attrName,
            		attrValueInString,minValue,maxValue});
        }
    }

    // The length of a string type attribute value is limited to 253 characters
    
    /**
     * Method to validate values of Type String
     * 
     * @param attrName  - String attribute name
     * @param attrValue -  String attribute value
     * @return a boolean after successful validation.
     * @throws InvalidArgumentException - if a valid String attribute value is not specified
     */
    public static boolean isValidStringAttr(final String attrName, final String attrValue)
            throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
           throw new InvalidArgumentException("Invalid String attr value",
                                    "INVALID_STRING_ATTR", new Object[]{attrName, attrValue});
        }
        
        // The limit is counted in Java chars, not encoded bytes. A RADIUS attribute's single
        // length octet caps it at 255, and 2 of those are the type and length octets.
        if(attrValue.length() > RadiusValidators.RADIUS_ATTRIBUTE_LENGTH_MAX)
        {
            throw new InvalidArgumentException("Invalid String attr length", 
                                                     "INVALID_STRING_ATTR_LENGTH", 
                                                      new Object[]{attrName, attrValue,
                                                                   RadiusValidators.RADIUS_ATTRIBUTE_LENGTH_MAX});
        }
        return true;
        
    }
    
    //Lets the caller choose the error key used when the value is too long.
    public static boolean isValidAttrValue(final String attrName, final String attrValue, final String errorMsg)
            throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
           throw new InvalidArgumentException("Invalid String attr value",
                                    "INVALID_STRING_ATTR", new Object[]{attrName, attrValue});
        }
        
        if(attrValue.length() > RadiusValidators.RADIUS_ATTRIBUTE_LENGTH_MAX)
        {
            throw new InvalidArgumentException("Invalid attr value", 
                                                     errorMsg, 
                                                      new Object[]{attrName, attrValue}
                                                    );
        }
        return true;

    }

    /**
     * Method to verify the Date value
     * 
     * @param attrName - attribute name
     * @param attrValue - Date value
     * @return a boolean after successful validation 
     * @throws InvalidArgumentException - if a valid Date attribute value is not specified
     */
    public static boolean isValidDateAttr(final String attrName, final String attrValue)
            throws InvalidArgumentException
    {
        if (StringUtils.isBlank(attrValue))
        {
            throw new InvalidArgumentException("Invalid date attr value", "INVALID_DATE_ATTR",
                                               new Object[]{attrName, attrValue});
        }      
        // The value is first normalised by DateFormatterHelper. A blank result means that step
        // could not handle the input.
        final String dateModifiedValue = DateFormatterHelper.getDateinPrefferedFormat(attrValue);
        
        if (StringUtils.isBlank(dateModifiedValue))
        {
            throw new InvalidArgumentException("Invalid date attr value", "INVALID_DATE_ATTR",
                                               new Object[]{attrName, attrValue});
        }
        
        // Using Strict Format
        final DateTimeFormatter dateTimeFormatter = DateTimeFormatter
                .ofPattern(DATE_FORMAT_YYYYMMDDHHMMSS)
                .withResolverStyle(ResolverStyle.STRICT);

        try
        {
            // The parsed value is discarded. Only whether parsing succeeds matters, and the system
            // zone just lets a ZonedDateTime be built.
            ZonedDateTime.parse(dateModifiedValue, dateTimeFormatter.withZone(ZoneId.systemDefault()));
        }
        catch (final DateTimeParseException e)
        {
            trace.log(Level.ERROR, "The Date attribute Value thrown exception::", e);
            throw new InvalidArgumentException("Invalid date attr value", "INVALID_DATE_ATTR",
                                                   new Object[]{attrName, attrValue});
        }
        return true;
    }
    
   
    /**
     * Validate format of RadiusServer fields
     * 
     * @param p_server RadiusServer
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     */
    public static void validateAddRadiusServer(
    		RadiusServer p_server) 
    				throws InvalidArgumentException, DataNotFoundException
    {
       	// Full validation runs first, so a null server is reported as RADIUS_SERVER_NO_SERVER
       	// before its id is read.
       	validateRadiusServer(p_server);
    	if (p_server.getId() != null) {
            throw new InvalidArgumentException(
                "Can't Specify GUID for new Server (AutoGenerated)",
                "RADIUS_SERVER_NO_GUID_ON_ADD"
            );
        }
    }
    
    /**
     * Validate the old server against the new server for mutability
     * 
     * @param p_serverOld RadiusServer (the old version on disk)
     * @param p_serverNew RadiusServer (the new version presented)
     * @throws InvalidArgumentException 
     */
    public static void validateUpdateRadiusServer(
    		RadiusServer p_serverOld,
    		RadiusServer p_serverNew
    		) throws InvalidArgumentException
    {
    	// The security domain and the host link are fixed once a server exists. Both servers, both
    	// hosts and the old server's security domain id must be non-null.
    	if (!p_serverOld.getSecurityDomainId().equals(p_serverNew.getSecurityDomainId())) {
          	trace.log(Level.ERROR,
        			"validateUpdate() SDs don't match: new="+
        			p_serverOld.getSecurityDomainId()+
        			" old="+p_serverNew.getSecurityDomainId());
    		throw new InvalidArgumentException(
                    "Cannot change Security Domain",
                    "RADIUS_SERVER_NO_MOVE_SECDOMAIN"
                );
    	}
        if (!p_serverOld.getHost().getId().equals(p_serverNew.getHost().getId()) ) {
          	trace.log(Level.ERROR,
        			"validateUpdate() Host IDs don't match: new="+
        			p_serverOld.getHost().getId()+
        			" old="+p_serverNew.getHost().getId());
        	throw new InvalidArgumentException(
                    "Cannot change Host link",
                    "RADIUS_SERVER_NO_MOVE_HOST"
                );
        }
    }

    /**
     * Validate the fields of a RadiusServer
     * 
     * @param p_server
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     */
    public static void validateRadiusServer(
    		RadiusServer p_server) 
    				throws InvalidArgumentException, DataNotFoundException
    {
    	if (p_server == null) {
            throw new InvalidArgumentException(
                "Server must be specified",
                "RADIUS_SERVER_NO_SERVER"
            );
    	}

    	validateHost(p_server.getHost());
    	SecurityDomainUtil.validateSecurityDomainWithDNFE(
    			p_server.getSecurityDomainId());
    }

	/**
     * Method to validate the Host
     * @param p_host
     * @throws InvalidArgumentException - thrown if Host or hostname is invalid
     */
	public static void validateHost(Host p_host) throws InvalidArgumentException {
		if (p_host == null) {
			throw new InvalidArgumentException("Host must be specified", "RADIUS_SERVER_HOST_NEEDED");
		}
		   //-- Validate name field
		if (p_host.getName() == null ||
	    	p_host.getName().length() < 1 ||
	    	p_host.getName().length() > 256) {
	        throw new InvalidArgumentException(
	            "Server Hostname invalid",
	            "RADIUS_SERVER_INVALID_HOSTNAME");
		}

		//--Primary IP must be specified and well formed
		final String ip = p_host.getPrimaryIpAddress();
		// The IP must be non-null and non-empty before its format is checked by HostValidator.
		if ((ip == null || ip.equals(""))) {
			throw new InvalidArgumentException("Server IP be specified", "RADIUS_SERVER_INVALID_IP");
		} else {
			HostValidator.validateHostAddressFormat(ip);
		}
	}
	
	/**
	 * Validate format of RegisterRadiusServerDTO fields
	 * 
	 * @param dto -RegisterRadiusServerDTO 
	 * @return true if valid DTO
	 * @throws InvalidArgumentException 
	 */
	public static boolean validateRegisterRadiusServerDTO(
			RegisterRadiusServerDTO dto) throws InvalidArgumentException {
		boolean returnValue = false;
		if (dto != null)
		{
			// All five fields are required. This method either returns true or throws; it never
			// returns false.
			if(StringUtils.isBlank(dto.getRadiusServerHostname())
					|| StringUtils.isBlank(dto.getRadiusServerIpAddress())
					|| StringUtils.isBlank(dto.getRadiusServerAdminUserName())
					|| StringUtils.isBlank(dto.getRadiusServerAdminPassword())
					|| StringUtils.isBlank(dto.getSecurityDomainGuid()))
			{
				throw new InvalidArgumentException("Invalid DTO", "INVALID_REGISTER_RADIUS_SERVER_DTO");
			} 
			else 
			{
				returnValue = true;
			} 
		}
		else
		{
			throw new InvalidArgumentException("Invalid DTO", "INVALID_REGISTER_RADIUS_SERVER_DTO");
		}
		return returnValue;
	}

	/**
	 * Validate format of RadiusClientDTO Name fields
	 * 
	 * @param clientName 
	 * @return true if valid Name
	 */
	public static boolean isValidClientName(String clientName) {
		// This mirrors the name checks in validateRadiusClientDTO, in the same order, returning
		// false instead of throwing. Keep the two in step.
		boolean isValidName = true;
		if (StringUtils.isBlank(clientName)) {
			isValidName = false;
		} else if (!GenericValidator.matchRegexp(clientName, "(?U)^[\\w\\-\\_\\.\\x3E\\x3C\\s]+$")) {
			isValidName = false;
		} else if (clientName.contains("<") || clientName.contains(">")) {
			if (!clientName.equals("<ANY>")) {
				isValidName = false;
			}
		} else {
			if (clientName.length() > 50) {
				isValidName = false;
			}
		}
		return isValidName;
	}

	/**
	 * Validate format of RadiusClientDTO IPAddress fields
	 * 
	 * @param pClient 
	 * @return true if valid ip address
	 */
	public static boolean isValidIpAddress(RadiusClientDTO pClient) {
		boolean isValidIp = true;
		// This mirrors the address rules in validateRadiusClientDTO but returns false instead of
		// throwing, so both must change together. An "<ANY>" client must leave both address
		// fields blank. pClient and its name must be non-null.
		if (!pClient.getName().equals("<ANY>")) {
			String ipaddressType = pClient.getIpaddressType();

			if (StringUtils.isBlank(ipaddressType))
				ipaddressType = "0";
			if (ipaddressType.equals("0")) {// ipv4address
				isValidIp = validateIpV4AddressString(pClient.getIpaddress());
				if (isValidIp) {
					isValidIp=validateEmptyIPAddress(pClient.getIpV6address());
				}
			} else if (ipaddressType.equals("1")) {// ipv6address
				isValidIp = validateIpV6AddressString(pClient.getIpV6address());
				if (isValidIp) {
					isValidIp = validateIpV4GeneratedAddressString(pClient.getIpaddress());
				}
			} else if (ipaddressType.equals("2")) {// ipv4 and ipv6
																						// address
				isValidIp = validateIpV4AddressString(pClient.getIpaddress());
				if (isValidIp) {
					isValidIp = validateIpV6AddressString(pClient.getIpV6address());
				}
			} else {
				isValidIp = false;
			}
		} else {
			isValidIp = validateEmptyIPAddress(pClient.getIpaddress())
					&& validateEmptyIPAddress(pClient.getIpV6address());
		}
		return isValidIp;
	}
	
	/**
	 * This returns true as soon as the client's encrypted authentication shared secret contains
	 * any character from the set. A null set or a null secret gives false. radClientObj must be
	 * non-null.
	 */
	public static boolean isSpecialCharacter(Set<Character> uniqueSpecialCharaters, RadiusClient radClientObj)  {
		boolean isSpecialCharaterPresent = false;
		if (uniqueSpecialCharaters != null) {

			String sharedSecret = radClientObj.getEncryptedAuthenticationSharedSecret();
			if (sharedSecret != null) {
				for (Character specialChar : uniqueSpecialCharaters) {
					if (sharedSecret.contains(specialChar.toString())) {
						isSpecialCharaterPresent = true;
						break;
					}
				}
			}
		}
		return isSpecialCharaterPresent;
	}
}
