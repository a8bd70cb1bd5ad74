// Stand-in for the CT-KIP toolkit's generated OTPFormatType; only held by the policy.
package com.rsa.ctkip.toolkit.types;

public class OTPFormatType
{
}
