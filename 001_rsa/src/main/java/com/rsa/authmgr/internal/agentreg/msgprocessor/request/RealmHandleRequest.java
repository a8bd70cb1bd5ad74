package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregSession;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.ims.logging.Level;

public class RealmHandleRequest extends AgentRequest {

    private static final char MARKER = '\u0002';
    private static String[] messages = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};


    RealmHandleRequest( ParsedFields parsedFields )
            throws AgentAutoregServerException {
        super( parsedFields );
    }

    /**
     * Builds the response carrying the realm handle.
     *
     * @return the length-prefixed response
     */
    @Override
    public StringBuffer getResponse() {

        StringBuffer payload = new StringBuffer();
        payload = payload.append( '(' ).append( messages[7] ).append( "" ).append( '(' ).append( messages[6] )
                .append( "" )
                .append( AgentAutoregSession.getRealmHandle()).append( ')' )
                .append( '(' ).append( messages[5] ).append( "" )
                .append( 0 )
                .append( ')' ).append( ')' );

        StringBuffer response = new StringBuffer();
        response = response.append( payload.length() ).append( payload );

        logger.log( Level.INFO, messages[4] + response.toString() );
        return response;
    }

    /**
     * Implement the request as per AgentAutoRegBehavior description
     *
     * @throws com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException
     *          if the realm handle field is present but empty.
     */
    @Override
    public void process() throws AgentAutoregServerException {

        if( parsedMessage.getFields().size() != 2 ) {
            logger.log(Level.INFO, messages[2] + parsedMessage.getFields().size());
        }

        if( ! parsedMessage.getFields().containsKey( messages[1] )) {
            logger.log(Level.INFO, messages[0]);
        } else {
            String handle = (String) parsedMessage.getFields().get( messages[1] );
            if (handle == null || handle.equals("")) {
                logger.log(Level.INFO, messages[3] + handle );
                throw new AgentAutoregServerException(messages[3] + handle );
            }
        }

    }

    @Override
    protected int getExpectedNumberOfFields() {
        return 2;
    }





    private static char[] toXorChars(String source) {
        char[] chars = source.toCharArray();

        if (chars.length == 1) {
            int k = 0;
            chars[k] = (char) (chars[k] ^ 0x49);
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
                    c = 'j';
                    break;
                case 1:
                    c = '=';
                    break;
                case 2:
                    c = ')';
                    break;
                case 3:
                    c = '\027';
                    break;
                default:
                    c = 'I';
                    break;
            }
            chars[i]   ^= c;
        }
        return new String(chars).intern();
    }
}
