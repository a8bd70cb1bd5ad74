package com.rsa.authmgr.internal.admin.hostmgt.impl;

import com.rsa.authmgr.admin.common.data.IpAddressTrimmer;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class HostValidator {

	protected static TraceLog traceLog;

	private static String[] messages = new String[] { decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")),
			decode(toXorChars("")) };

	static {
		traceLog = TraceLog.getTraceLogger(decode(toXorChars("")));
	}

	/*
	 * Limits of an IPv4 address in dotted notation.
	 */
	private static final int MIN_VALID_IP_ADDRESSLENGTH = 7;
	private static final int MAX_VALID_IP_ADDRESSLENGTH = 15;
	private static final int IP_ADDRESS_SEGMENTS = 4;
	private static final int VALID_OCTET = 256;

	protected HostValidator() {
	}

	/**
	 * Does the validation for host.
	 * 
	 * @param host
	 * @throws InvalidArgumentException
	 */
	static void validate(Host host) throws InvalidArgumentException {
		AdministrationBase.validateRequiredString(host.getName(), messages[17], messages[16]);

		validatePrimaryIpAddress(host);
	}

	/**
	 * Validates address format
	 * 
	 * @param hostAddress
	 * @throws InvalidArgumentException
	 */
	public static void validateHostAddressFormat(String hostAddress) throws InvalidArgumentException {

		/*
		 * A null address is accepted. Otherwise the address needs four numeric segments, the first of which is not
		 * zero.
		 */

		if (hostAddress == null) {
			if (traceLog.isEnabled(Level.INFO)) {
				traceLog.log(Level.INFO, messages[5]);
			}
			return;
		}

		if ((hostAddress.length() < MIN_VALID_IP_ADDRESSLENGTH) || (hostAddress.length() > MAX_VALID_IP_ADDRESSLENGTH)) {
			throw new InvalidArgumentException(messages[14], messages[11], new Object[] { hostAddress });
		}

		String[] components = hostAddress.split(messages[6]);

		if (components.length != IP_ADDRESS_SEGMENTS) {
			throw new InvalidArgumentException(messages[3], messages[0], new Object[] { hostAddress });
		}

		for (int i = 0; i < IP_ADDRESS_SEGMENTS; i++) {

			if (StringUtils.isBlank(components[i])) {
				throw new InvalidArgumentException(messages[15], messages[12], new Object[] { hostAddress });
			}

			if (!StringUtils.isNumeric(components[i])) {
				throw new InvalidArgumentException(messages[7], messages[4], new Object[] { hostAddress });
			}

			Integer val = new Integer(components[i]);

			if ((i == 0) && (val == 0)) {
				throw new InvalidArgumentException(messages[13], messages[10], new Object[] { hostAddress });
			}

			if ((val < 0) || (val >= VALID_OCTET)) {
				throw new InvalidArgumentException(messages[9], messages[8], new Object[] { hostAddress });
			}
		}
	}

	private static void validatePrimaryIpAddress(Host host) throws InvalidArgumentException {
		validateHostAddressFormat(host.getPrimaryIpAddress());
	}

	/**
	 * Checks that the given ip address is not contained in the list of disallowed address.
	 * 
	 * @param disallowedAddresses
	 *            Collection of disallowed IP addresses
	 * @param candidateAddress
	 *            IP Address candidate
	 * @throws InvalidArgumentException
	 */
	public static void assertNotContained(Collection<String> disallowedAddresses, String candidateAddress,
			String errorMessage) throws InvalidArgumentException {

		if (candidateAddress == null)
			return;

		// Validation is applied on trimmed IP addresses only.
		candidateAddress = candidateAddress.trim();

		if (disallowedAddresses != null && disallowedAddresses.contains(candidateAddress))
			throw new InvalidArgumentException(errorMessage, messages[2], null);
	}

	/***
	 * Trims the given IP address
	 * 
	 * @param ipAddress
	 * @throws InvalidArgumentException
	 */
	public static String trimIpAddress(String ipAddress) throws InvalidArgumentException {

		String updatedIpAddress = null;
		try {
			if (ipAddress == null)
				return ipAddress;
			updatedIpAddress = IpAddressTrimmer.trimAddress(ipAddress);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new InvalidArgumentException(messages[1], messages[0]);
		}

		return updatedIpAddress;
	}

	/***
	 * Trims the Set of IP addresses
	 * 
	 * @param ipAddresses
	 *            the IP Address Set
	 * @return Trimmed IP addresses
	 * @throws InvalidArgumentException
	 */
	public static Set<String> trimIpAddresses(Set<String> ipAddresses) throws InvalidArgumentException {

		Set<String> returnValue = new HashSet<String>();

		if (ipAddresses != null) {
			for (String hostIp : ipAddresses) {
				returnValue.add(trimIpAddress(hostIp));
			}
		}

		return returnValue;
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x55;
		return chars;
	}

	private static String decode(char[] chars) {
		int length = chars.length;
		for (int index = 0; index < length; index++) {
			char current = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 13;
				break;

			case 1:
				key = 76;
				break;

			case 2:
				key = 121;
				break;

			case 3:
				key = 67;
				break;

			default:
				key = 85;
				break;
			}
			chars[index] = (char) (current ^ key);
		}

		return (new String(chars)).intern();
	}

}
