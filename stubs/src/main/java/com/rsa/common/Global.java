// Stands in for the platform's product-wide facts: the copyright line is the vendor the build's
// manifest names, empty when it names none.
package com.rsa.common;

public final class Global {
    private Global() {
    }

    public static String getCopyright() {
        String vendor = Global.class.getPackage() == null ? null : Global.class.getPackage().getImplementationVendor();
        return vendor == null ? "" : vendor;
    }
}
