// Stand-in for the CT-KIP toolkit's protocol handler configuration (the 4-pass handler is the
// one the server runs).
package com.rsa.ctkip.toolkit.configuration;

public interface CTKIPProtocolHandlerConfiguration
{
   String getCtkip4PassProtocolProcessorImplClassname();
}
