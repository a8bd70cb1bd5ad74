/*
 * Orders SMS report rows by principal security domain, then last name, then first name, then
 * transmission attribute, using the Collator passed to the constructor. The first three keys go
 * through notEqual and compareNullable: nulls sort first, and two nulls move on to the next key.
 * The last key is handed to the collator directly.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.report.data.SMSReportDTO;

import java.text.Collator;
import java.util.Comparator;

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

        // If two strings differ under equals but the collator rates them equal, compareNullable
        // returns 0 here and the later keys are not consulted.
        if(notEqual(secDomain1,secDomain2))
        {
            return compareNullable(secDomain1,secDomain2);
        }

        String last1 = obj1.getPrincipalLastName();
        String last2 = obj2.getPrincipalLastName();

        if(notEqual(last1,last2))
        {
            return compareNullable(last1,last2);
        }

        String first1 = obj1.getPrincipalFirstName();
        String first2 = obj2.getPrincipalFirstName();
        
        if(notEqual(first1,first2))
        {
            return compareNullable(first1,first2);
        }

        String sn1 = obj1.getTransmissionAttribute();
        String sn2 = obj2.getTransmissionAttribute();
        
        return collator.compare(sn1,sn2);
    }

    /**
     * Returns true when exactly one value is null, or both are non-null and differ. Two nulls
     * count as equal and comparison moves on to the next key.
     */
    protected static boolean notEqual(String v1,String v2)
    {
        boolean rc = (v1 == null) != (v2 == null);
        
        if(v1!=null && v2!=null)
        {
            if(!v1.equals(v2)) rc = true;
        }

        return rc;
    }

    /**
     * A null sorts before any non-null value.
     */
    private int compareNullable(String v1,String v2)
    {
        if(v1 == null)
        {
            return v2 == null ? 0 : -1;
        }
        if(v2 == null)
        {
            return 1;
        }
        return collator.compare(v1,v2);
    }
}
