/*
 * Answers an agent's request for the client timeout setting. process runs the inherited
 * field-count check and requires one named field, and getResponse places the server policy value
 * and a zero in a parenthesised record that it prefixes with the record's decimal length.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.ims.logging.Level;

public class ClientTimeOutParamRequest
    extends AgentRequest
{
    private static final char fieldType = '\002';

    /**
     * Labels decoded once at class load and chosen by index.
     */
    private static String[] labels = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), };

    ClientTimeOutParamRequest(ParsedFields parsedFields) throws AgentAutoregServerException
    {
        super(parsedFields);
    }

    @Override
    public StringBuffer getResponse()
    {
        StringBuffer sb = new StringBuffer();
        // The outer parenthesis wraps two inner groups: the labelled timeout value, then a
        // labelled zero.
        sb.append('(');
        sb.append(labels[2]);
        sb.append("");
        sb.append('(');
        sb.append(labels[1]);
        sb.append("");
        sb.append(serverPolicies.getClientTimeOut());
        sb.append(')');
        sb.append('(');
        sb.append(labels[4]);
        sb.append("");
        sb.append(0);
        sb.append(')');
        sb.append(')');
        StringBuffer message = new StringBuffer();
        // The prefix is the char count of sb alone, so a 30-char body is sent as "30" followed by
        // the body, with no separator.
        message.append(sb.length());
        message.append(sb);
        logger.log(Level.INFO, labels[3] + message.toString());
        return message;
    }

    @Override
    public void process() throws AgentAutoregServerException
    {
        checkFieldCount();
        checkFieldPresent(labels[0]);
    }

    @Override
    protected int getExpectedNumberOfFields()
    {
        // Two fields are expected in this request type.
        return 2;
    }

	/**
	 * XORs a single-character input with this class's key and returns other lengths unchanged.
	 */
	private static char[] xorChars(String str) {

		char[] arr = str.toCharArray();
		if(arr.length == 1)
			arr[0] = (char) ((int)arr[0]^0x63);
		return arr;
	}

	private static String decodeString(char[] arrS) {

		for( int i = 0, n = arrS.length, modVal; i < n; i++ ) {
			char c = arrS[i];
			modVal = i % 5;
			// Key choice cycles by index mod 5, so index 6 uses the second key.
			if(modVal == 0) c = (char) (c^0x0077);
			else if(modVal == 1) c = (char) (c^0x0025);
			else if(modVal == 2) c = (char) (c^0x0072);
			else if(modVal == 3) c = (char) (c^0x001b);
			else c = (char) (c^0x0063);
			arrS[i] = c;
		}

		return new String(arrS).intern();
	}
}
