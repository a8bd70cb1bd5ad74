package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.report.data.SMSReportDTO;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders rows by security domain, then last name, then first name, then transmission attribute,
 * using the supplied collator for locale-aware comparison.
 */
public class SMSAuthenticatorComparator implements Comparator<SMSReportDTO>
{
    private Collator	collator				= null;

    public SMSAuthenticatorComparator(Collator coll)
    {
        collator = coll;
    }

    public int compare(SMSReportDTO obj1, SMSReportDTO obj2)
    {
        String secDomain1 = obj1.getPrincipalSecurityDomain();
        String secDomain2 = obj2.getPrincipalSecurityDomain();

        if(notEqual(secDomain1,secDomain2))
        {
            // The collator, not String.compareTo, decides the order.
            return collator.compare(secDomain1,secDomain2);
        }

        String last1 = obj1.getPrincipalLastName();
        String last2 = obj2.getPrincipalLastName();

        if(notEqual(last1,last2))
        {
            return collator.compare(last1,last2);
        }

        String first1 = obj1.getPrincipalFirstName();
        String first2 = obj2.getPrincipalFirstName();
        
        if(notEqual(first1,first2))
        {
            return collator.compare(first1,first2);
        }

        String sn1 = obj1.getTransmissionAttribute();
        String sn2 = obj2.getTransmissionAttribute();
        
        // The last key is compared directly, without the null check used for the earlier keys.
        return collator.compare(sn1,sn2);
    }

    /**
     * Returns false when either value is null, so a null field counts as equal and comparison
     * moves on to the next key.
     */
    protected static boolean notEqual(String v1,String v2)
    {
        boolean rc = false;
        
        if(v1!=null && v2!=null)
        {
            if(!v1.equals(v2)) rc = true;
        }

        return rc;
    }
}
