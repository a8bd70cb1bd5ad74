/*
 * Serves one agent auto-registration connection over an SSL socket. execute() completes the
 * handshake, then repeatedly reads a length-prefixed frame, checks its parenthesis counts, parses
 * it and answers it through sendReply, which runs the request inside a Spring transaction. The
 * loop ends when isDone sees a closing request type. A session counts as authenticated once either
 * of two request types arrives, and this changes both when the loop ends and how failures are
 * reported. realmHandle and serverPolicies are static, so each new session replaces the values
 * that every session reads.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.authmgr.internal.agentreg.msgprocessor.request.AgentAutoRegBehavior;
import com.rsa.authmgr.internal.agentreg.parser.ExpParserException;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.authmgr.internal.agentreg.parser.StringExpressionParser;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.instrumentation.impl.AMInstrumentationImpl;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.net.ssl.SSLSocket;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class AgentAutoregSession implements AgentRegMessageConstants {
    /**
     * Text whose presence anywhere in a response makes recordAarMetrics count that response as a
     * success.
     */
    private static final String okMarker;
    /**
     * Log messages, assertion texts, the request-type field key and request-type values, indexed
     * by number; the static initializer fills all 21 slots at class load.
     */
    private static String[] strings;

    /**
     * Passed to the request factory registry to choose the factory that builds this session's
     * request processors.
     */
    AgentAutoRegBehavior behavior;

    protected SSLSocket socket = null;
    protected InputStreamReader reader = null;
    /**
     * Set once either of two request types arrives and never cleared; it decides how isDone ends
     * the loop and whether execute rethrows a failure.
     */
    protected boolean authenticated = false;
    protected static TraceLog log = TraceLog.getTraceLogger(AgentAutoregSession.class);
    protected TransactionTemplate transactionTemplate;
    /**
     * Static: each constructor overwrites it with SequenceCounter.getCounter(), so getRealmHandle
     * returns the value from the most recently constructed session.
     */
    private static int realmHandle = 0;
    /**
     * Static: each constructor replaces it with a new ServerPolicies, which getServerPolicies then
     * returns for every session.
     */
    private static AgentRegistryConfig serverPolicies = null;
    /**
     * Number of digits in Character.MAX_VALUE (65535), which is 5; readFrame rejects a length
     * prefix longer than this.
     */
    private static final int MAX_LENGTH_DIGITS = String.valueOf((int) Character.MAX_VALUE).length();

    public AgentAutoregSession(SSLSocket socket, PlatformTransactionManager transactionManager, AgentAutoRegBehavior behavior) {
        this.socket = socket;
        realmHandle = SequenceCounter.getCounter();
        transactionTemplate = new TransactionTemplate(transactionManager);
        serverPolicies = new ServerPolicies();
        this.behavior = behavior;
    }

    public static int getRealmHandle() {
        return realmHandle;
    }

    public static AgentRegistryConfig getServerPolicies() {
        return serverPolicies;
    }

    public void execute()
            throws NumberFormatException, ExpParserException,
            IOException, SystemException {
        try {
            // The listener only logs. A failed handshake is logged and rethrown as SystemException
            // before any stream is opened.
            socket.addHandshakeCompletedListener(new HandshakeLogListener(this));
            socket.startHandshake();
        } catch (Exception ex) {
            log.log(Level.INFO, strings[15], ex);
            throw new SystemException(strings[15], ex);
        }
        OutputStreamWriter output = new OutputStreamWriter(socket.getOutputStream());
        reader = new InputStreamReader(socket.getInputStream());
        output.flush();

        // Declared outside the loop so the catch block can still pass the last parsed message to
        // sendReply.
        ParsedFields parsedMessage = new ParsedFields();

        StringBuffer request = null;
        String reqType = "";
        try {
            do {
                // read one length-prefixed frame
                request = readFrame();
                log.log(Level.INFO, strings[14] + new String(request));
                // An unbalanced frame throws here, so it never reaches the parser.
                checkParenthesesBalance(request.toString());

                StringExpressionParser parser = new StringExpressionParser();
                parsedMessage = parser.parse(new String(request));

                // If this lookup yields null, the equals calls below throw, and control passes to
                // the catch block.
                reqType = (String) parsedMessage.getFields().get(strings[13]);

                // these request types mark the session as authenticated
                if (reqType.equals(strings[12]) || reqType.equals(strings[11])) {
                    authenticated = true;
                }
                sendReply(reqType, parsedMessage, output);
            } while (!isDone(reqType));
        } catch (Exception ex) {
            request = null;
            // Any failure in the loop, whether from IO, parsing or processing, first sends the end
            // marker and a newline to the agent.
            output.write(AgentAutoregHelper.describeChar(endMarker).toString());
            output.write("\n");
            output.flush();
            String msg = strings[16];
            log.log(Level.INFO, msg, ex);
            // An authenticated session swallows the failure, and execute returns normally.
            // Otherwise one last reply is attempted, any failure of that reply is only logged, and
            // the original error is rethrown as SystemException.
            if (!authenticated) {
                try {
                    sendReply("", parsedMessage, output);
                } catch (Exception ex2) {
                    log.log(Level.INFO, msg, ex2);
                }
                throw new SystemException(msg, ex);
            }
        }
    }

    @SuppressWarnings("boxing")
    protected void sendReply(String reqType, ParsedFields parsedMessage, OutputStreamWriter output) throws IOException, AgentAutoregServerException {
        // These checks run only when the JVM has assertions enabled.
        assert(reqType != null) : strings[4];
        assert(!reqType.equals("")) : strings[3];
        assert(parsedMessage != null) : strings[2];
        assert(output != null) : strings[1];
        long startTime = System.currentTimeMillis();
        StringBuffer response = (StringBuffer) transactionTemplate.execute(new RequestTransactionCallback(this, reqType, parsedMessage));
        AMInstrumentation.AAR_REQUESTS.recordTiming(startTime);
        recordAarMetrics(response);
        output.write(response.toString());
        output.flush();
        response = null;
    }

    /**
     * Does nothing while instrumentation is disabled; otherwise it counts each response as either
     * OK or failed.
     */
    protected static void recordAarMetrics(final StringBuffer response) {
        if (AMInstrumentationImpl.isEnabled()) {
            if (response.indexOf(okMarker) >= 0) {
                AMInstrumentation.AAR_REQUESTS_OK.put();
            } else {
                AMInstrumentation.AAR_REQUESTS_FAIL.put();
            }
        }
    }

    private void checkParenthesesBalance(String request) throws AgentAutoregServerException {
        assert(request != null) : strings[20];
        assert(!request.equals("")) : strings[19];   
    	
        char[] chars = request.toCharArray();
        int lcnt = 0;
        int rcnt = 0;
        for(int i = 0; i < request.length(); i++){
        	if (chars[i] == 0x28) {
        		lcnt++;
        	}
        	if (chars[i] == 0x29) {
        		rcnt++;
        	}
       	}
    	
        // Only totals are compared, not nesting: ")(" has one of each and passes.
        if(lcnt != rcnt){
            log.log(Level.INFO, strings[18] + request + strings[17]);
            throw new AgentAutoregServerException(strings[18] + request + strings[17]);
        }
    }

    /**
     * Reads the decimal length prefix up to '(' and then the rest of the frame. It returns the
     * prefix, the '(' and the body together, and the length counts the '(' itself. For input 5(a
     * b) the prefix is 5, four more chars "a b)" are read, and the result is 5(a b).
     */
    private StringBuffer readFrame() throws IOException {
        StringBuffer buffer = new StringBuffer();
        while (true) {
            char c = (char) reader.read();
            // 0xffff is what read() returning -1 at end of stream becomes after the cast to char;
            // it ends the prefix just as '(' does, and an empty prefix then makes parseInt throw
            // NumberFormatException.
            if ((c == 0xffff) || (c == 0x28)) {
                break;
            }
            buffer.append(c);
            if (buffer.length() > MAX_LENGTH_DIGITS) {
                throw new IOException("Frame length prefix too long");
            }
        }
        log.log(Level.INFO, strings[0] + buffer);

        // the digits before '(' give the frame length
        int length = Integer.parseInt(new String(buffer));
        // Rejects 0 and negative values, because length - 1 sizes the body array, and rejects
        // values above 65535, which the char cast would wrap.
        if (length < 1 || length > Character.MAX_VALUE) {
            throw new IOException("Frame length out of range: " + length);
        }
        char c = (char) length;
        char[] tmp = new char[c - 1];

        int offset = 0;
        // read may return fewer chars than requested, so this loops until length - 1 chars have
        // arrived. At end of stream it stops early, and the unfilled tail of tmp stays as zero
        // chars.
        while (offset < c - 1) {
            int count = reader.read(tmp, offset, c - 1 - offset);
            if (count < 0) {
                break;
            }
            offset += count;
        }

        // put back the '(' consumed as the length delimiter
        buffer = buffer.append('(').append(tmp);

        return buffer;
    }

    /**
     * @return true if the last request type ends the session
     */
    private boolean isDone(String reqType) {
        assert(reqType != null) : strings[10];
        assert(!reqType.equals("")) : strings[9];
        // Before authentication only an empty request type ends the loop. After it, only the two
        // closing types in strings[7] and strings[6] do, and every other type keeps reading.
        if (authenticated) {
            log.log(Level.INFO, strings[8]);
            if (reqType.equals(strings[7]) || reqType.equals(strings[6])) {
                log.log(Level.INFO, strings[5] + reqType);
                return true;
            }
        } else {
            if (reqType.equals("")) {
                log.log(Level.INFO, strings[5] + reqType);
                return true;
            }
        }
        return false;
    }

	static{ 
		// Runs once at class load, before any session uses the table; assignment order does not
		// matter because no entry reads another.
		strings = new String[21];
	
		strings[18] = xorDecode(toXorChars(""));	
		strings[17]= xorDecode(toXorChars(""));
		strings[19]= xorDecode(toXorChars(""));
		strings[20]= xorDecode(toXorChars(""));
		strings[14]= xorDecode(toXorChars(""));
		strings[15]= xorDecode(toXorChars(""));
		strings[16]= xorDecode(toXorChars(""));
		strings[10]=xorDecode(toXorChars(""));
		strings[12]=xorDecode(toXorChars(""));
		strings[11]=xorDecode(toXorChars(""));
		strings[9]=xorDecode(toXorChars(""));
		strings[8]=xorDecode(toXorChars(""));
		strings[13]=xorDecode(toXorChars(""));
		strings[4]=xorDecode(toXorChars(""));
		strings[5]=xorDecode(toXorChars(""));
		strings[3]=xorDecode(toXorChars(""));
		strings[6]=xorDecode(toXorChars(""));
		strings[7]=xorDecode(toXorChars(""));
		strings[2]=xorDecode(toXorChars(""));
		strings[1]=xorDecode(toXorChars(""));
		strings[0]=xorDecode(toXorChars(""));
		
		okMarker = xorDecode(toXorChars(""));
	}
	

	/**
	 * Returns the string's chars; a string of exactly one char first has that char XOR-ed with
	 * 121, and longer strings pass through unchanged.
	 */
	private static char[] toXorChars(String s){ 
		char[] xorChars = s.toCharArray();
	   	
	   	if(xorChars.length == 1){
			int k =	121 ;
			xorChars[0] ^= k;
		}
		return xorChars;
	}
	
	/**
	 * XORs each char in place with a key chosen by its index modulo 5: positions 0 to 3 take the
	 * switch values and position 4 keeps 121. Interning the result makes equal strings share one
	 * instance.
	 */
	private static String xorDecode(char[] s){	
		for (int i = 0, n = s.length; i < n; i++) {
			int k =	121 ;
			switch(i % 5) {		
				case 0: k = 70; break;
			   	case 1: k = 122; break;
			   	case 2: k = 79; break;
			   	case 3: k = 13; break;
			}
			s[i] ^= k;
		}
		return (new String(s)).intern();
	}
}
