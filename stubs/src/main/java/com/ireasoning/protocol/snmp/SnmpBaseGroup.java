// Stand-in for the SNMP library's SnmpBaseGroup: a group of scalars served from the getters of
// its subclass, registered on the node of its OID in the agent's tree.
package com.ireasoning.protocol.snmp;

public abstract class SnmpBaseGroup implements SnmpBaseGroupMBean
{
   protected SnmpBaseGroup(OIDTreeNode root, String oid)
   {
      OIDTreeNode node = (OIDTreeNode) root.search(new SnmpOID(oid));
      if (node == null)
         throw new IllegalArgumentException("no node " + oid + " in the OID tree");
      node.setTableEntryObject(this);
   }
}
