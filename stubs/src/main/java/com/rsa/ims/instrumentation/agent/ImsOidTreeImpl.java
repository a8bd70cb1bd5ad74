// Stands in for the platform instrumentation's ImsOidTreeImpl: the object id tree from the
// private enterprises node (.1.3.6.1.4.1) down to the maker's node (.1.3.6.1.4.1.2197), below
// which the products add their own subtrees.
package com.rsa.ims.instrumentation.agent;

import com.ireasoning.protocol.snmp.OIDTreeNode;
import com.ireasoning.protocol.snmp.SnmpOID;
import com.rsa.ims.instrumentation.ImsOidTree;

public class ImsOidTreeImpl implements ImsOidTree {

    private final OIDTreeNode root = new OIDTreeNode(new SnmpOID(".1.3.6.1.4.1"));
    private final OIDTreeNode rsaNode = new OIDTreeNode(new SnmpOID(".1.3.6.1.4.1.2197"));

    public ImsOidTreeImpl() {
        root.addChild(rsaNode);
    }

    public OIDTreeNode getRootNode() {
        return root;
    }

    protected OIDTreeNode getRsaNode() {
        return rsaNode;
    }
}
