// Stand-in for the CT-KIP toolkit's constants: the CT-KIP 1.0 schema namespace (RFC 4758).
package com.rsa.ctkip.toolkit.common;

public class CtKipConstants
{
   public static final String CT_KIP_SCHEMA_URL = "http://www.rsasecurity.com/rsalabs/otps/schemas/2005/12/ct-kip#";
}
