package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.admin.smsmgt.PhoneNumberHandler;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.admin.smsmgt.impl.config.GlobalSMSConfiguration;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {@link PhoneNumberHandler} which provides validation logic with support
 * for country codes, as well as insuring that the phone number address does
 * not contain non-essential characters (alphas, punctuation, etc).  This
 * implementation "knows" about AuthMgr's SMS configuration, particularly the
 * default country code, which will be used if the supplied phone number did
 * not contain a country code.
 */
public class PhoneNumberHandlerImpl implements PhoneNumberHandler
{
    /* The pattern we use to pick apart a phone number.  Capture group 3
       is the country code, group 6 is the extracted national number, the
       other groups are discarded. Note that countryCode and nationalNumber
       may not be sanitized, as they may contain punctuation or whitespace */
    private static final String PHONE_NUMBER_REGEXP = "((\\+0*)([1-9]\\d*)(\\s+|\\p{Punct}|$))?(0*)(.*)";
    /**
     * Matches a whole country code: an optional + with any zeros, then 1 to 3 digits not starting
     * with 0. "+0044" yields "44"; "0044", "1234" and a lone "+" are rejected.
     */
    private static final String COUNTRY_CODE_REGEXP = "(\\+0*)?([1-9]\\d{0,2})";

    /**
     * Patterns are compiled once per instance and shared; each call makes its own Matcher.
     */
    private Pattern phoneNumberPattern = Pattern.compile(PHONE_NUMBER_REGEXP);
    private Pattern countryCodePattern = Pattern.compile(COUNTRY_CODE_REGEXP);

    private SMSConfigurationManager configMgr;

    /**
      * Validation logic is as follows:
      * <p/>
      * Null/empty checks === If the phone number is null or empty, it
      * is invalid.
      * <p/>
      * Non-alphanumeric chars check === If there are alpha chars present at any
      * point in the phone number, it is invalid.
      * <p/>
      * Denoted country code check === If the phone number starts with a +, the
      * leading-0-stripped digits following the + up to the first whitespace or
      * punctuation character are considered the country code.  If no such leader
      * is present, the default country code from the configuration is used.
      * Valid country code lengths are 1, 2, or 3 digits long.
      * <p/>
      * National number check === The national portion of the phone number must
      * not be empty.
      * <p/>
      *
      * @see com.rsa.authmgr.internal.admin.smsmgt.PhoneNumberHandler#validate(java.lang.String)
      */
    public void validate(String phoneNumber) throws InvalidDestinationAddressException
    {
        // Whitespace-only input passes here, but it trims to an empty national number and is
        // rejected further down.
        if (phoneNumber == null || "".equals(phoneNumber))
        {
            throw new InvalidDestinationAddressException(
                    "SMS destination phone number cannot be null or empty.",
                    AMReasonKey.SMS_PHONE_NUM_INVALID_MISSING,
                    "SMS_PHONE_NUM_INVALID_MISSING");
        }

        // Run through and see if we have any alphas
        for (int i = 0; i < phoneNumber.length(); i++)
        {
            char ch = phoneNumber.charAt(i);
            // Only letters are rejected here. Symbols such as # or * pass and are stripped from
            // both parts later.
            if (Character.isLetter(ch))
            {
                throw new InvalidDestinationAddressException(
                        "SMS destination phone number must contain only numbers & punctuation, found: "
                                + ch,
                        AMReasonKey.SMS_PHONE_NUM_INVALID_CONTAINS_ALPHA, "SMS_PHONE_NUM_INVALID_CONTAINS_ALPHA");
            }
        }

        // Try to match the phone number & extract the parts
        PhoneNumber phone = buildPhoneNumber(phoneNumber);

        // Tested after the default has been applied, so this fails only when there is no + prefix
        // and the configured default is null or empty.
        if (phone.getCountryCode() == null || "".equals(phone.getCountryCode()))
        {
            throw new InvalidDestinationAddressException(
                    "SMS destination phone number does not countain a country code, "
                            + "and no default country code has been set.",
                    AMReasonKey.SMS_PHONE_NUM_INVALID_NO_COUNTRY_CODE,
                    "SMS_PHONE_NUM_INVALID_NO_COUNTRY_CODE");
        }

        /* validateAndSanitize is a no-op if the extracted country code is numeric
           and 3 digits or shorter. */
        phone.countryCode = this.validateAndSanitizeCountryCode(phone.countryCode);

        // Reached for input such as "+44" or "+44 000". The separator may be the end of input, and
        // the pattern drops leading zeros of the national part.
        if (phone.getNationalNumber() == null || "".equals(phone.getNationalNumber()))
        {
            throw new InvalidDestinationAddressException("National portion of phone number was not specified.",
                                                         AMReasonKey.SMS_PHONE_NUM_INVALID_MISSING,
                                                         "SMS_PHONE_NUM_INVALID_MISSING");
        }
    }

    /**
     * @see com.rsa.authmgr.internal.admin.smsmgt.PhoneNumberHandler#getEffectiveTransmissionAddress(java.lang.String)
     */
    public String getEffectiveTransmissionAddress(String originalDestinationAddress)
            throws InvalidDestinationAddressException
    {
        validate(originalDestinationAddress);

        // validate keeps no parsed result, so the address is parsed again here, including another
        // default country code lookup.
        PhoneNumber phoneNumber =
                buildPhoneNumber(originalDestinationAddress);
        // After validate both parts are non-null and non-empty, and the country code is 1 to 3
        // digits not starting with 0.
        StringBuffer sbTransmissionAddress =
                new StringBuffer(phoneNumber.getCountryCode());
        sbTransmissionAddress.append(phoneNumber.getNationalNumber());
        // Result is digits only, with no + or separator: "+44 (20) 7946" gives "44" + "207946" =
        // "44207946".
        return sbTransmissionAddress.toString();
    }

    /**
     * Validate & "sanitize" a candidate country code such that the result
     * is only the country code of up to three digits minus leader (if any)
     *
     * @param countryCode the country code to examine
     * @return A sanitized version of the incoming country code
     * @throws InvalidDestinationAddressException if the country code is not
     * valid.
     */
    public String validateAndSanitizeCountryCode(String countryCode)
            throws InvalidDestinationAddressException
    {
        if (countryCode == null)
        {
            throw new InvalidDestinationAddressException("Country code must be non-null.",
                                                         AMReasonKey.SMS_COUNTRY_CODE_INVALID,
                                                         "SMS_COUNTRY_CODE_INVALID");
        }

        /* Country codes:
           1, 2 or 3 digits, optionally preceded by a + followed by any number of 0s */
        Matcher matcher = countryCodePattern.matcher(countryCode);
        // matches() needs the whole string, so trailing whitespace or punctuation fails. Within
        // validate the code is already reduced to digits, so the + branch matters only to other
        // callers.
        if (!matcher.matches())
        {
            throw new InvalidDestinationAddressException("Country code must be numeric and 3 digits or shorter.",
                                                         AMReasonKey.SMS_COUNTRY_CODE_INVALID,
                                                         "SMS_COUNTRY_CODE_INVALID");
        }

        /* return the sanitized country code (stripped of leading + and 0s) */
        return matcher.group(2);
    }

    /**
     * Process phone number into its component parts, stripping punctuation & whitespace
     * from along the way.
     */
    private PhoneNumber buildPhoneNumber(String originalDestinationAddress)
            throws InvalidDestinationAddressException
    {
        // Trimming lets a + preceded by whitespace still start the country code match.
        PhoneNumber phoneNumber = splitAddress(originalDestinationAddress.trim());

        // Use the default country code if we have not explicitly figured one out.
        getEffectiveCountryCode(phoneNumber);

        // Sanitize the country code & national number
        phoneNumber.countryCode = removePunctuationAndWhitespace(phoneNumber.countryCode);
        // Sanitizing runs after the default is applied, so a configured default also loses any +
        // or punctuation.
        phoneNumber.nationalNumber = removePunctuationAndWhitespace(phoneNumber.nationalNumber);

        return phoneNumber;
    }

    /**
     * Remove any whitespace or punctuation from the specified full address and return
     * an address stripped of characters that are not numeric.  This method presumes all
     * alphas have been previously rejected.
     *
     * @param address the address to apply filtering to.
     * @return the address stripped of whitespace & punctuation
     */
    private String removePunctuationAndWhitespace(String address)
    {
        // Null and empty are returned unchanged so that validate still sees the part as missing.
        if (address == null || "".equals(address))
            return address;
        StringBuffer sanitized = new StringBuffer();
        for (int i = 0; i < address.length(); i++)
        {
            char ch = address.charAt(i);
            // Character.isDigit also keeps non-ASCII digits, while the split pattern's \d matches
            // only ASCII digits.
            if (Character.isDigit(ch))
                sanitized.append(ch);
        }
        return sanitized.toString();
    }

    /**
     * Split the supplied full address into country code and national portions.
     * The parts returned may still contain punctuation and whitespace; they are
     * sanitized afterwards by {@link #removePunctuationAndWhitespace(String)}.
     *
     * @param address The supplied address.
     * @return The populated phone number object, with null parts if the address did not match
     */
    protected PhoneNumber splitAddress(String address)
    {
        Matcher matcher = phoneNumberPattern.matcher(address);
        // .* does not cross line terminators, so an address with an internal line break fails to
        // match and both parts are null.
        if (!matcher.matches())
            return new PhoneNumber(null, null);

        // Group 3 is null when there is no leading + followed by digits, and the default is used.
        // "+1234567" with no separator is taken entirely as the country code and is later rejected
        // as too long.
        return new PhoneNumber(matcher.group(3),
                               matcher.group(6));
    }

    /**
     * Fills in the default country code from the SMS configuration if the
     * phone number has none.
     *
     * @param phoneNumber the phone number to complete
     * @throws InvalidDestinationAddressException
     */
    private void getEffectiveCountryCode(PhoneNumber phoneNumber)
            throws InvalidDestinationAddressException
    {
        // Only null triggers the default. A matched group 3 is never empty, so an explicit country
        // code always wins.
        if (phoneNumber.getCountryCode() == null)
        {
            // Use the originating country code from our configuration
            GlobalSMSConfiguration config =
                    (GlobalSMSConfiguration) SecurityContext.doAs(
                    SecurityContext.getSystemSubject(),
                    new PrivilegedAction<GlobalSMSConfiguration>()
                    {
                        public GlobalSMSConfiguration run()
                        {
                            // configMgr must have been set through setSMSConfigurationManager. The
                            // lookup runs under the system subject, not the caller's.
                            return configMgr.lookupFullConfiguration();
                        }
                    });

            // The default may be null or contain punctuation. buildPhoneNumber strips it, and
            // validate rejects it if nothing remains.
            phoneNumber.countryCode = config.getDefaultCountryCode();
        }
    }

    /**
     * Sets the configuration manager used to look up the default country code.
     *
     * @param configMgr the SMS configuration manager
     */
    public void setSMSConfigurationManager(SMSConfigurationManager configMgr)
    {
        this.configMgr = configMgr;
    }

    /**
     * A lil helper class used to associate together the parts of a phone number
     * that have been extracted from the source phone number prior to sanitizing
     * them
     */
    public static class PhoneNumber
    {
        /**
         * The outer class reassigns these fields directly while sanitizing.
         */
        private String countryCode;
        private String nationalNumber;

        PhoneNumber(String countryCode,
                    String nationalNumber)
        {
            this.countryCode = countryCode;
            this.nationalNumber = nationalNumber;
        }

        /**
         * Get the country code belonging to the phone number.  May be
         * null if no country code has been extracted.
         *
         * @return The number's country code, or null.
         */
        public String getCountryCode()
        {
            return countryCode;
        }

        /**
         * Get the national number belonging to the phone number.  May be
         * null if no national number has been extracted.
         *
         * @return The number's national portion, or null.
         */
        public String getNationalNumber()
        {
            return nationalNumber;
        }
    }
}
