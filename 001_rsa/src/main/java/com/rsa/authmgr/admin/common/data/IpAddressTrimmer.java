package com.rsa.authmgr.admin.common.data;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * IP address trimmer.
 * 
 * 
 */
public final class IpAddressTrimmer {
	/**
	 * Static helper class
	 */
	private IpAddressTrimmer() {

	}
	/**
	 * trims an ip address to a standard form removing extra zeros Xxx.
	 * 
	 * @param addrCol
	 *            collection of address to trim
	 * @return trimed colleciton
	 */
	public static Collection<String> trimAddress(Collection<String> addrCol) {

		// Addresses that normalise to the same text appear once, order is lost, and null input
		// yields an empty set.
		Collection<String> trimed = new HashSet<String>();

		if (addrCol != null) {
			Iterator<String> it = addrCol.iterator();

			while (it.hasNext())
				trimed.add(trimAddress(it.next()));
		}

		return trimed;
	}

	/**
	 * @param passedIpAddress
	 *            address to trim
	 * @return trimmed address
	 */
	public static String trimAddress(String passedIpAddress) {
		String returnAddress = null;

		// getByName accepts literal addresses and host names, which may cause a name lookup; the
		// result is always the numeric text form.
		try {
			// first try to get InetAddress
			InetAddress myInet = InetAddress.getByName(passedIpAddress);
			returnAddress = myInet.getHostAddress();
		}

		catch (UnknownHostException e) {
			// next try to parse ip
			byte[] ipAddress = new byte[4];

			// Fallback when resolution fails: dots become colons so one split handles either
			// separator. A non-numeric part throws NumberFormatException.
			String passedIpAddressReformat = passedIpAddress
					.replace('.', (char) ":".charAt(0));
			String[] ipAddressParts = passedIpAddressReformat.split(":");

			for (int ctr = 0; ctr < ipAddressParts.length; ctr++) {
				ipAddress[ctr] = (byte) (Integer.parseInt(ipAddressParts[ctr]) & 0xFF);
				Integer ipAddressPart = new Integer(ipAddress[ctr] & 0xFF);

				if (returnAddress == null) {
					returnAddress = new String(ipAddressPart.toString());
				} else {
					returnAddress = returnAddress.concat(ipAddressPart
							.toString());
				}

				if (ctr < ipAddressParts.length - 1)
					returnAddress = returnAddress.concat(".");
			}
		}

		return returnAddress;
	}
}
