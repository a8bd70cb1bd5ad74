/*
 * Routes each text message to the processor registered for its transmission mechanism. It logs an
 * audit failure event and throws a checked exception when no processor matches or when the chosen
 * processor fails.
 */
package com.rsa.authmgr.internal.message.dispatcher.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.authmgr.internal.message.dispatcher.MessageDispatcher;
import com.rsa.authmgr.internal.message.dispatcher.MessageDispatcherException;
import com.rsa.authmgr.internal.message.processor.MessageProcessor;
import com.rsa.authmgr.internal.message.processor.MessageProcessorException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Map;

public class MessageDispatcherImpl implements MessageDispatcher {

    // Error handler
    protected static AuditLog system = AuditLogFactory.getLog(MessageDispatcherImpl.class);

    // Configuration properties
    private Map<String, MessageProcessor> messageProcessors;

    /**
     * Keys must equal TransmissionMechanism constant names, such as "SMS" or "SMTP"; this must be
     * set before dispatch is called.
     */
    public void setMessageProcessors(Map<String, MessageProcessor> messageProcessors) {
	this.messageProcessors = messageProcessors;
    }

    public void dispatch(TextMessage message) throws MessageDispatcherException {
	TransmissionMechanism transmissionMechanism = message.getTransmissionMechanism();
	// Lookup is by enum name, so an SMTP message goes to the processor stored under the key
	// "SMTP".
	MessageProcessor processor = messageProcessors.get(transmissionMechanism.name());
	// An unmapped mechanism is audited with the message text before the exception is thrown.
	if (processor == null) {
	    system.logSystemEvent(AMSystemActionKey.DISPATCH_MESSAGE, Result.FAIL,
		    AMReasonKey.UNRECOGNIZED_MESSAGE_TRANSMISSION_MECHANISM, new String[] { message.toString() });
	    throw new MessageDispatcherException("Unable to dispatch the message because the transmission mechanism is not recognized");
	}

	// Processor failures are audited with the message text and rethrown wrapped, with the original
	// exception kept as the cause.
	try {
	    processor.process(message);
	} catch (MessageProcessorException e) {
	    system.logSystemEvent(AMSystemActionKey.DISPATCH_MESSAGE, Result.FAIL,
		    AMReasonKey.UNEXPECTED_MESSAGE_PROCESSING_ERROR, new String[] { message.toString() });
	    throw new MessageDispatcherException("Unable to dispatch the message because of an unexpected processing error", e);
	}
    }

}
