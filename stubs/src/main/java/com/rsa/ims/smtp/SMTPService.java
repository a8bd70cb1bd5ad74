// Stands in for the platform mail service: sends mail through the SMTP server given by the
// "host", "port" and "from" properties (JavaMail). An instance counts as configured when a host
// is set.
package com.rsa.ims.smtp;

import org.apache.log4j.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import java.util.Properties;

public class SMTPService {

    private static final Logger LOG = Logger.getLogger(SMTPService.class);

    private String host;
    private int port = 25;
    private String from;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isConfigured(String instanceId) {
        return host != null && host.length() > 0;
    }

    public void send(SMTPMessage message) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        MimeMessage mail = new MimeMessage(Session.getInstance(props));
        if (from != null) {
            mail.setFrom(new InternetAddress(from));
        }
        mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(message.getTo()));
        mail.setSubject(message.getSubject());
        mail.setText(message.getBody());
        try {
            Transport.send(mail);
        } catch (MessagingException e) {
            if (message.isAuditFailure()) {
                LOG.error("mail to " + message.getTo() + " not sent", e);
            }
            throw e;
        }
        if (message.isAuditSuccess()) {
            LOG.info("mail sent to " + message.getTo());
        }
    }
}
