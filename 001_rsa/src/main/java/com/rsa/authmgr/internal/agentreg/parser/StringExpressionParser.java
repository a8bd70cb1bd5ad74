package com.rsa.authmgr.internal.agentreg.parser;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.StringTokenizer;

/**
 Parses a String expression looking for key/value pairs seperated by the
 server's defined constants.
 */
public class StringExpressionParser implements ExpressionParser
{
    
    // Logger
    private static TraceLog log = TraceLog.getTraceLogger(StringExpressionParser.class);

    
    /** Flag for whether parsing expression string length. */
    private static final int STATE_LENGTH = 1;

    /** Flag for whether the header is being parsed. */
    private static final int STATE_HEADER = 2;

    /** Holds fields and length for current stream. */
    private ParsedFields result = null;

    /**
     * Parses the expression and returns a ParsedFields object.
     *
     * @param expression String to parse.
     * @return a ParsedFields object with the length and parsed fields.
     * @throws NumberFormatException if the length is not a valid integer.
     * @throws ExpParserException if parsing exception occurs.
     */
    public ParsedFields parse(String expression)
    throws NumberFormatException, ExpParserException 
    {
        if (expression == null) 
        {
            throw new ExpParserException(encodedStrings[1]);
        }

        if (expression.equals(EMPTY)) 
        {
            throw new ExpParserException(encodedStrings[0]);
        }

        this.result = new ParsedFields();
        parseTokens(expression);

        return result;
    }

    /**
     * Parses the tokens passed in and sets up the field and length headers.
     *
     * @param expression The string to parse looking for tokens.
     * @throws NumberFormatException
     * @throws ExpParserException
     */
    private void parseTokens(String expression)
    throws NumberFormatException, ExpParserException 
    {
        assert expression != null : encodedStrings[5];

        assert !expression.equals(StringExpressionParser.EMPTY) : encodedStrings[4];

        log.log(Level.INFO, encodedStrings[3] + expression);

        int stateFlag = STATE_LENGTH;
        StringTokenizer tokens =
            new StringTokenizer(expression, encodedStrings[2]);

        while (tokens.hasMoreTokens()) 
        {
            if (stateFlag == STATE_LENGTH) 
            {
                result.setLength(Integer.parseInt(tokens.nextToken()));
            }
            else if (stateFlag == STATE_HEADER) 
            {
                parseHeader(tokens.nextToken().trim());
            }
            else 
            {
                parseField(tokens.nextToken());
            }

            stateFlag++;
        }
    }

    /**
     * Parses expression tokens looking for fields.
     *
     * @param expression The token to parse.
     * @throws ExpParserException
     */
    private void parseField(String expression)
    throws ExpParserException 
    {
        assert expression != null : encodedStrings[8];

        assert !expression.equals(StringExpressionParser.EMPTY) : encodedStrings[7];

        log.log(Level.INFO, encodedStrings[6] + expression);

        String[] tokens = expression.split("", 2);
        result.addField(tokens[0], tokens[1]);
    }

    /**
     * Parses expression and checks for correct header for this parser.
     *
     * @param expression The token to parse.
     * @throws ExpParserException
     */
    private void parseHeader(String expression)
    throws ExpParserException 
    {
        assert expression != null : encodedStrings[14];

        assert !expression.equals(StringExpressionParser.EMPTY) : encodedStrings[13];

        log.log(Level.INFO, encodedStrings[12] + expression);

        if (!expression.endsWith("")) 
        {
            throw new ExpParserException(encodedStrings[11] +
                    expression);
        }

        String stream = expression.split("", 2)[0];

        if (!stream.equals(encodedStrings[10])) 
        {
            throw new ExpParserException(encodedStrings[9] + stream);
        }
    }
    
    ///////////////////////////////////////////////////////////
    // String encryption below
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
            toRet[0] = (char)(toRet[0] ^ 0x4c);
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
                    toDec[i] = (char)(toDec[i] ^ 79);
                    break;
                case 1:
                    toDec[i] = (char)(toDec[i] ^ 48);
                    break;
                case 2:
                    toDec[i] = (char)(toDec[i] ^ 45);
                    break;
                case 3:
                    toDec[i] = (char)(toDec[i] ^ 49);
                    break;
                default:
                    toDec[i] = (char)(toDec[i] ^ 76);
                    break;
            }
        }
        return (new String(toDec)).intern();
    }
    
    
}
