package com.rsa.authmgr.internal.message;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TextMessage
{
	private static final String MESSAGE = "message";
	private static final String ADDRESS = "address";
	private static final String SUBJECT = "subject";
	private static final String TRANSMISSION_MECHANISM = "transmissionMechanism";

	private String                    message;
	private String                    address;
	private String                    subject;
	private TransmissionMechanism     transmissionMechanism;
	private boolean                   isMsgSensitive = true;


	/**
	 * the class constructor.
	 *
	 * @param message the text of the message that is to be sent to the destination address.
	 * @param address the destination address to send the message.
	 * @param subject the subject of the text message
	 * @param mechanism the transport mechanism to use to send the message
	 */
	public TextMessage(String message, String address, String subject, TransmissionMechanism mechanism)
	{
		super();
		this.message = message;
		this.address = address;
		this.subject = subject;
		transmissionMechanism = mechanism;
	}

	/**
	 * @return the text contents of the message
	 */
	public String getMessage()
	{
		return message;
	}

	/**
	 * @return the destination address for sending the message
	 */
	public String getAddress()
	{
		return address;
	}

	/**
	 * @return the subject of the text message
	 */
	public String getSubject()
	{
		return subject;
	}

	/**
	 * @return the transmission mechanism used to send the message
	 */
	public TransmissionMechanism getTransmissionMechanism()
	{
		return transmissionMechanism;
	}

	/**
	 * @return default toString implementation for this class
	 */
	public String toString()
	{
		return new ToStringBuilder(this)
				.appendSuper(super.toString())
				.append(MESSAGE, isMsgSensitive ? "<Sensitive Data Obscured>"  : message)
				.append(ADDRESS, address)
				.append(SUBJECT, subject)
				.append(TRANSMISSION_MECHANISM, transmissionMechanism)
				.toString();
	}
	public boolean isSensitive() {
		return isMsgSensitive;
	}
	public void setSensitive(boolean isSensitive) {
		this.isMsgSensitive = isSensitive;
	}
}
