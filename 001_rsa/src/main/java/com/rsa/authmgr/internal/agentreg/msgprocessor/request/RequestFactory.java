/*
 * Maps a numeric message type string to the request processor that handles it, after checking that
 * the type and the parsed fields are present. Most types map to one fixed request class. Types 46
 * and 47 instead call the two abstract hooks, so the concrete subclass decides which registration
 * request gets wrapped in an auto-realm decorator as ADD or UPDATE. Each rejection is logged at
 * INFO and thrown as AgentAutoregServerException with a message from the static string table,
 * which is built once when the class loads.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.decorator.AgentAutoRealmSupportDecorator;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentAutoregServerException;
import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentRequestProcessor;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;
import com.rsa.authmgr.internal.agentreg.parser.StringExpressionParser;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
Class to create respective instance of the request from the message type.
*/
public abstract class RequestFactory 
{
	private static TraceLog log = TraceLog.getTraceLogger(RequestFactory.class);

	/**
	 * Creates request instance from the message type and passed in parsed
	 * fields.
	 * 
	 * @param messageType Message type from request.
	 * @param parsedFields Map which holds fields found in request.
	 * @return AgentRequestProcessor.
	 * @throws NumberFormatException
	 * @throws AgentAutoregServerException
	 */
	public AgentRequestProcessor createRequest(String messageType, ParsedFields parsedFields)
	throws NumberFormatException, AgentAutoregServerException 
	{
		// Null is tested first so that the equals check below cannot throw NullPointerException.
		if (messageType == null) 
		{
			log.log(Level.INFO, encodedStrings[3]);
			throw new AgentAutoregServerException(encodedStrings[3]);
		}

		if (messageType.equals(StringExpressionParser.EMPTY)) 
		{
			log.log(Level.INFO, encodedStrings[2]);
			throw new AgentAutoregServerException(encodedStrings[2]);
		}

		// Bad input is rejected here, before any request object is built.
		if (parsedFields == null) 
		{
			log.log(Level.INFO, encodedStrings[1]);
			throw new AgentAutoregServerException(encodedStrings[1]);
		}

		// Get the respective request class from the message type.
		int requestType = Integer.parseInt(messageType);
		// Integer.parseInt above is not caught, so a type such as "1a" leaves this method as the
		// declared NumberFormatException rather than as a server exception.
		AgentRequestProcessor request = null;

		switch (requestType) 
		{
    		case 1:
    			request = new RealmHandleRequest(parsedFields);
    			break;
    		case 2:
    			request = new ServerStatusRequest(parsedFields);
    			break;
    		case 15:
    			request = new ClientTimeOutParamRequest(parsedFields);
    			break;
    		case 16:
    			request = new NumOfRetriesParamRequest(parsedFields);
    			break;
    		case 17:
    			request = new UdpPortParamRequest(parsedFields);
    			break;
    		case 18:
    			request = new AuthUdpServiceParamRequest(parsedFields);
    			break;
      
    		case 19:
    			request = new ServerIpRequest(parsedFields);
    			break;
    			
    		case 20:
    			request = new ServerNameRequest(parsedFields);
    			break;

    		case 21:
    			request = new FailoverListRequest(parsedFields);
    			break;
    			
    		case 50:
    		    request = new LookupByNameRequest(parsedFields);
    		    break;

    	    // Auto Realm Support request types
			case 46:
				// Type 46 wraps the subclass's follow-up request as ADD: a new-agent request from
				// InitialRequestFactory, or an existing-agent request from FollowupRequestFactory.
				request = new AgentAutoRealmSupportDecorator(
				    createFollowupRequest(parsedFields),
				    AgentAutoRealmSupportDecorator.AgentRegReqType.ADD); // ADD
				break;

			case 47:
				// Type 47 wraps the initial request as UPDATE: AgentAutoregUpdateRequest from
				// InitialRequestFactory, or AgentAutoregUpdateRequest2 from
				// FollowupRequestFactory.
				request = new AgentAutoRealmSupportDecorator(
					createInitialRequest(parsedFields),
					AgentAutoRealmSupportDecorator.AgentRegReqType.UPDATE); //UPDATE
				break;
			default:
				// Any number not listed above, such as 3, falls here, and the number is appended
				// so the log shows which type was rejected.
				log.log(Level.INFO, encodedStrings[0] + requestType);
				throw new AgentAutoregServerException(encodedStrings[0] + requestType);
		}

		return request;
	}

	/**
	 * Returns Factory Method as per type of subclass that implements
	 * abstract method.
	 */
	protected abstract AgentRequestProcessor createInitialRequest(ParsedFields parsedFields);
	/**
	 * Both hooks are called only after the null and empty checks, so they always receive non-null
	 * parsed fields.
	 */
	protected abstract AgentRequestProcessor createFollowupRequest(ParsedFields parsedFields);


	
	///////////////////////////////////////////////////////////
	// String encoding
	///////////////////////////////////////////////////////////
	
	private static String[] encodedStrings = 
	{
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars("")),
        decrypt(toChars(""))
    };
	
	private static char[] toChars(String s) 
	{
		char[] toRet = s.toCharArray();
		// Only one-character inputs get this extra XOR; longer arrays are returned unchanged.
		if (toRet.length == 1) 
		{
			toRet[0] = (char)(toRet[0] ^ 0x18);
		}
		return toRet;
	}
	
	private static String decrypt(char[] toDec) 
	{
		for (int i = 0, length = toDec.length; i < length; i++)
		{
			// The XOR key cycles with the index mod 5, so positions 0 and 5 share a key. The array
			// is changed in place, then copied into a String that is interned.
			switch (i % 5) 
			{
				case 0:
					toDec[i] = (char)(toDec[i] ^ 90);
					break;
				case 1:
					toDec[i] = (char)(toDec[i] ^ 51);
					break;
				case 2:
					toDec[i] = (char)(toDec[i] ^ 15);
					break;
				case 3:
					toDec[i] = (char)(toDec[i] ^ 31);
					break;
				default:
					toDec[i] = (char)(toDec[i] ^ 24);
					break;
			}
		}
		return (new String(toDec)).intern();
	}
}
