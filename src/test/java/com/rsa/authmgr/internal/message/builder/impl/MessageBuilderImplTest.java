/*
 * Wires the message path by hand. A builder gets a configuration proxy supplying the tokencode
 * template and the SMTP plug-in name. An SMTP plug-in is pointed at a local receiver and passed
 * through a plug-in manager, a handler and a processor, and a dispatcher maps SMTP to that
 * processor. One test builds a tokencode message for an address, dispatches it, and waits up to
 * ten seconds for mail containing the filled template. The other expects a null address to be
 * refused while the message is built.
 */
package com.rsa.authmgr.internal.message.builder.impl;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.DestinationAddressHandler;
import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.EmailAddressHandlerImpl;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.SystemSMSConfiguration;
import com.rsa.authmgr.internal.message.dispatcher.impl.MessageDispatcherImpl;
import com.rsa.authmgr.internal.message.processor.MessageProcessor;
import com.rsa.authmgr.internal.message.processor.impl.MessageHandlerImpl;
import com.rsa.authmgr.internal.message.processor.impl.MessageProcessorImpl;
import com.rsa.authmgr.internal.smsplugin.TransmissionPlugin;
import com.rsa.authmgr.internal.smsplugin.impl.SMSPluginManagerImpl;
import com.rsa.authmgr.internal.smsplugin.impl.SMTPPlugin;
import com.rsa.ims.smtp.AsyncSMTPService;

/** An on-demand tokencode built into a message and mailed through the SMTP plug-in. */
public class MessageBuilderImplTest {

    /**
     * Each call makes a new configuration and proxy; lookupFullConfiguration returns that
     * configuration, and every other method returns null.
     */
    private static SMSConfigurationManager configManager() {
        final SystemSMSConfiguration config = new SystemSMSConfiguration();
        // $OTT and $Lifetime are filled from the tokencode and the minutes passed to
        // buildOTTMessage, giving "Tokencode 12345678, valid 5 minutes" for "12345678" and 5.
        config.setOTTMessageTemplate("Tokencode $OTT, valid $Lifetime minutes");
        config.setSMTPPluginName("imsSmtp");
        return (SMSConfigurationManager) Proxy.newProxyInstance(MessageBuilderImplTest.class.getClassLoader(),
                new Class[] { SMSConfigurationManager.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return m.getName().equals("lookupFullConfiguration") ? config : null;
                    }
                });
    }

    private static MessageBuilderImpl builder() {
        MessageBuilderImpl builder = new MessageBuilderImpl();
        builder.setSMSConfigurationManager(configManager());
        // Addresses for the SMTP mechanism are checked by the e-mail handler; the second test
        // shows a null address raising InvalidDestinationAddressException.
        builder.setAddressHandlers(Collections.<String, DestinationAddressHandler> singletonMap("SMTP",
                new EmailAddressHandlerImpl()));
        return builder;
    }

    @Test
    public void tokencodeIsMailedThroughTheProcessor() throws Exception {
        LocalSmtpReceiver receiver = new LocalSmtpReceiver();
        AsyncSMTPService smtp = new AsyncSMTPService();
        smtp.setHost("127.0.0.1");
        // The receiver's port is known only after its socket is bound.
        smtp.setPort(receiver.server.getLocalPort());
        smtp.setFrom("am@localhost");
        SMTPPlugin plugin = new SMTPPlugin();
        plugin.setSMTPService(smtp);
        SMSPluginManagerImpl plugins = new SMSPluginManagerImpl();
        // The plug-in manager reads the same "imsSmtp" plug-in name from its own copy of the
        // configuration.
        plugins.setConfigManager(configManager());
        plugins.setCorePlugins(Collections.<TransmissionPlugin> singletonList(plugin));
        MessageHandlerImpl handler = new MessageHandlerImpl();
        handler.setPluginManager(plugins);
        MessageProcessorImpl processor = new MessageProcessorImpl();
        processor.setBeanName("SMTPMessageProcessor");
        processor.setServiceName("smtp");
        processor.setThreadPoolSize(4);
        processor.setMessageHandler(handler);
        // init runs before startRunning, so the processor is set up and running before anything is
        // dispatched to it.
        processor.init();
        processor.startRunning();
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.setMessageProcessors(Collections.<String, MessageProcessor> singletonMap("SMTP", processor));

        dispatcher.dispatch(builder().buildOTTMessage("user@example.com", "12345678", 5, TransmissionMechanism.SMTP));

        // Delivery happens on the processor's threads, so the test waits on the queue for up to 10
        // seconds.
        String mail = receiver.mails.poll(10, TimeUnit.SECONDS);
        // Stopped and closed before the assertion, so they are released whether or not it passes.
        processor.stopRunning();
        receiver.server.close();
        assertTrue(mail, mail.contains("Tokencode 12345678, valid 5 minutes"));
    }

    @Test(expected = InvalidDestinationAddressException.class)
    public void userWithoutAddressIsRefused() throws Exception {
        // No destination address; building fails before anything is dispatched.
        builder().buildOTTMessage(null, "12345678", 5, TransmissionMechanism.SMTP);
    }
}
