// Stand-in for the SNMP library's SnmpGauge32: a Gauge32 value (unsigned 32 bits).
package com.ireasoning.protocol.snmp;

public class SnmpGauge32
{
   private final long value;

   public SnmpGauge32(long value)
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
