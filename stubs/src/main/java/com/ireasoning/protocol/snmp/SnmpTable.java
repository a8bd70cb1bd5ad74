// Stand-in for the SNMP library's SnmpTable: a table served from its subclass, registered on
// the node of its OID in the agent's tree.
package com.ireasoning.protocol.snmp;

public abstract class SnmpTable
{
   protected SnmpTable(OIDTreeNode root, String oid)
   {
      OIDTreeNode node = (OIDTreeNode) root.search(new SnmpOID(oid));
      if (node == null)
         throw new IllegalArgumentException("no node " + oid + " in the OID tree");
      node.setSnmpTable(this);
   }
}
