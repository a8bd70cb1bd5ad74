/*
 * A serializable holder of nineteen long authentication counters, with one getter and one setter
 * each that store values unchecked; fields never set read as 0. Each counter stands alone and the
 * bean derives none of them. So a total does not move when its average, current or peak is set,
 * and the reverse holds too.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * Authentication counters of the RADIUS server.
 */
public class RadiusAuthStatsDTO implements Serializable {
    /**
     * Java serialization compares this value when it reads an instance back; a different stored
     * value makes the read fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The accepts average, current and peak are separate fields; no check keeps current at or
     * below peak, or the average between them.
     */
    private long acceptsAverage;
    private long acceptsCurrent;
    private long acceptsPeak;
    /**
     * badProxyRequests and proxyFailuresReceived are separate counters; setting one leaves the
     * other alone.
     */
    private long badProxyRequests;
    private long challengesSent;
    private long checkListFailureRequests;
    private long insufficientResourcesRequests;
    private long invalidRequests;
    private long proxyFailuresReceived;
    /**
     * The rejects trio works the same way and is independent of totalRejects.
     */
    private long rejectsAverage;
    private long rejectsCurrent;
    private long rejectsPeak;
    /**
     * retriesSent and retryPacketsSent are distinct counters with their own setters.
     */
    private long retriesSent;
    private long retryPacketsSent;
    private long silentlyDiscardedRequests;
    /**
     * totalAccepts and totalRejects are not computed from the trios above. With totalAccepts at 10
     * and totalRejects at 4, totalRequestsReceived still holds whatever was last set, not 14.
     */
    private long totalAccepts;
    private long totalRejects;
    /**
     * Nor is this total checked against the per-reason counters such as invalidRequests or
     * silentlyDiscardedRequests; each is set apart.
     */
    private long totalRequestsReceived;
    private long unknownUserOrBadPasswordRequests;

    public long getAcceptsAverage() {
        return acceptsAverage;
    }

    /**
     * Setters accept any long, negative values included, and overwrite rather than add.
     */
    public void setAcceptsAverage(long acceptsAverage) {
        this.acceptsAverage = acceptsAverage;
    }

    public long getAcceptsCurrent() {
        return acceptsCurrent;
    }

    public void setAcceptsCurrent(long acceptsCurrent) {
        this.acceptsCurrent = acceptsCurrent;
    }

    public long getAcceptsPeak() {
        return acceptsPeak;
    }

    public void setAcceptsPeak(long acceptsPeak) {
        this.acceptsPeak = acceptsPeak;
    }

    public long getBadProxyRequests() {
        return badProxyRequests;
    }

    public void setBadProxyRequests(long badProxyRequests) {
        this.badProxyRequests = badProxyRequests;
    }

    public long getChallengesSent() {
        return challengesSent;
    }

    public void setChallengesSent(long challengesSent) {
        this.challengesSent = challengesSent;
    }

    public long getCheckListFailureRequests() {
        return checkListFailureRequests;
    }

    public void setCheckListFailureRequests(long checkListFailureRequests) {
        this.checkListFailureRequests = checkListFailureRequests;
    }

    public long getInsufficientResourcesRequests() {
        return insufficientResourcesRequests;
    }

    public void setInsufficientResourcesRequests(long insufficientResourcesRequests) {
        this.insufficientResourcesRequests = insufficientResourcesRequests;
    }

    public long getInvalidRequests() {
        return invalidRequests;
    }

    public void setInvalidRequests(long invalidRequests) {
        this.invalidRequests = invalidRequests;
    }

    public long getProxyFailuresReceived() {
        return proxyFailuresReceived;
    }

    public void setProxyFailuresReceived(long proxyFailuresReceived) {
        this.proxyFailuresReceived = proxyFailuresReceived;
    }

    public long getRejectsAverage() {
        return rejectsAverage;
    }

    public void setRejectsAverage(long rejectsAverage) {
        this.rejectsAverage = rejectsAverage;
    }

    public long getRejectsCurrent() {
        return rejectsCurrent;
    }

    public void setRejectsCurrent(long rejectsCurrent) {
        this.rejectsCurrent = rejectsCurrent;
    }

    public long getRejectsPeak() {
        return rejectsPeak;
    }

    public void setRejectsPeak(long rejectsPeak) {
        this.rejectsPeak = rejectsPeak;
    }

    public long getRetriesSent() {
        return retriesSent;
    }

    public void setRetriesSent(long retriesSent) {
        this.retriesSent = retriesSent;
    }

    public long getRetryPacketsSent() {
        return retryPacketsSent;
    }

    public void setRetryPacketsSent(long retryPacketsSent) {
        this.retryPacketsSent = retryPacketsSent;
    }

    public long getSilentlyDiscardedRequests() {
        return silentlyDiscardedRequests;
    }

    public void setSilentlyDiscardedRequests(long silentlyDiscardedRequests) {
        this.silentlyDiscardedRequests = silentlyDiscardedRequests;
    }

    public long getTotalAccepts() {
        return totalAccepts;
    }

    public void setTotalAccepts(long totalAccepts) {
        this.totalAccepts = totalAccepts;
    }

    public long getTotalRejects() {
        return totalRejects;
    }

    public void setTotalRejects(long totalRejects) {
        this.totalRejects = totalRejects;
    }

    public long getTotalRequestsReceived() {
        return totalRequestsReceived;
    }

    public void setTotalRequestsReceived(long totalRequestsReceived) {
        this.totalRequestsReceived = totalRequestsReceived;
    }

    public long getUnknownUserOrBadPasswordRequests() {
        return unknownUserOrBadPasswordRequests;
    }

    /**
     * The last setter; like every other one, it replaces the stored value, so clearing the bean
     * means setting each counter back to 0 one by one.
     */
    public void setUnknownUserOrBadPasswordRequests(long unknownUserOrBadPasswordRequests) {
        this.unknownUserOrBadPasswordRequests = unknownUserOrBadPasswordRequests;
    }
}
