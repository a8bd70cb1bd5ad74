// Stand-in for the SNMP library's MibTreeNode: a node of a parsed MIB (label, OID, syntax,
// access and kind of object).
package com.ireasoning.util;

import java.util.ArrayList;

import com.ireasoning.protocol.snmp.SnmpOID;

public class MibTreeNode
{
   private final String label;
   private final SnmpOID oid;
   private final ArrayList<MibTreeNode> children = new ArrayList<MibTreeNode>();
   private final String access;
   private final int realSyntaxType;
   private final String[] indice;
   private final boolean tableNode;
   private final boolean tableEntryNode;
   private boolean tableColumnNode;
   private boolean scalarNode;
   private final boolean groupNode;
   private boolean indexNode;

   /**
    * A node of the MIB clause "label macro ... ::= { parent n }": an OBJECT IDENTIFIER is a group,
    * an OBJECT-TYPE of SYNTAX "SEQUENCE OF" a table, one with an INDEX a table entry, any other
    * OBJECT-TYPE a scalar (or a column, once added under an entry).
    */
   public MibTreeNode(String label, SnmpOID oid, String macro, String syntax, String access, String[] index)
   {
      this.label = label;
      this.oid = oid;
      this.access = access;
      this.indice = index;
      boolean objectType = "OBJECT-TYPE".equals(macro);
      groupNode = !objectType;
      tableNode = objectType && syntax != null && syntax.startsWith("SEQUENCE OF");
      tableEntryNode = objectType && index != null;
      scalarNode = objectType && !tableNode && !tableEntryNode;
      realSyntaxType = syntaxType(syntax);
   }

   private static int syntaxType(String syntax)
   {
      String[] names = { "INTEGER", "Integer32", "OCTET STRING", "DisplayString", "OBJECT IDENTIFIER", "IpAddress",
         "Counter32", "Counter", "Gauge32", "Gauge", "Unsigned32", "TimeTicks", "Counter64" };
      int[] tags = { 2, 2, 4, 4, 6, 64, 65, 65, 66, 66, 66, 67, 70 };
      for (int i = 0; syntax != null && i < names.length; i++)
         if (syntax.startsWith(names[i]))
            return tags[i];
      return 0;
   }

   public void addChild(MibTreeNode child)
   {
      if (tableEntryNode)
      {
         child.tableColumnNode = true;
         child.scalarNode = false;
         child.indexNode = java.util.Arrays.asList(indice).contains(child.label);
      }
      children.add(child);
   }

   public Object getName()
   {
      return label;
   }

   public SnmpOID getOID()
   {
      return oid;
   }

   public ArrayList getChildNodes()
   {
      return children;
   }

   public boolean isLeaf()
   {
      return children.isEmpty();
   }

   public String getAccess()
   {
      return access;
   }

   public int getRealSyntaxType()
   {
      return realSyntaxType;
   }

   public String[] getIndice()
   {
      return indice;
   }

   public boolean isTableNode()
   {
      return tableNode;
   }

   public boolean isTableEntryNode()
   {
      return tableEntryNode;
   }

   public boolean isTableColumnNode()
   {
      return tableColumnNode;
   }

   public boolean isScalarNode()
   {
      return scalarNode;
   }

   public boolean isGroupNode()
   {
      return groupNode;
   }

   public boolean isIndexNode()
   {
      return indexNode;
   }
}
