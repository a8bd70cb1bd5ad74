// Stand-in for the application server's KernelMBean: the kernel configuration.
package weblogic.management.configuration;

public interface KernelMBean
{
   SSLMBean getSSL();
}
