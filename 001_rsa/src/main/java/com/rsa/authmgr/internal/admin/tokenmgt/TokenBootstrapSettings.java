/*
 * Exposes bootstrap database-recovery settings read from a configuration map. Each instance loads
 * the map once during construction by running a BootstrapDataAction as the system through
 * getBootstrapData. The getters then read typed values from that map, using entries of a static
 * string table as both keys and error messages.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.Date;
import java.util.Map;

public class TokenBootstrapSettings {
    /**
     * Set in the static block near the end of the class; BootstrapDataAction also logs through
     * this field.
     */
    static TraceLog logger;
    /**
     * Runs during construction, after class initialization has set logger and messages. A failed
     * load makes the constructor throw SystemException.
     */
    private Map bootstrapData= getBootstrapData();
	private static String[] messages = {
            /* 0 */  xorDecodeString(xorDecodeChars("")),
            /* 1 */  xorDecodeString(xorDecodeChars("")),
            /* 2 */  xorDecodeString(xorDecodeChars("")),
            /* 3 */  xorDecodeString(xorDecodeChars("")),
            /* 4 */  xorDecodeString(xorDecodeChars("")),
            /* 5 */  xorDecodeString(xorDecodeChars("")),
            /* 6 */  xorDecodeString(xorDecodeChars("")),
            /* 7 */  xorDecodeString(xorDecodeChars("")),
            /* 8 */  xorDecodeString(xorDecodeChars("")),
            /* 9 */  xorDecodeString(xorDecodeChars("")),
            /* 10 */ xorDecodeString(xorDecodeChars("")),
            /* 11 */ xorDecodeString(xorDecodeChars("")),
    };

    protected Map getBootstrapData()	throws SystemException
    {
        try
        {
            BootstrapDataAction action = new BootstrapDataAction(this);
            return (Map)SecurityContext.doAsSystem(action);
        }
        catch (Exception e)
        {
            if (logger.isEnabled(Level.ERROR))
                logger.log(Level.ERROR, messages[3], e);
            throw new SystemException(messages[3], e);
        }
    }

    public int getBootstrapDBRecoveryLimit(boolean isPrimary)
    {
        try
        {
            // Both entries are read whatever isPrimary is, so a missing or non-Integer value for
            // either one raises SystemException.
            int secLimit=((Integer)bootstrapData.get(messages[2])).intValue();
            int primaryLimit=((Integer)bootstrapData.get(messages[1])).intValue();
            return isPrimary ? primaryLimit : secLimit;

        }
        catch (Exception e)
        {
            throw new SystemException(messages[0], e);

        }

    }

    public int getBootstrapDBRecoveryNextPRNLimit()
    {
        Object value;
        try
        {
            // Only the lookup is inside the try. A missing or non-Integer value fails in the
            // unboxing below with NullPointerException or ClassCastException, not SystemException.
            value = bootstrapData.get(messages[10]);

        }
        catch (Exception e)
        {
            throw new SystemException(messages[11], e);

        }
        return ((Integer)value).intValue();

    }

    public Date getBootstrapDBRecoveryStartOn()
    {
        Object value;
        try
        {
            // A missing entry returns null. A value that is not a Date throws ClassCastException
            // from the cast, which sits outside the try.
            value = bootstrapData.get(messages[9]);

        }
        catch (Exception e)
        {
            throw new SystemException(messages[8], e);

        }
        return (Date)value;

    }

    public Date getBootstrapDBRecoveryEndOn()
    {
        Object value;
        try
        {
            value = bootstrapData.get(messages[7]);

        }
        catch (Exception e)
        {
            throw new SystemException(messages[6], e);

        }
        return (Date)value;

    }

    public boolean isBootstrapDBRecoveryMode()
    {
        try
        {
            // A missing entry fails on unboxing and is reported as a SystemException.
            return ((Boolean)bootstrapData.get(messages[4])).booleanValue();

        }
        catch (Exception e)
        {
            throw new SystemException(messages[5], e);

        }

    }
    static
    {
        logger = TraceLog.getTraceLogger(xorDecodeString(xorDecodeChars("")));
    }

    private static char[] xorDecodeChars(String str) {
		final char[] chars = str.toCharArray();
	    if (chars.length == 1) {
	    	chars[0] ^= 0x3b;
	    }
	    return chars;
	}

	/**
	 * Uses the same cycling five-constant XOR as BootstrapDataAction, but with its own constants.
	 * Both the static table and the logger name pass through it.
	 */
	private static String xorDecodeString(final char[] ac) {
		for (int i = 0, j = ac.length; i < j; i++) {
			switch (i%5) {
				case 0: ac[i] ^= 0x52; break;
				case 1: ac[i] ^= 0x6d; break;
				case 2: ac[i] ^= 0x7b; break;
				case 3: ac[i] ^= 0x34; break;
				default: ac[i] ^= 0x3b;
			}
		}
		return new String(ac).intern();
	}
}
