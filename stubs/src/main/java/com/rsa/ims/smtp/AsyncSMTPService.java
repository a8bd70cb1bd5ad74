// Stands in for the platform's asynchronous mail service: queues the mail and sends it on a
// background thread through SMTPService.
package com.rsa.ims.smtp;

import com.rsa.common.InvalidArgumentException;

import org.apache.log4j.Logger;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncSMTPService extends SMTPService {

    private static final Logger LOG = Logger.getLogger(AsyncSMTPService.class);

    private final ExecutorService queue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "smtp-queue");
            t.setDaemon(true);
            return t;
        }
    });

    /** Queues the mail; an address that is not a mail address is refused at once. */
    public void sendMail(final SMTPMessage message) throws InvalidArgumentException {
        try {
            InternetAddress.parse(message.getTo(), true);
        } catch (AddressException e) {
            throw new InvalidArgumentException("Not a mail address: " + message.getTo(), e);
        }
        queue.execute(new Runnable() {
            public void run() {
                try {
                    send(message);
                } catch (Exception e) {
                    LOG.debug("queued mail failed", e);
                }
            }
        });
    }
}
