// Stands in for the platform's asynchronous mail service: queues the mail and sends it on a
// background thread through SMTPService.
package com.rsa.ims.smtp;

import org.apache.log4j.Logger;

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

    public void sendMail(final SMTPMessage message) {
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
