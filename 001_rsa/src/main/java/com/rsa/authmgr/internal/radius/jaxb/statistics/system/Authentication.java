package com.rsa.authmgr.internal.radius.jaxb.statistics.system;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for authentication complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "authentication")

public class Authentication {

	/**
	 * With FIELD access, JAXB reads and writes these fields directly and never calls the
	 * accessors. Each attribute is named after its field, so renaming one changes the XML. A
	 * missing attribute leaves its field null, and a null field is omitted on output, so zero and
	 * absent are different states.
	 */
	@XmlAttribute
	protected BigInteger acceptsAverage;

	@XmlAttribute
	protected BigInteger acceptsCurrent;

	/**
	 * Accepts and rejects each have an average, a current value and a peak. All of them are whole
	 * numbers, and nothing here checks the peak against the current value or the average.
	 */
	@XmlAttribute
	protected BigInteger acceptsPeak;

	@XmlAttribute
	protected BigInteger badProxyRequests;

	@XmlAttribute
	protected BigInteger challengesSent;

	@XmlAttribute
	protected BigInteger checkListFailureRequests;

	@XmlAttribute
	protected BigInteger insufficientResourcesRequests;

	/**
	 * The accessors for this field sit at the end of the class. Attribute order carries no meaning
	 * in XML, so where a field or accessor is placed does not change the mapping. Accounting has a
	 * field with the same name, which maps on its own element.
	 */
	@XmlAttribute
	protected BigInteger invalidRequests;

	@XmlAttribute
	protected BigInteger proxyFailuresReceived;

	@XmlAttribute
	protected BigInteger rejectsAverage;

	@XmlAttribute
	protected BigInteger rejectsCurrent;

	@XmlAttribute
	protected BigInteger rejectsPeak;

	@XmlAttribute
	protected BigInteger retriesSent;

	@XmlAttribute
	protected BigInteger retryPacketsSent;

	@XmlAttribute
	protected BigInteger silentlyDiscardedRequests;

	/**
	 * The three totals are stored independently. Nothing here checks that accepts plus rejects
	 * stays within requests received, or that any total covers its average, current and peak
	 * figures.
	 */
	@XmlAttribute
	protected BigInteger totalAccepts;

	@XmlAttribute
	protected BigInteger totalRejects;

	@XmlAttribute
	protected BigInteger totalRequestsReceived;

	@XmlAttribute
	protected BigInteger unknownUserOrBadPasswordRequests;

	/**
	 * Gets the value of the acceptsAverage property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAcceptsAverage() {
		// Returns null when the attribute was absent or never set, so callers must check before
		// doing arithmetic. Every getter in this class behaves the same way.
		return acceptsAverage;
	}

	/**
	 * Sets the value of the acceptsAverage property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAcceptsAverage(BigInteger value) {
		// Accepts null and negative values without a check, and a null removes the attribute from
		// the next marshalled output. BigInteger has no upper bound, so no counter can overflow.
		this.acceptsAverage = value;
	}

	/**
	 * Gets the value of the acceptsCurrent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAcceptsCurrent() {
		return acceptsCurrent;
	}

	/**
	 * Sets the value of the acceptsCurrent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAcceptsCurrent(BigInteger value) {
		this.acceptsCurrent = value;
	}

	/**
	 * Gets the value of the acceptsPeak property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAcceptsPeak() {
		return acceptsPeak;
	}

	/**
	 * Sets the value of the acceptsPeak property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAcceptsPeak(BigInteger value) {
		this.acceptsPeak = value;
	}

	/**
	 * Gets the value of the badProxyRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getBadProxyRequests() {
		return badProxyRequests;
	}

	/**
	 * Sets the value of the badProxyRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setBadProxyRequests(BigInteger value) {
		this.badProxyRequests = value;
	}

	/**
	 * Gets the value of the challengesSent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getChallengesSent() {
		return challengesSent;
	}

	/**
	 * Sets the value of the challengesSent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setChallengesSent(BigInteger value) {
		this.challengesSent = value;
	}

	/**
	 * Gets the value of the checkListFailureRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCheckListFailureRequests() {
		return checkListFailureRequests;
	}

	/**
	 * Sets the value of the checkListFailureRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setCheckListFailureRequests(BigInteger value) {
		this.checkListFailureRequests = value;
	}

	/**
	 * Gets the value of the insufficientResourcesRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInsufficientResourcesRequests() {
		return insufficientResourcesRequests;
	}

	/**
	 * Sets the value of the insufficientResourcesRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setInsufficientResourcesRequests(BigInteger value) {
		this.insufficientResourcesRequests = value;
	}

	/**
	 * Gets the value of the proxyFailuresReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getProxyFailuresReceived() {
		return proxyFailuresReceived;
	}

	/**
	 * Sets the value of the proxyFailuresReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setProxyFailuresReceived(BigInteger value) {
		this.proxyFailuresReceived = value;
	}

	/**
	 * Gets the value of the retriesSent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRetriesSent() {
		return retriesSent;
	}

	/**
	 * Sets the value of the retriesSent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setRetriesSent(BigInteger value) {
		this.retriesSent = value;
	}

	/**
	 * Gets the value of the retryPacketsSent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRetryPacketsSent() {
		return retryPacketsSent;
	}

	/**
	 * Sets the value of the retryPacketsSent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setRetryPacketsSent(BigInteger value) {
		this.retryPacketsSent = value;
	}

	/**
	 * Gets the value of the silentlyDiscardedRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getSilentlyDiscardedRequests() {
		return silentlyDiscardedRequests;
	}

	/**
	 * Sets the value of the silentlyDiscardedRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setSilentlyDiscardedRequests(BigInteger value) {
		this.silentlyDiscardedRequests = value;
	}

	/**
	 * Gets the value of the totalAccepts property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTotalAccepts() {
		return totalAccepts;
	}

	/**
	 * Sets the value of the totalAccepts property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTotalAccepts(BigInteger value) {
		this.totalAccepts = value;
	}

	/**
	 * Gets the value of the totalRejects property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTotalRejects() {
		return totalRejects;
	}

	/**
	 * Sets the value of the totalRejects property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTotalRejects(BigInteger value) {
		this.totalRejects = value;
	}

	/**
	 * Gets the value of the totalRequestsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTotalRequestsReceived() {
		return totalRequestsReceived;
	}

	/**
	 * Sets the value of the totalRequestsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTotalRequestsReceived(BigInteger value) {
		this.totalRequestsReceived = value;
	}

	/**
	 * Gets the value of the unknownUserOrBadPasswordRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getUnknownUserOrBadPasswordRequests() {
		return unknownUserOrBadPasswordRequests;
	}

	/**
	 * Sets the value of the unknownUserOrBadPasswordRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setUnknownUserOrBadPasswordRequests(BigInteger value) {
		this.unknownUserOrBadPasswordRequests = value;
	}

	/**
	 * Gets the value of the rejectsAverage property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRejectsAverage() {
		return rejectsAverage;
	}

	/**
	 * Sets the value of the rejectsAverage property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setRejectsAverage(BigInteger value) {
		this.rejectsAverage = value;
	}

	/**
	 * Gets the value of the rejectsCurrent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRejectsCurrent() {
		return rejectsCurrent;
	}

	/**
	 * Sets the value of the rejectsCurrent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setRejectsCurrent(BigInteger value) {
		this.rejectsCurrent = value;
	}

	/**
	 * Gets the value of the rejectsPeak property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRejectsPeak() {
		return rejectsPeak;
	}

	/**
	 * Sets the value of the rejectsPeak property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setRejectsPeak(BigInteger value) {
		this.rejectsPeak = value;
	}

	/**
	 * Gets the value of the invalidRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInvalidRequests() {
		return invalidRequests;
	}

	/**
	 * Sets the value of the invalidRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setInvalidRequests(BigInteger value) {
		this.invalidRequests = value;
	}

}
