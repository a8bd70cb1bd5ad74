/*
 * Contract for accepting a text message for processing, possibly failing.
 */
package com.rsa.authmgr.internal.message.processor;

import com.rsa.authmgr.internal.message.TextMessage;

public interface MessageProcessor {

    public void process(TextMessage message) throws MessageProcessorException;
}
