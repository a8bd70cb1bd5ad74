// Stand-in for the SNMP library's SnmpBaseGroupMBean: the MBean side of a scalar group.
package com.ireasoning.protocol.snmp;

public interface SnmpBaseGroupMBean
{
}
