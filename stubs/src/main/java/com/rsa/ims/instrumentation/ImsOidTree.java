// Stands in for the platform instrumentation's ImsOidTree: the tree of SNMP object ids under which
// the server's SNMP groups hang.
package com.rsa.ims.instrumentation;

import com.ireasoning.protocol.snmp.OIDTreeNode;

public interface ImsOidTree {

    OIDTreeNode getRootNode();
}
