/*
 * A serializable holder of twenty-two long counters for one client's accounting and authentication
 * traffic, plus an id string, each read and written through an unchecked getter and setter. The
 * counters are independent: none is summed from the others, and setters overwrite rather than add.
 * The received totals are not reconciled with the discarded, dropped or duplicate counts. Unset
 * counters read as 0 and an unset id as null. Because equals and hashCode are not overridden,
 * instances compare by identity, so two reports with the same figures are unequal.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * Counters the RADIUS server keeps for one RADIUS client, as its statistics report them.
 */
public class RadiusClientStatsDTO implements Serializable {
    /**
     * Java serialization compares this value when it reads an instance back; a different stored
     * value makes the read fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The thirteen accounting fields come first, then the nine authentication fields; each has its
     * own pair of accessors, and nothing links a field in one group to the other.
     */
    private long accountingAcknowledgementsSent;
    private long accountingDuplicatesReceived;
    private long accountingInterimsReceived;
    private long accountingOffsReceived;
    private long accountingOnsReceived;
    private long accountingPacketsDropped;
    /**
     * Property names differ in plural between the groups: this one is
     * accountingRequestsBadAuthenticatorDiscarded, singular, while its authentication counterpart
     * is authenticationRequestsBadAuthenticatorsDiscarded. Any code that binds by property name
     * must use the exact spelling.
     */
    private long accountingRequestsBadAuthenticatorDiscarded;
    /**
     * The same holds for accountingRequestsInvalidRequestTypeDiscarded against
     * authenticationRequestsInvalidRequestTypesDiscarded.
     */
    private long accountingRequestsInvalidRequestTypeDiscarded;
    private long accountingRequestsMalformedDiscarded;
    /**
     * accountingRequestsNotRecorded is its own counter too, not computed from the received or
     * discarded ones.
     */
    private long accountingRequestsNotRecorded;
    /**
     * Stored as given: with 100 received and 3 malformed discarded, nothing here reports 97 or
     * checks that the parts stay below the total.
     */
    private long accountingRequestsReceived;
    private long accountingStartsReceived;
    /**
     * Starts, stops, ons, offs and interims are separate counters, so their sum need not equal
     * accountingRequestsReceived.
     */
    private long accountingStopsReceived;
    /**
     * The accepts, rejects and challenges sent are three fields; setting one leaves the others
     * unchanged.
     */
    private long authenticationAcceptsSent;
    private long authenticationChallengesSent;
    /**
     * authenticationPacketsDropped is kept apart from accountingPacketsDropped, and each setter
     * changes only its own field.
     */
    private long authenticationPacketsDropped;
    private long authenticationRejectsSent;
    private long authenticationRequestsBadAuthenticatorsDiscarded;
    /**
     * The two duplicate counters are named differently, the accounting one without Requests; both
     * are plain counters set separately.
     */
    private long authenticationRequestsDuplicatesReceived;
    private long authenticationRequestsInvalidRequestTypesDiscarded;
    private long authenticationRequestsMalformedDiscarded;
    /**
     * Likewise not reconciled with authenticationAcceptsSent, authenticationRejectsSent or
     * authenticationChallengesSent.
     */
    private long authenticationRequestsReceived;
    /**
     * The only non-numeric field; it is null until set, and the counters do not depend on it.
     */
    private String id;

    public long getAccountingAcknowledgementsSent() {
        return accountingAcknowledgementsSent;
    }

    /**
     * Every setter in the class takes any long, negative values included, and replaces the
     * previous value.
     */
    public void setAccountingAcknowledgementsSent(long accountingAcknowledgementsSent) {
        this.accountingAcknowledgementsSent = accountingAcknowledgementsSent;
    }

    public long getAccountingDuplicatesReceived() {
        return accountingDuplicatesReceived;
    }

    public void setAccountingDuplicatesReceived(long accountingDuplicatesReceived) {
        this.accountingDuplicatesReceived = accountingDuplicatesReceived;
    }

    public long getAccountingInterimsReceived() {
        return accountingInterimsReceived;
    }

    public void setAccountingInterimsReceived(long accountingInterimsReceived) {
        this.accountingInterimsReceived = accountingInterimsReceived;
    }

    public long getAccountingOffsReceived() {
        return accountingOffsReceived;
    }

    public void setAccountingOffsReceived(long accountingOffsReceived) {
        this.accountingOffsReceived = accountingOffsReceived;
    }

    public long getAccountingOnsReceived() {
        return accountingOnsReceived;
    }

    public void setAccountingOnsReceived(long accountingOnsReceived) {
        this.accountingOnsReceived = accountingOnsReceived;
    }

    public long getAccountingPacketsDropped() {
        return accountingPacketsDropped;
    }

    public void setAccountingPacketsDropped(long accountingPacketsDropped) {
        this.accountingPacketsDropped = accountingPacketsDropped;
    }

    public long getAccountingRequestsBadAuthenticatorDiscarded() {
        return accountingRequestsBadAuthenticatorDiscarded;
    }

    public void setAccountingRequestsBadAuthenticatorDiscarded(long accountingRequestsBadAuthenticatorDiscarded) {
        this.accountingRequestsBadAuthenticatorDiscarded = accountingRequestsBadAuthenticatorDiscarded;
    }

    public long getAccountingRequestsInvalidRequestTypeDiscarded() {
        return accountingRequestsInvalidRequestTypeDiscarded;
    }

    public void setAccountingRequestsInvalidRequestTypeDiscarded(long accountingRequestsInvalidRequestTypeDiscarded) {
        this.accountingRequestsInvalidRequestTypeDiscarded = accountingRequestsInvalidRequestTypeDiscarded;
    }

    public long getAccountingRequestsMalformedDiscarded() {
        return accountingRequestsMalformedDiscarded;
    }

    public void setAccountingRequestsMalformedDiscarded(long accountingRequestsMalformedDiscarded) {
        this.accountingRequestsMalformedDiscarded = accountingRequestsMalformedDiscarded;
    }

    public long getAccountingRequestsNotRecorded() {
        return accountingRequestsNotRecorded;
    }

    public void setAccountingRequestsNotRecorded(long accountingRequestsNotRecorded) {
        this.accountingRequestsNotRecorded = accountingRequestsNotRecorded;
    }

    public long getAccountingRequestsReceived() {
        return accountingRequestsReceived;
    }

    public void setAccountingRequestsReceived(long accountingRequestsReceived) {
        this.accountingRequestsReceived = accountingRequestsReceived;
    }

    public long getAccountingStartsReceived() {
        return accountingStartsReceived;
    }

    public void setAccountingStartsReceived(long accountingStartsReceived) {
        this.accountingStartsReceived = accountingStartsReceived;
    }

    public long getAccountingStopsReceived() {
        return accountingStopsReceived;
    }

    public void setAccountingStopsReceived(long accountingStopsReceived) {
        this.accountingStopsReceived = accountingStopsReceived;
    }

    public long getAuthenticationAcceptsSent() {
        return authenticationAcceptsSent;
    }

    public void setAuthenticationAcceptsSent(long authenticationAcceptsSent) {
        this.authenticationAcceptsSent = authenticationAcceptsSent;
    }

    public long getAuthenticationChallengesSent() {
        return authenticationChallengesSent;
    }

    public void setAuthenticationChallengesSent(long authenticationChallengesSent) {
        this.authenticationChallengesSent = authenticationChallengesSent;
    }

    public long getAuthenticationPacketsDropped() {
        return authenticationPacketsDropped;
    }

    public void setAuthenticationPacketsDropped(long authenticationPacketsDropped) {
        this.authenticationPacketsDropped = authenticationPacketsDropped;
    }

    public long getAuthenticationRejectsSent() {
        return authenticationRejectsSent;
    }

    public void setAuthenticationRejectsSent(long authenticationRejectsSent) {
        this.authenticationRejectsSent = authenticationRejectsSent;
    }

    public long getAuthenticationRequestsBadAuthenticatorsDiscarded() {
        return authenticationRequestsBadAuthenticatorsDiscarded;
    }

    public void setAuthenticationRequestsBadAuthenticatorsDiscarded(long authenticationRequestsBadAuthenticatorsDiscarded) {
        this.authenticationRequestsBadAuthenticatorsDiscarded = authenticationRequestsBadAuthenticatorsDiscarded;
    }

    public long getAuthenticationRequestsDuplicatesReceived() {
        return authenticationRequestsDuplicatesReceived;
    }

    public void setAuthenticationRequestsDuplicatesReceived(long authenticationRequestsDuplicatesReceived) {
        this.authenticationRequestsDuplicatesReceived = authenticationRequestsDuplicatesReceived;
    }

    public long getAuthenticationRequestsInvalidRequestTypesDiscarded() {
        return authenticationRequestsInvalidRequestTypesDiscarded;
    }

    public void setAuthenticationRequestsInvalidRequestTypesDiscarded(long authenticationRequestsInvalidRequestTypesDiscarded) {
        this.authenticationRequestsInvalidRequestTypesDiscarded = authenticationRequestsInvalidRequestTypesDiscarded;
    }

    public long getAuthenticationRequestsMalformedDiscarded() {
        return authenticationRequestsMalformedDiscarded;
    }

    public void setAuthenticationRequestsMalformedDiscarded(long authenticationRequestsMalformedDiscarded) {
        this.authenticationRequestsMalformedDiscarded = authenticationRequestsMalformedDiscarded;
    }

    public long getAuthenticationRequestsReceived() {
        return authenticationRequestsReceived;
    }

    /**
     * The last counter setter; like the others, it overwrites, so calling it with 5 and then 2
     * leaves 2.
     */
    public void setAuthenticationRequestsReceived(long authenticationRequestsReceived) {
        this.authenticationRequestsReceived = authenticationRequestsReceived;
    }

    public String getId() {
        return id;
    }

    /**
     * Changes only id; every counter keeps its value.
     */
    public void setId(String id) {
        this.id = id;
    }
}
