// Stand-in for the platform's ServerAccessInfo: the server's access settings (naming provider,
// command client user, database), read from systemfields.properties in the data folder (system
// property rsa.data.dir, default target/data); a system property of the same name wins.
package com.rsa.ims.security.keymanager.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ServerAccessInfo
{
   private final Properties fields = new Properties();

   public ServerAccessInfo() throws IOException
   {
      File file = new File(System.getProperty("rsa.data.dir", "target/data"), "systemfields.properties");
      if (file.exists())
      {
         InputStream in = new FileInputStream(file);
         try
         {
            fields.load(in);
         }
         finally
         {
            in.close();
         }
      }
   }

   /** The setting of that name, or null. */
   public String getStringValue(String name)
   {
      return System.getProperty(name, fields.getProperty(name));
   }
}
