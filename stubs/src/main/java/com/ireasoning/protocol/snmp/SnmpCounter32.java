// Stand-in for the SNMP library's SnmpCounter32: a Counter32 value (unsigned, wraps at 2^32).
package com.ireasoning.protocol.snmp;

public class SnmpCounter32
{
   private final long value;

   public SnmpCounter32(long value)
   {
      this.value = value & 0xFFFFFFFFL;
   }

   public long getValue()
   {
      return value;
   }

   @Override
   public String toString()
   {
      return Long.toString(value);
   }
}
