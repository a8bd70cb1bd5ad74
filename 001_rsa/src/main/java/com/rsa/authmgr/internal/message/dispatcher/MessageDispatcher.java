/*
 * Contract for handing a text message off for delivery, possibly failing.
 */
package com.rsa.authmgr.internal.message.dispatcher;

import com.rsa.authmgr.internal.message.TextMessage;

public interface MessageDispatcher {

	public void dispatch(TextMessage message) throws MessageDispatcherException;
}
