package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregSession;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentRequestProcessor;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;

import org.junit.Test;

public class RequestFactoryTest {

    /**
     * A HELO (message 1) is processed and answered with the realm handle, in a frame that starts
     * with the length of what follows (the session reads replies by that prefix).
     */
    @Test
    public void heloAnsweredWithRealmHandle() {
        AgentRequestProcessor request = new InitialRequestFactory().createRequest("1", new ParsedFields());
        request.process();
        String reply = request.getResponse().toString();
        int frame = reply.indexOf('(');
        assertEquals(reply.length() - frame, Integer.parseInt(reply.substring(0, frame)));
        assertTrue(reply.substring(frame).contains(String.valueOf(AgentAutoregSession.getRealmHandle())));
    }

    /** A message type the protocol does not have is refused. */
    @Test(expected = AgentAutoregServerException.class)
    public void unknownMessageTypeRefused() {
        new FollowupRequestFactory().createRequest("99", new ParsedFields());
    }
}
