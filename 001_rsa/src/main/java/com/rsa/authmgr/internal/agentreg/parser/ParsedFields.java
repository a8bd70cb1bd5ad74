package com.rsa.authmgr.internal.agentreg.parser;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.Iterator;

/**
 Holds length header and parsed fields.
 */
public class ParsedFields
{

    private static TraceLog log = TraceLog.getTraceLogger(ParsedFields.class);
    private int length = 0;
    private HashMap<String, String> fields = null;
    
    /**
     * Constructor
     */
    public ParsedFields()
    {
        fields = new HashMap<String, String>();
    }

    /**
     * Associates specified value with specified field in this hashTable
     * 
     * @param field The field name
     * @param value The value assigned to the field
     * @throws ExpParserException
     */
    public void addField(String field, String value)
    throws ExpParserException 
    {
        if (field == null || field.equals(StringExpressionParser.EMPTY)) 
        {
            throw new ExpParserException(encodedStrings[3] + field);
        }

        if (value == null || value.equals(StringExpressionParser.EMPTY)) 
        {
            throw new ExpParserException(encodedStrings[2] + value);
        }

        log.log(Level.INFO, encodedStrings[1] +
                field + encodedStrings[0] + value);

        fields.put(field, value);
    }

    /**
     * Sets the length header associated with this expression.
     * @param length The length header to set.
     */
    public void setLength(int length)
    throws ExpParserException 
    {
        if (length <= 0) 
        {
            throw new ExpParserException(encodedStrings[4] + length);
        }

        this.length = length;
    }

    /**
     * Returns the length header of this expression.
     * @return length of the header
     */
    public int getLength() 
    {
        return this.length;
    }

    /**
     * Returns the set of fields and values associated with this expression.
     * @return hashmap of fields and values associated with the expression.
     */
    public HashMap<String, String> getFields() 
    {
        return fields;
    }

    /** 
     * Converts this object to a string.
     * 
     * @return this object as a string.
     */
    @Override
    public String toString() 
    {
        StringBuffer dump = new StringBuffer(0x800);
        dump.append(encodedStrings[7]);

        Iterator fieldsIt = fields.keySet().iterator();
        while (fieldsIt.hasNext()) 
        {
            String key = (String) fieldsIt.next();
            String value = (String) fields.get(key);
            dump.append(encodedStrings[6] +
                        key + encodedStrings[5] + value + "\n");
        }

        return dump.toString();
    }

    ///////////////////////////////////////////////////////////
    // String Encryption
    ///////////////////////////////////////////////////////////
    
    private static String[] encodedStrings = 
    {
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars(""))
    };
    
    private static char[] toChars(String s) 
    {
        char[] toRet = s.toCharArray();
        if (toRet.length == 1) 
        {
            toRet[0] = (char)(toRet[0] ^ 0x78);
        }
        return toRet;
    }
    
    private static String decrypt(char[] toDec) 
    {
        for (int i = 0, length = toDec.length; i < length; i++)
        {
            switch (i % 5) 
            {
                case 0:
                    toDec[i] = (char)(toDec[i] ^ 99);
                    break;
                case 1:
                    toDec[i] = (char)(toDec[i] ^ 59);
                    break;
                case 2:
                    toDec[i] = (char)(toDec[i] ^ 54);
                    break;
                case 3:
                    toDec[i] = (char)(toDec[i] ^ 38);
                    break;
                default:
                    toDec[i] = (char)(toDec[i] ^ 120);
                    break;
            }
        }
        return (new String(toDec)).intern();
    }
}
