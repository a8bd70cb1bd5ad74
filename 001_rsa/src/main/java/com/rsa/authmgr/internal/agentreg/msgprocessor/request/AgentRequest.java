/*
 * Base class for agent registration requests. The constructor rejects a null parsed message and
 * captures the session's server policies; subclasses then supply the expected field count,
 * process() and getResponse(). The validation helpers compare the parsed field map against that
 * count and against required keys, and they log and throw AgentAutoregServerException on a
 * mismatch. Message texts and the admin director bean name come from constants decoded once at
 * class load by XORing each character with a repeating five-character key. The agent name, IP and
 * realm accessors return null or do nothing unless a subclass overrides them.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregSession;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentRegistryConfig;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentRequestProcessor;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AutoRegAdminDirector;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public abstract class AgentRequest 
	implements AgentRequestProcessor {

	
	
	// ---------- protected variables ------------
	/** Agent Registry's Policies. */
	protected AgentRegistryConfig serverPolicies = null;

	/** Parsed fields of message from Agent. */
	protected ParsedFields parsedMessage = null;

	/** Logger. */
	protected static TraceLog logger = TraceLog.getTraceLogger(AgentRequestProcessor.class);

	// ---------- protected constants ---------------------
	/**
	 * null byte char.
	 */
	protected static final char nullChar = (char) 0;

	/** end of transmission byte char. */
	protected final static char eotChar = 4;

	/** The int constant b. */
	protected static final int intConstantB = 1;

	/** The int constant c. */
	protected static final int intConstantC = 2;

	/** The int constant d. */
	protected static final int intConstantD = 3;

	/** The int constant e. */
	protected static final int intConstantE = 4;
	
	public static final char openParen = '(';
	
	public static final char closeParen = ')';
	
	

	

	/**
	 * Each string constant is built at class load by the two private helpers below. Because those
	 * helpers are static methods and not fields, calling them before their declaration is legal.
	 */
	public static final String stringConstantI =  decodeString(xorChars("")) ;
	
	public static final String stringConstantQ =  decodeString(xorChars("")) ;
	
	public static final String stringConstantP =  decodeString(xorChars("")) ;
	
	public static final String stringConstantM =  decodeString(xorChars("")) ;
	
	public static final String stringConstantG =  decodeString(xorChars("")) ;
	
	public static final String stringConstantH =  decodeString(xorChars("")) ;
	
	public static final String stringConstantT =  decodeString(xorChars("")) ;
	
	public static final String stringConstantC =  decodeString(xorChars("")) ;
	
	public static final String stringConstantE =  decodeString(xorChars("")) ;
	
	public static final String stringConstantV =  decodeString(xorChars("")) ;
	
	public static final String stringConstantA =  decodeString(xorChars("")) ;
	
	public static final String stringConstantK =  decodeString(xorChars("")) ;
	
	public static final String stringConstantB =  decodeString(xorChars("")) ;
	
	public static final String stringConstantD =  decodeString(xorChars("")) ;
	
	public static final String stringConstantF =  decodeString(xorChars("")) ;
	
	public static final String stringConstantO =  decodeString(xorChars("")) ;
	
	public static final String stringConstantZ =  decodeString(xorChars("")) ;
	
	public static final String stringConstantU =  decodeString(xorChars("")) ;
	
	public static final String stringConstantN =  decodeString(xorChars("")) ;
	
	public static final String stringConstantL =  decodeString(xorChars("")) ;
	
	public static final String stringConstantJ =  decodeString(xorChars("")) ;
	
	public static final String stringConstantS =  decodeString(xorChars("")) ;

	/** Empty string. */
	public final static String emptyString = "";

	// ---------- private static variables ------------
	private static String[] decodedStrings = new String[] {decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

	// ----------  constructors ------------
	/**
	 * Instantiates a new agent request.
	 * 
	 * @param parsedMessage
	 *            the parsed message
	 * @throws AgentAutoregServerException
	 *             the agent autoreg server exception
	 */
	AgentRequest(ParsedFields parsedMessage) 
			throws AgentAutoregServerException {
		// This check runs before any field is assigned, so no request object is constructed
		// without a parsed message.
		if (parsedMessage == null) {
			throw new AgentAutoregServerException(decodedStrings[0]);
		}

		// The policies are read through the static session accessor on each construction, so a
		// request sees whatever policies the session holds at that moment, typed only as
		// AgentRegistryConfig.
		this.serverPolicies = AgentAutoregSession.getServerPolicies();
		this.parsedMessage = parsedMessage;
	}

	/**
	 * Subclasses define both methods. The base class calls neither, so the caller decides their
	 * order.
	 */
	public abstract void process() throws AgentAutoregServerException;

	public abstract StringBuffer getResponse() throws AgentAutoregServerException;

	/**
	 * Both the name and IP defaults return null unless overridden, so callers must handle null.
	 */
	public String getAgentName() {
        return null;
    }

	public String getAgentIp() {
        return null;
    }

	/**
	 * The realm getter returns null and the setter discards its argument, so a set followed by a
	 * get still yields null here.
	 */
	public GUID getAgentRealmForAddOrUpdate() {
        return null;
    }

	public void setAgentRealmForAddOrUpdate(GUID guid) {
        return ;
    }

	// ---------- protected methods -------------
	/**
	 * Gets the admin director.
	 * 
	 * @return the admin director
	 */
	protected AutoRegAdminDirector getAdminDirector() {
		// The bean is looked up by name on every call, with no caching. A bean of another type
		// fails the cast with ClassCastException.
		return (AutoRegAdminDirector)ComponentUtils.getBean(decodedStrings[3]);
	}

	/**
	 * Gets the expected number of fields.
	 * 
	 * @return the expected number of fields
	 */
	protected abstract int getExpectedNumberOfFields();

	/**
	 * Check field count.
	 */
	protected void checkFieldCount() {
		// getFields() is used as a map: its size gives the field count and its keys are the field
		// names.
		int actualNumFields = parsedMessage.getFields().size();

		// The count must match exactly. For example, if the expected count is 3 and the message
		// parses into 4 fields, the check fails here and the error text ends with 4.
		if (actualNumFields != getExpectedNumberOfFields()) {
			/* invalid number of fields */
			logger.log(Level.INFO, decodedStrings[2] + actualNumFields);
			// The same text is logged at INFO and then thrown. This method does not declare the
			// exception, so it propagates unchecked to the caller.
			throw new AgentAutoregServerException(
					decodedStrings[2] + actualNumFields);
		}

	}
	
	/**
	 * Check mandatory field.
	 * 
	 * @param key
	 *            key of the mandatory field
	 */
	protected void checkFieldPresent(String key) {
		// Only the presence of the key is tested, so a field whose value is empty still passes.
		if (!parsedMessage.getFields().containsKey(key)) {
			/* mandatory field not present */
			String msg = decodedStrings[1];
			logger.log(Level.INFO, msg );
			throw new AgentAutoregServerException(msg);
		}
	}

	private static char[] xorChars(String s){
		// A one-character input has its only char XORed with a fixed char. Inputs of any other
		// length go to decodeString unchanged.
		char[] b = s.toCharArray();
		if(b.length == 1){
			b[0] = (char) (b[0] ^ '9');
		}
		return b;
	}
	
	// XOR-decodes each char with a repeating five-char key
	private static String decodeString(char[] cQuery){
        // The key index cycles with i % 5, so position 5 wraps back to cKey[0] and position 7 uses
        // cKey[2].
        char[] cKey = new char[] {'Z', '&', '\017', '9', '9'};
        for(int i = 0, iQueryLen = cQuery.length; i < iQueryLen; i++){
            // The array is overwritten in place, so the char[] from xorChars is consumed by this
            // call.
            cQuery[i] = (char)(cQuery[i] ^ cKey[i % cKey.length]);
        }
        // intern() returns the canonical instance, so constants with equal text share one String
        // object and also compare equal with ==.
        return (new String(cQuery)).intern();
    }  
}
