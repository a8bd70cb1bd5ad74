/*
 * Delivers one text message through the plug-in that the plug-in manager reports as active for the
 * message's transmission mechanism. Before sending, it bumps instrumentation counters. It times
 * both the plug-in lookup and the send and writes the durations to the trace log at WARN level.
 * Any failure is caught and audited as a warning, so callers never see an exception.
 */
package com.rsa.authmgr.internal.message.processor.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.instrumentation.impl.AMInstrumentationImpl;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.authmgr.internal.smsplugin.SMSPluginManager;
import com.rsa.authmgr.internal.smsplugin.TransmissionPlugin;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageHandlerImpl implements MessageProcessorImpl.MessageHandler {

    private static final Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*@.*");

    // Tracing
    protected static TraceLog trace = TraceLog.getTraceLogger(MessageHandlerImpl.class);

    // Error handler
    protected static AuditLog system = AuditLogFactory.getLog(MessageHandlerImpl.class);

    // Configuration properties
    private SMSPluginManager pluginManager;

    /**
     * Must be set before handle is called.
     */
    public void setPluginManager(SMSPluginManager pluginManager) {
	this.pluginManager = pluginManager;
    }

    public void handle(TextMessage message) {
	// Catching Throwable keeps errors from the lookup or the plug-in from escaping into the
	// calling worker thread.
	try {
	    instrumentation(message);
	    long pluginBegin = System.currentTimeMillis();
	    TransmissionPlugin activePlugin = this.pluginManager.getActivePlugin(message.getTransmissionMechanism());
	    long pluginEnd = System.currentTimeMillis();
	    if (trace.isEnabled(Level.WARN))
		trace.log(Level.WARN, "Retrieving active plug-in " + activePlugin.getName() + " took " + (pluginEnd - pluginBegin) + " ms");

	    long begin = System.currentTimeMillis();
	    activePlugin.send(message);
	    long end = System.currentTimeMillis();

	    if (trace.isEnabled(Level.WARN))
		trace.log(Level.WARN, "Invoking active plug-in " + activePlugin.getName() + " took " + (end - begin) + " ms");
	} catch (Throwable t) {
	    system.logSystemEvent(AMSystemActionKey.MESSAGE_HANDLER_HANDLE_MESSAGE, Result.WARN,
		    AMReasonKey.UNEXPECTED_TRANSMISSION_PLUGIN_ERROR, t, new String[] { message.toString() });
	}
    }

    /**
     * Counts only when instrumentation is enabled. SMS and SMTP messages each bump their own
     * counter, SMTP messages whose address fits NUMBER_PATTERN also bump the gateway counter, and
     * other mechanisms are not counted.
     */
    private void instrumentation(TextMessage message) {
	if (AMInstrumentationImpl.isEnabled()) {

	    if (message.getTransmissionMechanism() == TransmissionMechanism.SMS) {

		AMInstrumentation.OTT_MESSAGES_SMS.put();

	    } else if (message.getTransmissionMechanism() == TransmissionMechanism.SMTP) {

		AMInstrumentation.OTT_MESSAGES_SMTP.put();

		String address = message.getAddress();
		Matcher matcher = NUMBER_PATTERN.matcher(address);
		if (matcher.matches()) {
		    AMInstrumentation.OTT_MESSAGES_GATEWAY_SMTP.put();
		}
	    }
	}
    }
}
