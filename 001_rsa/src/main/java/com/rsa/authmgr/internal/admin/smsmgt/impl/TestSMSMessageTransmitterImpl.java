/*
 * Sends a one-off SMS test message carrying a given one-time password to a given destination,
 * through whichever transmission plugin is active for SMS. The caller must hold the
 * MANAGE_SMS_AUTHENTICATOR permission in the realm. Each call, allowed or refused, writes one
 * admin audit event that names the destination and the plugin and is marked success or failure.
 * The message builder, plugin manager and role helper are injected through setters and must be set
 * before send is called.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.common.AdminRoleHelper;
import com.rsa.authmgr.internal.admin.smsmgt.TestSMSMessageTransmitter;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.message.builder.MessageBuilder;
import com.rsa.authmgr.internal.smsplugin.SMSPluginManager;
import com.rsa.authmgr.internal.smsplugin.TransmissionPlugin;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.security.RealmPrincipal;
import com.rsa.security.SecurityContext;

/**
 * Implementation of a message transmitter that will send a test message based on a one-time password and the supplied
 * destination address.
 * 
 */
public class TestSMSMessageTransmitterImpl implements TestSMSMessageTransmitter {

    private MessageBuilder builder;
    private SMSPluginManager pluginManager;
    private AdminRoleHelper adminRoleHelper;

    private static AuditLog auditLog = AuditLogFactory.getLog(TestSMSMessageTransmitterImpl.class);

    @Override
    public boolean send(String destination, String otp) throws InsufficientPrivilegeException, InvalidArgumentException {
        GUID currUserGuid = ((RealmPrincipal) SecurityContext.getCallerPrincipal(RealmPrincipal.class)).getGuid();
        // The plugin is looked up before the permission check so that the audit record for a
        // refused caller can still name it.
        TransmissionPlugin plugin = pluginManager.getActivePlugin(TransmissionMechanism.SMS);

        if (!adminRoleHelper.doesPrincipalHavePermissionsInRealm(currUserGuid,
                "MANAGE_SMS_AUTHENTICATOR")) {
            auditLogTransmission(destination, plugin, ReasonKey.INSUFFICIENT_PRIVILEGE);
            throw new InsufficientPrivilegeException(
                    "You must have permission to manage On-Demand authenticators to send test messages");
        }
        // The builder gets the destination, null for its second argument, the OTP and the SMS
        // mechanism. The plugin's boolean reply becomes the return value and picks the audit
        // reason, which is null on success.
        boolean result = plugin.send(builder.buildTestMessage(destination, null, otp, TransmissionMechanism.SMS));
        auditLogTransmission(destination, plugin, (result ? null : AMReasonKey.TRANSMIT_TXT_MSG_SMS_FAILED));

        return result;
    }

    private void auditLogTransmission(String dest, TransmissionPlugin plugin, ReasonKey reason) {
        // A null reason means success, and any reason marks the event as failed. For example, a
        // refused caller produces FAIL with INSUFFICIENT_PRIVILEGE, and a failed send produces
        // FAIL with TRANSMIT_TXT_MSG_SMS_FAILED.
        Result result = (reason == null ? Result.SUCCESS : Result.FAIL);
        SimpleDomainObjectDetails details = new SimpleDomainObjectDetails(AMDomainObjectType.AM_SMS_MSG, dest, null,
                null);
        // The plugin name is passed as the only message parameter, and the details record the
        // destination as the SMS message object.
        auditLog.logAdminEvent(AMAdminActionKey.TRANSMIT_TEST_TXT_MSG_SMS, result, reason, details, null,
                new String[] { plugin.getName() });
    }

    /**
     * Set the message builder for this transmitter
     * 
     * @param builder
     *            message builder to use
     */
    public void setMessageBuilder(MessageBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sets the transmission plugin manager to inject to the service
     * 
     * @param plugMgr
     *            plugin manager to set
     */
    public void setPluginManager(SMSPluginManager plugMgr) {
        this.pluginManager = plugMgr;
    }

    public void setAdminRoleHelper(AdminRoleHelper adminRoleHelper) {
        this.adminRoleHelper = adminRoleHelper;
    }

}
