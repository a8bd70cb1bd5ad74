package com.rsa.authmgr.instrumentation;

/**
 * OID tree for RSA Authentication Manager instrumentation.<br>
 * &nbsp;&nbsp;&nbsp;
 * OID: .1.3.6.1.4.1.2197.30 { parent (Products) & node (AM) }
 */
public interface AmOidTree
{
    /**
     * The parent OID to all instrumentation
     */
    String AM = ".1.3.6.1.4.1.2197.30";

    /**
     * The parent OID to all APS instrumentation
     */
    String APS = AM + ".1";


    /**
     * The parent OID to all Authentication Throughput instrumentation
     */
    String AUTH_THROUGHPUT = APS + ".1";

    /**
     * The parent OID to all Internal Metrics instrumentation
     */
    String INTERNAL_METRICS = APS + ".2";

    /**
     * The parent OID to all AAR instrumentation
     */
    String AAR = AM + ".2";

    /**
     * The parent OID to all OA instrumentation
     */
    String OA = AM + ".3";

    /**
     * The parent OID to all ADJ instrumentation
     */
    String ADJ = AM + ".4";

    /**
     * The parent OID to all DB instrumentation
     */
    String DB = AM + ".5";

    /**
     * The parent OID to all V5 instrumentation
     */
    String V5 = AM + ".6";

    /**
     * The parent OID to all TR instrumentation
     */
    String TR = AM + ".7";

    /**
     * The parent OID to all OTT instrumentation
     */
    String OTT = AM + ".8";
}
