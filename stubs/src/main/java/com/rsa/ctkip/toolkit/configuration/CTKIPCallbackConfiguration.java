// Stand-in for the CT-KIP toolkit's callback configuration: the class of each callback.
package com.rsa.ctkip.toolkit.configuration;

public interface CTKIPCallbackConfiguration
{
   String getCtkipPhase2PostprocessCallbackImplClassname();
}
