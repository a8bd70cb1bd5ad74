// Stands in for the report framework's ReportKey: keys of words the reports translate (looked up
// in the report resource bundle by name).
package com.rsa.reportframework.common;

public enum ReportKey {
    ENABLED, DISABLED;

    public String getName() {
        return name();
    }
}
