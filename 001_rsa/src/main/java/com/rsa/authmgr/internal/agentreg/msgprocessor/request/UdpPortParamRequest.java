/*
 * Answers an agent's request for the UDP port setting. Unlike the other parameter requests,
 * process checks the field map directly, requiring exactly two entries and one named key, and logs
 * and throws an AgentAutoregServerException otherwise. getResponse writes the port and a zero into
 * a parenthesised record prefixed by its length.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.ims.logging.Level;

import java.util.HashMap;

public class UdpPortParamRequest
    extends AgentRequest
{
    private static final char fieldType = '\002';

    /**
     * Labels decoded once at class load; indexes 4 to 6 are used only by the validation in
     * process.
     */
    private static String[] labels = new String[] { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), };

    UdpPortParamRequest(ParsedFields parsedFields)
        throws AgentAutoregServerException
    {
        super(parsedFields);
    }

    @Override
    public StringBuffer getResponse()
    {
        StringBuffer sb = new StringBuffer();
        sb.append('(');
        sb.append(labels[0]);
        sb.append("");
        sb.append('(');
        sb.append(labels[3]);
        sb.append("");
        // The (int) cast makes append write the port as decimal digits rather than appending it as
        // a single char, which append would do for a char-typed value.
        sb.append((int)serverPolicies.getUdpPort());
        sb.append(')');
        sb.append('(');
        sb.append(labels[2]);
        sb.append("");

        sb.append(0);
        sb.append(')');
        sb.append(')');

        StringBuffer message = new StringBuffer();
        // The prefix counts only the body's chars, so a 27-char body is sent as "27" followed by
        // the body.
        message.append(sb.length());
        message.append(sb);

        logger.log(Level.INFO, labels[1] + message.toString());
        return message;
    }

    @Override
    public void process() throws AgentAutoregServerException
    {
        HashMap fields = parsedMessage.getFields();
        int size = fields.size();
        // Any count other than two fails, whether fields are missing or extra, and the message
        // carries the actual count.
        if (size != 2)
        {
            logger.log(Level.INFO, labels[6] + size);
            throw new AgentAutoregServerException(labels[6] + size);
        }
        // Both the log and the exception use the same label, so the thrown message matches the
        // logged one.
        if (!fields.containsKey(labels[5]))
        {
            logger.log(Level.INFO, labels[4]);
            throw new AgentAutoregServerException(labels[4]);
        }
    }

    @Override
    protected int getExpectedNumberOfFields()
    {
        // This request type expects two fields, the same number process tests for.
        return 2;
    }

	/**
	 * XORs a single-character input with 1 and returns other lengths unchanged.
	 */
	private static char[] xorChars(String str) {

		char[] arr = str.toCharArray();
		if(arr.length == 1)
			arr[0] = (char) ((int)arr[0]^1);
		return arr;
	}

	private static String decodeString(char[] arrS) {

		for( int i = 0, n = arrS.length, modVal; i < n; i++ ) {
			char c = arrS[i];
			modVal = i % 5;
			// Each char is XORed with a key chosen by index mod 5, so index 8 gives 8 % 5 = 3 and
			// uses the fourth key.
			if(modVal == 0) c = (char) (c^0x0033);
			else if(modVal == 1) c = (char) (c^0x002f);
			else if(modVal == 2) c = (char) (c^0x0026);
			else if(modVal == 3) c = (char) (c^0x0068);
			else c = (char) (c^0x0001);
			arrS[i] = c;
		}

		return new String(arrS).intern();
	}
}
