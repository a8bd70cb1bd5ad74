package com.rsa.authmgr.internal.admin.acemigrate61.exception;

import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Exception for failures while producing migration output; the error is logged when constructed.
 */
public class MigrationOutputException extends SystemException
{
    /**
     * For serialization.
     */
    private static final long serialVersionUID = -4014831171569013367L;

    private static TraceLog log = TraceLog.getTraceLogger(decodeString(xorChars("")));

    /**
     * Construct a MigrationOutputException with given Exception e.
     * @param e The exception
     */
    public MigrationOutputException(Exception e)
    {
        super(e);
        log.log(Level.ERROR, e);
    }

    /**
     * Construct a MigrationOutputException with a msg and an exception.
     * @param msg Message.
     * @param e The exception
     */
    public MigrationOutputException(String msg, Exception e)
    {
        super(msg, e);
        log.log(Level.ERROR, msg, e);
    }

    private static char[] xorChars(String str)
    {
        char[] ch = str.toCharArray();
        if (ch.length == 1)
        {
            ch[0] ^= 15;
        }
        return ch;
    }

    /**
     * Create the strings by XOR'ing the encrypted characters.
     * @param cha The encrypted character array
     * @return The decrypted string
     */
    private static String decodeString(char[] cha)
    {
        int i = 0;
        for (int len = cha.length; i < len; i++)
        {
            switch (i % 5)
            {
                case 0:
                    cha[i] ^= 51;
                    break;
                case 1:
                    cha[i] ^= 28;
                    break;
                case 2:
                    cha[i] ^= 53;
                    break;
                case 3:
                    cha[i] ^= 10;
                    break;
                default:
                    cha[i] ^= 15;
                    break;
            }
        }
        return new String(cha).intern();
    }
}
