package com.rsa.authmgr.internal.radius.jaxb.statistics.radiusclients;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for radiusClient complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "radiusClient")
public class RadiusClient {

	@XmlAttribute
	protected BigInteger accountingAcknowledgementsSent;
	/**
	 * A missing attribute leaves its field null after unmarshalling, and a null field is left out
	 * when marshalling. Zero and absent are therefore different states.
	 */
	@XmlAttribute
	protected BigInteger accountingDuplicatesReceived;
	@XmlAttribute
	protected BigInteger accountingInterimsReceived;
	@XmlAttribute
	protected BigInteger accountingOffsReceived;
	@XmlAttribute
	protected BigInteger accountingOnsReceived;
	@XmlAttribute
	protected BigInteger accountingPacketsDropped;
	/**
	 * Each attribute name is the field name letter for letter, including the singular or plural
	 * form of each word. The names here and below must stay as written to keep producing the same
	 * attributes.
	 */
	@XmlAttribute
	protected BigInteger accountingRequestsBadAuthenticatorDiscarded;
	@XmlAttribute
	protected BigInteger accountingRequestsInvalidRequestTypeDiscarded;
	@XmlAttribute
	protected BigInteger accountingRequestsMalformedDiscarded;
	@XmlAttribute
	protected BigInteger accountingRequestsNotRecorded;
	/**
	 * BigInteger has no upper bound, so a counter cannot wrap around however large it grows. It
	 * also accepts negative values, and nothing in this class rejects them.
	 */
	@XmlAttribute
	protected BigInteger accountingRequestsReceived;
	@XmlAttribute
	protected BigInteger accountingStartsReceived;
	@XmlAttribute
	protected BigInteger accountingStopsReceived;
	/**
	 * From here the counters cover authentication traffic and follow the same rules as the
	 * accounting ones above. No field is derived from or checked against another, so accepts plus
	 * rejects need not add up to requests received.
	 */
	@XmlAttribute
	protected BigInteger authenticationAcceptsSent;
	@XmlAttribute
	protected BigInteger authenticationChallengesSent;
	@XmlAttribute
	protected BigInteger authenticationPacketsDropped;
	@XmlAttribute
	protected BigInteger authenticationRejectsSent;
	@XmlAttribute
	protected BigInteger authenticationRequestsBadAuthenticatorsDiscarded;
	@XmlAttribute
	protected BigInteger authenticationRequestsDuplicatesReceived;
	@XmlAttribute
	protected BigInteger authenticationRequestsInvalidRequestTypesDiscarded;
	@XmlAttribute
	protected BigInteger authenticationRequestsMalformedDiscarded;
	@XmlAttribute
	protected BigInteger authenticationRequestsReceived;
	/**
	 * id is the only text attribute. It is stored as given, with no trimming or format check, and
	 * is null when the attribute is absent.
	 */
	@XmlAttribute
	protected String id;

	/**
	 * Gets the value of the accountingAcknowledgementsSent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingAcknowledgementsSent() {
		// Returns null when the attribute was absent or never set. Callers must check before doing
		// arithmetic on the result, because calling a method such as add on null throws
		// NullPointerException.
		return accountingAcknowledgementsSent;
	}

	/**
	 * Sets the value of the accountingAcknowledgementsSent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingAcknowledgementsSent(BigInteger value) {
		// Stores the reference as given, null included, and a null removes the attribute from the
		// next marshalled output. BigInteger is immutable, so sharing the instance with the caller
		// cannot let later changes leak in.
		this.accountingAcknowledgementsSent = value;
	}

	/**
	 * Gets the value of the accountingDuplicatesReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingDuplicatesReceived() {
		return accountingDuplicatesReceived;
	}

	/**
	 * Sets the value of the accountingDuplicatesReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingDuplicatesReceived(BigInteger value) {
		this.accountingDuplicatesReceived = value;
	}

	/**
	 * Gets the value of the accountingInterimsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingInterimsReceived() {
		return accountingInterimsReceived;
	}

	/**
	 * Sets the value of the accountingInterimsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingInterimsReceived(BigInteger value) {
		this.accountingInterimsReceived = value;
	}

	/**
	 * Gets the value of the accountingOffsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingOffsReceived() {
		return accountingOffsReceived;
	}

	/**
	 * Sets the value of the accountingOffsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingOffsReceived(BigInteger value) {
		this.accountingOffsReceived = value;
	}

	/**
	 * Gets the value of the accountingOnsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingOnsReceived() {
		return accountingOnsReceived;
	}

	/**
	 * Sets the value of the accountingOnsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingOnsReceived(BigInteger value) {
		this.accountingOnsReceived = value;
	}

	/**
	 * Gets the value of the accountingPacketsDropped property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingPacketsDropped() {
		return accountingPacketsDropped;
	}

	/**
	 * Sets the value of the accountingPacketsDropped property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingPacketsDropped(BigInteger value) {
		this.accountingPacketsDropped = value;
	}

	/**
	 * Gets the value of the accountingRequestsBadAuthenticatorDiscarded
	 * property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingRequestsBadAuthenticatorDiscarded() {
		return accountingRequestsBadAuthenticatorDiscarded;
	}

	/**
	 * Sets the value of the accountingRequestsBadAuthenticatorDiscarded
	 * property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingRequestsBadAuthenticatorDiscarded(BigInteger value) {
		this.accountingRequestsBadAuthenticatorDiscarded = value;
	}

	/**
	 * Gets the value of the accountingRequestsInvalidRequestTypeDiscarded
	 * property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingRequestsInvalidRequestTypeDiscarded() {
		return accountingRequestsInvalidRequestTypeDiscarded;
	}

	/**
	 * Sets the value of the accountingRequestsInvalidRequestTypeDiscarded
	 * property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingRequestsInvalidRequestTypeDiscarded(BigInteger value) {
		this.accountingRequestsInvalidRequestTypeDiscarded = value;
	}

	/**
	 * Gets the value of the accountingRequestsMalformedDiscarded property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingRequestsMalformedDiscarded() {
		return accountingRequestsMalformedDiscarded;
	}

	/**
	 * Sets the value of the accountingRequestsMalformedDiscarded property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingRequestsMalformedDiscarded(BigInteger value) {
		this.accountingRequestsMalformedDiscarded = value;
	}

	/**
	 * Gets the value of the accountingRequestsNotRecorded property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingRequestsNotRecorded() {
		return accountingRequestsNotRecorded;
	}

	/**
	 * Sets the value of the accountingRequestsNotRecorded property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingRequestsNotRecorded(BigInteger value) {
		this.accountingRequestsNotRecorded = value;
	}

	/**
	 * Gets the value of the accountingRequestsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingRequestsReceived() {
		return accountingRequestsReceived;
	}

	/**
	 * Sets the value of the accountingRequestsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingRequestsReceived(BigInteger value) {
		this.accountingRequestsReceived = value;
	}

	/**
	 * Gets the value of the accountingStartsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingStartsReceived() {
		return accountingStartsReceived;
	}

	/**
	 * Sets the value of the accountingStartsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingStartsReceived(BigInteger value) {
		this.accountingStartsReceived = value;
	}

	/**
	 * Gets the value of the accountingStopsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAccountingStopsReceived() {
		return accountingStopsReceived;
	}

	/**
	 * Sets the value of the accountingStopsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAccountingStopsReceived(BigInteger value) {
		this.accountingStopsReceived = value;
	}

	/**
	 * Gets the value of the authenticationAcceptsSent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationAcceptsSent() {
		return authenticationAcceptsSent;
	}

	/**
	 * Sets the value of the authenticationAcceptsSent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationAcceptsSent(BigInteger value) {
		this.authenticationAcceptsSent = value;
	}

	/**
	 * Gets the value of the authenticationChallengesSent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationChallengesSent() {
		return authenticationChallengesSent;
	}

	/**
	 * Sets the value of the authenticationChallengesSent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationChallengesSent(BigInteger value) {
		this.authenticationChallengesSent = value;
	}

	/**
	 * Gets the value of the authenticationPacketsDropped property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationPacketsDropped() {
		return authenticationPacketsDropped;
	}

	/**
	 * Sets the value of the authenticationPacketsDropped property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationPacketsDropped(BigInteger value) {
		this.authenticationPacketsDropped = value;
	}

	/**
	 * Gets the value of the authenticationRejectsSent property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationRejectsSent() {
		return authenticationRejectsSent;
	}

	/**
	 * Sets the value of the authenticationRejectsSent property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationRejectsSent(BigInteger value) {
		this.authenticationRejectsSent = value;
	}

	/**
	 * Gets the value of the authenticationRequestsBadAuthenticatorsDiscarded
	 * property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationRequestsBadAuthenticatorsDiscarded() {
		return authenticationRequestsBadAuthenticatorsDiscarded;
	}

	/**
	 * Sets the value of the authenticationRequestsBadAuthenticatorsDiscarded
	 * property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationRequestsBadAuthenticatorsDiscarded(BigInteger value) {
		this.authenticationRequestsBadAuthenticatorsDiscarded = value;
	}

	/**
	 * Gets the value of the authenticationRequestsDuplicatesReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationRequestsDuplicatesReceived() {
		return authenticationRequestsDuplicatesReceived;
	}

	/**
	 * Sets the value of the authenticationRequestsDuplicatesReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationRequestsDuplicatesReceived(BigInteger value) {
		this.authenticationRequestsDuplicatesReceived = value;
	}

	/**
	 * Gets the value of the authenticationRequestsInvalidRequestTypesDiscarded
	 * property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationRequestsInvalidRequestTypesDiscarded() {
		return authenticationRequestsInvalidRequestTypesDiscarded;
	}

	/**
	 * Sets the value of the authenticationRequestsInvalidRequestTypesDiscarded
	 * property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationRequestsInvalidRequestTypesDiscarded(BigInteger value) {
		this.authenticationRequestsInvalidRequestTypesDiscarded = value;
	}

	/**
	 * Gets the value of the authenticationRequestsMalformedDiscarded property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationRequestsMalformedDiscarded() {
		return authenticationRequestsMalformedDiscarded;
	}

	/**
	 * Sets the value of the authenticationRequestsMalformedDiscarded property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationRequestsMalformedDiscarded(BigInteger value) {
		this.authenticationRequestsMalformedDiscarded = value;
	}

	/**
	 * Gets the value of the authenticationRequestsReceived property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAuthenticationRequestsReceived() {
		return authenticationRequestsReceived;
	}

	/**
	 * Sets the value of the authenticationRequestsReceived property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAuthenticationRequestsReceived(BigInteger value) {
		this.authenticationRequestsReceived = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		// Returns null when the attribute was absent. Nothing here makes ids unique, so two
		// entries in a RadiusClients list may carry the same id.
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		// Setting null drops the id attribute from the output.
		this.id = value;
	}

}
