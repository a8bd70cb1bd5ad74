package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.report.data.TokenExpirationReportDTO;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Purpose: A comparator used to sort token expiration report rows first on
 *  user domain then on first name then on last name then on serial number
 *  of the token.
 */
public class TokenExpirationReportComparator implements Comparator {
    /**
     * Instance of a collator used to compare strings.
     */
    private Collator collator = null;

    /**
     * TokenExpirationReport Comparator constructor.
     * 
     * @param locale
     *            Current locale (e.g. en_US).
     */
    public TokenExpirationReportComparator(Locale locale) {
        // The collator compares strings by the rules of the given locale, not by raw character
        // codes.
        collator = Collator.getInstance(locale);
    }

    /*
     * Compare two report rows; null user fields sort after non-null ones.
     * @see java.util.Comparator#compare(java.lang.Object,  java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        // Both arguments must be TokenExpirationReportDTO; anything else throws
        // ClassCastException.
        TokenExpirationReportDTO token1 = (TokenExpirationReportDTO)o1;
        TokenExpirationReportDTO token2 = (TokenExpirationReportDTO)o2;
        int rc = 0;
        
        // because for each row of report, user fields could be empty
        // depending on whether the user has been assigned to this
        // token, we have to take this into account.
        
        if (token1.getUserDomainID() == null) {
            rc = (token2.getUserDomainID() == null) ? 0 : 1;
        }
        else if (token2.getUserDomainID() == null) {
            rc = -1;
        }
        else {
            rc = collator.compare(token1.getUserDomainID(), token2.getUserDomainID());
        }
        if (rc != 0) {
            return rc;
        }
        
	    if (token1.getFirstName() == null) {
            rc = (token2.getFirstName() == null) ? 0 : 1;
        }
        else if (token2.getFirstName() == null) {
            rc = -1;
        }
        else {
            rc = collator.compare(token1.getFirstName(), token2.getFirstName());
        }
        if (rc != 0) {
            return rc;
        }
	    
        if (token1.getLastName() == null) {
            rc = (token2.getLastName() == null) ? 0 : 1;
        }
        else if (token2.getLastName() == null) {
            rc = -1;
        }
        else {
            rc = collator.compare(token1.getLastName(), token2.getLastName());
        }
        if (rc != 0) {
            return rc;
        }	    
	    
        // Serial numbers are compared as text, not as numbers. Example: "100" sorts before "99"
        // because '1' precedes '9'.
        return collator.compare(token1.getSerialNumber(), token2.getSerialNumber());
    }
}
