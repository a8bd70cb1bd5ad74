// Stand-in for the CT-KIP toolkit's generated OTPModeType: the <OTPMode> element (Time or
// Counter or Challenge) of the key configuration data.
package com.rsa.ctkip.toolkit.types;

import com.altova.xml.AnyTypeNode;
import com.altova.xml.Document;

public class OTPModeType extends AnyTypeNode
{
   public OTPModeType(Document doc, String namespaceURI, String prefix, String localName)
   {
      super(doc, namespaceURI, prefix, localName);
   }

   public void addTime(TimeType time)
   {
      appendChild(time);
   }

   public void addCounter(AnyTypeNode counter)
   {
      appendChild(counter);
   }

   public void addChallenge(AnyTypeNode challenge)
   {
      appendChild(challenge);
   }
}
