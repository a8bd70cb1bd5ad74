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
     * Creates the instance of the legacy update request.
     * @param parsedFields
     * @return AgentAutoregUpdateRequest
     */
	@Override
	protected AgentRequestProcessor createInitialRequest(ParsedFields parsedFields)
	{
		return new AgentAutoregUpdateRequest(parsedFields);
	}

	/**
     * Creates the instance of the legacy new-agent request
     * @param parsedFields
     * @return AgentAutoregNewAgentRequest
     */
	@Override
	protected AgentRequestProcessor createFollowupRequest(ParsedFields parsedFields)
	{
		return new AgentAutoregNewAgentRequest(parsedFields);
	}
}
