package com.rsa.authmgr.instrumentation.agent;

import com.ireasoning.protocol.snmp.SnmpBaseGroup;
import com.rsa.ims.instrumentation.ImsOidTree;

/**
 * An MBean Group for the SNMP Agent with a fixed object name for child records
 * that are neither recurring nor indexed.
 * 
 * @see SnmpUtils#setObjectName
 */
public abstract class SnmpGroup extends SnmpBaseGroup {

    /**
     * Creates a new instance. The root is derived from the given tree, which
     * must contain an appropriate entry for the given group OID.
     * 
     * @param tree the OID tree, must not be {@code null}
     * @param oid the OID, must not be {@code null}
     */
    public SnmpGroup(ImsOidTree tree, String oid) {

        // The OID must name a node in the tree given here, which is also searched below.
        super(tree.getRootNode(), oid);

        // The concrete subclass's simple name goes into the object name, so renaming a subclass
        // changes the JMX name.
        SnmpUtils.setObjectName(tree.getRootNode(), oid, this.getClass());
    }
}
