// Stand-in for the XML data-binding runtime's SchemaBase64Binary: an xs:base64Binary value.
package com.altova.types;

public class SchemaBase64Binary
{
   private final byte[] value;

   public SchemaBase64Binary(byte[] value)
   {
      this.value = value;
   }

   public byte[] getValue()
   {
      return value;
   }
}
