/*
 * Declares type names for RADIUS attribute values, covering addresses, integers and hex of several
 * widths, strings and time.
 */
package com.rsa.authmgr.admin.radius.data;

public interface RadiusAttributeDTOConstants {
    /**
     * Interface fields are implicitly public, static and final, so these match the explicitly
     * modified constants elsewhere.
     */
    String IP_ADDRESS_TYPE = "ipAddress";
    String IPX_ADDRESS_TYPE = "ipxAddress";
    String IP_ADDRESS_POOL_TYPE = "ipAddressPool";
    String INTEGER_TYPE = "integer";
    String INT1_TYPE = "int1";
    String INT2_TYPE = "int2";
    String INT4_TYPE = "int4";
    String HEXADECIMAL_TYPE = "hexadecimal";
    String HEX1_TYPE = "hex1";
    String HEX2_TYPE = "hex2";
    String HEX4_TYPE = "hex4";
    String STRING_TYPE = "string";
    String STRINGNZ_TYPE = "stringnz";
    String TIME_TYPE = "time";
}
