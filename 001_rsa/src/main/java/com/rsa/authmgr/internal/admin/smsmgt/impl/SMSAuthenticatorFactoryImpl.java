/*
 * Builds a fresh SMS authenticator for a principal. It attaches the principal and lets the
 * injected attribute resolver work on the authenticator's SMS and SMTP destination objects. It
 * then fills in a random 16-byte seed, the dates, the assigning administrator's name and the
 * default state. The random generator and the attribute resolver are both used without null
 * checks, so both setters must be called before any build.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.AttributeResolver;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorFactory;
import com.rsa.ims.admin.Principal;
import com.rsa.security.SecurityContext;

import java.security.SecureRandom;
import java.util.Date;

/**
 * Default implementation of {@code SMSAuthenticatorFactory}
 * 
 */
public class SMSAuthenticatorFactoryImpl implements SMSAuthenticatorFactory {

    private SecureRandom randomGenerator;
    private AttributeResolver attrResolver;

    public SMSAuthenticator buildNewSMSAuthenticator(Principal principal, Date expirationDate) {

        SMSAuthenticator smsAuthenticator = new SMSAuthenticator();
        smsAuthenticator.setPrincipal(principal);

        // The resolver receives the destination objects held by the authenticator itself, so
        // whatever it does to them lands on the authenticator being built. setPrincipal runs
        // first, so the principal is already attached when this happens.
        attrResolver.resolveAttributes(principal, smsAuthenticator.getSMSDestination(), smsAuthenticator
                .getSMTPDestination());

        return configureSMSAuthenticator(smsAuthenticator, principal, expirationDate);
    }

    /*
     * Helper method to configure newly created instance of SMSAuthenticator
     */
    private SMSAuthenticator configureSMSAuthenticator(SMSAuthenticator smsAuthenticator, Principal principal,
            Date expirationDate) {
        smsAuthenticator.setPrincipalId(principal.getGuid());
        smsAuthenticator.setAssignedBy(SecurityContext.getCurrentPrincipal().getName());

        // Generate 16-byte Seed
        byte[] seed = new byte[16];
        randomGenerator.nextBytes(seed);
        // One timestamp is shared, so a new authenticator's enabled date and last-updated date are
        // identical.
        Date now = new Date();

        smsAuthenticator.setSeed(seed);
        smsAuthenticator.setSmsEnabledDate(now);
        smsAuthenticator.setExpiration(expirationDate);
        // The authenticator starts in new-PIN mode with delivery by SMS. The PIN, its modified
        // date, last login and last policy PIN check are cleared below, so a new authenticator
        // starts with none of them set.
        smsAuthenticator.setNewPinMode(true);
        smsAuthenticator.setDeliveryMechanism(TransmissionMechanism.SMS);

        smsAuthenticator.setLastLogin(null);
        smsAuthenticator.setLastPolicyPinCheckDate(null);
        smsAuthenticator.setLastPolicyPinCheckId(null);
        smsAuthenticator.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
        smsAuthenticator.setLastUpdatedOn(now);
        smsAuthenticator.setPin(null);
        smsAuthenticator.setPinModifiedDate(null);

        return smsAuthenticator;
    }

    /** Passed in via injection. */
    public void setRandom(SecureRandom randomGenerator) {
        this.randomGenerator = randomGenerator;
    }

    public void setAttributeResolver(AttributeResolver attributeResolver) {
        this.attrResolver = attributeResolver;
    }

}
