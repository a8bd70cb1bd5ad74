package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Finds Eap32SessionData from the authn session data.
 *
 */
public final class Eap32SessionStore {

	static final TraceLog log = TraceLog
			.getTraceLogger(Eap32SessionStore.class);
	private static String _los[];

	private Eap32SessionStore() {
	}

	/**
	 * Gets the EAP32SessionData specific to the ACE session.
	 *
	 *
	 * @param _sessionId
	 *            identifier for the session.
	 *
	 * @return EAP32SessionData for the respective ACE session id.
	 *
	 * @throws SystemException
	 *             If the session id is not found.
	 */
	public static EAP32SessionData getEap32SessionData(String _sessionId)
			throws SystemException {
		EAP32SessionData eap32SessionData = null;

		AuthSessionData authData = getAuthSessionData(_sessionId);
		eap32SessionData = authData.getEap32Data();

		return eap32SessionData;
	}

	/**
	 * Gets the AuthSessionData specific to the ACE session.
	 *
	 *
	 * @param _sessionId
	 *            For looking up session data.
	 *
	 * @return the AuthSessionData specific to the ACE session.
	 *
	 * @throws SystemException
	 *             if AuthSessionData could not be found.
	 */
	private static AuthSessionData getAuthSessionData(String _sessionId)
			throws SystemException {
		AuthSessionData authSessionData = null;

		SMCUtil smcUtil = (SMCUtil) ComponentUtils.getBean(_los[3]);
		try {

			log.log(Level.VERBOSE, _los[4] + _sessionId);
			authSessionData = (AuthSessionData) smcUtil.getAttribute(
					_sessionId, _los[2]);

		} catch (SessionOperationException _ex) {
			throw new SystemException(_los[1], _ex);
		}

		if (authSessionData == null) {
			throw new SystemException(_los[0]);
		}
		return authSessionData;
	}

	static {
		_los = new String[] {

		decryptChars(toXorChars("")),

		decryptChars(toXorChars("")),

		decryptChars(toXorChars("")),

		decryptChars(toXorChars("")),

		decryptChars(toXorChars(""))

		};
	}

	private static String decryptChars(char ca[]) {
		int i = 0;
		for (char c1 : ca) {
			switch (i++ % 5) {
			case 0: // '\0'
				c1 ^= 0x1f;
				break;

			case 1: // '\001'
				c1 ^= 6;
				break;

			case 2: // '\002'
				c1 ^= 127;
				break;

			case 3: // '\003'
				c1 ^= 31;
				break;

			default:
				c1 ^= '8';
				break;
			}
			ca[i - 1] = c1;
		}

		return (new String(ca)).intern();
	}

	private static char[] toXorChars(String s) {
		char ca[] = s.toCharArray();
		if (ca.length == 1)
			ca[0] ^= 0x38;
		return ca;
	}
}
