// Stand-in for the SSL toolkit's CipherSuite: one JSSE cipher suite, by its standard name.
package com.rsa.ssl;

public class CipherSuite
{
   private final String name;

   CipherSuite(String name)
   {
      this.name = name;
   }

   public String getCipherSuiteName()
   {
      return name;
   }
}
