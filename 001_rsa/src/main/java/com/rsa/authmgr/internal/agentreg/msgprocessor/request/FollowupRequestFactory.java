package com.rsa.authmgr.internal.agentreg.msgprocessor.request;

import com.rsa.authmgr.internal.agentreg.msgprocessor.AgentRequestProcessor;
import com.rsa.authmgr.internal.agentreg.parser.ParsedFields;

/**
This class returns the concrete implementation of corresponding 
Parent class RequestFactory.
*/

public final class FollowupRequestFactory extends RequestFactory
{
  /**
   * Creates the instance of AgentAutoregUpdateRequest2.
   */
  @Override
  protected AgentRequestProcessor createInitialRequest(
      ParsedFields parsedFields)
  {
    return new AgentAutoregUpdateRequest2(parsedFields);
  }

  /**
   * Creates the instance of AgentAutoregExistingAgentRequest
   */
  @Override
  protected AgentRequestProcessor createFollowupRequest(
      ParsedFields parsedFields)
  {
    return new AgentAutoregExistingAgentRequest(parsedFields);
  }
}
