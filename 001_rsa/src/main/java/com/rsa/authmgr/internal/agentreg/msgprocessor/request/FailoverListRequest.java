package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.ims.logging.Level;

public class FailoverListRequest extends AgentRequest {

    private static final char MARKER = '\u0002';
    private static String[] messages = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),};

    FailoverListRequest( ParsedFields parsedFields )
            throws AgentAutoregServerException {
        super( parsedFields );
    }

    @Override
    public StringBuffer getResponse() {

        StringBuffer payload = new StringBuffer()
            .append( '(' ).append( messages[4] ).append( "" ).append( '(' ).append( messages[3] )
            .append( "" ).append( serverPolicies.getFailoverList())
            .append( ')' ).append( '(' ).append( messages[2] )
                .append( "" ).append( 0 )
            .append( ')' ).append( ')' );

        StringBuffer response = new StringBuffer();
        response = response.append( payload.length() )
            .append( payload );

        logger.log( Level.INFO, messages[1] + response.toString() );
        return response;

    }


    @Override
    public void process() throws AgentAutoregServerException {

        checkFieldCount();
        checkFieldPresent( messages[0] );

    }

    @Override
    protected int getExpectedNumberOfFields() {
        return 2;
    }





    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();

        if (chars.length == 1) {
            int k = 0;
            chars[k] = (char) (chars[k] ^ 0x68);
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int i = 0;
        for (int size = chars.length; i < size; i++) {
            char c;
            switch (i % 5)
            {
                case 0:
                    c = 'i';
                    break;
                case 1:
                    c = '4';
                    break;
                case 2:
                    c = '7';
                    break;
                case 3:
                    c = 'X';
                    break;
                default:
                    c = 'h';
                    break;
            }
            chars[i]   ^= c;
        }
        return new String(chars).intern();
    }
}
