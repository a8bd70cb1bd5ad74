// Stands in for the report framework's TimePeriod: a report parameter naming a period between two
// dates (either may be open).
package com.rsa.reportframework.common;

import java.io.Serializable;
import java.util.Date;

public class TimePeriod implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Date date1;
    private final Date date2;

    public TimePeriod(Date date1, Date date2) {
        this.date1 = date1;
        this.date2 = date2;
    }

    /** Resolves the period into its dates in the locale; a period given by two dates is resolved already. */
    public void calculateRange(java.util.Locale locale) {
    }

    public Date getDate1() {
        return date1;
    }

    public Date getDate2() {
        return date2;
    }
}
