// Stands in for the platform mail service's SMTPMessage: one plain-text mail, and whether its
// sending or its failure is to be logged.
package com.rsa.ims.smtp;

import java.io.Serializable;

public class SMTPMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String to;
    private final String subject;
    private final String body;
    private boolean auditSuccess;
    private boolean auditFailure;

    public SMTPMessage(String to, String subject, String body) {
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    public String getTo() {
        return to;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public boolean isAuditSuccess() {
        return auditSuccess;
    }

    public void setAuditSuccess(boolean auditSuccess) {
        this.auditSuccess = auditSuccess;
    }

    public boolean isAuditFailure() {
        return auditFailure;
    }

    public void setAuditFailure(boolean auditFailure) {
        this.auditFailure = auditFailure;
    }
}
