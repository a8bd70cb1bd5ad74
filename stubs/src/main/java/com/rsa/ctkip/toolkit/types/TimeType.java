// Stand-in for the CT-KIP toolkit's generated TimeType: the <Time> element of an OTP mode.
package com.rsa.ctkip.toolkit.types;

import com.altova.xml.AnyTypeNode;
import com.altova.xml.Document;

public class TimeType extends AnyTypeNode
{
   public TimeType(Document doc, String namespaceURI, String prefix, String localName)
   {
      super(doc, namespaceURI, prefix, localName);
   }

   public void addTimeInterval(String seconds)
   {
      getElement().setAttribute("TimeInterval", seconds);
   }
}
