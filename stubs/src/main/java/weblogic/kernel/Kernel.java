// Stand-in for the application server's Kernel: this JVM runs no server kernel, so there is no
// kernel configuration (callers then use the system properties alone).
package weblogic.kernel;

import weblogic.management.configuration.KernelMBean;

public class Kernel
{
   public static KernelMBean getConfig()
   {
      return null;
   }
}
