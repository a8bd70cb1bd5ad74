package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpCounter32;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.instrumentation.ImsOidTree;

/**
 * The SNMP Group for Authentication Manager Web Tier statistics regarding
 * RSA SecurID Software Agent (V5) traffic.
 * 
 */
public class V5Group extends SnmpGroup implements V5GroupMBean {

    /**
     * Creates a new instance for the given OID tree.
     * 
     * @param tree the OID tree, must not be {@code null}
     */
    public V5Group(ImsOidTree tree) {
        // Group OID under which this group registers. The tree must already hold a node for it,
        // because the base constructor names that node's children.
        super(tree, ".1.3.6.1.4.1.2197.30.6");
    }

    @Override
    public SnmpCounter32 getAmV5RadiusAuthTotal() {
        return SnmpUtils.total(AMInstrumentation.V5_RADIUS_AUTH);
    }

    @Override
    public SnmpCounter32 getAmV5EapAuthTotal() {
        // The EAP total and the successful EAP count come from separate monitors, and no ratio is
        // derived between them here.
        return SnmpUtils.total(AMInstrumentation.V5_EAP_AUTH);
    }

    @Override
    public SnmpCounter32 getAmV5EapAuthOkTotal() {
        return SnmpUtils.total(AMInstrumentation.V5_EAP_AUTH_OK);
    }
}
