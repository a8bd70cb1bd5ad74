// Stand-in for the CT-KIP toolkit's IdentifierType: a session ID as the PDUs carry it.
package com.rsa.ctkip.toolkit.types;

public class IdentifierType
{
   private final String value;

   IdentifierType(String value)
   {
      this.value = value;
   }

   public String getValue()
   {
      return value;
   }
}
