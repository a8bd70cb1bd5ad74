// Stand-in for the CT-KIP toolkit's CTKIPCallbackFailedException: a callback that failed.
package com.rsa.ctkip.toolkit.callback;

public class CTKIPCallbackFailedException extends Exception
{
}
