// Stand-in for the SNMP library's SnmpOID: an object identifier such as ".1.3.6.1.4.1".
package com.ireasoning.protocol.snmp;

import java.util.Arrays;

public class SnmpOID
{
   private int[] parts;

   public SnmpOID(String oid)
   {
      String[] texts = oid.replaceFirst("^\\.", "").split("\\.");
      parts = new int[texts.length];
      for (int i = 0; i < texts.length; i++)
         parts[i] = Integer.parseInt(texts[i]);
   }

   public void append(int[] more)
   {
      int[] joined = Arrays.copyOf(parts, parts.length + more.length);
      System.arraycopy(more, 0, joined, parts.length, more.length);
      parts = joined;
   }

   /** True when this OID starts with all of prefix's parts. */
   boolean startsWith(SnmpOID prefix)
   {
      return prefix.parts.length <= parts.length && Arrays.equals(prefix.parts, Arrays.copyOf(parts, prefix.parts.length));
   }

   @Override
   public boolean equals(Object other)
   {
      return other instanceof SnmpOID && Arrays.equals(parts, ((SnmpOID) other).parts);
   }

   @Override
   public int hashCode()
   {
      return Arrays.hashCode(parts);
   }

   @Override
   public String toString()
   {
      StringBuilder text = new StringBuilder();
      for (int part : parts)
         text.append('.').append(part);
      return text.toString();
   }
}
