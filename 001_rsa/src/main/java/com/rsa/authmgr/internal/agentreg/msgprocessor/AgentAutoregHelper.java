package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsName;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsBizDTO;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.security.SecureRandom;

/**
 * Utility class for AgentReg functions.
 *
 */
public final class AgentAutoregHelper {

    private static TraceLog traceLog = TraceLog.getTraceLogger(AgentAutoregHelper.class);

    private AgentAutoregHelper() {
    }

    /**
     * Builds a length-prefixed description of a character and traces it.
     *
     * @param c input char
     * @return buffer with character description string
     */
    public static StringBuffer describeChar(char c) {
    	StringBuffer sb = new StringBuffer().append('(').append(strings[7]).append("").append('(')
                                        .append(strings[5]).append("").append((int) c).append(')').append(')');
        StringBuffer len_sb = new StringBuffer().append(sb.length()).append(sb);
        traceLog.log(Level.INFO, strings[6] + len_sb.toString());
        return len_sb;
    }

    /**
     * Strip a leading and a trailing double quote from the input string, where present.
     *
     * @param input_string input string in string format
     * @return input string w/o quotes
     */
    public static String stripQuotes(String input_string) {
        assert input_string != null : strings[4];
        assert !(input_string.equals("")) : strings[3];
        int i = input_string.length();
        if (input_string.charAt(0) == '\"')
            input_string = input_string.substring(1, i--);
        if (input_string.charAt(--i) == '\"')
            input_string = input_string.substring(0, i);
        return input_string;
    }

    /**
     * Create a random "IP" string from four random values, each between 0 and 255, inclusive.
     *
     * @return String representation of an IP address selected randomly
     * @throws AgentAutoregServerException
     *             trouble creating randomize random engine and bytes
     */
    protected static String getRandomIpAddress() throws AgentAutoregServerException {
        String nonReservedAddress = null;
        SecureRandom rand_engine = null;
        try {
            rand_engine = CryptoFactory.getInstance().getSecureRandom();
        } catch (CryptoException e) {
            String msg = strings[2] + e.getMessage();
            traceLog.log(Level.ERROR, msg, e);
            throw new AgentAutoregServerException(msg, e);
        }
        nonReservedAddress = (new String(Math.abs( rand_engine.nextInt(256))     + "" +
                                         Math.abs( rand_engine.nextInt(256))   + "" +
                                         Math.abs( rand_engine.nextInt(256))  + "" +
                                         Math.abs( rand_engine.nextInt(256))));
        return nonReservedAddress;
    }

    /**
     * Returns true if the auto-registration realm setting of the given security domain is not disabled.
     * @param securityDomainId security domain to check
     * @return true if auto-registration is not disabled for the security domain.
     * @throws AgentAutoregServerException
     *             the realm setting could not be read or does not exist
     */
	public static boolean isAutoRegSupported(GUID securityDomainId) throws AgentAutoregServerException {

		RealmSettingsAdministration realmSettingsAdmin = (RealmSettingsAdministration)ComponentUtils.getBean(strings[1]);
		RealmSettingsBizDTO realmSettingsBusinessDTO =null;
		try {
			realmSettingsBusinessDTO = realmSettingsAdmin.findRealmSetting(securityDomainId,RealmSettingsName.AM_AUTOREG_SUPPORT);
		} catch(Exception e) {
			throw new AgentAutoregServerException(strings[0] + securityDomainId, e);
		}
		if(realmSettingsBusinessDTO == null) {
			throw new AgentAutoregServerException(strings[0] + securityDomainId);
		}
		if(RealmSettingsValue.valueOf(realmSettingsBusinessDTO.getRealmSettingValue()) != RealmSettingsValue.AM_AUTOREG_SUPPORT_DISABLED) {
			return true;
		}
		return false;
	}

    /**
     * Returns the GUID of the default realm configured for agent auto-registration.
     * @return GUID of the default auto-registration realm
     */
    public static GUID getDefaultNominatedAgentAutoRegRealm() {
    	String nominatedRenSecurityDomain = getAdminDirector().getServerConfiguration().getDefaultAgentAutoRegRealm();
    	try {
			return GUID.parse2(nominatedRenSecurityDomain);
		} catch (GUID.UnknownGUIDTypeException e) {
			String msg = strings[9] + nominatedRenSecurityDomain;
			throw new AgentAutoregServerException(msg,e );
		}
    }

    protected static AutoRegAdminDirector getAdminDirector() {
        return (AutoRegAdminDirector) ComponentUtils.getBean(strings[8]);
    }
    static{{
		final String[] ss = new String[10];
		ss[0] = decodeString(stringToChars(""));/* 0 */
		ss[1] = decodeString(stringToChars(""));/* 1 */
		ss[2] = decodeString(stringToChars(""));/* 2 */
		ss[3] = decodeString(stringToChars(""));/* 3 */
		ss[4] = decodeString(stringToChars(""));/* 4 */
		ss[5] = decodeString(stringToChars(""));/* 5 */
		ss[6] = decodeString(stringToChars(""));/* 6 */
		ss[7] = decodeString(stringToChars(""));/* 7 */
		ss[8] = decodeString(stringToChars(""));/* 8 */
		ss[9] = decodeString(stringToChars(""));/* 9 */
		strings = ss;
	}}
	private static String[] strings;
	/**
	 * Convert a string to a char array, XOR-ing the first char of strings shorter than two chars.
	 *
	 * @param probeHttp
	 * 		string that need to be convert to char array.
	 * @return char array converted from string.
	 */
	private static char[] stringToChars(final String probeHttp) {
		final char[] chars = probeHttp.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3a;
		}
		return chars;
	}

	/**
	 * Decode a char array with a repeating five-key XOR and intern the result.
	 *
	 * @param c
	 * 		char array that need to be converted to string.
	 * @return string converted from char array.
	 */
	private static String decodeString(char[] c) {
		for (int i = 0, length = c.length; i < length; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 0x54;
				break;
			case 1:
				c[i] ^= 0x6d;
				break;
			case 2:
				c[i] ^= 0x77;
				break;
			case 3:
				c[i] ^= 0x4e;
				break;
			default:
				c[i] ^= 0x3a;
			}
		}
		return new String(c).intern();
	}
}
