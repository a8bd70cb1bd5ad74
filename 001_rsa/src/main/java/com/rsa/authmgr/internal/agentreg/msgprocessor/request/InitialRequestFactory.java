package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentRequestProcessor;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;

/**
This class returns the concrete implementation of corresponding Parent 
class RequestFactory.
*/

public final class InitialRequestFactory extends RequestFactory
{
	
	/**
     * Creates the instance of InitialRequest.
     * @param parsedFields
     * @return InitialRequest
     */
	@Override
	protected AgentRequestProcessor createInitialRequest(ParsedFields parsedFields)
	{
		return new AgentAutoregUpdateRequest(parsedFields);
	}

	/**
     * Creates the instance of InitialFollowupRequest
     * @param parsedFields
     * @return InitialFollowupRequest
     */
	@Override
	protected AgentRequestProcessor createFollowupRequest(ParsedFields parsedFields)
	{
		return new AgentAutoregNewAgentRequest(parsedFields);
	}
}
