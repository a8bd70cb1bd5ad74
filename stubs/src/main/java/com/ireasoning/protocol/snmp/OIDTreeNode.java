// Stand-in for the SNMP library's OIDTreeNode: a node of the agent's OID tree, named by its OID,
// carrying the MIB facts of the object and the group or table that serves it.
package com.ireasoning.protocol.snmp;

import java.util.ArrayList;

public class OIDTreeNode
{
   private final SnmpOID name;
   private final ArrayList<OIDTreeNode> children = new ArrayList<OIDTreeNode>();
   private OIDTreeNode parent;
   private String mibNodeName;
   private String objectName;
   private byte access;
   private int realSyntaxType;
   private String[] indice;
   private boolean tableNode;
   private boolean tableColumnNode;
   private boolean scalarNode;
   private boolean groupNode;
   private boolean indexNode;
   private Object tableEntryObject;
   private SnmpTable snmpTable;

   public OIDTreeNode(SnmpOID name)
   {
      this.name = name;
   }

   public Object getName()
   {
      return name;
   }

   public Object getRawName()
   {
      return name.toString();
   }

   public void appendChild(OIDTreeNode child)
   {
      child.parent = this;
      children.add(child);
   }

   public void addChild(OIDTreeNode child)
   {
      appendChild(child);
   }

   public ArrayList getChildNodes()
   {
      return children;
   }

   public int getChildNodeCount()
   {
      return children.size();
   }

   /** The node in this subtree named by key (an SnmpOID, or a node's name), or null. */
   public Object search(Object key)
   {
      SnmpOID oid = key instanceof OIDTreeNode ? ((OIDTreeNode) key).name : (SnmpOID) key;
      if (name.equals(oid))
         return this;
      if (!oid.startsWith(name))
         return null;
      for (OIDTreeNode child : children)
      {
         Object found = child.search(oid);
         if (found != null)
            return found;
      }
      return null;
   }

   public boolean isRoot()
   {
      return parent == null;
   }

   public boolean isLeaf()
   {
      return children.isEmpty();
   }

   public String getMibNodeName()
   {
      return mibNodeName;
   }

   public void setMibNodeName(String mibNodeName)
   {
      this.mibNodeName = mibNodeName;
   }

   public void setObjectName(String objectName)
   {
      this.objectName = objectName;
   }

   public byte getAccess()
   {
      return access;
   }

   public void setAccess(byte access)
   {
      this.access = access;
   }

   public int getRealSyntaxType()
   {
      return realSyntaxType;
   }

   public void setRealSyntaxType(int realSyntaxType)
   {
      this.realSyntaxType = realSyntaxType;
   }

   public String[] getIndice()
   {
      return indice;
   }

   public void setIndice(String[] indice)
   {
      this.indice = indice;
   }

   public boolean isTableNode()
   {
      return tableNode;
   }

   public void setTableNode(boolean tableNode)
   {
      this.tableNode = tableNode;
   }

   public boolean isTableColumnNode()
   {
      return tableColumnNode;
   }

   public void setTableColumnNode(boolean tableColumnNode)
   {
      this.tableColumnNode = tableColumnNode;
   }

   public boolean isTableLeafNode()
   {
      return tableColumnNode && isLeaf();
   }

   public boolean isScalarNode()
   {
      return scalarNode;
   }

   public void setScalarNode(boolean scalarNode)
   {
      this.scalarNode = scalarNode;
   }

   public boolean isGroupNode()
   {
      return groupNode;
   }

   public void setGroupNode(boolean groupNode)
   {
      this.groupNode = groupNode;
   }

   public boolean isIndexNode()
   {
      return indexNode;
   }

   public void setIndexNode(boolean indexNode)
   {
      this.indexNode = indexNode;
   }

   public Object getTableEntryObject()
   {
      return tableEntryObject;
   }

   void setTableEntryObject(Object tableEntryObject)
   {
      this.tableEntryObject = tableEntryObject;
   }

   public SnmpTable getSnmpTable()
   {
      return snmpTable;
   }

   void setSnmpTable(SnmpTable snmpTable)
   {
      this.snmpTable = snmpTable;
   }

   /** A row-status column is not kept by this stand-in. */
   public SnmpOID getRowStatusOID()
   {
      return null;
   }

   public boolean isEntryStatus()
   {
      return false;
   }

   public boolean isPartialName()
   {
      return false;
   }

   public boolean isRegistered()
   {
      return tableEntryObject != null || snmpTable != null;
   }

   public boolean isReady()
   {
      return isRegistered();
   }
}
