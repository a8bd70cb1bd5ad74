package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.ims.logging.Level;

public class LookupByNameRequest extends AgentRequest {

    private static final char MARKER = '\u0002';
    private static String[] messages = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),};

    LookupByNameRequest( ParsedFields parsedFields )
            throws AgentAutoregServerException {
        super( parsedFields );
    }

    @Override
    public StringBuffer getResponse() {

        int lookupValue = serverPolicies.getLookupByName()
                ? 1
                : 0;

        StringBuffer payload = new StringBuffer();
        payload = payload.append( '(' )
                .append( messages[1] )
                .append( "" )
                .append( '(' )
                .append( messages[0] )
                .append( "" )
                .append( lookupValue )
                .append( ')' ).append( '(' ).append( messages[3] )
                .append( "" ).append( 0 )
                .append( ')' ).append( ')' );

        StringBuffer response = new StringBuffer();
        response = response.append( payload.length() )
                .append( payload );
        logger.log( Level.INFO, messages[2] + response.toString() );
        return response;

    }

    @Override
    public void process() throws AgentAutoregServerException {

        checkFieldCount();
        checkFieldPresent( messages[4] );
    }

    @Override
    protected int getExpectedNumberOfFields() {
        return 2;
    }




    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();

        if (chars.length == 1) {
            int k = 0;
            chars[k] = (char) (chars[k] ^ 0x4c);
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
                    c = '8';
                    break;
                case 1:
                    c = '#';
                    break;
                case 2:
                    c = 'N';
                    break;
                case 3:
                    c = '2';
                    break;
                default:
                    c = 'L';
                    break;
            }
            chars[i]   ^= c;
        }
        return new String(chars).intern();
    }
}
