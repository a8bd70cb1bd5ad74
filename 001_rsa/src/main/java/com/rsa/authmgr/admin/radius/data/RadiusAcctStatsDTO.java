/*
 * A serializable holder of nineteen long counters, each with a getter and a setter that copy one
 * value in or out without checks. No counter is computed from another, and the class keeps no
 * timer or totals of its own. Every figure is exactly what the caller set, or 0 if never set.
 * Because equals and hashCode are not overridden, two instances with the same numbers are still
 * unequal under equals.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * Accounting counters of the RADIUS server.
 */
public class RadiusAcctStatsDTO implements Serializable {
    /**
     * Java serialization compares this value when it reads an instance back; a different stored
     * value makes the read fail.
     */
    private static final long serialVersionUID = 1L;

    private long droppedPackets;
    private long insufficientResources;
    private long interimRequests;
    private long invalidClients;
    private long invalidRequests;
    private long invalidSharedSecretRequests;
    private long proxyFailures;
    /**
     * retries and retryPackets are two separate counters; neither setter updates the other.
     */
    private long retries;
    private long retryPackets;
    /**
     * Average, current and peak are three independent fields for each kind. Nothing checks that
     * current stays at or below peak, so setting startsCurrent to 7 while startsPeak is 5 stores
     * both as given.
     */
    private long startsAverage;
    private long startsCurrent;
    private long startsPeak;
    /**
     * The stops trio follows the same rule as the starts trio.
     */
    private long stopsAverage;
    private long stopsCurrent;
    private long stopsPeak;
    /**
     * The four transaction counters are stored apart from startsCurrent and stopsCurrent, and none
     * is summed from the others.
     */
    private long transactionOffs;
    private long transactionOns;
    private long transactionStarts;
    private long transactionStops;

    public long getDroppedPackets() {
        return droppedPackets;
    }

    /**
     * Accepts any long, negative values included; every setter in the class behaves the same way.
     */
    public void setDroppedPackets(long droppedPackets) {
        this.droppedPackets = droppedPackets;
    }

    public long getInsufficientResources() {
        return insufficientResources;
    }

    public void setInsufficientResources(long insufficientResources) {
        this.insufficientResources = insufficientResources;
    }

    public long getInterimRequests() {
        return interimRequests;
    }

    public void setInterimRequests(long interimRequests) {
        this.interimRequests = interimRequests;
    }

    public long getInvalidClients() {
        return invalidClients;
    }

    public void setInvalidClients(long invalidClients) {
        this.invalidClients = invalidClients;
    }

    public long getInvalidRequests() {
        return invalidRequests;
    }

    public void setInvalidRequests(long invalidRequests) {
        this.invalidRequests = invalidRequests;
    }

    public long getInvalidSharedSecretRequests() {
        return invalidSharedSecretRequests;
    }

    public void setInvalidSharedSecretRequests(long invalidSharedSecretRequests) {
        this.invalidSharedSecretRequests = invalidSharedSecretRequests;
    }

    public long getProxyFailures() {
        return proxyFailures;
    }

    public void setProxyFailures(long proxyFailures) {
        this.proxyFailures = proxyFailures;
    }

    public long getRetries() {
        return retries;
    }

    public void setRetries(long retries) {
        this.retries = retries;
    }

    public long getRetryPackets() {
        return retryPackets;
    }

    public void setRetryPackets(long retryPackets) {
        this.retryPackets = retryPackets;
    }

    public long getStartsAverage() {
        return startsAverage;
    }

    public void setStartsAverage(long startsAverage) {
        this.startsAverage = startsAverage;
    }

    public long getStartsCurrent() {
        return startsCurrent;
    }

    public void setStartsCurrent(long startsCurrent) {
        this.startsCurrent = startsCurrent;
    }

    public long getStartsPeak() {
        return startsPeak;
    }

    public void setStartsPeak(long startsPeak) {
        this.startsPeak = startsPeak;
    }

    public long getStopsAverage() {
        return stopsAverage;
    }

    public void setStopsAverage(long stopsAverage) {
        this.stopsAverage = stopsAverage;
    }

    public long getStopsCurrent() {
        return stopsCurrent;
    }

    public void setStopsCurrent(long stopsCurrent) {
        this.stopsCurrent = stopsCurrent;
    }

    public long getStopsPeak() {
        return stopsPeak;
    }

    public void setStopsPeak(long stopsPeak) {
        this.stopsPeak = stopsPeak;
    }

    public long getTransactionOffs() {
        return transactionOffs;
    }

    public void setTransactionOffs(long transactionOffs) {
        this.transactionOffs = transactionOffs;
    }

    public long getTransactionOns() {
        return transactionOns;
    }

    public void setTransactionOns(long transactionOns) {
        this.transactionOns = transactionOns;
    }

    public long getTransactionStarts() {
        return transactionStarts;
    }

    public void setTransactionStarts(long transactionStarts) {
        this.transactionStarts = transactionStarts;
    }

    public long getTransactionStops() {
        return transactionStops;
    }

    /**
     * The last counter; like the rest, it replaces the old value rather than adding to it, so
     * setTransactionStops(3) after setTransactionStops(2) leaves 3.
     */
    public void setTransactionStops(long transactionStops) {
        this.transactionStops = transactionStops;
    }
}
