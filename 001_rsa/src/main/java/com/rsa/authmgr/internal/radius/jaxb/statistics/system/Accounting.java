package com.rsa.authmgr.internal.radius.jaxb.statistics.system;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for accounting complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accounting")

public class Accounting {

	/**
	 * With FIELD access, JAXB uses these fields directly and bypasses the accessors. Each
	 * attribute is named after its field, so renaming a field changes the XML. A missing attribute
	 * leaves its field null, and a null field is omitted when marshalling, so zero and absent stay
	 * distinct.
	 */
	@XmlAttribute
	protected BigInteger droppedPackets;

	@XmlAttribute
	protected BigInteger insufficientResources;

	@XmlAttribute
	protected BigInteger interimRequests;

	@XmlAttribute
	protected BigInteger invalidClients;

	/**
	 * Authentication has a field with the same name. Each maps to an attribute called
	 * invalidRequests on its own element, so the two do not clash.
	 */
	@XmlAttribute
	protected BigInteger invalidRequests;

	@XmlAttribute
	protected BigInteger invalidSharedSecretRequests;

	@XmlAttribute
	protected BigInteger proxyFailures;

	@XmlAttribute
	protected BigInteger retries;

	@XmlAttribute
	protected BigInteger retryPackets;

	/**
	 * BigInteger holds whole numbers only, so an average stored here cannot carry a fraction. A
	 * value such as 2.5 cannot be represented and must be given as a whole number.
	 */
	@XmlAttribute
	protected BigInteger startsAverage;

	/**
	 * Average, current and peak are independent fields. Nothing in this class keeps the peak at or
	 * above the current value or the average.
	 */
	@XmlAttribute
	protected BigInteger startsCurrent;

	@XmlAttribute
	protected BigInteger startsPeak;

	/**
	 * The stops trio follows the same rules as the starts trio: whole numbers only and no
	 * cross-check between them.
	 */
	@XmlAttribute
	protected BigInteger stopsAverage;

	@XmlAttribute
	protected BigInteger stopsCurrent;

	@XmlAttribute
	protected BigInteger stopsPeak;

	/**
	 * The transaction counters are separate attributes from the starts and stops figures above,
	 * and the class ties none of them together.
	 */
	@XmlAttribute
	protected BigInteger transactionOffs;

	@XmlAttribute
	protected BigInteger transactionOns;

	@XmlAttribute
	protected BigInteger transactionStarts;

	@XmlAttribute
	protected BigInteger transactionStops;

	/**
	 * Gets the value of the droppedPackets property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getDroppedPackets() {
		// Returns null when the attribute was absent or never set. Callers must check before doing
		// arithmetic, because calling a method on null throws NullPointerException. The other
		// getters in this class behave the same way.
		return droppedPackets;
	}

	/**
	 * Sets the value of the droppedPackets property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setDroppedPackets(BigInteger value) {
		// Accepts null and negative values without a check, and a null removes the attribute from
		// the next marshalled output. BigInteger is immutable, so keeping the caller's instance
		// cannot let later changes leak in.
		this.droppedPackets = value;
	}

	/**
	 * Gets the value of the insufficientResources property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInsufficientResources() {
		return insufficientResources;
	}

	/**
	 * Sets the value of the insufficientResources property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setInsufficientResources(BigInteger value) {
		this.insufficientResources = value;
	}

	/**
	 * Gets the value of the interimRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInterimRequests() {
		return interimRequests;
	}

	/**
	 * Sets the value of the interimRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setInterimRequests(BigInteger value) {
		this.interimRequests = value;
	}

	/**
	 * Gets the value of the invalidClients property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInvalidClients() {
		return invalidClients;
	}

	/**
	 * Sets the value of the invalidClients property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setInvalidClients(BigInteger value) {
		this.invalidClients = value;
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

	/**
	 * Gets the value of the invalidSharedSecretRequests property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getInvalidSharedSecretRequests() {
		return invalidSharedSecretRequests;
	}

	/**
	 * Sets the value of the invalidSharedSecretRequests property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setInvalidSharedSecretRequests(BigInteger value) {
		this.invalidSharedSecretRequests = value;
	}

	/**
	 * Gets the value of the proxyFailures property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getProxyFailures() {
		return proxyFailures;
	}

	/**
	 * Sets the value of the proxyFailures property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setProxyFailures(BigInteger value) {
		this.proxyFailures = value;
	}

	/**
	 * Gets the value of the retries property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRetries() {
		return retries;
	}

	/**
	 * Sets the value of the retries property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setRetries(BigInteger value) {
		this.retries = value;
	}

	/**
	 * Gets the value of the retryPackets property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getRetryPackets() {
		return retryPackets;
	}

	/**
	 * Sets the value of the retryPackets property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setRetryPackets(BigInteger value) {
		this.retryPackets = value;
	}

	/**
	 * Gets the value of the startsAverage property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getStartsAverage() {
		return startsAverage;
	}

	/**
	 * Sets the value of the startsAverage property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setStartsAverage(BigInteger value) {
		this.startsAverage = value;
	}

	/**
	 * Gets the value of the startsCurrent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getStartsCurrent() {
		return startsCurrent;
	}

	/**
	 * Sets the value of the startsCurrent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setStartsCurrent(BigInteger value) {
		this.startsCurrent = value;
	}

	/**
	 * Gets the value of the startsPeak property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getStartsPeak() {
		return startsPeak;
	}

	/**
	 * Sets the value of the startsPeak property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setStartsPeak(BigInteger value) {
		this.startsPeak = value;
	}

	/**
	 * Gets the value of the stopsAverage property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getStopsAverage() {
		return stopsAverage;
	}

	/**
	 * Sets the value of the stopsAverage property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setStopsAverage(BigInteger value) {
		this.stopsAverage = value;
	}

	/**
	 * Gets the value of the stopsCurrent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getStopsCurrent() {
		return stopsCurrent;
	}

	/**
	 * Sets the value of the stopsCurrent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setStopsCurrent(BigInteger value) {
		this.stopsCurrent = value;
	}

	/**
	 * Gets the value of the stopsPeak property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getStopsPeak() {
		return stopsPeak;
	}

	/**
	 * Sets the value of the stopsPeak property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setStopsPeak(BigInteger value) {
		this.stopsPeak = value;
	}

	/**
	 * Gets the value of the transactionOffs property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTransactionOffs() {
		return transactionOffs;
	}

	/**
	 * Sets the value of the transactionOffs property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTransactionOffs(BigInteger value) {
		this.transactionOffs = value;
	}

	/**
	 * Gets the value of the transactionOns property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTransactionOns() {
		return transactionOns;
	}

	/**
	 * Sets the value of the transactionOns property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTransactionOns(BigInteger value) {
		this.transactionOns = value;
	}

	/**
	 * Gets the value of the transactionStarts property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTransactionStarts() {
		return transactionStarts;
	}

	/**
	 * Sets the value of the transactionStarts property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTransactionStarts(BigInteger value) {
		this.transactionStarts = value;
	}

	/**
	 * Gets the value of the transactionStops property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTransactionStops() {
		return transactionStops;
	}

	/**
	 * Sets the value of the transactionStops property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setTransactionStops(BigInteger value) {
		this.transactionStops = value;
	}

}
