/*
 * Runs the tokencode delivery through the beans of a full server context instead of hand-wired
 * objects. The local receiver starts first, and its port goes into a system property before the
 * context is built. Deployment-level SMS settings that enable SMTP transmission and give the
 * template are then stored. The SMTP processor is started by hand. The single test builds and
 * dispatches one message as the system, then waits for the mail. stop undoes the setup in reverse
 * order.
 */
package com.rsa.authmgr.internal.message.builder.impl;

import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.common.server.ServerRunnable;
import com.rsa.authmgr.internal.message.builder.MessageBuilder;
import com.rsa.authmgr.internal.message.dispatcher.MessageDispatcher;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** An on-demand tokencode built, dispatched and mailed by the server context's message beans. */
public class OnDemandDeliveryTest {
    /**
     * Shared by the class; created in start and closed in stop.
     */
    private static ClassPathXmlApplicationContext context;
    private static LocalSmtpReceiver receiver;

    @BeforeClass
    public static void start() throws Exception {
        receiver = new LocalSmtpReceiver();
        // Set before the context starts, so beans built during startup can read the receiver's
        // port; it is cleared in stop.
        System.setProperty("authmgr.smtp.port", String.valueOf(receiver.server.getLocalPort()));
        context = ServerContextFixture.start("ondemanddeliverytest");
        Map<String, Object> sms = new HashMap<String, Object>();
        sms.put("auth_manager.sms.is_sms_tx_enabled", Boolean.TRUE);
        sms.put("auth_manager.sms.is_smtp_tx_enabled", Boolean.TRUE);
        sms.put("auth_manager.sms.ott_msg_template", "Tokencode $OTT, valid $Lifetime minutes");
        sms.put("auth_manager.sms.sms_plugin_name", "Clickatell");
        sms.put("auth_manager.sms.smtp_plugin_name", "imsSmtp");
        sms.put("auth_manager.sms.ott_lifetime_minutes", 5);
        sms.put("auth_manager.sms.interval_peek_limit", 3);
        // Stored under the deployment ID, so these values apply at deployment scope.
        context.getBean("ConfigurationService", ConfigurationService.class).setConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), sms);
        // The ServerManager starts its runnables only after a licence check, which always fails.
        context.getBean("SMTPMessageProcessor", ServerRunnable.class).startRunning();
    }

    @AfterClass
    public static void stop() throws Exception {
        // The processor stops before the context closes; the receiver socket closes after that,
        // which ends its thread.
        context.getBean("SMTPMessageProcessor", ServerRunnable.class).stopRunning();
        ServerContextFixture.stop(context);
        receiver.server.close();
        System.clearProperty("authmgr.smtp.port");
    }

    @Test
    public void tokencodeIsMailed() throws Exception {
        // Building and dispatching run as the system identity.
        SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
            public Object run() throws Exception {
                context.getBean("MessageDispatcher", MessageDispatcher.class).dispatch(context.getBean("MessageBuilder",
                        MessageBuilder.class).buildOTTMessage("user@example.com", "12345678", 5, TransmissionMechanism.SMTP));
                return null;
            }
        });
        String mail = receiver.mails.poll(10, TimeUnit.SECONDS);
        // Checking for null first gives an assertion failure, not an exception, when no mail
        // arrives within the 10 seconds.
        assertTrue(mail, mail != null && mail.contains("Tokencode 12345678, valid 5 minutes"));
    }
}
