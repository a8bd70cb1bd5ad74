/*
 * Orders report DTOs primarily by security domain name and secondarily by serial number. Both
 * comparisons use a Collator for the given locale, so the order follows that locale's text rules.
 * Rows with a null domain sort after all rows that have one.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.report.data.SoftTokenDeployedOnDeviceReportDTO;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SoftTokenDeployedOnDeviceReportComparator 
             implements Comparator
{
   private Collator collator = null;

   public SoftTokenDeployedOnDeviceReportComparator(Locale locale)
   {
       collator = Collator.getInstance(locale);
   }

   public int compare (Object o1, Object o2)
   {
       SoftTokenDeployedOnDeviceReportDTO dto1 =
           (SoftTokenDeployedOnDeviceReportDTO) o1;
       SoftTokenDeployedOnDeviceReportDTO dto2 =
           (SoftTokenDeployedOnDeviceReportDTO) o2;
       //primary sort by security domain
       //secondary sort by serial number
       int compareResult = 0;
       // Two null domains tie and fall through to the serial comparison; a single null domain
       // sorts last.
       if (dto1.getTokenDomain() == null)
       {
            compareResult = (dto2.getTokenDomain() == null) ? 0 : 1;
       }
       else
       {
           if (dto2.getTokenDomain() == null)
           {
               compareResult = -1;
           }
           else
           {
               compareResult = 
                   collator.compare(dto1.getTokenDomain(),
                           dto2.getTokenDomain());
           }
       }

       if (compareResult != 0)
       {
           return compareResult;
       }
       else
       {
           //now sort by serial number
           return collator.compare(dto1.getSerialNumber(),
                   dto2.getSerialNumber());
       }
   }

}
