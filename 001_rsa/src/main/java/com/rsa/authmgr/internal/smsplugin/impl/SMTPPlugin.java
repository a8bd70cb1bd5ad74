/*
 * Sends a text message as e-mail by wrapping its address, subject and body in an SMTPMessage and
 * handing it to an AsyncSMTPService. It reports success as soon as the service accepts the
 * message, and reports false after auditing a rejected argument.
 */
package com.rsa.authmgr.internal.smsplugin.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.authmgr.internal.smsplugin.TransmissionPlugin;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.smtp.AsyncSMTPService;
import com.rsa.ims.smtp.SMTPMessage;

public class SMTPPlugin implements TransmissionPlugin {
    private static final AuditLog AUDIT_LOG = AuditLogFactory.getLog(SMTPPlugin.class);

    private AsyncSMTPService smtpService;

    /**
     * {@inheritDoc}
     */
    public boolean send(TextMessage txtMsg) {
        try {
            SMTPMessage message = new SMTPMessage(txtMsg.getAddress(), txtMsg.getSubject(), txtMsg.getMessage());
            // Only failed sends are audited by the SMTP service; successful deliveries leave no
            // audit entry.
            message.setAuditFailure(true);
            message.setAuditSuccess(false);
            smtpService.sendMail(message);
            // True means only that the asynchronous service accepted the message, not that it was
            // delivered.
            return true;
        } catch (InvalidArgumentException e) {
            // An InvalidArgumentException from building or queuing the message is logged as a
            // failed system event and turns into a false result instead of propagating.
            AUDIT_LOG.logSystemEvent(AMSystemActionKey.TRANSMIT_TXT_MSG_SMTP, Result.FAIL,
                    AMReasonKey.UNEXPECTED_EXCEPTION, e, (String[]) null);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        // SMSPluginManagerImpl uses this name as the key in its plugin map, so configuration must
        // name the SMTP plugin exactly this way.
        return "imsSmtp";
    }

    /**
     * Sets the {@link AsyncSMTPService} instance that is used to send mails
     * 
     * @param smtpService
     *            the smtpService
     */
    public void setSMTPService(AsyncSMTPService smtpService) {
        this.smtpService = smtpService;
    }
}
