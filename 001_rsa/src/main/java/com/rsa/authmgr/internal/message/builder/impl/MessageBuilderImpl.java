/*
 * Builds TextMessage objects for delivery by a given TransmissionMechanism. Both builders resolve
 * the destination through the address handler stored under the mechanism's name. The
 * one-time-token builder also reads the OTT template from configuration, fetched under the system
 * subject, and substitutes the tokencode and lifetime into it. The test builder uses the supplied
 * text unchanged. Both setters must be called before either builder is used.
 */
package com.rsa.authmgr.internal.message.builder.impl;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.DestinationAddressHandler;
import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.GlobalSMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.SMSConfigurationConstants;
import com.rsa.authmgr.internal.message.TextMessage;
import com.rsa.authmgr.internal.message.builder.MessageBuilder;
import com.rsa.common.SystemException;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MessageBuilderImpl implements MessageBuilder
{
	private static final String       LIFETIME         = "$Lifetime";
	static final String OTT_SUBJECT = "On-Demand Tokencode";
	/**
	 * The order of these strings pairs with the order of the replacement values in
	 * buildOTTMessage: the tokencode takes the first and the lifetime the second.
	 */
	private static final String[] OTT_REPLACE_STRINGS = new String[] { SMSConfigurationConstants.TEMPLATE_OTT_SUBSTITUTION, LIFETIME };

	private SMSConfigurationManager mgr;
	private Map<String, DestinationAddressHandler> addressHandlers;

	public TextMessage buildOTTMessage(String address, String tokencode, int tokcodeLifetime,
            TransmissionMechanism mechanism) throws InvalidDestinationAddressException 
    {
		// A null or empty tokencode is rejected before any handler or configuration lookup.
		if (StringUtils.isEmpty(tokencode)) {
			throw new SystemException("");
		}
		// addressHandlers needs an entry under mechanism.name() for each mechanism passed in. The
		// configuration is looked up again on every call rather than cached.
		return buildMessage(addressHandlers.get(mechanism.name()).getEffectiveTransmissionAddress(address),
				OTT_SUBJECT, lookupConfiguration().getOTTMessageTemplate(), OTT_REPLACE_STRINGS, new String[] {
						tokencode, String.valueOf(tokcodeLifetime) }, mechanism);
	}

	public TextMessage buildTestMessage(String address, String subject, String message, TransmissionMechanism mechanism)
			throws InvalidDestinationAddressException {
		// A null or empty body is rejected before the address is resolved.
		if (StringUtils.isEmpty(message)) {
			throw new SystemException("Message body must be non-null");
		}
		String effectiveTransmissionAddress = addressHandlers.get(mechanism.name()).getEffectiveTransmissionAddress(
				address);

		// The test text is stored exactly as given, with no template substitution.
		TextMessage textMessage = new TextMessage(message, effectiveTransmissionAddress, subject,
				mechanism);
		return textMessage;
	}

	private TextMessage buildMessage(String address, String subject, String message, String[] replaceStrings, String[]
            replacementStrings, TransmissionMechanism mechanism)
    {
		// Each placeholder needs its own value. Two placeholders with one value would leave a pair
		// unmatched, so this mismatch is refused.
		if (replaceStrings.length != replacementStrings.length) { //coding error if assertion ever fails
			throw new IllegalArgumentException(
					"The number of strings being replaced must equal the number of replacement strings.");
		}
		// Replacements run in sequence on the result of the step before, and each one replaces
		// every literal occurrence. For example, with lifetime 60, "valid $Lifetime minutes"
		// becomes "valid 60 minutes". Text inserted by the first pass is also searched by the
		// second pass.
		for (int idx = 0; idx < replaceStrings.length; idx++) {
			message = message.replace(replaceStrings[idx], replacementStrings[idx]);
		}

		return new TextMessage(message, address, subject, mechanism);
	}

	/** Responsible for looking up SMS configuration.  Used to generate Messages w/dynamic values in text. */
	private GlobalSMSConfiguration lookupConfiguration() {
		// The configuration read runs under the subject from SecurityContext.getSystemSubject, not
		// under the caller's context.
		return SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrivilegedAction<GlobalSMSConfiguration>() {
			public GlobalSMSConfiguration run() {
				return mgr.lookupFullConfiguration();
			}
		});
	}

	/**
	 * Must be set before buildOTTMessage is called, because lookupConfiguration reads this field.
	 */
	public void setSMSConfigurationManager(SMSConfigurationManager mgr) {
		this.mgr = mgr;
	}

	/**
	 * Sets the destination address handlers, keyed by transmission mechanism name.
	 * @param addressHandlers 
	 */
	public void setAddressHandlers(Map<String, DestinationAddressHandler> addressHandlers)
	{
		this.addressHandlers = addressHandlers;
	}
}
