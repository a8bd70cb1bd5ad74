// Stand-in for the CT-KIP toolkit's XML-signature X509Data type; only held by the
// configuration, never read.
package com.rsa.ctkip.toolkit.types.ds;

public class X509DataType
{
}
