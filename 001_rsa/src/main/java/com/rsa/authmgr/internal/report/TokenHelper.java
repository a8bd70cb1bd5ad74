package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Purpose: General Helper class which provides common functionality used in
 * generating reports.
 */
public class TokenHelper {

    /**
     * Empty string.
     */
    public final static String EMPTY_STRING = "";
    
    /**
     * Empty object array used to avoid creating empty arrays.
     */
    public final static Object[] EMPTY_OBJ_ARRAY = {};

    /**
     * AuditLogger for general system events.
     */
    private static AuditLog system = AuditLogFactory
        .getLog("authmgr.internal.report");

    /**
     * A map of cached resource bundles.
     */
    private static HashMap<String, ResourceBundle> resBundles = 
        new HashMap<String, ResourceBundle>();
    
    /**
     * Our default/this resource bundle.
     */
    private ResourceBundle resBundle = null;

    /**
     * Locale information supplied by the end user.
     */
    private Locale locale = null;

    /**
     * Date formatter, specific to users locale.
     */
    private DateFormat dateFormat = null;

    /**
     * DateTime formatter, specific to users locale.
     */
    private DateFormat datetimeFormat = null;

    /**
     * Construct.
     */
    TokenHelper(Locale locale) {

        this.locale = locale;

        // Bundles are cached per locale display name. A null locale uses the bare
        // "AM_REPORT_RESOURCE_BUNDLE" key.
        try {
            // build key our tokens resource bundles
            String key = "AM_REPORT_RESOURCE_BUNDLE"
                + (locale == null ? EMPTY_STRING : "." + locale.getDisplayName());

            // get from resource bundle cache
            synchronized (resBundles) {
                resBundle = (ResourceBundle)resBundles.get(key);
            }

            // if not in cache then add it
            if (resBundle == null) {
                // The cache is read in a separate hold of the lock, so two threads may both load a
                // bundle. The later put then replaces the earlier one.
                synchronized (resBundles) {
                    // read resource bundle specific for tokens
                    resBundle =
                        ResourceBundle.getBundle("AM_REPORT_RESOURCE_BUNDLE",
                            locale, TokenHelper.class.getClassLoader());
                    // add to resource bundle cache
                    resBundles.put(key, resBundle);
                }
            }
        }
        catch (MissingResourceException mre) {
            // On a missing bundle a warning is logged and resBundle is cleared. getI18NString then
            // returns each key unchanged.
            system.logSystemEvent(AMSystemActionKey.GENERATE_REPORT,
                Result.WARN, AMReasonKey.MISSING_RESOURCE, mre,
                new String[] { "Unable to find resource bundle" });
            resBundle = null;
        }

        // set formature, equivelent to DateFormat.MEDIUM
        dateFormat =
            DateFormat.getDateInstance(DateFormat.DEFAULT, locale);
        // Both formatters use the DEFAULT style for the locale. Only the date-time formatter
        // receives a time zone later.
        datetimeFormat =
            DateFormat.getDateTimeInstance(DateFormat.DEFAULT,
                DateFormat.DEFAULT, locale);
    }

    /**
     * Construct a helper using localized time zone.
     * 
     * @param locale
     *            Localized locale.
     * @param timezone
     *            User specific time zone.
     */
    TokenHelper(Locale locale, String timezone) {
        this(locale);

        // A null zone keeps the JVM default. An unrecognized zone ID makes TimeZone.getTimeZone
        // return GMT.
        if (timezone != null) {
            datetimeFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        }
    }

    /**
     * Given a PIN type, return the corresponding localized PIN type name.
     */
    String getPinType(int pinType) {
        // Unlisted values, including 2, yield an empty string.
        switch (pinType) {
        case 0:
            return getAMI18NString("PIN_TYPE_PASSCODE");
        case 1:
            return getAMI18NString("PIN_TYPE_TOKENCODE_ONLY");
        case 3:
            return getAMI18NString("PIN_TYPE_PINCODE");
        default:
            return EMPTY_STRING;
        }
    }

    /**
     * Given a boolean value return a string literal representing the value.
     * Value will be pulled from the localized resource bundle during
     * processing.
     * 
     * @param flag
     *            boolean.
     * 
     * @return a string representation of a boolean.
     */
    String getBooleanString(boolean flag) {
        if (flag) {
            return getAMI18NString("TRUE");
        }

        return getAMI18NString("FALSE");
    }

    /**
     * Given a token type, return the corresponding localized token type name.
     */
    String getTokenType(int tokenType) {
        // Unlisted values, including 3 and anything above 10, yield an empty string.
        switch (tokenType) {
        case 0:
            return getAMI18NString("TOKEN_TYPE_STANDARD");
        case 1:
            return getAMI18NString("TOKEN_TYPE_PINPAD");
        case 2:
            return getAMI18NString("TOKEN_TYPE_KEYFOB");
        case 4:
            return getAMI18NString("TOKEN_TYPE_SOFTWARE");
        case 5:
            return getAMI18NString("TOKEN_TYPE_SMARTCARD");
        case 6:
            return getAMI18NString("TOKEN_TYPE_MODEM");
        case 7:
            return getAMI18NString("TOKEN_TYPE_CRYTPO");
        case 8:
            return getAMI18NString("TOKEN_TYPE_PROTEUS");
        case 9:
            return getAMI18NString("TOKEN_TYPE_USBCOSMO");
        case 10:
            return getAMI18NString("TOKEN_TYPE_FLEXCARD");
        default:
            return EMPTY_STRING;
        }
    }

    /**
     * Given an algorithm ID, return the corresponding algorithm name.
     * 
     * @return token algoritmh name.
     */
    String getTokenAlgorithm(int alg) {
        // Unlisted algorithm ids yield an empty string rather than an exception.
        switch (alg) {
        case 0:
            return getAMI18NString("PRNG");
        case 1:
            return getAMI18NString("AES_TIME");
        case 2:
            return getAMI18NString("AES_EVENT");
        default:
            return EMPTY_STRING; // this should be an error condition
        }
    }

    /**
     * Given a replacement status, return the corresponding localized status.
     * 
     * @param status
     *            The token replacement mode.
     * @return token status (all translated to users localized version)
     */
    String getReplacementStatus(int status) {
        // Unlisted replacement modes yield an empty string rather than an exception.
        switch (status) {
        case 0:
            return getAMI18NString("HAS_NO_REPLACEMENT");
        case 1:
            return getAMI18NString("HAS_REPLACEMENT");
        case 2:
            return getAMI18NString("IS_REPLACEMENT");
        default:
            return EMPTY_STRING; // this should be an error condition
        }
    }

    /**
     * Method that returns the text description of the Parameter Mapping value
     * for a default resource bundle.
     * 
     * @param key
     *            The report parameter mapping key to be translated.
     */
    String getAMI18NString(String key) {
        return getI18NString(locale, key, EMPTY_OBJ_ARRAY);
    }

    /**
     * Method that returns the text description of the Parameter Mapping value
     * from the cached resource bundle, or the key itself if there is none.
     * 
     * @param pmLocale
     *            Not used; the bundle loaded by the constructor is used.
     * @param key
     *            The report parameter mapping key to be translated.
     * @param params
     *            The parameters for the translated string (used in replacements)
     */
    public String getI18NString(Locale pmLocale, String key, Object[] params) {
        // A null key returns null, not the key.
        if (key == null) {
            return null;
        }

        String s = null;
        // Each helper uses the bundle loaded by its own constructor for its own locale.
        if (resBundle != null) {
            // A key missing from the bundle makes getString throw MissingResourceException.
            // MessageFormat treats single quotes as quoting, so bundle text "it''s" renders as
            // "it's".
            s = new MessageFormat(resBundle.getString(key)).format(params);
        }
        else {
            s = key;
        }
        return s;
    }

    /**
     * Build a string filter if the string is not empty.
     * 
     * @param field
     *            Name of the field to be filtered on.
     * @param s
     *            Value to be filtered on.
     * @return A string filter.
     */
    private static Filter makeFilter(String field, String s) {
        // An empty value or "*" means no restriction on that field; any other value becomes a LIKE
        // match.
        return (s == null || s.length() == 0 || s.equals("*")) ? null
                : Filter.like(field, s);
    }

    /**
     * Build a boolean filter from the boolean parameter if it is not null.
     * 
     * @param flag
     *            A flag value.
     * @param field
     *            A filter field.
     * @return A boolean filter.
     */
    private static Filter makeBooleanFilter(String field, Boolean flag) {
        return (flag == null) ? null : Filter.equal(field, flag.booleanValue());
    }
    
    /**
     * Build a date filter from the parameter if it is not null.
     * @param field
     *            A filter field.
     * @param date
     *            A date value.
     * @return A date filter.
     */
    private static Filter makeDateFilter(String field, Date date) {
    	// This is an exact match on the whole date value, not a range.
    	return (date == null) ? null : Filter.equal(field, date);
    }

    /**
     * Build a filter for finding principal.
     * 
     * @param userId
     *            User login ID.
     * @param firstName
     *            User first name.
     * @param lastName
     *            User last name.
     * @param email
     *            User email address.
     * @param administrator
     *            User administrator flag.
     * @param filterViewer
     *            Not used.
     * @param enabled
     *            User enabled flag.
     * @param loginDate
     *            User login date.
     * @param lastUpdateDate
     *            Date of the last update.
     * @param lastUpdatedBy
     *            Who made the last update.
     * @return A filter to be used in a search for principal.
     */
    public static Filter makeUserFilter(String userId, String firstName,
            String lastName, String email, Boolean administrator,
            Boolean filterViewer, Boolean enabled, Date loginDate, Date lastUpdateDate,
            String lastUpdatedBy) {
        // build filter based on user id, first name, last name, email,
        // administrator flag and enabled flag passed (if they are not null).
        Filter filter = Filter.empty();

        // Null entries are skipped. The first non-null filter replaces the empty one, and later
        // ones are ANDed onto it. Example: only firstName and enabled gives and(like FIRST_NAME,
        // equal ENABLE_FLAG). With no criteria the empty filter is returned.
        Filter[] filters = new Filter[] {
            makeFilter("LOGINUID", userId),
            makeFilter("FIRST_NAME", firstName),
            makeFilter("LAST_NAME", lastName),
            makeFilter("EMAIL", email),
            makeBooleanFilter("ADMINISTRATOR_FLAG",
                administrator),
            makeBooleanFilter("ENABLE_FLAG", enabled),
            makeDateFilter("LOGIN_DATE", loginDate),
            makeDateFilter("LAST_UPDATED_ON", lastUpdateDate),
            makeFilter("LAST_UPDATED_BY", lastUpdatedBy) };

        // build a filter based on parameters to search for users
        for (int i = 0; i < filters.length; i++) {
            if (filters[i] != null) {
                filter = ((filter.checkEmpty()) ? filters[i] : Filter.and(
                    filter, filters[i]));
            }
        }

        return filter;
    }

    /**
     * Format date as a string using users specifc localized date format.
     * 
     * @param d
     *            Date to be formated.
     * @return A formated date.
     */
    public String formatDate(Date d) {
        // A null date becomes an empty string so that report cells are never null.
        if (d != null) {
            return dateFormat.format(d);
        }

        return EMPTY_STRING;
    }

    /**
     * Format date-time as a string using users specific date-time format and
     * time zone.
     * 
     * @param d
     *            Date to be formated.
     * @return A formated date and time.
     */
    public String formatDateTime(Date d) {
        if (d != null) {
            return datetimeFormat.format(d);
        }

        return EMPTY_STRING;
    }
}
