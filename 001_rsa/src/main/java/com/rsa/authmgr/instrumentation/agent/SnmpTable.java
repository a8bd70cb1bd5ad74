package com.rsa.authmgr.instrumentation.agent;

import com.rsa.ims.instrumentation.ImsOidTree;

/**
 * A specialized SnmpTable wrapper that establishes a consistent Object Name,
 * for use with JMX. 
 */
public abstract class SnmpTable extends com.ireasoning.protocol.snmp.SnmpTable {

    /**
     * Creates a new instance. The root is derived from the given tree, which
     * must contain an appropriate entry for the given table OID.
     * 
     * @param tree the OID tree, must not be {@code null}
     * @param oid the OID, must not be {@code null}
     */
    public SnmpTable(ImsOidTree tree, String oid) {

        // The OID must name a node in the tree given here, which is also searched below.
        super(tree.getRootNode(), oid);

        // The concrete subclass's simple name goes into the object name, so renaming a subclass
        // changes the JMX name.
        SnmpUtils.setObjectName(tree.getRootNode(), oid, this.getClass());
    }
}
